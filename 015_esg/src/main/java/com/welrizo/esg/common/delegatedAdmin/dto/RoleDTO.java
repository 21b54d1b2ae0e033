package com.welrizo.esg.common.delegatedAdmin.dto;

import java.util.List;

/**
 * A delegated-admin role: its name and description, its permissions, the users and groups it
 * manages, and the quarantine queues it may see.
 */
public class RoleDTO {

	private int roleID;
	private String name;
	private String desc;
	private PermissionDTO permission;
	private List<GroupDTO> groupList;
	private List<DeviceQueueDTO> queueList;
	/**
	 * Names of the administrators holding this role, for display.
	 */
	private String displayAdmins;
	/**
	 * True while the role is being created rather than edited.
	 */
	private boolean addRole;
	private boolean selected;

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public PermissionDTO getPermission() {
		return permission;
	}

	public void setPermission(PermissionDTO permission) {
		this.permission = permission;
	}

	public List<GroupDTO> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupDTO> groupList) {
		this.groupList = groupList;
	}

	public List<DeviceQueueDTO> getQueueList() {
		return queueList;
	}

	public void setQueueList(List<DeviceQueueDTO> queueList) {
		this.queueList = queueList;
	}

	public String getDisplayAdmins() {
		return displayAdmins;
	}

	public void setDisplayAdmins(String displayAdmins) {
		this.displayAdmins = displayAdmins;
	}

	public boolean isAddRole() {
		return addRole;
	}

	public void setAddRole(boolean addRole) {
		this.addRole = addRole;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
