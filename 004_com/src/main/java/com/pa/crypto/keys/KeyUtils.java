package com.pa.crypto.keys;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyRep;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utility class used to managing the communication interface between java cryptographic components and standard key generation API.
 *
 * @see KeyRep
 *
 */
public final class KeyUtils {
	
	private static Logger logger = LoggerFactory.getLogger(KeyUtils.class); 
	
	/**
	 * Generates a secret key for the specified algorithm.
	 * 
	 * @param algo - instance of key algorithm for which a key is  generated.
	 * @param size - key length to be used to create the KeyGenerator.
	 * @return created key.
	 * @throws GeneralSecurityException
	 */
	public static SecretKey generateSymmetricKey(final String algo, final int size) throws GeneralSecurityException {
        // The provider is fixed to "CCJ". An unknown algorithm or an absent provider throws
        // GeneralSecurityException; there is no fallback to another provider.
        KeyGenerator kGen = KeyGenerator.getInstance(algo, "CCJ");
        if(logger.isDebugEnabled())
        {
            logger.debug("FIPS Mode: create key generator from 'SafeLogic' provider:" + kGen.getClass().toString());
        }
        // KeyGenerator.init throws InvalidParameterException if the provider does not support this
        // key size.
        kGen.init(size);
        return kGen.generateKey();
    }
	
	/**
	 *
	 * @param key - instance of key to be converted to key
	 * @return created KeyRep instance for the given key. 
	 * @throws IllegalArgumentException
	 */
	public static KeyRep getKeyRep(Key key) throws IllegalArgumentException {
		KeyRep keyRep = null;
		
		// SecretKey is tested before PrivateKey and PublicKey, so a key implementing several of
		// these interfaces is tagged SECRET.
		if (key instanceof SecretKey) {
			keyRep = new KeyRep(KeyRep.Type.SECRET, key.getAlgorithm(), key.getFormat(), key.getEncoded());
		}
		else if (key instanceof PrivateKey) {
			keyRep = new KeyRep(KeyRep.Type.PRIVATE, key.getAlgorithm(), key.getFormat(), key.getEncoded());				
		}
		else if (key instanceof PublicKey) {
			keyRep = new KeyRep(KeyRep.Type.PUBLIC, key.getAlgorithm(), key.getFormat(), key.getEncoded());									
		}
		else {
			// A null key also ends up here, because instanceof is false for null.
			throw new IllegalArgumentException("Invalid key type: " + (key == null ? "NULL" : key.getClass().getName()));
		}	
		
		return keyRep;
	}
	
	private KeyUtils() {
		super();
	}

}
