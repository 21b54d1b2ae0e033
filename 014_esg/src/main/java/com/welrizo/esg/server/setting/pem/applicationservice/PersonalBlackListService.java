/*
 * Declares reading and updating a personal black list as a PersonalBlackListDTO, with the same
 * transaction split as the allow list service.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalBlackListDTO;

import java.io.IOException;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only covers the read methods; updatePersonalBlackList declares its own transaction
 * setting.
 */
@Transactional(readOnly=true)
public interface  PersonalBlackListService
{ 
	/**
	 * The DTO passed in serves as the query input, and the result is another PersonalBlackListDTO.
	 */
	public PersonalBlackListDTO getPersonalBlackList(
			PersonalBlackListDTO personalBlackListDTO, UserContext userContext);
	
	/**
	 * May throw IOException, which callers must handle or declare.
	 */
	@Transactional(readOnly=false)
	public PersonalBlackListDTO updatePersonalBlackList(
			PersonalBlackListDTO personalBlackListDTO, UserContext userContext)
			throws IOException;
	
	

}
