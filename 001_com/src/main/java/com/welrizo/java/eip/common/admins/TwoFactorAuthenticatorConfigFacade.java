/*
 * Facade contract for the two-factor authentication service. It reads and saves the configuration
 * and answers per-admin questions such as whether only two-factor login is allowed. It also tests
 * LDAP lookups by matcher value, reads matcher values and certificates from LDAP, and bulk-updates
 * matcher attributes and certificates for network or local admins. Every call takes the caller's
 * UserContext. The four string constants name totals and updated counts for the bulk attribute and
 * certificate updates.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Set;

@Facade
public interface TwoFactorAuthenticatorConfigFacade {

	public static final String ATTRS_UPD_TOTAL_NUM_OF_ADMINS = "attr.upd.num.of.admins";

	public static final String ATTRS_UPD_NUM_OF_UPDATED_ADMINS = "attr.upd.num.of.updated.admins";

	public static final String CERTS_UPD_TOTAL_NUM_OF_ADMINS = "certs.upd.num.of.admins";

	public static final String CERTS_UPD_NUM_OF_UPDATED_ADMINS = "certs.upd.num.of.updated.admins";

	void saveConfiguration(TwoFactorAuthenticatorConfig config, UserContext userContext);

	TwoFactorAuthenticatorConfig getConfiguration(UserContext userContext);

	/**
	 * Gives the certificate-related data the login flow needs for the named admin.
	 */
	TwoFactorAuthCertificateFlowControlData getCertificateFlowControlData(String adminName, UserContext userContext);

	boolean isTwoFactorAuthenticationOnly(String adminName, UserContext userContext);

	/**
	 * Tests LDAP lookup based on the field adminLdapDn of EipAdmin object with this matcher attribute value
	 * 
	 * @param ldapMatcherAttributeValue
	 * @param usersContainerDrsId
	 * @param userContext
	 */
	Set<String> testLdapMatcherAttributeValue(String ldapMatcherAttributeValue, String usersContainerDrsId, UserContext userContext);

	/**
	 * Tests LDAP lookup with specified matcher attribute value
	 * 
	 * @param ldapMatcherAttributeValue
	 * @param config
	 * @param userContext
	 */
	Set<String> testLdapMatcherAttributeValue(String ldapMatcherAttributeValue, TwoFactorAuthenticatorConfig config, UserContext userContext);

	String getLdapMatcherAttributeValue(String adminName, String ldapAttributeName, UserContext userContext);

	/**
	 * Returns an Object array rather than a typed list, so callers cast each element.
	 */
	Object[] getUserCertificateFromLDAP(String adminName, String ldapAttributeName, UserContext userContext);

	/**
	 * Runs over all network admins under the given users container, identified by its id.
	 */
	void updateLDAPMatcherAttributeForAllNetworkAdmins(String usersContainerDrsId, UserContext userContext);

	void updateCertificatesForAllNetworkAdmins(String certificatesSearchBase, UserContext userContext);

	/**
	 * Applies the chosen LDAP attribute type to local admins, whose values come from the admin
	 * record itself.
	 */
	void updateCertificateMatchingAttributeForAllLocalAdmins(TwoFactorAuthenticatorAttributeMatchingConfiguration.AttributeMatchingLDAPAttributeNameType ldapAttributeName,
			UserContext userContext);
}
