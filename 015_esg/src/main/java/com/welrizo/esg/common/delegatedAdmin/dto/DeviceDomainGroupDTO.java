/*
 * Plain mutable bean pairing one appliance's identifier and host name with a domain group name and
 * a selection flag. Each getter returns whatever its setter last stored, and no value is checked
 * or derived.
 */
package com.welrizo.esg.common.delegatedAdmin.dto;

/**
 * A domain group of one appliance, as offered to a delegated-admin role.
 */
public class DeviceDomainGroupDTO {

	private String deviceId;
	private String hostName;
	private String domainGroupName;
	/**
	 * As a primitive boolean this starts false, so a new instance reads as unselected until
	 * setSelected(true) is called.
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

	public String getDomainGroupName() {
		return domainGroupName;
	}

	public void setDomainGroupName(String domainGroupName) {
		this.domainGroupName = domainGroupName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
