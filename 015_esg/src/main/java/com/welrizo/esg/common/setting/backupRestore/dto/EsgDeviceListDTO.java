/*
 * Holds one device row of nineteen fields: names and ids, management addresses and ports, mode and
 * status numbers, a shared key, version and deployment text, and a record timestamp. Every field
 * has a plain getter and setter that store values as given, with no parsing or range check, and
 * toString prints all nineteen.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

import java.sql.Timestamp;

/*****************
 * 
 *        Data transform object for EsgDeviceList Object
 * 
 */

public class EsgDeviceListDTO {
	
	private int esgId;
	private String esgName;
	private String esgDeviceId;
	private String adminManageIp;
	/**
	 * adminManagePort is an int, so an unset value reads 0; the class does not check the 0 to
	 * 65535 port range.
	 */
	private int adminManagePort;
	private String pemManageIp;
	/**
	 * pemManagePort is kept as a String, unlike adminManagePort, so code that needs a number must
	 * parse it and handle null or non-numeric text itself.
	 */
	private String pemManagePort;
	private String primaryDeviceId;
	/**
	 * workingModeId and active are plain ints; this class gives their numbers no meaning and they
	 * read 0 until set.
	 */
	private int workingModeId;
	private int active;
	/**
	 * toString includes this value in its output, so printing the DTO prints the key text too.
	 */
	private String sharedKey;
	private String description;
	/**
	 * A mutable Timestamp kept by reference; changes the caller makes to it after
	 * setRecordedDateTime also show here.
	 */
	private Timestamp recordedDateTime;
	private String deviceVersion;
	/**
	 * The three port address fields are free Strings with no format check; null stays null.
	 */
	private String deviceCPortIp;
	private String deviceE1PortIp;
	private String deviceE2PortIp;
	private String deployPlatformInfo;
	private String deployMode;

	public int getEsgId() {
		return esgId;
	}

	public void setEsgId(int esgId) {
		this.esgId = esgId;
	}

	public String getEsgName() {
		return esgName;
	}

	public void setEsgName(String esgName) {
		this.esgName = esgName;
	}

	public String getEsgDeviceId() {
		return esgDeviceId;
	}

	public void setEsgDeviceId(String esgDeviceId) {
		this.esgDeviceId = esgDeviceId;
	}

	public String getAdminManageIp() {
		return adminManageIp;
	}

	public void setAdminManageIp(String adminManageIp) {
		this.adminManageIp = adminManageIp;
	}

	public int getAdminManagePort() {
		return adminManagePort;
	}

	public void setAdminManagePort(int adminManagePort) {
		this.adminManagePort = adminManagePort;
	}

	public String getPemManageIp() {
		return pemManageIp;
	}

	public void setPemManageIp(String pemManageIp) {
		this.pemManageIp = pemManageIp;
	}

	public String getPemManagePort() {
		return pemManagePort;
	}

	public void setPemManagePort(String pemManagePort) {
		this.pemManagePort = pemManagePort;
	}

	public String getPrimaryDeviceId() {
		return primaryDeviceId;
	}

	public void setPrimaryDeviceId(String primaryDeviceId) {
		this.primaryDeviceId = primaryDeviceId;
	}

	public int getWorkingModeId() {
		return workingModeId;
	}

	public void setWorkingModeId(int workingModeId) {
		this.workingModeId = workingModeId;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getSharedKey() {
		return sharedKey;
	}

	public void setSharedKey(String sharedKey) {
		this.sharedKey = sharedKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceCPortIp() {
		return deviceCPortIp;
	}

	public void setDeviceCPortIp(String deviceCPortIp) {
		this.deviceCPortIp = deviceCPortIp;
	}

	public String getDeviceE1PortIp() {
		return deviceE1PortIp;
	}

	public void setDeviceE1PortIp(String deviceE1PortIp) {
		this.deviceE1PortIp = deviceE1PortIp;
	}

	public String getDeviceE2PortIp() {
		return deviceE2PortIp;
	}

	public void setDeviceE2PortIp(String deviceE2PortIp) {
		this.deviceE2PortIp = deviceE2PortIp;
	}

	public String getDeployPlatformInfo() {
		return deployPlatformInfo;
	}

	public void setDeployPlatformInfo(String deployPlatformInfo) {
		this.deployPlatformInfo = deployPlatformInfo;
	}

	public String getDeployMode() {
		return deployMode;
	}

	public void setDeployMode(String deployMode) {
		this.deployMode = deployMode;
	}
	
	public Timestamp getRecordedDateTime() {
		return recordedDateTime;
	}

	public void setRecordedDateTime(Timestamp recordedDateTime) {
		this.recordedDateTime = recordedDateTime;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order, not in the order of the accessor methods, so
		// recordedDateTime appears between description and deviceVersion; null Strings print as
		// null.
		return "EsgDeviceListDTO [esgId=" + esgId + ", esgName=" + esgName
				+ ", esgDeviceId=" + esgDeviceId + ", adminManageIp="
				+ adminManageIp + ", adminManagePort=" + adminManagePort
				+ ", pemManageIp=" + pemManageIp + ", pemManagePort="
				+ pemManagePort + ", primaryDeviceId=" + primaryDeviceId
				+ ", workingModeId=" + workingModeId + ", active=" + active
				+ ", sharedKey=" + sharedKey + ", description=" + description
				+ ", recordedDateTime=" + recordedDateTime + ", deviceVersion="
				+ deviceVersion + ", deviceCPortIp=" + deviceCPortIp
				+ ", deviceE1PortIp=" + deviceE1PortIp + ", deviceE2PortIp="
				+ deviceE2PortIp + ", deployPlatformInfo=" + deployPlatformInfo
				+ ", deployMode=" + deployMode + "]";
	}

}
