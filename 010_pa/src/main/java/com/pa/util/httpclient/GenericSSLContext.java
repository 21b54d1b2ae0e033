/*
 * Builds a TLS SSLContext from one trust manager and one key manager, and can install it as the
 * JVM-wide default. Setup failures leave the constructor as unchecked exceptions.
 */
package com.pa.util.httpclient;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

public class GenericSSLContext {

	private static Logger logger = Logger.getLogger(GenericSSLContext.class);

	private SSLContext context;
	
	public GenericSSLContext(TrustManager trustManager, KeyManager keyManager) {
		try{
			TrustManager[] tmArr = new TrustManager[]{trustManager};
			KeyManager[] kmArr = new KeyManager[]{keyManager};
			context = SSLContext.getInstance("TLS");
			SecureRandom random = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
			context.init(kmArr, tmArr, random);
			logger.debug("working with GenericSSLContext");
		}
		catch(KeyManagementException e){
			// Each failure is logged and rethrown unchecked: key-management, algorithm and
			// provider failures as IllegalArgumentException, anything else as RuntimeException.
			logger.error("No SSL algorithm support: " + e.getMessage(), e);
			throw new IllegalArgumentException("No SSL algorithm support: " + e.getMessage(), e);
		}catch (NoSuchAlgorithmException | NoSuchProviderException e){
			logger.error("Exception when setting up the factory keys management.", e);
			throw new IllegalArgumentException("Exception when setting up the factory keys management.", e);
		}
		catch(Exception e) {
			throw new RuntimeException("Unable to initialize GenericSslSocketFactory object", e);
		}
	}
	
	
	/**
	 * Affects every later caller of SSLContext.getDefault() in this JVM, not only users of this
	 * object.
	 */
	public void setSSLContext(){
		logger.info("updating default ssl context provider is: " + context.getProvider());
		SSLContext.setDefault(context);
	}

	public SSLContext getContext() {
		return context;
	}
	
}
