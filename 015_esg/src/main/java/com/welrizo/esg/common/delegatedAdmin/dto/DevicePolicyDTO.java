/*
 * Plain mutable bean of three independent strings for an appliance name, a policy type and a
 * policy name. Each field starts null, and each getter returns exactly what its setter stored.
 */
package com.welrizo.esg.common.delegatedAdmin.dto;

/**
 * A policy of one appliance that applies to a role's managed users.
 */
public class DevicePolicyDTO {

	private String deviceName;
	private String policyType;
	private String policyName;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

}
