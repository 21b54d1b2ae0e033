/*
 * A mutable bean of three strings: an account id, a user name and a role, stored as given.
 */
package com.welrizo.esg.common.setting.system.dto;

/**
 * An administrator account of the appliance.
 */
public class AdminAccountDTO {

	private String id;
	private String userName;
	/**
	 * The role is free text and is not checked against any list of roles.
	 */
	private String role;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
