/*
 * Two license modes, each holding the fixed text that getValue returns.
 */
package com.welrizo.esg.common.setting.system.dto;

public enum LicenseMode {

	DATA("Data"), EMAIL("Email");

	private String value;

	LicenseMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
