/*
 * Presents a fixed set of Spring Security authorities as an Admin. Constructing one is fine,
 * because Admin's field initializers set its defaults directly and never call the overridden
 * setters. Every Admin getter and setter except those for name, password and LDAP DN is overridden
 * to throw UnsupportedOperationException, as is copyCurrentSessionPasswordFromExistingAdmin. Code
 * given an instance can rely only on those three properties, the authorities and whatever
 * subclasses add.
 */
package com.pa.fw.common.admin.dm;

import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserExpirationDateOptionType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;

import org.springframework.security.core.GrantedAuthority;

public class SpringSecurityBasedAdministrator extends Admin {

    private static final long serialVersionUID = -549252542223199732L;

    private final Collection<GrantedAuthority> authorities;

    /**
     * Create a new user with or without any permission based on authorities passed.
     *
     * @param authorities permissions the user has.
     */
    public SpringSecurityBasedAdministrator(final Collection<GrantedAuthority> authorities) {
        // The assert runs only when assertions are enabled. Otherwise a null argument reaches
        // Collections.unmodifiableCollection, which throws NullPointerException, so a null
        // collection fails either way.
        assert null != authorities;
        // A read-only view over the caller's collection, not a copy. Later changes the caller
        // makes to the original show through, but nothing can change it via getAuthorities.
        this.authorities = Collections.unmodifiableCollection(authorities);
    }

    public Collection<GrantedAuthority> getAuthorities() {
        return this.authorities;
    }

    @Override
    public void copyCurrentSessionPasswordFromExistingAdmin(final Admin admin) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Boolean getAccountIsDisabled() {
        // Each override below throws unconditionally. Because the getters are included, generic
        // code that walks all Admin getters fails on these instances.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public AdminType getAdminType() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public UserPasswordChangingLimitationType getChangePasswordType() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public String getCurrentSessionPassword() {
        // Blocking this getter also makes Admin.copyCurrentSessionPasswordFromExistingAdmin throw
        // when given one of these instances as its source.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public String getEmail() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Timestamp getExpirationDate() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public UserExpirationDateOptionType getExpirationDateOption() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public String getLandingPage() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public UserChangePasswordType getPasswordChangeFlag() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Boolean getPasswordChangingLimitation() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public String getPasswordHistory() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Profile getProfile() {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Role getRole() {
        // Role is a mandatory column in Admin, but here it can be neither read nor set, so role
        // information for these instances comes only from getAuthorities.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public Integer getUserType() {
        // userType is part of Admin's business key. Reading it through this getter throws, though
        // the field itself keeps Admin's default of LOCAL_ADMIN_TYPE.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setAccountIsDisabled(final Boolean accountIsDisabled) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setAdminType(final AdminType adminType) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setChangePasswordType(final UserPasswordChangingLimitationType changePasswordType) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setCurrentSessionPassword(final String currentSessionPassword) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setEmail(final String email) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setExpirationDate(final Timestamp expirationDate) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setExpirationDateOption(final UserExpirationDateOptionType expirationDateOption) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setLandingPage(final String landingPage) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setPasswordChangeFlag(final UserChangePasswordType passwordChangeFlag) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setPasswordChangingLimitation(final Boolean passwordChangingLimitation) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setPasswordHistory(final String passwordHistory) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setProfile(final Profile profile) {
        // Overriding setProfile also skips Admin's back-reference step, so a profile cannot be
        // linked to these instances through the setter.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setRole(final Role role) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public void setUserType(final Integer userType) {
        throw new UnsupportedOperationException("Operation not supported");
    }
}
