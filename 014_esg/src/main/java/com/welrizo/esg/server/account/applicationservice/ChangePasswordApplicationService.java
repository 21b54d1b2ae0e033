package com.welrizo.esg.server.account.applicationservice;

import com.welrizo.esg.common.account.dto.ChangePasswordDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this read-only transaction setting to every method declared here,
 * updateChangePassword included, when the bean is proxied.
 */
@Transactional(readOnly = true)
public interface ChangePasswordApplicationService {

	/**
	 * update the current login user 's password
	 * 
	 * @param changePasswordDTO
	 *            changePasswordDTO object include change password info
	 * @return a string represent the status of the change (success, fail or auth_fail)
	 */
	public String updateChangePassword(ChangePasswordDTO changePasswordDTO);

	/**
	 * authentication this user with username and password;
	 * 
	 * @param changePasswordDTO
	 *            changePasswordDTO contain username and password
	 * @return a string represent the status of the authentication (success, fail or config_fail)
	 */
	public String auth(ChangePasswordDTO changePasswordDTO);

}
