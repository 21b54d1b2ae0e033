package com.pa.fw.common.authenticate;

import java.io.Serializable;

/**
 * The options for a login attempt
 *
 */
public class LoginOptions implements Serializable {
    private static final long serialVersionUID = 3151991416790828122L;

    /**
     * The credential provider.
     */
    private CredentialsProvider credentialsProvider;

    /**
     * A null provider is accepted. getCredentialsProvider then returns null until
     * setCredentialsProvider is called, so callers must check for it.
     */
    public LoginOptions(CredentialsProvider credentialsProvider) {
        super();
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * Gets the credential provider.
     *
     * @return the credential provider. May be <b>null</b> if not filled in.
     */
    public CredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    /**
     * Sets the credential provider.
     *
     * @param credentialsProvider the credential provider.
     */
    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
