package com.welrizo.esg.common.delegatedAdmin.dto;

/**
 * One managed-user entry of a delegated-admin role: a user directory, a domain group or a single
 * email address (see type), with the appliance it belongs to.
 */
public class GroupDTO implements Comparable<GroupDTO> {

	private String type;
	private String name;
	private String deviceId;
	private String deviceName;
	private int roleId;
	private boolean selected;

	public GroupDTO() {
	}

	/**
	 * Copy of another entry.
	 */
	public GroupDTO(GroupDTO other) {
		this.type = other.type;
		this.name = other.name;
		this.deviceId = other.deviceId;
		this.deviceName = other.deviceName;
		this.roleId = other.roleId;
		this.selected = other.selected;
	}

	/**
	 * Orders by type, then appliance name, then entry name, ignoring case; null sorts first.
	 */
	public int compareTo(GroupDTO other) {
		int ret = compare(type, other.type);
		if (ret == 0) {
			ret = compare(deviceName, other.deviceName);
		}
		if (ret == 0) {
			ret = compare(name, other.name);
		}
		return ret;
	}

	private static int compare(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareToIgnoreCase(b);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
