/*
 * Declares two facade operations, a password update and an auth check, each taking a
 * ChangePasswordDTO and returning a String.
 */
package com.welrizo.esg.common.account.facade;

import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.account.dto.ChangePasswordDTO;

@Facade
public interface ChangePasswordFacade {
	public String updateChangePassword(ChangePasswordDTO changePasswordDTO);
	
	public String auth(ChangePasswordDTO changePasswordDTO);
	
}
