/*
 * Implements the personal black list service by forwarding the DTO and UserContext to a
 * PersonalBlackListDAO set through setPersonalBlackListDAO. The setter must run before either
 * operation.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalBlackListDTO;
import com.welrizo.esg.server.setting.pem.dao.PersonalBlackListDAO;

import java.io.IOException;

public class PersonalBlackListServiceImpl implements PersonalBlackListService 
{
	
	private PersonalBlackListDAO personalBlackListDAO;
	
	public PersonalBlackListDAO getPersonalBlackListDAO()
	{
		return personalBlackListDAO;
	}


	public void setPersonalBlackListDAO(PersonalBlackListDAO personalBlackListDAO)
	{
		this.personalBlackListDAO = personalBlackListDAO;
	}


	public PersonalBlackListDTO getPersonalBlackList(
			PersonalBlackListDTO personalBlackListDTO, UserContext userContext)
	{
		
		
		// The DAO's DTO is returned as is.
		return getPersonalBlackListDAO().getPersonalBlackList(personalBlackListDTO, userContext);
		
	}
	
	/**
	 * Transaction behaviour comes from the interface annotation, not from this class.
	 */
	public PersonalBlackListDTO updatePersonalBlackList(
			PersonalBlackListDTO personalBlackListDTO, UserContext userContext) throws IOException
	{
		
		
		// Any IOException raised by the DAO passes through unchanged.
		return getPersonalBlackListDAO().updatePersonalBlackList(personalBlackListDTO, userContext);
		
	}


	
	
	

}
