/*
 * Mutable bean that pairs one device's endpoint (id, configD IP and port, optional quarentine IP
 * and port, share key) with per-session state such as the logged-in Admin, remote IP, error flags
 * and a free-form attribute map. Instances can nest, since allDeviceAddress holds further Address
 * objects under string keys. Apart from isAccessQD, every accessor reads or writes its field
 * directly with no validation or copying, so maps passed to setters stay shared with the caller.
 */
package com.welrizo.esg.common.factory;

import com.pa.fw.common.admin.dm.Admin;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * This class for store config and quarentine host address information and user
 * session information.
 * 
 * 
 */
public class Address {

	// the device id
	private String deviceId;

	// the config ip
	private String configDIp;

	// the config port
	private String configDPort;

	// the quarentine ip address
	private String quarentineIp;

	// the quarentine port
	private String quarentinePort;

	/**
	 * Leaves every endpoint field null; field initializers still run first, giving attributes an
	 * empty map, firstTimeVisit true, and accessQD and switchDevice false.
	 */
	public Address() {

	}

	/**
	 * Ports are stored as given, as strings; nothing here parses or range-checks them.
	 */
	public Address(String deviceId, String configDIp, String configDPort) {
		this.deviceId = deviceId;
		this.configDIp = configDIp;
		this.configDPort = configDPort;

	}

	/**
	 * Same as the three-argument form plus shareKey; the initializers of fields declared further
	 * down still run before this body.
	 */
	public Address(String deviceId, String configDIp, String configDPort,
			String shareKey) {
		this.deviceId = deviceId;
		this.configDIp = configDIp;
		this.configDPort = configDPort;
		this.shareKey = shareKey;

	}

	// whether the quarentine can be accessed
	private boolean accessQD = false;

	// addresses of all devices
	private HashMap<String, Address> allDeviceAddress;

	// key is device id, value is device ip list
	private HashMap<String, List<String>> deviceMap;

	// hold a boolean flag if there are connection refused error
	private boolean haveSocketError;

	private boolean toErrorPage;

	private boolean haveDbVersionError;

	/**
	 * Starts as an empty map so callers can put values without a null check, unless setAttributes
	 * later replaces it with null.
	 */
	private HashMap<String, Object> attributes = new HashMap<String, Object>();

	private Admin loginUser;

	private String remoteIP;

	/**
	 * ClientType has the single constant PEM; this field stays null until setClientType is called.
	 */
	private ClientType clientType;
	
	private String deviceVersion;
	
	private boolean switchDevice = false;
	
	private String shareKey;
	
	private boolean firstTimeVisit = true;
	
	
	public boolean isSwitchDevice() {
		return switchDevice;
	}

	public void setSwitchDevice(boolean switchDevice) {
		this.switchDevice = switchDevice;
	}

	public ClientType getClientType() {
		return clientType;
	}

	public void setClientType(ClientType clientType) {
		this.clientType = clientType;
	}

	public String getConfigDIp() {
		return configDIp;
	}

	public void setConfigDIp(String configDIp) {
		this.configDIp = configDIp;
	}

	public String getConfigDPort() {
		return configDPort;
	}

	public void setConfigDPort(String configDPort) {
		this.configDPort = configDPort;
	}

	public String getQuarentineIp() {
		return quarentineIp;
	}

	public void setQuarentineIp(String quarentineIp) {
		this.quarentineIp = quarentineIp;
	}

	public String getQuarentinePort() {
		return quarentinePort;
	}

	public void setQuarentinePort(String quarentinePort) {
		this.quarentinePort = quarentinePort;
	}

	public void setAccessQD(boolean accessQD) {
		this.accessQD = accessQD;
	}

	/**
	 * Reading can change state: once both quarentine values are non-null, this forces accessQD to
	 * true and keeps it true, so setAccessQD(false) only sticks while quarentineIp or
	 * quarentinePort is null. Example: after setAccessQD(false) with both values set, this still
	 * returns true.
	 */
	public boolean isAccessQD() {

		// if the quarentine ip and port are not null
		// quarentine access is enabled
		if (quarentineIp != null && quarentinePort != null) {
			accessQD = true;
		}
		return accessQD;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setAllDeviceAddress(HashMap<String, Address> allDeviceAddress) {
		this.allDeviceAddress = allDeviceAddress;
	}

	public HashMap<String, Address> getAllDeviceAddress() {
		return allDeviceAddress;
	}

	public void setHaveSocketError(boolean haveSocketError) {
		this.haveSocketError = haveSocketError;
	}

	public boolean isHaveSocketError() {
		return haveSocketError;
	}

	public void setToErrorPage(boolean toErrorPage) {
		this.toErrorPage = toErrorPage;
	}

	public boolean isToErrorPage() {
		return toErrorPage;
	}

	public void setDeviceMap(HashMap<String, List<String>> deviceMap) {
		this.deviceMap = deviceMap;
	}

	public HashMap<String, List<String>> getDeviceMap() {
		return deviceMap;
	}

	public void setLoginUser(Admin loginUser) {
		this.loginUser = loginUser;
	}

	public Admin getLoginUser() {
		return loginUser;
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setHaveDbVersionError(boolean haveDbVersionError) {
		this.haveDbVersionError = haveDbVersionError;
	}

	public boolean isHaveDbVersionError() {
		return haveDbVersionError;
	}

	public void setShareKey(String shareKey) {
		this.shareKey = shareKey;
	}

	public String getShareKey() {
		return shareKey;
	}

	public void setFirstTimeVisit(boolean firstTimeVisit) {
		this.firstTimeVisit = firstTimeVisit;
	}

	public boolean isFirstTimeVisit() {
		return firstTimeVisit;
	}

	public void setAttributes(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}

	public HashMap<String, Object> getAttributes() {
		return attributes;
	}

}
