/*
 * Holds the settings for a pairing connection: the connector type, the base URL, the web action
 * paths, and the keystore location and password. It also turns that keystore into a TLS socket
 * factory. Values start from the field defaults or come through the setters, so configuration must
 * finish before getSSLSocketFactory or the keystore helper getters are used. The password is kept
 * as a char array, stored as given or decrypted from an encrypted string. The same keystore
 * supplies both the key material and the trust anchors.
 */
package com.pa.fw.server.pairing;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.crypto.crypto.CryptorUtils;
import com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.AdminLoadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;

public class BasePairingConfigurationLoader implements PairingConfigurationLoader , KeystoreConfigurationLoaderHelper {

    protected Logger logger = Logger.getLogger(this.getClass());

    private String connectorType = "WBSN-PAIRING-01";

    private AdminLoadHelper adminLoaderHelper;
    /**
     * Base path for pairing web actions; setWebActionName changes it, not a setter named after the
     * field.
     */
    private String webActionUri = "mng/handle/pairing";
    /**
     * The delete and execute suffixes are format templates with one %s slot: formatting delete/%s
     * with 42 gives delete/42, while the create suffix takes no argument.
     */
    private String webActionDeleteActionUrlSuffix = "delete/%s";
    private String webActionCreateActionUrlSuffix = "create";
    private String webActionExecuteActionUrlSuffix = "execute/%s";

    private String localConnectorBaseUrl;
    /**
     * Null until setKeystorePassword or setKeystoreEncryptedPassword runs; both write this field,
     * so whichever runs last wins.
     */
    private char[] keystorePassword;
    private String keystoreLocation;
    /**
     * Only isLoadUsingClassLoader reads this flag within this class.
     */
    private boolean loadUsingClassLoader = false;

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getConnectorType()
     */
    @Override
    public String getConnectorType() {
        return connectorType;
    }

    public void setConnectorType(String connectorType) {
        this.connectorType = connectorType;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getDelegatedAdmin()
     */
    @Override
    public Admin getDelegatedAdmin() {
        // Delegates each call to the helper, so setAdminLoaderHelper must have run first, or this
        // throws NullPointerException.
        return adminLoaderHelper.getAdmin();
    }

    public void setAdminLoaderHelper(AdminLoadHelper adminLoaderHelper) {
        this.adminLoaderHelper = adminLoaderHelper;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getLocalConnectorBaseUrl()
     */
    @Override
    public String getLocalConnectorBaseUrl() {
        return localConnectorBaseUrl;
    }

    public void setLocalConnectorBaseUrl(String localConnectorBaseUrl) {
        this.localConnectorBaseUrl = localConnectorBaseUrl;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getSSLSocketFactory()
     */
    @Override
    public SSLSocketFactory getSSLSocketFactory() throws
            InvalidKeyException,
            NoSuchPaddingException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            GeneralSecurityException,
            IOException {


        // The same array opens the keystore and unlocks its private keys, so both must share one
        // password.
        char[] decryptedPassword = getKeystorePassword();

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

        SSLSocketFactory socketFactory = null;

        // The path is resolved relative to this class's package unless it starts with a slash. If
        // no resource is found the stream is null, and KeyStore.load then creates an empty
        // keystore instead of failing; try-with-resources closes the stream once the factory is
        // built.
        try(InputStream keystoreStream = getClass().getResourceAsStream(getKeystoreLocation()) ) {
            ks.load(keystoreStream, decryptedPassword);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, decryptedPassword);

            TrustManagerFactory managerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // Trust anchors come from this same keystore, so the peer's certificate chain must
            // lead to one of its entries.
            managerFactory.init(ks);

            SSLContext sslctx = SSLContext.getInstance("TLS");
            // The random source for the TLS context comes from the CryptoCCJManager DEFAULT
            // instance, not the platform default.
            final SecureRandom secure = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
            sslctx.init(kmf.getKeyManagers(), managerFactory.getTrustManagers(), secure);

            socketFactory = sslctx.getSocketFactory();
        }
        return socketFactory;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getWebActionUri()
     */
    @Override
    public String getWebActionUri() {
        return webActionUri;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getWebActionExecuteActionUrlSuffix()
     */
    @Override
    public String getWebActionExecuteActionUrlSuffix() {
        return webActionExecuteActionUrlSuffix;
    }

    public void setWebActionExecuteActionUrlSuffix(String webActionExecuteActionUrlSuffix) {
        this.webActionExecuteActionUrlSuffix = webActionExecuteActionUrlSuffix;
    }

    /**
     * Sets the value that getWebActionUri returns, despite the different name.
     */
    public void setWebActionName(String webActionUri) {
        this.webActionUri = webActionUri;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getWebActionDeleteActionUrlSuffix()
     */
    @Override
    public String getWebActionDeleteActionUrlSuffix() {
        return webActionDeleteActionUrlSuffix;
    }

    public void setWebActionDeleteActionUrlSuffix(String webActionDeleteActionUrlSuffix) {
        this.webActionDeleteActionUrlSuffix = webActionDeleteActionUrlSuffix;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.server.pairing.PairingConfigurationLoader#getWebActionCreateActionUrlSuffix()
     */
    @Override
    public String getWebActionCreateActionUrlSuffix() {
        return webActionCreateActionUrlSuffix;
    }

    public void setWebActionCreateActionUrlSuffix(String webActionCreateActionUrlSuffix) {
        this.webActionCreateActionUrlSuffix = webActionCreateActionUrlSuffix;
    }

    protected String getKeystoreLocation() {
        return keystoreLocation;
    }

    public void setKeystorePassword(char[] keystorePassword) {
        // Stores the caller's array reference as is, so later changes to that array change the
        // password.
        this.keystorePassword = keystorePassword;
    }

    public void setKeystoreLocation(String keystoreLocation) {
        this.keystoreLocation = keystoreLocation;
    }

    public void setKeystoreEncryptedPassword(String encryptedPassword) {
        try {
            // Decrypts once, at configuration time, and the plain text replaces any password set
            // before.
            this.keystorePassword = CryptorUtils.decrypt(encryptedPassword).toCharArray();
        }
        catch (Exception e) {
            logger.error("Failed to decrypt pairing keystore password");
            // Rethrows with the cause attached so a bad value stops configuration; the log line
            // carries no password text.
            throw new IllegalArgumentException("Failed to decrypt pairing keystore password", e);
        }
    }

    protected char[] getKeystorePassword() {
        // Returns the stored array itself, not a copy.
        return keystorePassword;
    }

    @Override
    public String getPassword() {
        // Throws NullPointerException when no password has been set, because the char array is
        // null.
        return new String(getKeystorePassword());
    }

    @Override
    public String getPath() {
        return getKeystoreLocation();
    }

    @Override
    public boolean isLoadUsingClassLoader() {
        return loadUsingClassLoader;
    }

    public void setLoadUsingClassLoader(boolean loadUsingClassLoader) {
        this.loadUsingClassLoader = loadUsingClassLoader;
    }
}
