/*
 * A mutable bean linking an admin id, a role id, a device id and a queue name, with a toString
 * that lists all four.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/**
 * Data transform object for EsgAdminQueue Object
 */
public class EsgAdminQueueDTO {

	/**
	 * Held as text here, while the last-access bean keeps adminId as an int, so moving ids between
	 * them needs a conversion.
	 */
	private String adminId;
	private int roleId;
	private String deviceId;
	private String queueName;

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	@Override
	public String toString() {
		// Null strings appear in the output as null.
		return "EsgAdminQueueDTO [adminId=" + adminId + ", roleId=" + roleId + ", deviceId=" + deviceId + ", queueName=" + queueName + "]";
	}

}
