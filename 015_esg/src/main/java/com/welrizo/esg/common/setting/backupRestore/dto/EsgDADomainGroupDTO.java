/*
 * Holds one domain-group row: a numeric id plus a device id and a group name, both Strings, with
 * plain accessors and a toString.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDADomainGroup Object
 *
 */

public class EsgDADomainGroupDTO {
	
	/**
	 * EsgDARoleDomainGroupDTO carries a field of the same name; nothing here checks that a
	 * matching row exists.
	 */
	private int esgDaDomainGroupId;
	private String deviceId;
	private String domainGroupName;
	public int getEsgDaDomainGroupId() {
		return esgDaDomainGroupId;
	}
	public void setEsgDaDomainGroupId(int esgDaDomainGroupId) {
		this.esgDaDomainGroupId = esgDaDomainGroupId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDomainGroupName() {
		return domainGroupName;
	}
	public void setDomainGroupName(String domainGroupName) {
		this.domainGroupName = domainGroupName;
	}
	@Override
	public String toString() {
		return "EsgDADomainGroupDTO [esgDaDomainGroupId=" + esgDaDomainGroupId
				+ ", deviceId=" + deviceId + ", domainGroupName="
				+ domainGroupName + "]";
	}

	
}
