/*
 * Unsalted MD5 hashing via CipherManager, returned as Base64 with an empty storage prefix;
 * verification recomputes the hash and compares the two strings.
 */
package com.pa.crypto.hash;

import com.pa.crypto.Utils;
import com.pa.crypto.crypto.CipherManager;

class PasswordHasherV1 extends PasswordHasher {
	
    @Override
    protected String hash(String password) {
		return CipherManager.EncryptionAlgo.MD5.encodeToBase64(password);
    }
    
	@Override
	protected boolean isEquals(String password, String hashToCompareWith) {
		// A password that Utils.hasValue rejects never matches.
		if (!Utils.hasValue(password)) {
			return false;
		}
		String digestedPassword = hash(password);
		return digestedPassword.equals(hashToCompareWith);		
	}
    
    @Override
	protected String getStoragePrefix() {
		return "";
	}
	
}
