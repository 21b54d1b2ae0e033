package com.pa.fw.server.pairing;

import com.pa.fw.common.admin.dm.Admin;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLSocketFactory;

/**
 * This interface defines the configuration parts that need to be supported by the various configuration loaders
 * known to the pairing capability.
 *
 */
public interface PairingConfigurationLoader {

    /**
     * @return For service access, the fallback admin to be used in locating the desired service-provider.
     */
    public Admin getDelegatedAdmin();

    /**
     * @return The configured connector type to be registered on the remote system; the pairing capability is the
     *         known contributor of this connector type.
     */
    public String getConnectorType();

    /**
     * @return The configured fully qualified base URL for managing the connector on this system.
     */
    public String getLocalConnectorBaseUrl();

    /**
     * @return The configured URL suffix for the action to be performed in order to trigger web interaction on the
     *         connected system.
     */
    public String getWebActionUri();

    /**
     * @return The configured URL suffix for the action to be performed in order to trigger a web interaction of the
     *         remote-delete translation.
     */
    public String getWebActionDeleteActionUrlSuffix();

    /**
     * @return The configured URL suffix for the action to be performed in order to trigger a web interaction of the
     *         remote-execute translation.
     */
    public String getWebActionExecuteActionUrlSuffix();

    /**
     * @return The configured URL suffix for the action to be performed in order to trigger a web interaction of the
     *         remote-create translation.
     */
    public String getWebActionCreateActionUrlSuffix();

    /** 
     * Obtain the SSL Socket Factory pre-configured for pairing web interaction.
     *  
     * @return javax.net.ssl.SSLSocketFactory instance pre-configured for pairing web interaction.
     * 
     * @throws javax.crypto.BadPaddingException When there's an unexpected issue with the client certificate key. 
     * @throws javax.crypto.IllegalBlockSizeException When there's an unexpected issue with the client certificate key.
     * @throws javax.crypto.NoSuchPaddingException When there's an unexpected issue with the client certificate key.
     * @throws java.security.InvalidKeyException When there's an unexpected issue with the client certificate key.
     * @throws java.security.NoSuchAlgorithmException When there's an unexpected issue with the client certificate key.
     * @throws java.security.GeneralSecurityException When there's an unexpected issue with the client certificate key.
     * @throws java.io.IOException If there's an error reading the client certificate key store.
     */
    public SSLSocketFactory getSSLSocketFactory()
        throws InvalidKeyException,
        NoSuchPaddingException,
        NoSuchAlgorithmException,
        BadPaddingException,
        IllegalBlockSizeException,
        GeneralSecurityException,
        IOException;
}
