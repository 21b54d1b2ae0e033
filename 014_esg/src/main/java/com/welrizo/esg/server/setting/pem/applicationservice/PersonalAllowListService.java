/*
 * Declares reading and updating a personal allow list as a PersonalAllowListDTO. Reads run in
 * read-only transactions and updates in writable ones.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalAllowListDTO;

import java.io.IOException;

import org.springframework.transaction.annotation.Transactional;

/**
 * readOnly=true is the default for the interface's methods; updatePersonalAllowList overrides it.
 */
@Transactional(readOnly=true)
public interface  PersonalAllowListService
{ 

	public PersonalAllowListDTO getPersonalAllowList(PersonalAllowListDTO  pallowList,UserContext uc);
	
	/**
	 * Writable so that the update can persist, and it may throw IOException.
	 */
	@Transactional(readOnly=false)
	public PersonalAllowListDTO updatePersonalAllowList(PersonalAllowListDTO  pallowList,UserContext uc) throws IOException;

}
