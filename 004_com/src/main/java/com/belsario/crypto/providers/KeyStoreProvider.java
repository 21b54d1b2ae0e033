/*
 * Loads a KeyStore of the given type from a file path with a password at construction. It exposes
 * the loaded store, and the password as a char[], for KeyStoreHelper and TrustManagerProvider.
 */
package com.belsario.crypto.providers;

import com.belsario.exceptions.CryptoException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyStoreProvider {
	
	private static Logger logger = LoggerFactory.getLogger(KeyStoreProvider.class);
	
	private final KeyStore keyStore;
	private final char[] password;
	
	public KeyStoreProvider( String pathToKeyStore , String pass , String type ){
		
		password = pass.toCharArray();

		try ( InputStream is = new FileInputStream( pathToKeyStore ) ){
			
			keyStore = KeyStore.getInstance( type );
			keyStore.load( is , pass.toCharArray() );
			
			logger.info("Key Store provider initialized succesfully in- " + pathToKeyStore );
			
		}catch(Exception e){
			logger.error("Error occured while trying to init keystore on path- " + pathToKeyStore  ,e);
			throw new CryptoException("Unable to init keystore", e);
		}
		
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public char[] getPassword() {
		return password;
	}
	
}
