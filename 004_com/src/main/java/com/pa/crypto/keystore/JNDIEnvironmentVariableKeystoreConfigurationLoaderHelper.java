/*
 * Reads a keystore path and password from JNDI by the names passed in, and stores the password
 * only after passing it through CryptorUtils.decrypt. The getters then hand these values to
 * KeyStoreLoader.configure. Any failed lookup or cast is wrapped in an IllegalStateException.
 */
package com.pa.crypto.keystore;

import com.pa.crypto.crypto.CryptorUtils;

import javax.naming.InitialContext;

public class JNDIEnvironmentVariableKeystoreConfigurationLoaderHelper implements KeystoreConfigurationLoaderHelper {

    private String path;
    private String password;
    private boolean loadUsingClassloader = false;

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isLoadUsingClassLoader() {
        return loadUsingClassloader;
    }

    /**
     * Both lookups and the decryption share one try block, so a missing name stops construction
     * before either field is fully usable.
     */
    public JNDIEnvironmentVariableKeystoreConfigurationLoaderHelper(String pathEnvName, String passwordEnvName) {
        try {
            InitialContext ic = new InitialContext();
            path = (String) ic.lookup(pathEnvName);
            String tmp = (String) ic.lookup(passwordEnvName);
            password = CryptorUtils.decrypt(tmp);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initilize", e);
        }
    }

    public JNDIEnvironmentVariableKeystoreConfigurationLoaderHelper(String pathEnvName, String passwordEnvName, String useClassLoaderEnvName) {

        this(pathEnvName, passwordEnvName);

        try {
            InitialContext ic = new InitialContext();
            // This lookup must be bound to a Boolean: a missing or null value fails the unboxing
            // and is rethrown as IllegalStateException.
            loadUsingClassloader = (Boolean) ic.lookup(useClassLoaderEnvName);

        } catch (Exception e) {
            throw new IllegalStateException("Failed to initilize", e);
        }

    }
}
