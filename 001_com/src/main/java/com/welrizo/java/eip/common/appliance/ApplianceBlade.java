/*
 * Describes one blade as a JPA embeddable, stored as an element of ApplianceChassisInfo's blade
 * collection rather than as an entity of its own. It carries a slot number kept as text, guid,
 * address, hostname, hardware and version strings, plus a set of boolean mode flags. getSecMode
 * reduces those flags to one localized label, and ApplianceChassisInfo.getIp compares blade guids
 * against the chassis guid to find the control blade.
 */
package com.welrizo.java.eip.common.appliance;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.validation.validators.IpAddress;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class ApplianceBlade extends BaseDM {

	/**
	 * Names guid as the only business-key property.
	 */
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	private static final long serialVersionUID = 7787393128297308088L;

	private static final String[] businessKeyProperties = { "guid" };

	/**
	 * Slot number held as its decimal text; getSlotId and setSlotId convert to and from int.
	 */
	@NotNull
	@Size(min = 1)
	@Column(name = "SLOT_ID", nullable = false)
	private String slotIdValue = null;

	@NotNull
	@Size(min = 1)
	@Column(name = "GUID", nullable = false)
	private String guid = null;

	@IpAddress
	@NotNull
	@Size(min = 1)
	@Column(name = "IP", nullable = false)
	private String ip = null;

	@NotNull
	@Size(min = 1)
	@Column(name = "HOSTNAME", nullable = false)
	private String hostname = null;

	@Column(name = "DESCRIPTION", nullable = true)
	private String description = null;

	@NotNull
	@Size(min = 1)
	@Column(name = "HARDWARE", nullable = false)
	private String hardware = null;

	@NotNull
	@Size(min = 1)
	@Column(name = "SW_VERSION", nullable = false)
	private String version = null;

	/**
	 * Stays false unless set; the detailed constructor sets it to true.
	 */
	@Column(name = "DEPLOYED", nullable = false)
	private boolean deployed = false;

	@Column(name = "EMAIL", nullable = false)
	private boolean email = false;
	@Column(name = "POLICY_LITE", nullable = false)
	private boolean policyLiteMode = false;
	@Column(name = "FILTERING_ONLY", nullable = false)
	private boolean filteringMode = false;
	@Column(name = "NA_ONLY", nullable = false)
	private boolean naOnly = false;

	@Column(name = "WCG_ONLY", nullable = false)
	private boolean wcgOnly = false;

	@Column(name = "WSE_ONLY", nullable = false)
	private boolean wseOnly = false;

	@Column(name = "WSG", nullable = false)
	private boolean wsg = false;

	@Column(name = "WSGA", nullable = false)
	private boolean wsga = false;

	/**
	 * The only flag that defaults to true, so a blade built by either constructor has it enabled.
	 */
	@Column(name = "C_INTERFACE_ENABLED", nullable = false)
	private boolean c_interface = true;

	public boolean isC_interface() {
		return c_interface;
	}

	public void setC_interface(boolean c_interface) {
		this.c_interface = c_interface;
	}

	/**
	 * No-argument constructor for JPA; every field keeps its default, so the required strings
	 * start null.
	 */
	public ApplianceBlade() {
	}

	/**
	 * Stores the slot as text, e.g. 4 becomes "4", and marks the blade deployed; guid is not set,
	 * so getGuid returns an empty string until setGuid is called.
	 */
	public ApplianceBlade(int slot, String ip, String hostname, String version,
			String secMode, String hardware, String desc) {
		this.slotIdValue = "" + slot;
		this.ip = ip;
		this.hostname = hostname;
		this.version = version;
		this.description = desc;
		this.hardware = hardware;
		this.deployed = true;
	}

	

	public String getSlotIdValue() {
		return slotIdValue;
	}

	public void setSlotIdValue(String slotIdValue) {
		this.slotIdValue = slotIdValue;
	}

	
	/**
	 * Parses the stored text, e.g. "4" gives 4; a null or non-numeric value throws
	 * NumberFormatException.
	 */
	public int getSlotId() {
		return Integer.parseInt(this.slotIdValue);
	}

	public void setSlotId(int slotIdValue) {
		this.slotIdValue = "" + slotIdValue;
	}

	/**
	 * Never returns null: a missing guid reads as the empty string, which lets
	 * ApplianceChassisInfo.getIp compare without a null check.
	 */
	public String getGuid() {
		return guid != null ? guid : "";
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

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String softWareVersion) {
		this.version = softWareVersion;
	}

	public boolean isDeployed() {
		return deployed;
	}

	public void setDeployed(boolean deployed) {
		this.deployed = deployed;
	}

	public boolean isEmail() {
		return email;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

	public boolean isPolicyLiteMode() {
		return policyLiteMode;
	}

	public void setPolicyLiteMode(boolean policyLiteMode) {
		this.policyLiteMode = policyLiteMode;
	}

	public boolean isFilteringMode() {
		return filteringMode;
	}

	public void setFilteringMode(boolean filteringMode) {
		this.filteringMode = filteringMode;
	}

	public boolean isNaOnly() {
		return naOnly;
	}

	public void setNaOnly(boolean naOnly) {
		this.naOnly = naOnly;
	}

	public boolean isWcgOnly() {
		return wcgOnly;
	}

	public void setWcgOnly(boolean wcgOnly) {
		this.wcgOnly = wcgOnly;
	}

	public boolean isWseOnly() {
		return wseOnly;
	}

	public void setWseOnly(boolean wseOnly) {
		this.wseOnly = wseOnly;
	}

	public boolean isWsg() {
		return wsg;
	}

	public void setWsg(boolean wsg) {
		this.wsg = wsg;
	}

	public boolean isWsga() {
		return wsga;
	}

	public void setWsga(boolean wsga) {
		this.wsga = wsga;
	}

	/**
	 * Checks flags in fixed priority: wsga or wsg, then wseOnly, wcgOnly, naOnly, email, and falls
	 * back to the unk key. policyLiteMode only chooses between the udf and fo keys in the first
	 * two branches. Example: wseOnly and policyLiteMode true give the ws_udf message; wcgOnly and
	 * email both true give the wcg message, since email is checked later.
	 */
	public String getSecMode() {
		if (this.wsga || this.wsg) {
			return (this.policyLiteMode) ? Localizer
					.getMessage("x_appliance_security_mode_wsg_udf") : Localizer
					.getMessage("x_appliance_security_mode_wsg_fo");
		} else if (this.wseOnly) {
			return (this.policyLiteMode) ? Localizer
					.getMessage("x_appliance_security_mode_ws_udf") : Localizer
					.getMessage("x_appliance_security_mode_ws_fo");
		} else if (this.wcgOnly) {
			return Localizer.getMessage("x_appliance_security_mode_wcg");
		} else if (this.naOnly) {
			return Localizer.getMessage("x_appliance_security_mode_na");
		} else if (this.email) {
			return Localizer.getMessage("x_appliance_security_mode_e");
		}
		return Localizer.getMessage("x_appliance_security_mode_unk");
	}
}
