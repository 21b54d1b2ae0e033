/*
 * A mutable bean of three int ids, each 0 until set, with a toString that prints all three.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/**
 * Data transform object for EsgAdminLastAccessDevice Object
 */
public class EsgAdminLastAccessDeviceDTO {

	private int id;
	private int adminId;
	private int esgId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAdminId() {
		return adminId;
	}

	public void setAdminId(int adminId) {
		this.adminId = adminId;
	}

	public int getEsgId() {
		return esgId;
	}

	public void setEsgId(int esgId) {
		this.esgId = esgId;
	}

	@Override
	public String toString() {
		// With id 1, adminId 2 and esgId 3 this gives EsgAdminLastAccessDeviceDTO [id=1,
		// adminId=2, esgId=3].
		return "EsgAdminLastAccessDeviceDTO [id=" + id + ", adminId=" + adminId + ", esgId=" + esgId + "]";
	}

}
