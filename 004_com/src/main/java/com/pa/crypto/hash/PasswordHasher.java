/*
 * Abstract contract for password hashers: produce a hash, check a password against a stored one,
 * and give the stored-value prefix.
 */
package com.pa.crypto.hash;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class PasswordHasher {	
	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	protected abstract String hash(String password);
	protected abstract boolean isEquals(String password, String hashToCompareWith);
	protected abstract String getStoragePrefix();    
}
