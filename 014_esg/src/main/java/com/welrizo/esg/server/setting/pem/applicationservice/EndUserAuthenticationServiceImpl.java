/*
 * Implements the Rcpt validation config service by forwarding each call to an
 * EndUserAuthenticationDAO, with its arguments unchanged. The DAO is injected through the setter,
 * and that reference is the only state held. Each method returns exactly what the DAO returns. The
 * setter must run before any operation, or the getter yields null and the call throws
 * NullPointerException.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.server.setting.pem.dao.EndUserAuthenticationDAO;

import java.util.List;

public class EndUserAuthenticationServiceImpl implements
		EndUserAuthenticationService
{
	/**
	 * Package-private and assigned only by setEndUserAuthenticationDAO. Every operation reads it
	 * through getEndUserAuthenticationDAO rather than directly.
	 */
	EndUserAuthenticationDAO endUserAuthenticationDAO;
	
	public void setEndUserAuthenticationDAO(
		EndUserAuthenticationDAO endUserAuthenticationDAO1)
	{
		this.endUserAuthenticationDAO = endUserAuthenticationDAO1;
	}
	
	public List<EndUserAuthenticationDTO> getListRcptValidationConfigs(
		UserContext uc)
	{
		// The DAO's list is returned as is; nothing here filters or checks it.
		List<EndUserAuthenticationDTO> listRcptValidationConfigDTOs =
			getEndUserAuthenticationDAO().getListRcptValidationConfigs(uc);
		
		return listRcptValidationConfigDTOs;
	}
	
	public List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(
		String rcptName, UserContext uc)
	{
		// rcptName and the UserContext both reach the DAO, and the list the DAO returns is handed
		// back to the caller.
		return getEndUserAuthenticationDAO().deleteListRcptValidationConfigById(rcptName,
			uc);
	}
	
	public List<EndUserAuthenticationDTO> addRcptValidationConfig(
		EndUserAuthenticationDTO rcptValidationConfigDTO, UserContext uc)
	{
		return getEndUserAuthenticationDAO().addRcptValidationConfig(rcptValidationConfigDTO,
			uc);
	}
	
	public List<EndUserAuthenticationDTO> updateRcptValidationConfig(
		EndUserAuthenticationDTO rcptValidationConfigDTO, UserContext uc)
	{
		return getEndUserAuthenticationDAO().updateRcptValidationConfig(rcptValidationConfigDTO,
			uc);
	}
	
	/**
	 * Returns null until setEndUserAuthenticationDAO has been called.
	 */
	public EndUserAuthenticationDAO getEndUserAuthenticationDAO()
	{
		return endUserAuthenticationDAO;
	}
	
}
