/*
 * Builds a java.security.KeyStore from a type, an optional provider, a file or classpath resource,
 * and a password, then serves keys and certificates from it. Callers set the type, and optionally
 * the provider, then call configure or init. init resolves the location, loads the store, and
 * leaves it in the keyStore field that every getter reads. When no filename is given, the
 * javax.net.ssl system properties and the JRE's security directory supply the default. Calling a
 * getter before init succeeds fails on the null keyStore.
 */
package com.pa.crypto.keystore;

import com.belsario.exceptions.FipsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A keystore clients may use in order to configure the keystore data for several proposes. 
 * For example for SSL keys configuration, enveloped signature key, signature verification and more.
 * @deprecated KeyStoreLoader should be replaced by KeystoreKeySelector 
 */
@Deprecated
public class KeyStoreLoader  {
		
	/**
	 * Keyed by the runtime class, so subclasses log under their own name.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private String filename;
	private String type;
	private char[] password;
	private String provider;
	private KeyStore keyStore;
	private boolean loadUsingClassLoader = false;

	//Indicates if this keysotre represents trust store. 
	// if it does. and no filename is provided, it will load the java defult trust store.
	private boolean representsTrustStore = false;  
	
	/**
	 * Overwrites filename, password and the classloader flag from the helper, then loads at once.
	 * The type must already be set, or init throws FipsException. A null helper password fails
	 * here with NullPointerException.
	 */
	public void configure( KeystoreConfigurationLoaderHelper configurationLoaderHelper) throws IOException, GeneralSecurityException
	{
		this.filename = configurationLoaderHelper.getPath();
		this.password = configurationLoaderHelper.getPassword().toCharArray();
		loadUsingClassLoader = configurationLoaderHelper.isLoadUsingClassLoader();
		//init
		init();
	}
	
	public KeyStore getKeyStore() {
		return keyStore;
	}
	public boolean isLoadUsingClassLoader() {
		return loadUsingClassLoader;
	}
	public void setLoadUsingClassLoader(boolean loadUsingClassLoader) {
		this.loadUsingClassLoader = loadUsingClassLoader;
	}
	public boolean isRepresentsTrustStore() {
		return representsTrustStore;
	}
	public void setRepresentsTrustStore(boolean representsTrustStore) {
		this.representsTrustStore = representsTrustStore;
	}
	
	public void setPassword(String password) {
		this.password = password.toCharArray();
	}
	public char[] getPassword() {
		return password;
	}
	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Certificate getCertificate(String alias) throws  KeyStoreException{
		return  keyStore.getCertificate(alias);
	}
	
	/**
	 * Uses the given password for the entry, which may differ from the store password.
	 */
	public Key getKey(String alias, char[] password) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		return keyStore.getKey(alias, password);
	}
	
	/**
	 * Assumes the entry password equals the store password.
	 */
	public Key getKey(String alias) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		return getKey(alias, password);
	}
	
	/**
	 * Returns null when the alias holds no private key, and also when any step throws, for example
	 * when the alias has no certificate. Only the alias is logged, not the cause.
	 */
	public KeyPair getKeyPair(String alias) {
		try {
            Key key = keyStore.getKey(alias, password);
            if (key instanceof PrivateKey == false) {
                return null;
            }
            Certificate cert = keyStore.getCertificate(alias);
            PublicKey publicKey = cert.getPublicKey();
            return new KeyPair(publicKey, (PrivateKey) key);
        } catch (Exception e) {
            logger.error("Failed to load KeyPair for alias: " + alias);
            return null;
        }
    }
	 
	/**
	 * Yields null both when the alias has no certificate and on KeyStoreException.
	 */
	public PublicKey getPublicKey(String alias) {
            try {
                Certificate cert = keyStore.getCertificate(alias);
                return ( cert == null ? null : cert.getPublicKey() );

            } catch (KeyStoreException e) {
                logger.error("Failed to get certificate from keyStore", e);
                return null;
            }
        }
	
	/**
	 * The filename is resolved in order, and each later step runs only while it is still null. A
	 * key store tries javax.net.ssl.keyStore. A trust store tries javax.net.ssl.trustStore, then
	 * the JRE's jssecacerts if that file exists, then cacerts.
	 */
	public void init() throws IOException, GeneralSecurityException {
		
		
		if ((this.filename == null) && (!representsTrustStore)) {
			this.filename = System.getProperty("javax.net.ssl.keyStore");
			if (this.filename!=null && logger.isDebugEnabled()) {
				logger.info("The keystore files was set to " + this.filename + " using the javax.net.ssl.keyStore property");
			}
		}
		
		if ((this.filename == null) && (representsTrustStore)) {

			this.filename = System.getProperty("javax.net.ssl.trustStore");
			if (this.filename!=null && logger.isDebugEnabled()) {
				logger.info("The keystore files was set to " + this.filename + " using the  javax.net.ssl.trustStore property");
			}
		}
		
		final String javaHome = System.getProperty("java.home");

		// jssecacerts is used only when it exists on disk, otherwise the cacerts step below
		// applies.
		if ((this.filename == null) && (representsTrustStore)) {
			File f = new File (javaHome + "/lib/security/jssecacerts");
			if (f.exists()) {
				this.filename = javaHome + "/lib/security/jssecacerts";
				if (logger.isDebugEnabled()) {
					logger.info("The keystore files was set to " + javaHome + "/jssecacerts");
				}
			}
		}

		if ((this.filename == null) && (representsTrustStore)) {
			//Lets set it to the default keysotre 
			this.filename = javaHome + "/lib/security/cacerts";
			if (logger.isDebugEnabled()) {
				logger.info("The keystore files was set to " + javaHome + "/cacerts");
			}

		}

		
		InputStream fis = null;
		try {
			// Checked only after the filename is resolved, so a missing type still lets the
			// defaults above be applied.
			if (type == null) {
				throw new FipsException("Keystore type can't be null, please init this value on your bean object");
			}
			if (provider == null) {
				keyStore = KeyStore.getInstance(type);
			}
			else {
				keyStore = KeyStore.getInstance(type, provider);
			}
			
			// getResourceAsStream resolves a name without a leading slash relative to this class's
			// package. A missing resource gives null, and KeyStore.load with a null stream creates
			// an empty store instead of failing.
			if(loadUsingClassLoader)
			{
				fis = this.getClass().getResourceAsStream(filename);
			}else
			{
				fis = new FileInputStream(filename);
			}
			
			// The same password both checks the store's integrity and is kept for later key
			// lookups.
			keyStore.load(fis, password );

		} catch (IOException e) {
			logger.error( e.getMessage());
			throw e;
		} catch (GeneralSecurityException e) {
			logger.error( e.getMessage());
			throw e;

		}
		finally
		{
			// Closes the stream on both success and failure, and the checked exceptions above are
			// rethrown after logging.
			if (fis != null) {
				fis.close();
			}
		}
	}

}
