/*
 * Holds one administrator record as nine plain fields with getters, setters and a toString that
 * prints them all; no method validates or converts a value.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

import java.sql.Timestamp;

/*********
 * 
 * Data transform object for EsgAdministrators Object
 *
 */

public class EsgAdministratorsDTO {
	

	private int adminId;
	private String eipId;
	private int eipVersion;
	private String email;
	private String name;
	private String groupName;
	/**
	 * The same field name appears in EsgDARoleDomainGroupDTO, EsgDARoleEmailDTO, EsgDARoleUdDTO
	 * and EsgDARolePrivilegeMappingDTO; int fields read 0 when never set, so 0 cannot be told
	 * apart from unset.
	 */
	private int esgAdminRoleId;
	private int esgAdminTypeId;
	private Timestamp recordedDateTime;
	
	public int getAdminId() {
		return adminId;
	}
	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}
	public String getEipId() {
		return eipId;
	}
	public void setEipId(String eipId) {
		this.eipId = eipId;
	}
	public int getEipVersion() {
		return eipVersion;
	}
	public void setEipVersion(int eipVersion) {
		this.eipVersion = eipVersion;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public int getEsgAdminRoleId() {
		return esgAdminRoleId;
	}
	public void setEsgAdminRoleId(int esgAdminRoleId) {
		this.esgAdminRoleId = esgAdminRoleId;
	}
	public int getEsgAdminTypeId() {
		return esgAdminTypeId;
	}
	public void setEsgAdminTypeId(int esgAdminTypeId) {
		this.esgAdminTypeId = esgAdminTypeId;
	}
	public Timestamp getRecordedDateTime() {
		return recordedDateTime;
	}
	/**
	 * Stores the caller's Timestamp reference itself, so later changes to that object through
	 * setTime or setNanos show up in this DTO.
	 */
	public void setRecordedDateTime(Timestamp recordedDateTime) {
		this.recordedDateTime = recordedDateTime;
	}
	@Override
	public String toString() {
		// Null fields print as the word null, and recordedDateTime uses Timestamp's own toString.
		return "EsgAdministratorsDTO [adminId=" + adminId + ", eipId="
				+ eipId + ", eipVersion=" + eipVersion + ", email=" + email
				+ ", name=" + name + ", groupName=" + groupName
				+ ", esgAdminRoleId=" + esgAdminRoleId + ", esgAdminTypeId="
				+ esgAdminTypeId + ", recordedDateTime=" + recordedDateTime
				+ "]";
	}
	

}
