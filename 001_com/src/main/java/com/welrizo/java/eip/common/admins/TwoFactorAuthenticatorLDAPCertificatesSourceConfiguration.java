/*
 * Embeddable value telling where admins' certificates are read from in LDAP: the attribute that
 * holds them and how they are encoded. The attribute name has no default, so validation fails
 * until it is set.
 */
package com.welrizo.java.eip.common.admins;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

@Embeddable
public class TwoFactorAuthenticatorLDAPCertificatesSourceConfiguration implements Serializable {

	private static final long serialVersionUID = 8173833017316089518L;

	/**
	 * DER means raw binary certificate bytes, and PEM means Base64 text between header lines; DER
	 * is the default.
	 */
	public enum CertificateFormatOnLdapType {
		DER, PEM
	};

	// e.g. networkCertificate
	@NotNull
	@Length(min = 1)
	private String ldapAttributeName;

	@NotNull
	@Enumerated(EnumType.STRING)
	private CertificateFormatOnLdapType certificateFormat = CertificateFormatOnLdapType.DER;

	public String getLdapAttributeName() {
		return ldapAttributeName;
	}

	public void setLdapAttributeName(String ldapAttributeName) {
		this.ldapAttributeName = ldapAttributeName;
	}

	public CertificateFormatOnLdapType getCertificateFormat() {
		return certificateFormat;
	}

	public void setCertificateFormat(CertificateFormatOnLdapType certificateFormat) {
		this.certificateFormat = certificateFormat;
	}
}
