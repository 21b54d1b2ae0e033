/*
 * Holder for one blade inside a chassis: slot, hostname, identifier, address, interface flag,
 * description, versions and deployed flag, all as text, plus the blade's own provisioning holder.
 * XSeriesChassisDigester.addBlade collects these per chassis.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class XSeriesBladeDigester {

	/**
	 * The slot is text, so "3" and "03" count as different values unless a caller normalises them.
	 */
	private String slot_id;
	private String hostname;
	private String guid;
	private String ip;
	private String c_interface;
	private String description;
	private String sw_version;
	private String hw_version;
	/**
	 * Kept as text, like c_interface; values such as "true" are not turned into booleans here.
	 */
	private String deployed;
	private ProvisioningDigesterXSeriesBlade provisioningDigesterXSeriesBlade;

	/**
	 * Creating the provisioning holder up front means its getter returns non-null unless a caller
	 * sets null.
	 */
	public XSeriesBladeDigester() {
		provisioningDigesterXSeriesBlade = new ProvisioningDigesterXSeriesBlade();
	}

	public String getSlot_id() {
		return slot_id;
	}

	public void setSlot_id(String slot_id) {
		this.slot_id = slot_id;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getC_interface() {
		return c_interface;
	}

	public void setC_interface(String c_interface) {
		this.c_interface = c_interface;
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

	public String getDeployed() {
		return deployed;
	}

	public void setDeployed(String deployed) {
		this.deployed = deployed;
	}

	public ProvisioningDigesterXSeriesBlade getProvisioningDigesterXSeriesBlade() {
		return provisioningDigesterXSeriesBlade;
	}

	public void setProvisioningDigesterXSeriesBlade(ProvisioningDigesterXSeriesBlade provisioningDigesterXSeriesBlade) {
		this.provisioningDigesterXSeriesBlade = provisioningDigesterXSeriesBlade;
	}
}
