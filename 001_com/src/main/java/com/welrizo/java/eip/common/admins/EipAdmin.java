/*
 * Stores an EIP-type administrator as a JPA entity on top of Admin, using the discriminator value
 * EIP. Alongside the persisted fields it carries runtime-only state that is never stored: LDAP
 * groups, a password, an explicit version and SSO session parameters. Privilege grants and
 * revocations, locale parsing and the role check in isUsa rely on EipAdminUtils. getEipVersion
 * combines the explicit version with the persisted one.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.roles.dm.Role;

import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Columns;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Each perspective pairs entity paths, including paths into the role and the certificate, with
 * alias keys, giving three named projections. asSelectedEntity labels a selected admin by name and
 * email instead of by business-key properties.
 */
@Entity
@DiscriminatorValue("EIP")
@Perspectives(value = {
        @Perspective(name = "adminEipListView", properties = {
                @Property(value = "name", alias = "name"),
                @Property(value = "userType", alias = "userType"),
                @Property(value = "confirmed", alias = "confirmed"),
                @Property(value = "adminLdapDn", alias = "adminLdapDn"),
                @Property(value = "adminType", alias = "adminType"),
                @Property(value = "role.name", alias = "roleName"),
                @Property(value = "managedModulesMask", alias = "managedModulesMask"),
                @Property(value = "accessibleModulesMask", alias = "accessibleModulesMask"),
                @Property(value = "role.id", alias = "roleId"),
                @Property(value = "role.permissionsType", alias = "rolePermissionsType"),
                @Property(value = "email", alias = "email"),
                @Property(value = "certificate.fromDate", alias = "certFromDate"),
                @Property(value = "certificate.toDate", alias = "certToDate"),
                @Property(value = "multipleCertificatesDetectedOnServer", alias = "multipleCertsDetected") }),

        @Perspective(name = "adminEipNameOnly", properties = {
                @Property(value = "name", alias = "name") }),

        @Perspective(name = "adminEipAppliancePerms", properties = {
                @Property(value = "name", alias = "name"),
                @Property(value = "role.id", alias = "roleId"),
                @Property(value = "appliancePermissionsLevel", alias = "appliancePermissionsLevel") }),

})
@EntityFormat(formats = @Format(name = "asSelectedEntity", useBusinessKeyProperties = false, additionalProperties = { "name", "email" }, resourceBundleKey = "com_pa_fw_common_admin_dm_Admin_selected_item_label"))
public class EipAdmin extends Admin {
    private static final long serialVersionUID = 4133800428240207557L;

    // The base method returns true, so FULL_CONTROL and UNLIMITED_SSO answer true, while
    // LIMITED_SSO and NONE override it to return false. A new constant inherits true unless it
    // also overrides the method.
    public enum AppliancePermissionsLevelType {
        FULL_CONTROL,
        UNLIMITED_SSO,
        LIMITED_SSO {
            @Override
            public boolean canAccessAnyAppliance() {
                return false;
            }
        },
        NONE {
            @Override
            public boolean canAccessAnyAppliance() {
                return false;
            }
        };

        public boolean canAccessAnyAppliance() {
            return true;
        }
    }

    // Stored by constant name in CERT_SOURCE, so renaming a constant stops existing rows from
    // mapping back to it, while reordering the constants is harmless.
    public static enum CertificateSource {
        UPLOADED,
        LDAP,
        EXTERNAL_TOOL;
    }

    // Every new instance gets a fresh random UUID string, 36 characters long and within the
    // 100-character column. setEipId or loading a row replaces it. @NotEmpty rejects null or empty
    // values at validation.
    @NotEmpty
    @Column(name = "EIP_ID", nullable = false, length = 100)
    private String eipId = UUID.randomUUID().toString();

    @NotEmpty
    @Column(name = "DISPLAY_NAME", nullable = false, length = 255)
    private String displayName;

    // The custom Hibernate type x509certificate spreads one certificate across these six columns
    // in the listed order, so the order must match what that type reads and writes.
    @Type(type = "x509certificate")
    @Columns(columns = { @Column(name = "CERT_VALID_FROM"),
            @Column(name = "CERT_VALID_TO"),
            @Column(name = "CERT_SERIAL_NUM"),
            @Column(name = "CERT_CHECKSUM"),
            @Column(name = "CERT_SUBJECT_DN"),
            @Column(name = "CERTIFICATE") })
    private X509Certificate certificate;

