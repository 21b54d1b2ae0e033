/*
 * Reads certificates, keys and key pairs from a KeyStore that is already loaded, unlocking every
 * key entry with one shared password. It is built from a KeyStore plus a password string or from a
 * KeyStoreProvider, and it turns each checked KeyStore failure into a CryptoException.
 */
package com.belsario.crypto.providers;

import com.belsario.exceptions.CryptoException;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

public class KeyStoreHelper {
	
	private final KeyStore keyStore;
	
	private final char[] password;
	
	public KeyStoreHelper(KeyStore keystore, String pass){
		
		keyStore = keystore;
		
		password = pass.toCharArray();
		
	}
	
	public KeyStoreHelper(KeyStoreProvider keyStoreProvider){
		keyStore = keyStoreProvider.getKeyStore();
		// Keeps the provider's own char[] rather than a copy, so both objects see the same array.
		password = keyStoreProvider.getPassword();
	}
	
	
	public Certificate getCertificate(String alias){
		
		try {
			return keyStore.getCertificate( alias );
		} catch ( KeyStoreException e ) {
			
			throw new CryptoException( "Error occured while trying to get certificate from keystore", e );
			
		}
		
	}
	
	
	public Key getKey(String alias){
		
		try {
			return keyStore.getKey(alias, password );
		} catch ( UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e ) {
			throw new CryptoException(e);
		}

	}
	
	/**
	 * Pairs the private key under alias with the public key of the certificate stored under the
	 * same alias, so the alias must also hold a certificate. A missing alias gives a null key,
	 * which fails the instanceof check.
	 */
	public KeyPair getKeyPair(String alias){
		
		try {
			Key key = keyStore.getKey(alias, password );
			
			if( ! ( key instanceof PrivateKey ) )
				throw new CryptoException("alias must point to a private key in the keystore");
			
			Certificate cert = keyStore.getCertificate( alias );
			PublicKey publicKey = cert.getPublicKey();

			return new KeyPair( publicKey , (PrivateKey) key);
		} catch ( UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e ) {
			throw new CryptoException(e);
		}

	}
	


}
