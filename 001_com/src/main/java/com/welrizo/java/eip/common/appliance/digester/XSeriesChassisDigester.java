/*
 * Holder for one chassis: identifier, name, hosting flag, description and versions as text, and
 * the blades added through addBlade in arrival order. RegistrationDigesterXSeries.addChassis
 * collects these.
 */
package com.welrizo.java.eip.common.appliance.digester;

import java.util.ArrayList;
import java.util.List;

public class XSeriesChassisDigester {

	private String guid;
	private String name;
	/**
	 * Kept as text; a value such as "true" is not read as a boolean here.
	 */
	private String hostingCam;
	private String description;
	private String sw_version;
	private String hw_version;
	/**
	 * No method replaces it, so getList hands out the live list that addBlade appends to.
	 */
	private List<XSeriesBladeDigester> list = new ArrayList<XSeriesBladeDigester>();

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHostingCam() {
		return hostingCam;
	}

	public void setHostingCam(String hostingCam) {
		this.hostingCam = hostingCam;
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

	public List<XSeriesBladeDigester> getList() {
		return list;
	}

	public void addBlade(XSeriesBladeDigester blade) {
		list.add(blade);
	}
}
