/*
 * Holds one user-directory row: an int id, a device id and a name (udName), with plain accessors
 * and a toString.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDAUserDirectory Object
 *
 */

public class EsgDAUserDirectoryDTO {
	
	/**
	 * EsgDARoleUdDTO refers to rows by a field of this same name; the String fields stay null
	 * until set.
	 */
	private int esgDaUserDirectoryId;
	private String deviceId;
	private String udName;
	
	public int getEsgDaUserDirectoryId() {
		return esgDaUserDirectoryId;
	}
	public void setEsgDaUserDirectoryId(int esgDaUserDirectoryId) {
		this.esgDaUserDirectoryId = esgDaUserDirectoryId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getUdName() {
		return udName;
	}
	public void setUdName(String udName) {
		this.udName = udName;
	}
	
	@Override
	public String toString() {
		return "EsgDAUserDirectoryDTO [esgDaUserDirectoryId="
				+ esgDaUserDirectoryId + ", deviceId=" + deviceId
				+ ", udName=" + udName + "]";
	}
	
}
