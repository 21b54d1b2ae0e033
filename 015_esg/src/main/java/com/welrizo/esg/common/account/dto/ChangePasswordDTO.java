/*
 * A plain holder of four string fields with getters and setters. Nothing is validated, and each
 * field stays null until its setter is called.
 */
package com.welrizo.esg.common.account.dto;

/**
 * The credentials of a password check or change of the appliance administrator.
 */
public class ChangePasswordDTO {

	private String username;
	private String password;
	private String oldPassword;
	private String newPassword;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
