/*
 * A mutable bean for one admin role: an int id that reads 0 until set, the role text and its
 * description.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/**
 * Data transform object for EsgAdminRoles Object
 */
public class EsgAdminRolesDTO {

	private int esgAdminRoleId;
	private String role;
	private String roleDesc;

	public int getEsgAdminRoleId() {
		return esgAdminRoleId;
	}

	public void setEsgAdminRoleId(int esgAdminRoleId) {
		this.esgAdminRoleId = esgAdminRoleId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRoleDesc() {
		return roleDesc;
	}

	public void setRoleDesc(String roleDesc) {
		this.roleDesc = roleDesc;
	}

	@Override
	public String toString() {
		// Prints all three fields, so a role with no description shows roleDesc=null.
		return "EsgAdminRolesDTO [esgAdminRoleId=" + esgAdminRoleId + ", role=" + role + ", roleDesc=" + roleDesc + "]";
	}

}
