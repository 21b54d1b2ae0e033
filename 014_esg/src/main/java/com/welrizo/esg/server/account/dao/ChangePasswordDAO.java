/*
 * Declares authentication and password change, each reporting its outcome as a status string.
 */
package com.welrizo.esg.server.account.dao;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;

public interface ChangePasswordDAO {

	public String updateChangePassword(ChangePasswordDTO changePasswordDTO);

	public String auth(ChangePasswordDTO changePasswordDTO);

}
