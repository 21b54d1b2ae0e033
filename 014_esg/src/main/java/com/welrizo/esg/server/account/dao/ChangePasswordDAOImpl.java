/*
 * Changes an administrator password through the config manager inherited from
 * ConfigDaemonBaseDaoImpl. updateChangePassword first checks the username and old password through
 * auth, then sends the new password in a resetPassword request. Both operations build ordered
 * parameter maps with ConfigUtil and return status strings instead of throwing.
 */
package com.welrizo.esg.server.account.dao;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChangePasswordDAOImpl extends ConfigDaemonBaseDaoImpl implements
		ChangePasswordDAO {
	private static String TYPE = "type";
	private static String ADMIN_PASSWD = "admin_password";
	private static String ADMIN_USER = "admin_user";
	private static String USER = "user";
	private static String PASSWORD = "password";
	private static String RANDOM = "Random";

	public String updateChangePassword(ChangePasswordDTO changePasswordDTO) {
		// auth reads getPassword, so the old password is copied into that field first; the
		// caller's DTO is changed as well.
		changePasswordDTO.setPassword(changePasswordDTO.getOldPassword());
		// first step , authenticate of the user and the old password
		if (!auth(changePasswordDTO).equalsIgnoreCase("success")) {
			// Any auth result other than success becomes auth_fail, including config_fail when no
			// response came back.
			return "auth_fail";
		}
		// second step ,update the new password
		HashMap<String, String> params = putInfoToMap(changePasswordDTO);
		ConfigResponse rs = getConfigManager().resetPassword("22", params);
		if (rs == null || !rs.isSuccess()) {
			logger.warn("change password failed");
			return "fail";
		}
		logger.info("changed passwrod succeed");
		return "success";
	}

	public String auth(ChangePasswordDTO changePasswordDTO) {
		HashMap<String, String> params = putAuthInfoToMap(changePasswordDTO);
		ConfigResponse rs = getConfigManager().auth(params);

		if (rs == null) {
			logger.warn("auth fail , config Daemon connection has error!");
			return "config_fail";
		}

		// A non-null response counts as authenticated only when its error code is zero; isSuccess
		// is not consulted here.
		if (rs.getErrcode() == 0) {
			logger.info("auth successful");
			return "success";
		}
		logger.info("auth fail!");
		return "fail";
	}

	private HashMap<String, String> putInfoToMap(ChangePasswordDTO dto) {
		// LinkedHashMap keeps insertion order, so the type entry always comes first in the request
		// parameters.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, TYPE, ADMIN_PASSWD);
		ConfigUtil.putValueToHashMap(params, RANDOM, dto.getNewPassword());
		return params;
	}

	private HashMap<String, String> putAuthInfoToMap(ChangePasswordDTO dto) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, TYPE, ADMIN_USER);
		ConfigUtil.putValueToHashMap(params, USER, dto.getUsername());
		ConfigUtil.putValueToHashMap(params, PASSWORD, dto.getPassword());
		return params;
	}

}
