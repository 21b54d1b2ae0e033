package com.welrizo.esg.server.account.applicationservice;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.server.account.dao.ChangePasswordDAO;

/**
 * Forwards each call unchanged to the ChangePasswordDAO, which checks and changes the password
 * through the config daemon. setChangePasswordDAO must be called before any other method.
 */
public class ChangePasswordApplicationServiceImpl implements ChangePasswordApplicationService {

	private ChangePasswordDAO changePasswordDAO;

	public void setChangePasswordDAO(ChangePasswordDAO changePasswordDAO) {
		this.changePasswordDAO = changePasswordDAO;
	}

	public ChangePasswordDAO getChangePasswordDAO() {
		return changePasswordDAO;
	}

	public String updateChangePassword(ChangePasswordDTO changePasswordDTO) {
		return getChangePasswordDAO().updateChangePassword(changePasswordDTO);
	}

	public String auth(ChangePasswordDTO changePasswordDTO) {
		return getChangePasswordDAO().auth(changePasswordDTO);
	}
}
