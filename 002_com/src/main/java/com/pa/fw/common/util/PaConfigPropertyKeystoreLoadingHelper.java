/*
 * Supplies the keystore path, password and class-loader flag to the crypto keystore loader, all
 * read once from config properties at construction. The constructor looks up the path parts and
 * the encrypted password in group "SSL" and the class-loader flag in group "TLS". It checks the
 * user context's failure flag after each lookup stage and throws IllegalStateException at the
 * first failure. The getters only return the stored values, so nothing is read again after
 * construction.
 */
package com.pa.fw.common.util;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;

public class PaConfigPropertyKeystoreLoadingHelper implements KeystoreConfigurationLoaderHelper {
    private String path;
    private String password;
    /**
     * Stays false when the class-loader property is not found.
     */
    private boolean loadUsingClassloader = false;

    /* (non-Javadoc)
     * @see com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper#getPassword()
     */
    @Override
    public String getPassword() {
        return password;
    }

    /* (non-Javadoc)
     * @see com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper#getPath()
     */
    @Override
    public String getPath() {
        return path;
    }

    /* (non-Javadoc)
     * @see com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper#isLoadUsingClassLoader()
     */
    @Override
    public boolean isLoadUsingClassLoader() {
        return loadUsingClassloader;
    }

    public PaConfigPropertyKeystoreLoadingHelper(ConfigPropertyFacade configPropertyFacade,
            UserContextFactory userContextFactory) {
        // Takes the user context from the factory and delegates to the main constructor.
        this(configPropertyFacade, userContextFactory.getUserContext());
    }

    public PaConfigPropertyKeystoreLoadingHelper(ConfigPropertyFacade configPropertyFacade,
            UserContext userContext) {

        ConfigProperty pkcs12Base = configPropertyFacade.findByName("CA_PKCS12_BASE", "SSL", userContext);
        ConfigProperty pkcs12ext = configPropertyFacade.findByName("CA_PKCS12_EXT", "SSL", userContext);

        // Lookup failure is read from the context flag, so the constructor stops before it builds
        // a path from missing parts.
        if (userContext.isFailed()) {
            throw new IllegalStateException("Failed to initialize service, couldn't find CA_PKCS12_BASE or CA_PKCS12_EXT properties");
        }

        // Joins base and extension with a slash, e.g. base "/etc/ks" and extension "ca.p12" give
        // "/etc/ks/ca.p12".
        path = pkcs12Base.getValue() + '/' + pkcs12ext.getValue();

        ConfigProperty pkcs12Password = configPropertyFacade.findByName("CA_PKCS12_PASSWD", "SSL", userContext);

        if (userContext.isFailed()) {
            throw new IllegalStateException("Failed to initialize service, couldn't find CA_PKCS12 password properties");
        }

        try {
            // The stored value is encrypted. Any decryption error is wrapped in
            // IllegalStateException with the cause kept.
            this.password = CryptorUtils.decrypt(pkcs12Password.getValue());
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load password", e);
        }

        ConfigProperty useClassLoader = configPropertyFacade.findByName("CA_PKCS12_USE_CLASSLOADER_ACCESS", "TLS", userContext);

        if (userContext.isFailed()) {
            throw new IllegalStateException("Failed to initialize service, couldn't find CA_PKCS12_USE_CLASSLOADER_ACCESS");
        }

        // A null property leaves the default of false in place.
        if (useClassLoader != null) {
            loadUsingClassloader = useClassLoader.isTrue();
        }
    }

}
