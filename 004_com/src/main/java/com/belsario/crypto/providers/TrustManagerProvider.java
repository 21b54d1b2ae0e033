/*
 * Builds one TrustManager from a KeyStore of trusted certificates, using the default or a named
 * TrustManagerFactory algorithm. It offers the manager alone or wrapped in an array of the form
 * SSLContext.init takes.
 */
package com.belsario.crypto.providers;

import com.belsario.exceptions.CryptoException;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrustManagerProvider {
	
	private static Logger logger = LoggerFactory.getLogger(TrustManagerProvider.class);
	private final TrustManager trustManager;
	
	public TrustManagerProvider( KeyStore keyStore  ){
		
		this( keyStore, TrustManagerFactory.getDefaultAlgorithm() );
	
	}
	
	public TrustManagerProvider( KeyStore keyStore, String algorithm  ){
	
		try {
		
			TrustManagerFactory tmf =
					TrustManagerFactory.getInstance( algorithm );
			tmf.init( keyStore );
			// Only the first trust manager is kept. Any exception, including one from an empty
			// result array, is logged and rethrown as CryptoException.
			trustManager = tmf.getTrustManagers()[0];
			
			logger.info("Trust Manager initialized succesfully");
		
		} catch ( Exception e ) {
		
			logger.error( "Error occured while trying to init trust store- " + keyStore );
			throw new CryptoException( "Unable to create and init Trustmanager" ,e);
		
		}
	
	}
	
	/**
	 * Uses the provider's loaded store with the default algorithm.
	 */
	public TrustManagerProvider( KeyStoreProvider keyStoreProvider ){
		
		this(keyStoreProvider.getKeyStore());
		
	}
	
	public TrustManager getTrustManager(){
		
		return trustManager;
		
	}
	
	public TrustManager[] getTrustManagerAsArray(){
		
		return new TrustManager[]{ trustManager };
		
	}
	
}
