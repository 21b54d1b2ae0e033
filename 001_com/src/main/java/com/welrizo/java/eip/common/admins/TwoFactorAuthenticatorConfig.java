/*
 * JPA entity, kept in a second-level cache, that stores one named two-factor authentication setup.
 * It holds the enabled flag, the gateway and attribute-matching modes, and the trusted
 * certificates it owns. It also embeds the attribute-matching settings and the LDAP certificate
 * source settings in its own table columns. The name serves as the business key and defaults to
 * "DEFAULT". isTwoFactorAuthenticationOnly combines the enabled flag with the gateway mode.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.dm.BusinessDMWithIdAndName;

import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "long-living-entities-cache")
@Table(name = "PA_TWO_FACTOR_AUTH_CONFIG")
public class TwoFactorAuthenticatorConfig extends BusinessDMWithIdAndName<Long> {

	private static final long serialVersionUID = 3665121074098182033L;

	/**
	 * Returned by initBusinessKeyProperties to the base class, making the name alone the business
	 * key.
	 */
	private static final String[] businessKeyProperties = { "name" };

	public static final String DEFAULT_NAME = "DEFAULT";

	@Override
	protected String[] initBusinessKeyProperties() {

		return businessKeyProperties;
	}

	public enum AuthenticationGatewayModeType {
		TWO_FA_ONLY, ALLOW_USER_PASS_TO_ALL, ALLOW_USER_PASS_TO_ADMINS_WITHOUT_CERTIFICATE_ONLY
	}

	public enum AttributeMatchingModeType {
		ATTR_MATCHING_OFF, ATTR_MATCHING_FOR_ADMINS_WITHOUT_CERTIFICATE, ATTR_MATCHING_FOR_ALL_ADMINS
	}

	@Column(name = "AUTHENTICATION_MODE", nullable = false)
	@Enumerated(EnumType.STRING)
	@NotNull
	private AuthenticationGatewayModeType authenticationGatewayMode = AuthenticationGatewayModeType.TWO_FA_ONLY;

	@Column(name = "ATTR_MATCHING_MODE", nullable = false)
	@Enumerated(EnumType.STRING)
	@NotNull
	private AttributeMatchingModeType attributesMatchingMode = AttributeMatchingModeType.ATTR_MATCHING_OFF;

	@Column(name = "ENABLED", nullable = false)
	private boolean enabled = false;

	@Column(name = "NAME", nullable = false)
	@NotNull
	@Size(min = 1, max = 128)
	private String name = DEFAULT_NAME;

	/**
	 * The parent field of TwoFactorAuthCertificateInfo owns the relation. All operations cascade,
	 * so removing an entry from this set deletes its row on flush. Certificates load eagerly with
	 * the configuration.
	 */
	@OneToMany(mappedBy = "parent", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, orphanRemoval = true)
	private Set<TwoFactorAuthCertificateInfo> certificates = new HashSet<>();

	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "ldapAttributeName", column = @Column(name = "ATTR_MATCH_LDAP_ATTR_NAME", nullable = true)),
			@AttributeOverride(name = "certificatePropertyName", column = @Column(name = "ATTR_MATCH_CERT_PROP_NAME", nullable = true)),
			@AttributeOverride(name = "customLdapAttribute", column = @Column(name = "ATTR_MATCH_CUST_LDAP_PROP", nullable = true)),
			@AttributeOverride(name = "customCertificateProperty", column = @Column(name = "ATTR_MATCH_CUST_CERT_PROP", nullable = true)) })
	private TwoFactorAuthenticatorAttributeMatchingConfiguration attributesMatchingConfiguration = new TwoFactorAuthenticatorAttributeMatchingConfiguration();

	/**
	 * Both embeddables have a field called ldapAttributeName. These overrides give each one its
	 * own column, and without them the two would map to the same column name.
	 */
	@Embedded
	@AttributeOverrides({ @AttributeOverride(name = "ldapAttributeName", column = @Column(name = "LDAP_CERT_SRC_CONF_ATTR_NAME", nullable = true)),
			@AttributeOverride(name = "certificateFormat", column = @Column(name = "LDAP_CERT_SRC_CONF_CERT_FORMAT", nullable = true)) })
	private TwoFactorAuthenticatorLDAPCertificatesSourceConfiguration ldapCertificatesSourceConfiguration = new TwoFactorAuthenticatorLDAPCertificatesSourceConfiguration();

	public AttributeMatchingModeType getAttributesMatchingMode() {
		return attributesMatchingMode;
	}

	public void setAttributesMatchingMode(AttributeMatchingModeType attributesMatchingMode) {
		this.attributesMatchingMode = attributesMatchingMode;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public TwoFactorAuthenticatorLDAPCertificatesSourceConfiguration getLdapCertificatesSourceConfiguration() {
		return ldapCertificatesSourceConfiguration;
	}

	public void setLdapCertificatesSourceConfiguration(TwoFactorAuthenticatorLDAPCertificatesSourceConfiguration ldapCertificatesSourceConfiguration) {
		this.ldapCertificatesSourceConfiguration = ldapCertificatesSourceConfiguration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TwoFactorAuthenticatorAttributeMatchingConfiguration getAttributesMatchingConfiguration() {
		return attributesMatchingConfiguration;
	}

	public void setAttributesMatchingConfiguration(TwoFactorAuthenticatorAttributeMatchingConfiguration attributeMatchingConfiguration) {
		this.attributesMatchingConfiguration = attributeMatchingConfiguration;
	}

	public void setAuthenticationGatewayMode(AuthenticationGatewayModeType authenticationGatewayMode) {

		this.authenticationGatewayMode = authenticationGatewayMode;
	}

	public AuthenticationGatewayModeType getAuthenticationGatewayMode() {
		return authenticationGatewayMode;
	}

	/**
	 * Returns false whenever the configuration is disabled, whatever the mode; it is true only for
	 * an enabled TWO_FA_ONLY setup.
	 */
	public boolean isTwoFactorAuthenticationOnly() {
		return enabled && authenticationGatewayMode == AuthenticationGatewayModeType.TWO_FA_ONLY;
	}

	/**
	 * Returns the live managed set, so changes made through it are persisted by the cascade.
	 */
	public Set<TwoFactorAuthCertificateInfo> getCertificates() {
		return certificates;
	}

	/**
	 * Wraps the certificate with a back-reference to this configuration so the owning side is set.
	 * The result is HashSet.add's, so whether a duplicate is rejected depends on how
	 * TwoFactorAuthCertificateInfo defines equality.
	 */
	public boolean addCertificate(X509Certificate certificate) {

		TwoFactorAuthCertificateInfo added = new TwoFactorAuthCertificateInfo(certificate, this);
		return certificates.add(added);

	}
}
