package com.welrizo.esg.common.delegatedAdmin.dto;

/**
 * A quarantine queue of one appliance, as offered to and kept by a delegated-admin role.
 */
public class DeviceQueueDTO {

	private String deviceId;
	private String hostName;
	private String queueName;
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

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
