/*
 * Bundles a username and password, passed to the superclass with a login location, with where the
 * login host sits and whether those two values alone finish authentication. Both added values are
 * fixed at construction and the getters only read them.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;

public class EipUserPasswordCredentialsProvider extends FwAdminCredentialsProvider {

    public static enum HostLocation{
        LOCAL, REMOTE, UNKNOWN
    }

    private static final long serialVersionUID = 7143741512707498809L;

    private final HostLocation hostLocation;

    private final boolean userAndPasswordAreSufficient;
    
    public EipUserPasswordCredentialsProvider(String username, char[] password, HostLocation hostLocation, 
            boolean piUserAndPasswordAreSufficient, String loginLocation) {
        super(username, password, loginLocation);
        this.hostLocation = hostLocation;
        this.userAndPasswordAreSufficient = piUserAndPasswordAreSufficient; // if false we should continue auth
    }
    
    public HostLocation getHostLocation() {
        return hostLocation;
    }
    public boolean isLocalHost() {
        // Calls equals on the stored value, so a null host location given to the constructor
        // throws NullPointerException here; REMOTE and UNKNOWN both give false.
        return hostLocation.equals(HostLocation.LOCAL);
    }

    public boolean isUserAndPasswordAreSufficient() {
        return userAndPasswordAreSufficient;
    }
}
