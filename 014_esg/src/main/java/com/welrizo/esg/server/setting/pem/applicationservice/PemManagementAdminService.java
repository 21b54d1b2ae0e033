/*
 * Declares reading and updating the PEM management admin settings as one PemManagementAdminDTO,
 * and listing IP addresses as strings.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;

import java.util.List;

public interface PemManagementAdminService
{
	
	public PemManagementAdminDTO getPemManagementAdmin(UserContext userContext);
	
	public PemManagementAdminDTO updatePemManagementAdmin(
			PemManagementAdminDTO pemManagementAdminDTO, UserContext userContext);
	

	/**
	 * Unlike the other two methods, this one's implementation passes the UserContext on to the
	 * DAO.
	 */
	public List<String> getAllIPs(UserContext uc);

}
