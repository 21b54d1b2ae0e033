/*
 * Holds one link of three ints: its own id, an admin role id and a user directory id, with plain
 * accessors and a toString.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDARoleUd Object
 *
 */

public class EsgDARoleUdDTO {
	
	private int id;
	private int esgAdminRoleId;
	/**
	 * Matches the field name in EsgDAUserDirectoryDTO; as an int it reads as 0 until set.
	 */
	private int esgDaUserDirectoryId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getEsgAdminRoleId() {
		return esgAdminRoleId;
	}
	public void setEsgAdminRoleId(int esgAdminRoleId) {
		this.esgAdminRoleId = esgAdminRoleId;
	}
	public int getEsgDaUserDirectoryId() {
		return esgDaUserDirectoryId;
	}
	public void setEsgDaUserDirectoryId(int esgDaUserDirectoryId) {
		this.esgDaUserDirectoryId = esgDaUserDirectoryId;
	}
	@Override
	public String toString() {
		return "EsgDARoleUdDTO [id=" + id + ", esgAdminRoleId="
				+ esgAdminRoleId + ", esgDaUserDirectoryId="
				+ esgDaUserDirectoryId + "]";
	}
	

}
