/*
 * Mutable holder for one appliance registration: address, identifier, hostname, description,
 * software and hardware versions and a URL, each kept as unparsed text, plus a nested provisioning
 * holder. Values enter through the setters and leave through the getters, and nothing here checks
 * or converts them.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class RegistrationDigester {

	private String ip;
	private String guid;
	private String hostname;
	private String description;
	private String sw_version;
	private String hw_version;
	private String url;
	private ProvisioningDigester provisioningDigestor;

	/**
	 * Creating the provisioning holder here lets callers fill it through getProvisioningDigestor()
	 * at once; it is null only after setProvisioningDigestor(null).
	 */
	public RegistrationDigester() {
		provisioningDigestor = new ProvisioningDigester();
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSw_version() {
		return sw_version;
	}

	public void setSw_version(String sw_version) {
		this.sw_version = sw_version;
	}

	public String getHw_version() {
		return hw_version;
	}

	public void setHw_version(String hw_version) {
		this.hw_version = hw_version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ProvisioningDigester getProvisioningDigestor() {
		return provisioningDigestor;
	}

	public void setProvisioningDigestor(ProvisioningDigester provisioningDigestor) {
		this.provisioningDigestor = provisioningDigestor;
	}
}
