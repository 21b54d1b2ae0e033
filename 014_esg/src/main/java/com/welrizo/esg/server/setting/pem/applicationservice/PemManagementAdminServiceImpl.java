/*
 * Implements the PEM management admin service by forwarding to a PemManagementAdminDAO set through
 * the setter. The read and update calls drop the UserContext, while getAllIPs passes it on.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.server.setting.pem.dao.PemManagementAdminDAO;

import java.util.List;

public class PemManagementAdminServiceImpl implements PemManagementAdminService
{
	/**
	 * Null until setPemManagementAdminDAO runs; every method dereferences it.
	 */
	private PemManagementAdminDAO pemManagementAdminDAO;

	public PemManagementAdminDTO getPemManagementAdmin(UserContext userContext)
	{
		
		// The DAO read takes no arguments, so the UserContext goes unused here.
		return getPemManagementAdminDAO().getPemManagementAdmin();
	}

	public PemManagementAdminDTO updatePemManagementAdmin(
			PemManagementAdminDTO pemManagementAdminDTO, UserContext userContext)
	{
		// Only the DTO is passed, to the DAO method updatePemManagmentAdmin, and the DTO that call
		// returns becomes the result.
		return getPemManagementAdminDAO().updatePemManagmentAdmin(
				pemManagementAdminDTO);

	}

	public PemManagementAdminDAO getPemManagementAdminDAO()
	{
		return pemManagementAdminDAO;
	}

	public void setPemManagementAdminDAO(
			PemManagementAdminDAO pemManagementAdminDAO)
	{
		this.pemManagementAdminDAO = pemManagementAdminDAO;
	}
	
	public List<String> getAllIPs(UserContext uc)
	{
		// Reads the field directly rather than through getPemManagementAdminDAO, and forwards the
		// UserContext.
		return pemManagementAdminDAO.getAllIPs(uc);
	}

	

}
