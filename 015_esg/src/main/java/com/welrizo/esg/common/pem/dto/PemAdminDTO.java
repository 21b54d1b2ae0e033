/*
 * Extends Admin with the details of a login (address and port, device ids, proxy address, login
 * user name and alias names), plus two on/off flags. Every member is a plain field with a getter
 * and setter and no logic, so values are only what callers set.
 */
package com.welrizo.esg.common.pem.dto;

import com.pa.fw.common.admin.dm.Admin;

import java.util.List;

public class PemAdminDTO extends Admin {
	
	private static final long serialVersionUID = 1L;
	private boolean enablePermitAndBlockList;

	public void setEnablePermitAndBlockList(boolean enablePermitAndBlockList) {
		this.enablePermitAndBlockList = enablePermitAndBlockList;
	}

	public boolean isEnablePermitAndBlockList() {
		return this.enablePermitAndBlockList;
	}
	private String loginIP;
	private String loginPort;
	private String deviceID;
	private String localDeviceId;
	
	/**
	 * Starts as an empty string rather than null, unlike the other String fields, so reading it
	 * before any set gives "".
	 */
	private String proxyAddress = "";

	private String loginUserName;
	private List<String> aliasNameList;
	
	public String getLoginIP() {
		return loginIP;
	}
	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}
	public String getLoginPort() {
		return loginPort;
	}
	public void setLoginPort(String loginPort) {
		this.loginPort = loginPort;
	}
	public void setDeviceID(String deviceID){
		this.deviceID = deviceID;
	}
	public String getDeviceID(){
		return this.deviceID;
	}
	/**
	 * Writes localDeviceId, not deviceID, despite the parameter name, because the two ids are kept
	 * separately.
	 */
	public void setLocalDeviceId(String deviceID){
		this.localDeviceId = deviceID;
	}
	public String getLocalDeviceId(){
		return this.localDeviceId;
	}

	public String getProxyAddress() {
		return proxyAddress;
	}
	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}
	public String getLoginUserName() {
		return loginUserName;
	}
	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}
	public List<String> getAliasNameList() {
		return aliasNameList;
	}
	public void setAliasNameList(List<String> aliasNameList) {
		this.aliasNameList = aliasNameList;
	}

	private boolean messageCache;

	public boolean isMessageCache() {
		return messageCache;
	}
	public void setMessageCache(boolean messageCache) {
		this.messageCache = messageCache;
	}

}
