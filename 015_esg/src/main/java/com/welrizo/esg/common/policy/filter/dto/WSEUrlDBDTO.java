/*
 * Carries URL database connection settings together with an error key and code. The settings are a
 * database option, a primary and a secondary address, a port, a force flag, an appliance mode and
 * a service type. Every field except errorCode is a String with a default. Setters store values as
 * given, so addresses and ports are never parsed or checked here.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class WSEUrlDBDTO extends BaseCloneableDTO {

	private String urlDbOptions = "local";
	private String urlDbIp = "";
	private String urlDbPort = "";
	/**
	 * The force flag is a String, "no" by default, rather than a boolean, so callers compare text.
	 */
	private String setURLDataBaseForce = "no";
	private String errMsgKey = "";
	/**
	 * Has no initializer, so it reads 0 until setErrorCode is called.
	 */
	private int errorCode;

	private String applianceMode = "";
	
	private String serviceType = "filtering";
	private String urlDbIp2 = "";
	
	public String getServiceType() {
		return serviceType;
	}
	
	public void setServiceType(String type) {
		this.serviceType = type;
	}
	
	public String getUrlDbIp2(){
		return this.urlDbIp2;
	}
	
	public void setUrlDbIp2(String Ip){
		this.urlDbIp2= Ip;
	}
	
	public String getApplianceMode() {
		return applianceMode;
	}

	public void setApplianceMode(String applianceMode) {
		this.applianceMode = applianceMode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrMsgKey() {
		return errMsgKey;
	}

	public void setErrMsgKey(String errMsgKey) {
		this.errMsgKey = errMsgKey;
	}

	// no copy is made; callers always get null
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	public String getUrlDbOptions() {
		return urlDbOptions;
	}

	public void setUrlDbOptions(String urlDbOptions) {
		this.urlDbOptions = urlDbOptions;
	}

	public String getUrlDbIp() {
		return urlDbIp;
	}

	public void setUrlDbIp(String urlDbIp) {
		this.urlDbIp = urlDbIp;
	}

	public String getUrlDbPort() {
		return urlDbPort;
	}

	public void setUrlDbPort(String urlDbPort) {
		this.urlDbPort = urlDbPort;
	}

	public String getSetURLDataBaseForce() {
		return setURLDataBaseForce;
	}

	public void setSetURLDataBaseForce(String setURLDataBaseForce) {
		this.setURLDataBaseForce = setURLDataBaseForce;
	}

}
