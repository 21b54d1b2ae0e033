/*
 * Writes a PKCS12 keystore holding one key entry before each test and points a simple
 * configuration at its path and password. The keys of that alias are then read back by three
 * routes: KeyStoreLoader, KeystoreKeySelector, and KeyStoreHelper over a KeyStoreProvider. A
 * loader with no type set must fail to configure.
 */
package com.pa.crypto.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsario.crypto.providers.KeyStoreHelper;
import com.belsario.crypto.providers.KeyStoreProvider;
import com.belsario.exceptions.FipsException;
import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.certificates.TestCertificates;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.xml.crypto.KeySelector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyStoreLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KeyPair keys;
    private SimpleKeystoreConfigurationLoaderHelper config;

    @Before
    public void writeKeystore() throws Exception {
        keys = PKCSUtils.generateKeyPair("RSA", 1024);
        // load(null, null) starts an empty keystore; the entry password is the same as the store
        // password that the configuration carries.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", keys.getPrivate(), "ks-pass".toCharArray(),
                new Certificate[] {TestCertificates.selfSignedCa(keys, "CN=server")});
        File file = tmp.newFile("server.p12");
        try (OutputStream os = new FileOutputStream(file)) {
            ks.store(os, "ks-pass".toCharArray());
        }
        config = new SimpleKeystoreConfigurationLoaderHelper();
        config.setPath(file.getPath());
        config.setPassword("ks-pass");
    }

    @Test
    public void loadsTheKeysOfAnAlias() throws Exception {
        KeyStoreLoader loader = new KeyStoreLoader();
        loader.setType("PKCS12");
        loader.configure(config);
        assertEquals(keys.getPrivate(), loader.getKeyPair("server").getPrivate());
        assertEquals(keys.getPublic(), loader.getPublicKey("server"));
        // An alias that is not in the store gives null rather than an exception.
        assertNull(loader.getKeyPair("missing"));

        KeySelector selector = new KeystoreKeySelector(config, "server", "PKCS12");
        // With null key info, method and context, the selector still returns the alias's public
        // key for VERIFY.
        assertEquals(keys.getPublic(), selector.select(null, KeySelector.Purpose.VERIFY, null, null).getKey());

        KeyStoreHelper helper = new KeyStoreHelper(new KeyStoreProvider(config.getPath(), "ks-pass", "PKCS12"));
        assertEquals(keys.getPublic(), helper.getKeyPair("server").getPublic());
    }

    @Test(expected = FipsException.class)
    public void typeIsRequired() throws Exception {
        // Configuring without setType fails with FipsException.
        new KeyStoreLoader().configure(config);
    }
}
