/*
 * Pairs an integer module ID with a permission text; the ID reads 0 and the text null until set.
 */
package com.welrizo.esg.common.delegatedAdmin.dto;

public class PermissionTypeDTO {
	private int moduleID;

	public int getModuleID() {
		return moduleID;
	}

	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}

	public String getPermissionText() {
		return permissionText;
	}

	public void setPermissionText(String permissionText) {
		this.permissionText = permissionText;
	}

	private String permissionText;
}
