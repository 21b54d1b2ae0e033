/*
 * Checked exception the factory throws when no service is registered for a requested ServiceType.
 */
package com.welrizo.esg.server.daemonservices.service;

public class ServiceNotFoundException extends Exception {

	public ServiceNotFoundException(String string) {
		super(string);
	}

}