    // Not persisted, so it is false on every instance, including one just loaded, until it is set
    // again.
    @Transient
    private boolean groupBasedAdHocAdministrator = false;

    @Column(name = "MANAGED_MODULES_MASK", nullable = false)
    private int managedModulesMask;

    @Column(name = "ACCESSIBLE_MODULES_MASK", nullable = false)
    private int accessibleModulesMask;

    @Column(name = "FORGOT_PASSWORD_TIME", nullable = true)
    private Timestamp forgotPasswordTime;

    @Column(name = "CERT_SOURCE", nullable = true)
    @Enumerated(EnumType.STRING)
    private CertificateSource certificateSource;

    @Column(name = "CERT_ATTRIBUTE_MATCH_VALUE", nullable = true)
    private String certificateMatcherAttrValue;

    // A new instance starts at FALSE, but a null column or
    // setMultipleCertificatesDetectedOnServer(null) makes the getter return null, so callers must
    // not unbox it blindly.
    @Column(name = "MULTIPLE_CERTS_DETECTED", nullable = true)
    private Boolean multipleCertificatesDetectedOnServer = Boolean.FALSE;

    @Column(name = "IS_CONFIRMED", nullable = false)
    private boolean confirmed = true;

    // Defaults to NONE, whose canAccessAnyAppliance is false, so a new admin reaches no appliance
    // until a level is set. Like CertificateSource, it is stored by constant name.
    @NotNull
    @Column(name = "APP_PERM_LEVEL", nullable = false)
    @Enumerated(EnumType.STRING)
    private AppliancePermissionsLevelType appliancePermissionsLevel = AppliancePermissionsLevelType.NONE;

    @Column(name = "APP_LANGUAGE", nullable = true)
    private Locale applicationLanguage;

    // Not persisted and starts empty on every instance. The set must stay mutable, because
    // addLdapGroup and removeLdapGroup change it in place.
    @Transient
    Set<String> ldapGroups = new HashSet<String>();

    @Transient
    String passwordFromEipManager;

    // Null means no explicit version is set; setEipVersion fills it, and it then overrides the
    // persisted version.
    @Transient
    private Long eipVersionFromXml;

    /**
     * Parameters that may be provided to the SSO system each time this admin
     * creates a session.
     */
    @Transient
    private NameValuePair[] ssoSessionCreationParameters = new NameValuePair[0];

    public String getEipId() {
        return eipId;
    }

    public void setEipId(final String eipId) {
        this.eipId = eipId;
    }

    /**
     * Sets an explicit version, which takes precedence over the persisted
     * version in getEipVersion().
     */
    public void setEipVersion(final long value) {
        eipVersionFromXml = value;
    }

