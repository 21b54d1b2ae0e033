package com.pa.fw.common.authenticate;

import java.security.cert.X509Certificate;

/**
 * A CredentialsProvider that uses a X509 certificate as the credential
 *
 */
public class CertificateCredentialsProvider implements CredentialsProvider {
    private static final long serialVersionUID = 3073181744915745411L;
    private X509Certificate[] clientCertificates;
    private final String loginLocation;

    /**
     * Constructs with an array of client certificates with no login location.
     *
     * @param clientCertificates the client certificates
     */
    public CertificateCredentialsProvider(X509Certificate[] clientCertificates)
    {
        // The array is kept as passed, not copied. Index 0 is treated as the client's own
        // certificate, so the array must be non-null and non-empty before any getter other than
        // getAllClientCertificates is called.
        this.clientCertificates = clientCertificates;
        this.loginLocation = null;
    }

    /**
     * Constructs with an array of client certificates and a login location.
     *
     * @param clientCertificates the client certificates
     * @param loginLocation the login location
     */
    public CertificateCredentialsProvider(X509Certificate[] clientCertificates, String loginLocation)
    {
        this.clientCertificates = clientCertificates;
        this.loginLocation = loginLocation;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.common.authenticate.CredentialsProvider#getUsernameForAudit()
     */
    @Override
    public String getUsernameForAudit()
    {
        // The audit username is the subject distinguished name of the first certificate in the
        // chain.
        return this.clientCertificates[0].getSubjectX500Principal().getName();
    }

    /* (non-Javadoc)
     * @see com.pa.fw.common.authenticate.CredentialsProvider#getLoginLocationForAudit()
     */
    @Override
    public String getLoginLocationForAudit()
    {
        return this.loginLocation;
    }

    /**
     * Returns all the client certificates in the chain.
     *
     * @return client certificates in the chain.
     */
    public X509Certificate [] getAllClientCertificates()
    {
        // Returns the stored array itself, so changes to it change this provider.
        return this.clientCertificates;
    }

    /**
     * Returns the main client certificate for the connection.
     *
     * @return the main client certificate
     */
    public X509Certificate getClientMainCertificate()
    {
        return this.clientCertificates[0];
    }

}
