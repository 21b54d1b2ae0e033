/*
 * Holds one link of three ints: its own id, an admin role id and an email address id, with plain
 * accessors and a toString.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDARoleEmail Object
 *
 */

public class EsgDARoleEmailDTO {
	
	private int id ;
	private int esgAdminRoleId;
	/**
	 * Being an int, this id reads as 0 until set, and toString prints it as a plain number.
	 */
	private int esgDaEmailAddressId;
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
	public int getEsgDaEmailAddressId() {
		return esgDaEmailAddressId;
	}
	public void setEsgDaEmailAddressId(int esgDaEmailAddressId) {
		this.esgDaEmailAddressId = esgDaEmailAddressId;
	}
	@Override
	public String toString() {
		return "EsgDARoleEmailDTO [id=" + id + ", esgAdminRoleId="
				+ esgAdminRoleId + ", esgDaEmailAddressId="
				+ esgDaEmailAddressId + "]";
	}

	
}
