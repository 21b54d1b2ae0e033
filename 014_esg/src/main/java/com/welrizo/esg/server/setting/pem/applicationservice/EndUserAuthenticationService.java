/*
 * Declares the operations on Rcpt validation configs: listing, deleting, adding and updating. Each
 * takes a UserContext, and each returns a list of EndUserAuthenticationDTO, so callers get a list
 * back from the mutating calls too.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface  EndUserAuthenticationService
{
	public List<EndUserAuthenticationDTO> getListRcptValidationConfigs(UserContext uc);
	/**
	 * The entry to delete is named by rcptName.
	 */
	public List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(String rcptName, UserContext uc);
	public List<EndUserAuthenticationDTO> addRcptValidationConfig(EndUserAuthenticationDTO rcptValidationConfigDTO, UserContext uc);
	public List<EndUserAuthenticationDTO> updateRcptValidationConfig(EndUserAuthenticationDTO rcptValidationConfigDTO, UserContext uc);
}
