/*
 * Root bean that the plain configurator creates for the appliance element. It holds the parsed
 * status and the registration bean that the set-next rule hands over when registration closes.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class ApplianceDigester {

	private int status;

	private RegistrationDigester registrationDigestor;

	public ApplianceDigester() {
		// A default registration bean is created here, so the getter returns a non-null object
		// even when the XML has no registration element.
		registrationDigestor = new RegistrationDigester();

	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public RegistrationDigester getRegistrationDigestor() {
		return registrationDigestor;
	}

	public void setRegistrationDigestor(
			RegistrationDigester registrationDigestor) {
		this.registrationDigestor = registrationDigestor;
	}

}
