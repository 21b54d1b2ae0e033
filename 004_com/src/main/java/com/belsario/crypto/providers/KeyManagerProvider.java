/*
 * Builds one javax.net.ssl KeyManager from a loaded KeyStore and its key password, using either
 * the platform default KeyManagerFactory algorithm or a named one, and holds it for getKeyManager.
 */
package com.belsario.crypto.providers;

import com.belsario.exceptions.CryptoException;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyManagerProvider {
	
	private static Logger logger = LoggerFactory.getLogger(KeyManagerProvider.class);
	private final KeyManager keyManager;
	
	public KeyManagerProvider( KeyStore keyStore,  String password){
		
		this( keyStore, password, KeyManagerFactory.getDefaultAlgorithm() );
		
	}
	
	public KeyManagerProvider( KeyStore keyStore,  String password, String algorithm  ){
		
		try {
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance( algorithm );
			kmf.init( keyStore, password.toCharArray() );
			// Only the first manager the factory returns is kept. The checked failures below are
			// wrapped in the unchecked CryptoException, while a null password fails earlier on
			// toCharArray.
			keyManager = kmf.getKeyManagers()[0];
			
		} catch ( UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e ) {
			
			logger.error( "Failed to create KeyManager" );
			throw new CryptoException( "Unable to create and init KeyManager" , e );
			
		}
		
	}
	
	public KeyManager getKeyManager(){
		
		return keyManager;
		
	}

}
