/*
 * Holds one link of three ints: its own id, an admin role id and a domain group id, with plain
 * accessors and a toString.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDARoleDomainGroup Object
 *
 */

public class EsgDARoleDomainGroupDTO {
	
	/**
	 * All three fields are primitive ints, so an unset one reads as 0 rather than null, both in
	 * getters and in toString.
	 */
	private int id;
	private int esgAdminRoleId;
	private int esgDaDomainGroupId;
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
	public int getEsgDaDomainGroupId() {
		return esgDaDomainGroupId;
	}
	public void setEsgDaDomainGroupId(int esgDaDomainGroupId) {
		this.esgDaDomainGroupId = esgDaDomainGroupId;
	}
	@Override
	public String toString() {
		return "EsgDARoleDomainGroupDTO [id=" + id + ", esgAdminRoleId="
				+ esgAdminRoleId + ", esgDaDomainGroupId="
				+ esgDaDomainGroupId + "]";
	}

	
}