    // Example: after setEipVersion(7) this returns 7 whatever the table holds. With no explicit
    // value and a persisted version of 3, it returns 3, and with neither it returns -1. No method
    // resets the explicit value to null, so once set it always wins.
    public long getEipVersion() {
        if (eipVersionFromXml != null) {
            return eipVersionFromXml;
        } else {
            // The Integer is null-checked before it is widened to long, because unboxing a null
            // would throw NullPointerException.
            final Integer tableVersion = getVersion();
            if (null == tableVersion) {
                // no persisted version available; -1 marks the missing value
                return -1;
            } else {
                return getVersion();
            }
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    // An admin without a role yields false. Otherwise the role's id must be non-null, because
    // equals is invoked on it.
    public boolean isUsa() {

        final Role role = this.getRole();
        if (role == null) {
            return false;
        }
        return role.getId().equals(EipAdminUtils.UNIFIED_SYSTEM_ADMIN_ROLE_ID);
    }

    public int getManagedModulesMask() {
        return managedModulesMask;
    }

    public void setManagedModulesMask(final int managedModulesMask) {
        this.managedModulesMask = managedModulesMask;
    }

    /**
     * Grant management privilege for the given application.
     */
    public void grantApplicationManagementPrivilage(final int applicationCode) {
        // Each of the four grant and revoke methods passes this instance and the code to the
        // matching EipAdminUtils method and holds no state of its own about the change.
        EipAdminUtils.grantApplicationManagementPrivilage(this, applicationCode);
    }

    /**
     * Revoke management privilege for the given application.
     */
    public void revokeApplicationManagementPrivilage(final int application) {
        EipAdminUtils.revokeApplicationManagementPrivilage(this, application);
    }

    /**
     * Grant application access privilege.
     */
    public void grantApplicationAccess(final int applicationCode) {
        EipAdminUtils.grantApplicationAccess(this, applicationCode);
    }

    /**
     * Revoke application access privilege.
     */
    public void revokeApplicationAccess(final int applicationCode) {
        EipAdminUtils.revokeApplicationAccess(this, applicationCode);
    }

    public int getAccessibleModulesMask() {
        return accessibleModulesMask;
    }

    public void setAccessibleModulesMask(final int accessibleModulesMask) {
        this.accessibleModulesMask = accessibleModulesMask;
    }

    public Timestamp getForgotPasswordTime() {
        return forgotPasswordTime;
    }

    public void setForgotPasswordTime(final Timestamp forgotPasswordTime) {
        this.forgotPasswordTime = forgotPasswordTime;
    }

    /**
     * @return an unmodifiable view of the LDAP groups
     */
    public Set<String> getLdapGroups() {
        // Because this is a view and not a copy, it reflects later addLdapGroup and
        // removeLdapGroup calls. It does not reflect a later setLdapGroups, which swaps in a
        // different set. Writing through the view throws UnsupportedOperationException.
        return Collections.unmodifiableSet(ldapGroups);
    }

    public void setLdapGroups(final Set<String> ldapGroups) {
        // Keeps the caller's set itself, so addLdapGroup and removeLdapGroup then change that set.
        // If the set is unmodifiable they throw UnsupportedOperationException, and if it is null
        // they and getLdapGroups throw NullPointerException.
        this.ldapGroups = ldapGroups;
    }

    public void addLdapGroup(final String group) {
        ldapGroups.add(group);
    }

    public void removeLdapGroup(final String group) {
        ldapGroups.remove(group);
    }

    public NameValuePair[] getSsoSessionCreationParameters() {
        // Returns the array itself, so writing into it changes this admin's parameters. It starts
        // as an empty array, not null.
        return ssoSessionCreationParameters;
    }

    public void setSsoSessionCreationParameters(final NameValuePair[] ssoSessionCreationParameters) {
        this.ssoSessionCreationParameters = ssoSessionCreationParameters;
    }

    public String getPasswordFromEipManager() {
        return passwordFromEipManager;
    }

    public void setPasswordFromEipManager(final String passwordFromEipManager) {
        this.passwordFromEipManager = passwordFromEipManager;
    }

    public boolean isGroupBasedAdHocAdministrator() {
        return groupBasedAdHocAdministrator;
    }

    public void setGroupBasedAdHocAdministrator(final boolean groupBasedAdHocAdministrator) {
        this.groupBasedAdHocAdministrator = groupBasedAdHocAdministrator;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(final boolean status) {
        confirmed = status;
    }

    public AppliancePermissionsLevelType getAppliancePermissionsLevel() {
        return appliancePermissionsLevel;
    }

    public void setAppliancePermissionsLevel(final AppliancePermissionsLevelType appliancePermissionsLevel) {
        this.appliancePermissionsLevel = appliancePermissionsLevel;
    }

    public void markAsNew() {
        // Only the id inherited from Admin is cleared; eipId and every field declared in this
        // class keep their values.
        this.setId(null);
    }

    public void setCertificate(final X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setCertificateSource(final CertificateSource val) {
        certificateSource = val;
    }

    public CertificateSource getCertificateSource() {
        return certificateSource;
    }

    public void setCertificateMatcherAttrValue(final String certificateLDAPAttribute) {
        certificateMatcherAttrValue = certificateLDAPAttribute;
    }

    public String getCertificateMatcherAttrValue() {
        return certificateMatcherAttrValue;
    }

    public Boolean isMultipleCertificatesDetectedOnServer() {
        return multipleCertificatesDetectedOnServer;
    }

    public void setMultipleCertificatesDetectedOnServer(final Boolean multipleCertificateDetectedOnServer) {
        multipleCertificatesDetectedOnServer = multipleCertificateDetectedOnServer;
    }

    public Locale getApplicationLanguage() {
        return applicationLanguage;
    }

    public void setApplicationLanguage(final Locale applicationLanguage) {
        this.applicationLanguage = applicationLanguage;
    }

    public void setApplicationLanguage(final String localeString) {
        // Both overloads write the same field, so whichever runs last decides the language.
        this.applicationLanguage = EipAdminUtils.createLocale(localeString);
    }
}
