/*
 * Embeddable value naming which admin attribute and which certificate property are compared during
 * attribute matching. CUSTOM choices take their names from the two custom string fields. The LDAP
 * enum computes an admin's matcher value through
 * TwoFactorAuthenticationConfigUtils.encodeTwoFAAttributeMatcher, so it yields the same
 * colon-wrapped hash format.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.admin.dm.Admin;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

@Embeddable
public class TwoFactorAuthenticatorAttributeMatchingConfiguration implements Serializable {

	private static final long serialVersionUID = 7764148700209421777L;

	public enum AttributeMatchingLDAPAttributeNameType {
		USERNAME, EMAIL, DN, CUSTOM;

		/**
		 * USERNAME and EMAIL encode the admin's name or email, and DN encodes the LDAP DN only for
		 * LDAP-type admins. For any other admin, DN falls through to the CUSTOM and default cases
		 * and returns null, as CUSTOM always does. A null or empty source value also yields null
		 * from the encoder.
		 */
		public String extractValueFromEipAdmin(EipAdmin admin) {

			switch (this) {
			case USERNAME:

				return TwoFactorAuthenticationConfigUtils.encodeTwoFAAttributeMatcher(admin.getName());
			case EMAIL:

				return TwoFactorAuthenticationConfigUtils.encodeTwoFAAttributeMatcher(admin.getEmail());
			case DN:

				if (admin.getUserType().intValue() == Admin.LDAP_ADMIN_TYPE) {
					return TwoFactorAuthenticationConfigUtils.encodeTwoFAAttributeMatcher(admin.getAdminLdapDn());
				}
			case CUSTOM:
			default:
			}

			return null;
		}
	};

	public enum AttributeMatchingCertificatePropertyNameType {
		SUBJECTDN, SERIAL_NUMBER, SUBJ_ALTNAME_EMAIL, CUSTOM
	};

	/**
	 * Defaults pair the admin's email with the certificate's subject alternative name email, so a
	 * fresh configuration matches email to email.
	 */
	@NotNull
	@Enumerated(EnumType.STRING)
	private AttributeMatchingLDAPAttributeNameType ldapAttributeName = AttributeMatchingLDAPAttributeNameType.EMAIL;

	@NotNull
	@Enumerated(EnumType.STRING)
	private AttributeMatchingCertificatePropertyNameType certificatePropertyName = AttributeMatchingCertificatePropertyNameType.SUBJ_ALTNAME_EMAIL;

	// used when ldapAttributeName is CUSTOM
	@Length(min = 1)
	private String customLdapAttribute;

	// used when certificatePropertyName is CUSTOM
	@Length(min = 1)
	private String customCertificateProperty;

	public AttributeMatchingLDAPAttributeNameType getLdapAttributeName() {
		return ldapAttributeName;
	}

	public void setLdapAttributeName(AttributeMatchingLDAPAttributeNameType ldapAttributeName) {
		this.ldapAttributeName = ldapAttributeName;
	}

	public AttributeMatchingCertificatePropertyNameType getCertificatePropertyName() {
		return certificatePropertyName;
	}

	public void setCertificatePropertyName(AttributeMatchingCertificatePropertyNameType certificatePropertyName) {
		this.certificatePropertyName = certificatePropertyName;
	}

	public String getCustomLdapAttribute() {
		return customLdapAttribute;
	}

	public void setCustomLdapAttribute(String customLdapAttribute) {
		this.customLdapAttribute = customLdapAttribute;
	}

	public String getCustomCertificateProperty() {
		return customCertificateProperty;
	}

	public void setCustomCertificateProperty(String customCertificateProperty) {
		this.customCertificateProperty = customCertificateProperty;
	}
}
