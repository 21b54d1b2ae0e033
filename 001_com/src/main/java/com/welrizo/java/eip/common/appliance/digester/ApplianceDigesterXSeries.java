/*
 * Root bean that the X-Series configurator creates for the appliance element. It holds the integer
 * status and version read from appliance/status and appliance/version, plus the registration bean
 * attached by the set-next rule.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class ApplianceDigesterXSeries {

	private int version;
	private int status;

	private RegistrationDigesterXSeries registrationDigestor;

	public ApplianceDigesterXSeries() {
		// Created up front, so callers get a non-null registration even if the document omits it.
		registrationDigestor = new RegistrationDigesterXSeries();

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public RegistrationDigesterXSeries getRegistrationDigestor() {
		return registrationDigestor;
	}

	public void setRegistrationDigestor(
			RegistrationDigesterXSeries registrationDigestor) {
		this.registrationDigestor = registrationDigestor;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
