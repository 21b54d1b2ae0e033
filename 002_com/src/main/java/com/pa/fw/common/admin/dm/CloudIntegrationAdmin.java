/*
 * Adds cloud account details and role tests to the Spring Security based administrator. The
 * account and object-store fields are plain properties with no checks. Each of the four role
 * methods scans the inherited authority collection for one fixed role string, and
 * isHybridAccountType searches inside accountType. Because the parent makes most Admin accessors
 * throw UnsupportedOperationException, the usable properties are name, password, the LDAP DN, the
 * authorities and those declared here.
 */
package com.pa.fw.common.admin.dm;

import java.util.Collection;
import java.util.Collections;

import org.springframework.security.core.GrantedAuthority;

/**
 * Representation of the user used for Cloud related logins
 */
public class CloudIntegrationAdmin extends SpringSecurityBasedAdministrator {

    private static final long serialVersionUID = 3170453468210125240L;

    private String accountId;

    private String objectStoreDn;

    private String objectStoreId;

    private String objectStorePassword;

    private String accountType;

    private String cobrandType;

    /**
     * Create a new user with an absence of any permission.
     */
    public CloudIntegrationAdmin() {
        // Starts with no authorities. Since the collection is fixed at construction, every role
        // check on such an instance returns false.
        super(Collections.<GrantedAuthority>emptyList());
    }

    public CloudIntegrationAdmin(final Collection<GrantedAuthority> authorities) {
        super(authorities);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getObjectStoreDn() {
        return objectStoreDn;
    }

    public void setObjectStoreDn(String objectStoreDn) {
        this.objectStoreDn = objectStoreDn;
    }

    public String getObjectStoreId() {
        return objectStoreId;
    }

    public void setObjectStoreId(String objectStoreId) {
        this.objectStoreId = objectStoreId;
    }

    public String getObjectStorePassword() {
        return objectStorePassword;
    }

    public void setObjectStorePassword(String objectStorePassword) {
        this.objectStorePassword = objectStorePassword;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isHybridAccountType() {
        // Case-sensitive substring test: "hybrid-cloud" and "nonhybrid" both give true, "Hybrid"
        // gives false, and null gives false.
        if (accountType == null) {
            return false;
        }
        if (accountType.contains("hybrid")) {
            return true;
        }
        return false;
    }

    public boolean isInternalUser() {
        // Compares toString() rather than getAuthority(). The match therefore depends on the
        // authority class returning the bare role name from toString, as Spring's
        // SimpleGrantedAuthority does; the three checks below rely on the same thing.
        for (GrantedAuthority auth : this.getAuthorities()) {
            if (auth.toString().equals("ROLE_INTERNAL")) {
                return true;
            }
        }
        return false;
    }

    public boolean isReportingUser() {
        for (GrantedAuthority auth : this.getAuthorities()) {
            if (auth.toString().equals("ROLE_REPORTING")) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdminUser() {
        for (GrantedAuthority auth : this.getAuthorities()) {
            if (auth.toString().equals("ROLE_ADMIN")) {
                return true;
            }
        }
        return false;
    }

    public boolean isEdgeDeviceUser() {
        for (GrantedAuthority auth : this.getAuthorities()) {
            if (auth.toString().equals("ROLE_EDGEDEVICE")) {
                return true;
            }
        }
        return false;
    }

    public String getCobrandType() {
        return cobrandType;
    }

    public void setCobrandType(String cobrandType) {
        this.cobrandType = cobrandType;
    }
}
