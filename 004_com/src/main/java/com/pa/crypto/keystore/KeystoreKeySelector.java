/*
 * Implements an XML security KeySelector that serves one fixed public key from a keystore,
 * ignoring the KeyInfo of the document. Each select call builds a fresh KeyStoreLoader from the
 * helper, which reloads the store, and reads the certificate at the configured alias. Load
 * failures become KeySelectorException.
 */
package com.pa.crypto.keystore;

import java.security.Key;
import java.security.PublicKey;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom implementation KeySelector for loading keys from keystore.
 *
 *
 */
public final class KeystoreKeySelector extends KeySelector {

    private Logger logger = LoggerFactory.getLogger(getClass());
    private final KeystoreConfigurationLoaderHelper keystoreConfigurationLoaderHelper;
    /**
     * Used when no type is passed to the constructor.
     */
    private String keyStoreType = "BCFKS";
    private final String keyAlias;

    public KeystoreKeySelector(KeystoreConfigurationLoaderHelper keystoreConfigurationLoaderHelper, String keyAlias) {
        this.keystoreConfigurationLoaderHelper = keystoreConfigurationLoaderHelper;
        this.keyAlias = keyAlias;
    }

    public KeystoreKeySelector(KeystoreConfigurationLoaderHelper keystoreConfigurationLoaderHelper, String keyAlias, String keyStoreType) {
        this.keystoreConfigurationLoaderHelper = keystoreConfigurationLoaderHelper;
        this.keyAlias = keyAlias;
        this.keyStoreType = keyStoreType;
    }


    /**
     * Only the purpose is checked. The method and context are ignored, and the result's key is
     * null when the alias has no certificate.
     */
    @Override
    public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {

        // Only a public key is ever returned, so signing and encryption purposes, which need a
        // private or secret key, are rejected.
        if (purpose != KeySelector.Purpose.DECRYPT && purpose != KeySelector.Purpose.VERIFY) {
            throw new KeySelectorException("This selector may return only public key, purpose should be verify or decrypt");
        }

        PublicKey publicKey = null;
        // A new loader on each call means the keystore file is read again for every selection.
        KeyStoreLoader keyStoreLoader = new KeyStoreLoader();
        keyStoreLoader.setType(keyStoreType);

        try {
            keyStoreLoader.configure(keystoreConfigurationLoaderHelper);
            publicKey = keyStoreLoader.getPublicKey(keyAlias);
        } catch (Exception e) {
            logger.error("Failed to load keystore", e);
            throw new KeySelectorException("Failed to load keystore", e);
        }
        // The lambda-free anonymous class needs an effectively final copy of the key.
        final PublicKey finalKey = publicKey; //so we can refer to it in the anon inner class below
        return new KeySelectorResult()
        {
            @Override
            public Key getKey()
            {
                return finalKey;
            }
        };
    }

}
