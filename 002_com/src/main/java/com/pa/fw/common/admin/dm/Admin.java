/*
 * Persists administrator accounts as JPA entities in one table, using the single-table strategy
 * with "ADMIN" in the TYPE column; any mapped subclass shares that table and is told apart by that
 * column. Business identity comes from name plus userType, handed to the base class through
 * initBusinessKeyProperties. Most fields are plain columns with getter and setter pairs. The
 * exceptions are the profile, which gets a back-reference when set, and the session password,
 * which is encrypted on the way in and never written to the database. The perspective, column and
 * format annotations name the properties used by list views and selection labels.
 */
package com.pa.fw.common.admin.dm;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.audit.dm.AuditConfig;
import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BusinessDMWithIdAndName;
import com.pa.fw.common.dm.column.annotations.ColumnData;
import com.pa.fw.common.dm.column.annotations.Columns;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.i18n.EntityFormat;
import com.pa.fw.common.i18n.Format;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserExpirationDateOptionType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;

import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.validator.constraints.Email;

@Auditable
@Entity
@Table(name = "PA_ADMINS")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 15)
@DiscriminatorValue("ADMIN")
@Perspectives({
        // adminListView reaches into the role through dotted paths, so renaming Role's name or
        // permissionsType properties breaks this perspective.
        @Perspective(name = "adminListView", properties = { @Property(value = "name", alias = "name"),
                @Property(value = "role.name", alias = "roleName"),
                @Property(value = "role.permissionsType", alias = "rolePermissionsType"),
                @Property(value = "email", alias = "email")  }),
        @Perspective(name = "adminNameIdView", properties = { @Property(value = "id", alias = "id"),
                @Property(value = "name", alias = "name") }),
        @Perspective(name = "asSelectedEntity", properties = { @Property(value = "name", alias = "name"),
                @Property(value = "email", alias = "email") }, fetchId = false, fetchOptimisticLock = false) })
@Columns(defaultViewName = "adminsView", columns = { @ColumnData(colName = "name", defaultSize = 15, inDefaultView = true),
        @ColumnData(colName = "email", minSize = 15, defaultSize = 15, inDefaultView = true),
        @ColumnData(colName = "expirationDate", defaultSize = 20) })
@EntityFormat(formats = @Format(name = "asSelectedEntity", useBusinessKeyProperties = false,
        additionalProperties = { "name", "email" }, resourceBundleKey = "com_pa_fw_common_admin_dm_Admin_selected_item_label"))
public class Admin extends BusinessDMWithIdAndName<Long> {
    private static final long serialVersionUID = 1714339610534830283L;

    // Name and userType together form the business key. By this key, two admins with the same name
    // but different user types are distinct, even though the NAME column alone is unique.
    private static final String[] businessKeyProperties = { "name", "userType" };

    /**
     * Admin is a user account defined in LDAP
     */
    public static final int LDAP_ADMIN_TYPE = 0;

    /**
     * Admin is a local login account
     */
    public static final int LOCAL_ADMIN_TYPE = 1;

    /**
     * Admin's login account is an LDAP group
     */
    public static final int LDAP_GROUP_ADMIN_TYPE = -2;

    // Required and unique across the table, up to 255 characters; this is checked both by bean
    // validation and by the column definition.
    @Size(max = 255)
    @Column(name = "NAME", nullable = false, unique = true)
    @NotNull
    private String name;

    // Optional. A non-null value must be a well-formed address of at most 255 characters and
    // unique across the table.
    @Size(max = 255)
    @Email
    @Column(name = "EMAIL", nullable = true, unique = true)
    private String email;

    @Column(name = "PASSWORD", nullable = true)
    @AuditConfig(mask = "******")
    private String password;

    @Column(name = "PASSWORD_HISTORY", nullable = true)
    @AuditConfig(mask = "******")
    private String passwordHistory = "";

    // Stored by ordinal, like changePasswordType and expirationDateOption. Reordering or inserting
    // constants in these enums changes the meaning of rows already saved.
    @Column(name = "PASSWORD_CHANGE_FLAG", nullable = false)
    @Enumerated(EnumType.ORDINAL)
    private UserChangePasswordType passwordChangeFlag;

    @Column(name = "CHANGE_PASSWORD_TYPE", nullable = true)
    @Enumerated(EnumType.ORDINAL)
    private UserPasswordChangingLimitationType changePasswordType;

    @Column(name = "PASSWORD_CHANGING_LIMITATION", nullable = true)
    private Boolean passwordChangingLimitation;

    @Column(name = "ACCOUNT_IS_DISABLED", nullable = true)
    private Boolean accountIsDisabled;

    @Column(name = "EXPIRATION_DATE_OPTION", nullable = true)
    @Enumerated(EnumType.ORDINAL)
    private UserExpirationDateOptionType expirationDateOption;

    @Column(name = "EXPIRATION_DATE", nullable = true)
    private Timestamp expirationDate;

    // Mandatory and fetched eagerly, so loading an admin also loads the role that adminListView
    // reads.
    @JoinColumn(name = "ROLE_ID", nullable = false)
    @ManyToOne(fetch = FetchType.EAGER)
    @ForeignKey(name = "FK_ADMIN_ROLE_ID")
    private Role role;

