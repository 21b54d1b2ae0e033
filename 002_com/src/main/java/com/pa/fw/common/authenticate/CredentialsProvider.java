package com.pa.fw.common.authenticate;

import java.io.Serializable;

/**
 * This is an interface for classes that will be used to store the actual credentials.
 * <p>
 * This must be done by extending classes.
 *
 */
public interface CredentialsProvider extends Serializable {
    /**
     * Returns the username. Must not be null or blank.
     * <p>
     * Note to implementors: No personally identifiable information should be included here
     * <b>unless</b> it already resides in a data field anyhow.
     * <p>
     * For example, if the authentication was done via fingerprint, and the fingerprint information
     * or the user's name is in a field, it can be returned here in the getUsernameForAudit method, but not
     * elsewhere in the output!
     *
     * @return the username for this provider.
     */
    String getUsernameForAudit();

    /**
     * Returns the login location.
     *
     * @return the login location. May return null if this is not supported.
     */
    String getLoginLocationForAudit();
}
