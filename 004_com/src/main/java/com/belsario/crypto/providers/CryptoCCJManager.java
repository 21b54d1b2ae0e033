/*
 * Hands out JCA engine objects (Cipher, MessageDigest, KeyGenerator, Mac, KeyPairGenerator,
 * SecureRandom, Signature, SecretKeyFactory) that are bound to the provider registered as "CCJ",
 * with no fallback to another provider. getCryptoInstance picks the engine from the requested
 * Class and asks that engine's getInstance for the algorithm from "CCJ". It then passes the result
 * to printLogInfoMessage, which logs the implementing class before the object is returned. "CCJ"
 * must already be registered, or every branch throws NoSuchProviderException.
 */
package com.belsario.crypto.providers;

import com.belsario.exceptions.CryptoException;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CryptoCCJManager {
	private static Logger logger = LoggerFactory.getLogger( CryptoCCJManager.class );
	
	/**
	 * Compares classCrypto by identity against each supported engine class, so the matched object
	 * really is a T and the unchecked cast holds. Each call returns a new engine object. Any other
	 * class, including a subclass or null, falls through to the CryptoException.
	 */
	public static <T> T getCryptoInstance(String algo, Class<T> classCrypto) throws CryptoException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		if(Cipher.class == classCrypto) {
			Cipher crytoSingleton = Cipher.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(MessageDigest.class == classCrypto) {
			MessageDigest crytoSingleton = MessageDigest.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(KeyGenerator.class == classCrypto) {
			KeyGenerator crytoSingleton = KeyGenerator.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(Mac.class == classCrypto) {
			Mac crytoSingleton = Mac.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(KeyPairGenerator.class == classCrypto) {
			KeyPairGenerator crytoSingleton = KeyPairGenerator.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(SecureRandom.class == classCrypto) {
			SecureRandom crytoSingleton = SecureRandom.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if(Signature.class == classCrypto) {
			Signature crytoSingleton = Signature.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		} else if (SecretKeyFactory.class == classCrypto) {
			SecretKeyFactory crytoSingleton = SecretKeyFactory.getInstance(algo, "CCJ");
			printLogInfoMessage(crytoSingleton.getProvider(), algo, classCrypto);
			return (T) crytoSingleton;
		}
		
		throw new CryptoException("The Crypto class is invalid, please provide a correct Java Crytpo class name");
	}

	
	/**
	 * className is a Class, whose toString gives for example "class javax.crypto.Mac". Splitting
	 * on dots keeps "Mac", the JCA service type, so getService(type, algo) can find the
	 * implementing class name. If the provider lists no such service, an empty class type is
	 * logged.
	 */
	private static void printLogInfoMessage( Provider provider, String algo, Object className ) {
		String[] classPackages = className.toString().split("\\.");
		String classNameSuffix = classPackages[classPackages.length-1]; 
		String classType = provider.getService(classNameSuffix, algo) != null ? provider.getService(classNameSuffix, algo).getClassName() : "";
		
		if(logger.isWarnEnabled()) {
			logger.warn( String.format( "FIPS Mode: init '%s' class with '%s' provider, class type: %s", classNameSuffix, provider.getName(), classType ) );
		}		
	}
	
}