    @Column(name = "LANDING_PAGE", nullable = true)
    private String landingPage;

    // Defaults to LOCAL_ADMIN_TYPE (1); the other values the class defines are LDAP_ADMIN_TYPE (0)
    // and LDAP_GROUP_ADMIN_TYPE (-2). Because this field is part of the business key, changing it
    // changes the admin's business identity.
    @Column(name = "USER_TYPE", nullable = false)
    private Integer userType = LOCAL_ADMIN_TYPE;

    // Inverse side of the one-to-one: the profile's admin property owns the link. Every operation
    // cascades, so saving or deleting an admin also saves or deletes its profile.
    @OneToOne(mappedBy = "admin", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Profile profile;

    @Column(name = "EXTERNAL_USER_DN", nullable = true)
    @Size(max=255)
    private String adminLdapDn;

    // Stored by constant name, so renaming an AdminType constant breaks existing rows, while
    // reordering the constants does not. New admins start as USER_DEFINED.
    @Column(name = "ADMIN_TYPE", nullable = false)
    @Enumerated(EnumType.STRING)
    @NotNull
    private AdminType adminType = AdminType.USER_DEFINED;

    /**
     * Password of the current session, kept encrypted and not persisted
     */
    private transient String currentSessionPassword;

    @Override
    protected String[] initBusinessKeyProperties() {
        // Returns the shared static array, not a copy. It must not be modified, since every Admin
        // instance uses the same one.
        return businessKeyProperties;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public Boolean getAccountIsDisabled() {
        return accountIsDisabled;
    }

    public void setAccountIsDisabled(final Boolean accountIsDisabled) {
        this.accountIsDisabled = accountIsDisabled;
    }

    public UserPasswordChangingLimitationType getChangePasswordType() {
        return changePasswordType;
    }

    public void setChangePasswordType(final UserPasswordChangingLimitationType changePasswordType) {
        this.changePasswordType = changePasswordType;
    }

    public Timestamp getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(final Timestamp expirationDate) {
        this.expirationDate = expirationDate;
    }

    public UserExpirationDateOptionType getExpirationDateOption() {
        return expirationDateOption;
    }

    public void setExpirationDateOption(final UserExpirationDateOptionType expirationDateOption) {
        this.expirationDateOption = expirationDateOption;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public UserChangePasswordType getPasswordChangeFlag() {
        return passwordChangeFlag;
    }

    public void setPasswordChangeFlag(
            UserChangePasswordType passwordChangeFlag) {
        this.passwordChangeFlag = passwordChangeFlag;
    }

    public Boolean getPasswordChangingLimitation() {
        return passwordChangingLimitation;
    }

    public void setPasswordChangingLimitation(final Boolean passwordChangingLimitation) {
        this.passwordChangingLimitation = passwordChangingLimitation;
    }

    public String getPasswordHistory() {
        return passwordHistory;
    }

    public void setPasswordHistory(final String passwordHistory) {
        this.passwordHistory = passwordHistory;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(final Role role) {
        this.role = role;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        // The profile gets a back-reference to this admin before it is stored. A null profile
        // throws NullPointerException here and leaves the field unchanged.
        profile.setAdminMng(this);
        this.profile = profile;
    }

	public String getAdminLdapDn() {
		return adminLdapDn;
	}

	// The parameter name matches the column EXTERNAL_USER_DN rather than the field name.
	public void setAdminLdapDn(String externalUserDn) {
		this.adminLdapDn = externalUserDn;
	}

    // Returns null until a password is set. After that it returns the encrypted
    // "12:28:<ciphertext>" form, never the plain text.
    public String getCurrentSessionPassword() {
        return currentSessionPassword;
    }

    public AdminType getAdminType() {
        return adminType;
    }

    public void setAdminType(AdminType adminType) {
        this.adminType = adminType;
    }

    /**
     * Encrypts the password and stores it prefixed with the master key id and version
     *
     * @param currentSessionPassword plain password
     */
    public void setCurrentSessionPassword(String currentSessionPassword) {
        // Encrypts with the fixed key identifier 12 and version 28, then stores "12:28:" followed
        // by the ciphertext. The first two colon-separated parts therefore record which key and
        // version produced it.
        try {
            int masterKeyIdentifier = 12;
            int version = 28;
            String pass = CryptorUtils.encrypt(currentSessionPassword, masterKeyIdentifier, version);
            this.currentSessionPassword = masterKeyIdentifier + ":" + version + ":" + pass;
        }
        catch (Exception e) {
            // Any failure in encryption, checked or not, is rethrown unchecked, and the field
            // keeps its previous value because the assignment never runs.
            throw new RuntimeException("Can't encrypt password", e);
        }
    }

    // Copies the already encrypted value as is, without re-encrypting. The source's getter is
    // called, so passing a SpringSecurityBasedAdministrator throws UnsupportedOperationException.
    public void copyCurrentSessionPasswordFromExistingAdmin(Admin admin) {
        this.currentSessionPassword = admin.getCurrentSessionPassword();
    }
}
