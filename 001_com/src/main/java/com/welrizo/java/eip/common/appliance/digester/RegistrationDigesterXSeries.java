/*
 * Holder for a registration that spans chassis: the top-level address, identifier, hostname, URL
 * and version as text, with chassis holders kept in the order addChassis receives them.
 */
package com.welrizo.java.eip.common.appliance.digester;

import java.util.ArrayList;
import java.util.List;

public class RegistrationDigesterXSeries {

	private String ip;
	private String guid;
	private String hostname;
	private String url;
	private String version;
	/**
	 * Starts empty and no method replaces it; getList returns this same list, so entries added
	 * through it or through addChassis are seen by both.
	 */
	private List<XSeriesChassisDigester> list = new ArrayList<XSeriesChassisDigester>();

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<XSeriesChassisDigester> getList() {
		return list;
	}

	public void addChassis(XSeriesChassisDigester chassis) {
		list.add(chassis);
	}
}
