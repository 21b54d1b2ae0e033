package com.pa.crypto.hash;

import com.pa.crypto.Utils;
import com.pa.crypto.crypto.CipherManager;

class PasswordHasherV1 extends PasswordHasher {
	
    @Override
    protected String hash(String password) {
		String hash = CipherManager.EncryptionAlgo.MD5.encodeToBase64(password);
		return hash;
    }
    
	@Override
	protected boolean isEquals(String password, String hashToCompareWith) {
		if (!Utils.hasValue(password)) {
			return false;
		}
		String digestedPassword = hash(password);
		boolean result = digestedPassword.equals(hashToCompareWith);		
		return result;
	}
    
    @Override
	protected String getStoragePrefix() {
		return "";
	}
	
}
