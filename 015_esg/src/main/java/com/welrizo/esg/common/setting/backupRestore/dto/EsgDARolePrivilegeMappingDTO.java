/*
 * Holds one role-to-privilege entry: two int ids and two String action values, with plain
 * accessors and a toString that prints all four.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDARolePrivilegeMapping Object
 *
 */

public class EsgDARolePrivilegeMappingDTO {
	
	/**
	 * There is no separate id field here, unlike EsgDARoleDomainGroupDTO, EsgDARoleEmailDTO and
	 * EsgDARoleUdDTO.
	 */
	private int esgAdminRoleId;
	private int privilegeObjectId;
	/**
	 * actionView and actionModify are free Strings; this class sets no allowed values and accepts
	 * null, which toString prints as null.
	 */
	private String actionView;
	private String actionModify;
	
	public int getEsgAdminRoleId() {
		return esgAdminRoleId;
	}
	public void setEsgAdminRoleId(int esgAdminRoleId) {
		this.esgAdminRoleId = esgAdminRoleId;
	}
	public int getPrivilegeObjectId() {
		return privilegeObjectId;
	}
	public void setPrivilegeObjectId(int privilegeObjectId) {
		this.privilegeObjectId = privilegeObjectId;
	}
	public String getActionView() {
		return actionView;
	}
	public void setActionView(String actionView) {
		this.actionView = actionView;
	}
	public String getActionModify() {
		return actionModify;
	}
	public void setActionModify(String actionModify) {
		this.actionModify = actionModify;
	}

	@Override
	public String toString() {
		return "EsgDARolePrivilegeMappingDTO [esgAdminRoleId="
				+ esgAdminRoleId + ", privilegeObjectId=" + privilegeObjectId
				+ ", actionView=" + actionView + ", actionModify="
				+ actionModify + "]";
	}

}
