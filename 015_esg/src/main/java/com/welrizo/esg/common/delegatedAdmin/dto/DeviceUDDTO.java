/*
 * Plain mutable bean pairing one appliance's identifier and host name with a user directory name
 * and a selection flag. Getters return what the setters stored, with no checks.
 */
package com.welrizo.esg.common.delegatedAdmin.dto;

/**
 * A user directory of one appliance, as offered to a delegated-admin role.
 */
public class DeviceUDDTO {

	private String deviceId;
	private String hostName;
	private String udName;
	/**
	 * As a primitive boolean this starts false, so the entry reads as unselected until set.
	 */
	private boolean selected;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getUdName() {
		return udName;
	}

	public void setUdName(String udName) {
		this.udName = udName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
