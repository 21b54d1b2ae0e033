/*
 * Persists one appliance as a JPA entity in WS_EIP_APPLIANCES, holding its address, guid, hostname
 * and other descriptive strings, a vSeries flag, an optional SSO URL and an owned set of
 * ApplianceChassisInfo rows. Bean validation requires every string except description and ssoUrl
 * to be present and non-empty, and guid is the business key. The class annotations declare named
 * projections and a display format for the framework to read.
 */
package com.welrizo.java.eip.common.appliance;

import com.pa.fw.common.dm.BusinessDMWithId;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;
import com.pa.fw.common.validation.validators.IpAddress;
import com.pa.fw.common.validation.validators.Url;
import com.pa.util.values.StringUtils;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "WS_EIP_APPLIANCES")
@Perspectives({
  // applianceListView exposes eight properties under their own names; asIdAndHostname reads only
  // hostname and id, turns off id and optimistic-lock fetching, and names ApplianceToAdminSsoGrant
  // as its target class.
  @Perspective(name = "applianceListView", properties = {
	    @Property(value = "ip", alias = "ip"),
	    @Property(value = "guid", alias = "guid"),
	    @Property(value = "hostname", alias = "hostname"),
	    @Property(value = "securityMode", alias = "securityMode"),
	    @Property(value = "policySource", alias = "policySource"),
	    @Property(value = "applianceVersion", alias = "applianceVersion"),
	    @Property(value = "hardware", alias = "hardware"),
	    @Property(value = "description", alias = "description")
	    }
	),
  @Perspective(name = "asIdAndHostname", properties = {
          @Property(value = "hostname"),
          @Property(value = "id")},
          fetchId = false,
          fetchOptimisticLock = false,
          clazz = ApplianceToAdminSsoGrant.class
  )
})

@EntityFormat(formats = { @Format(name = "asSelectedEntity", resourceBundleKey = "com_welrizo_java_eip_common_appliance_Appliance_selected_item_label", useBusinessKeyProperties = false, additionalProperties = {"hostname"})})
public class Appliance extends BusinessDMWithId<Long> {
	private static final long serialVersionUID = 1368042677184515187L;

	// Defaults to false through unboxing of Boolean.FALSE, so a new appliance is stored as
	// non-vSeries unless setvSeries is called.
	@Column(name = "V_SERIES", nullable = false)
	private boolean vSeries = Boolean.FALSE;

	// Must be present, non-empty and accepted by the IpAddress validator; the required strings
	// below carry the same NotNull and Size(min = 1) pair without the address check.
	@IpAddress
	@NotNull
	@Size(min = 1)
	@Column(name = "IP", nullable = false)
	protected String ip;

	@NotNull
	@Size(min = 1)
	@Column(name = "APPLIANCE_GUID", nullable = false)
	protected String guid;

	@NotNull
	@Size(min = 1)
	@Column(name = "HOST_NAME", nullable = false)
	protected String hostname;

	@NotNull
	@Size(min = 1)
	@Column(name = "SECURITY_MODE", nullable = false)
	protected String securityMode;

	@NotNull
	@Size(min = 1)
	@Column(name = "POLICY_SOURCE", nullable = false)
	protected String policySource;

	@NotNull
	@Size(min = 1)
	@Column(name = "APPLIANCE_VERSION", nullable = false)
	protected String applianceVersion;

	@NotNull
	@Size(min = 1)
	@Column(name = "HARDWARE", nullable = false)
	protected String hardware;

	@Column(name = "DESCRIPTION", nullable = true)
	protected String description;

	// Optional, but when set it must pass the Url validator and be at most 512 characters;
	// isSsoConfigured reads this field.
	@Url
	@Size(max = 512)
	@Column(name = "SSO_URL", nullable = true)
	protected String ssoUrl;
	
	// Returns guid as the single business-key property, served from a static array.
	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
	private static final String[] businessKeyProperties = { "guid" };

      // The owning side is ApplianceChassisInfo.parent; every operation cascades, chassis removed
      // from the set are deleted as orphans, and the set loads eagerly with the appliance.
      @OneToMany(mappedBy = "parent",cascade = CascadeType.ALL,fetch = FetchType.EAGER, orphanRemoval = true)
	private Set<ApplianceChassisInfo> chassisList = new HashSet<ApplianceChassisInfo>();

	// Sets only ip; guid, hostname and the other required strings stay null and fail validation
	// until they are set.
	public Appliance(String ip) {
		this.ip = ip;
	}
	// No-argument constructor for JPA instantiation.
	protected Appliance() {
	}
	
	public String getIp() {
		return ip;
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

	public String getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}

	public String getPolicySource() {
		return policySource;
	}

	public void setPolicySource(String policySource) {
		this.policySource = policySource;
	}

	public String getApplianceVersion() {
		return applianceVersion;
	}

	public void setApplianceVersion(String applianceVersion) {
		this.applianceVersion = applianceVersion;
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

        public String getSsoUrl() {
		return ssoUrl;
	}

	public void setSsoUrl(String ssoUrl) {
		this.ssoUrl = ssoUrl;
	}

	// True only when StringUtils.hasValue accepts ssoUrl.
	public boolean isSsoConfigured() {
		return (StringUtils.hasValue(ssoUrl));
	}

	public boolean isvSeries() {
		return vSeries;
	}

	public void setvSeries(boolean vSeries) {
		this.vSeries = vSeries;
	}
	// Returns the field itself, not a copy, so additions made through it reach the cascade as long
	// as each chassis has this appliance as its parent.
	public Set<ApplianceChassisInfo> getChassisList() {
		return chassisList;
	}

	public void setChassisList(Set<ApplianceChassisInfo> chassisList) {
		this.chassisList = chassisList;
	}
}
