/*
 * Persists one chassis of an appliance in WS_EIP_APPLIANCE_CHASSIS, linked to its Appliance
 * through the required parent column and holding its blades as embedded values in
 * WS_EIP_APPLIANCE_BLADES. The guid field maps to CONTROL_BLADE_GUID, and getIp uses it to pick
 * the matching blade's address. Instances are held in the long-living-entities-cache region with
 * nonstrict read-write caching.
 */
package com.welrizo.java.eip.common.appliance;

import com.pa.fw.common.dm.BaseDMWithId;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name="WS_EIP_APPLIANCE_CHASSIS")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE,  region = "long-living-entities-cache")
public class ApplianceChassisInfo extends BaseDMWithId<Long>{

	private static final long serialVersionUID = 7787393128297308988L;
        private static final String[] businessKeyProperties = { "guid" };

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
        /**
         * Required, eagerly loaded owner; its APP_CONFIG_ID join column is what
         * Appliance.chassisList maps by, so it must point at the appliance whose set holds this
         * chassis.
         */
        @ManyToOne(fetch = FetchType.EAGER, optional = false)
	@JoinColumn(name = "APP_CONFIG_ID", nullable = false)
	private Appliance parent;

	/**
	 * No-argument constructor for JPA; parent stays null and must be set before the entity can be
	 * saved.
	 */
	public ApplianceChassisInfo() {

	}

	public void setParent(Appliance parent) {
		this.parent = parent;
	}

	public Appliance getParent() {
		return parent;
	}

	public ApplianceChassisInfo(Appliance appliance) {
		this.parent = appliance;
	}

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "WS_EIP_APPLIANCE_BLADES", joinColumns = @JoinColumn(name = "APP_CHASSIS_ID"))
	@Valid
	private Set<ApplianceBlade> blades = new HashSet<ApplianceBlade>();

	public Set<ApplianceBlade> getBlades() {
		return blades;
	}

	public void setBlades(Set<ApplianceBlade> blades) {
		this.blades = blades;
	}

	/**
	 * Returns 0 rather than failing when setBlades has stored null.
	 */
	public int getBladeCount() {
		return blades != null ? blades.size() : 0;
	}

	@NotNull
	@Size(min = 1)
	@Column(name = "CONTROL_BLADE_GUID", nullable = false)
	protected String guid;

	@NotNull
	@Size(min = 1)
	@Column(name = "NAME", nullable = false)
	protected String name;

	@NotNull
	@Size(min = 1)
	@Column(name = "SW_VERSION", nullable = false)
	protected String software;

	@NotNull
	@Size(min = 1)
	@Column(name = "HARDWARE", nullable = false)
	protected String hardware;

	@Column(name = "DESCRIPTION", nullable = true)
	protected String description;

	@NotNull
	@Column(name = "HOSTING_CAM", nullable = false)
	protected boolean hostingCam;

	public String getGuid() {
		return guid != null ? guid : "";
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

	public String getSoftware() {
		return software;
	}

	public void setSoftware(String software) {
		this.software = software;
	}

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHostingCam() {
		return hostingCam;
	}

	public void setHostingCam(boolean hostingCam) {
		this.hostingCam = hostingCam;
	}

	// IP of the control blade; loopback when no blade matches the chassis GUID
	public String getIp() {
		String ip = "127.0.0.1";
		// A null set, which only setBlades(null) can produce, yields the loopback address.
		if (blades == null) {
			return ip;
		}
		// The match ignores case and returns the first hit in set iteration order; because both
		// getGuid methods turn null into an empty string, a chassis with no guid matches a blade
		// with no guid.
		for (ApplianceBlade bld : getBlades()) {
			if (getGuid().equalsIgnoreCase(bld.getGuid())) {
				return bld.getIp();
			}
		}
		return ip;
	}
}
