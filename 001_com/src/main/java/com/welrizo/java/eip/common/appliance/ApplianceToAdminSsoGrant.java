package com.welrizo.java.eip.common.appliance;

/**
 * An appliance an admin may sign on to, as read through the asIdAndHostname perspective of
 * Appliance: its hostname and id.
 */
public class ApplianceToAdminSsoGrant {

	private final String hostname;
	private final Long id;

	public ApplianceToAdminSsoGrant(String hostname, Long id) {
		this.hostname = hostname;
		this.id = id;
	}

	public String getHostname() {
		return hostname;
	}

	public Long getId() {
		return id;
	}
}
