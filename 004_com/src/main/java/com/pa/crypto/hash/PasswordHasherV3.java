/*
 * Salted SHA-512 password hashing: a random salt as long as the 64-byte digest is appended to the
 * password bytes before digesting, and the Base64 of digest plus salt is returned without the
 * prefix. isEquals drops the prefix when present, recovers the salt from the bytes after the
 * digest, rehashes the candidate with it and compares only the digest part.
 */
package com.pa.crypto.hash;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.belsario.exceptions.CryptoException;
import com.pa.crypto.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.util.encoders.Base64;

class PasswordHasherV3 extends PasswordHasher {

	// the stored value is a single section: prefix, then the Base64 of hash followed by salt

    private static final String UTF_8_ENCODING = "UTF-8";
    private static final String ENCODING_ISO_8859_1 = "ISO-8859-1";
    
    /**
     * Marks stored values from this hasher; isEquals strips it, while neither hash method adds it.
     */
    public static final String STORAGE_PREFIX = "[hash:v3]";
	
	@Override
	protected String getStoragePrefix() {
		return STORAGE_PREFIX;
	}

	@Override
    protected String hash(String newPassword) {
		String hashResult = null;
		// Blank or null input yields an empty string, never a hash.
		if (newPassword == null || newPassword.trim().isEmpty()) {
			return "";
		}

		MessageDigest shaDigest = null;

		try {

			shaDigest = CryptoCCJManager.getCryptoInstance("SHA512", MessageDigest.class);

			byte[] saltbytes = new byte[shaDigest.getDigestLength()];

			SecureRandom random = CryptoCCJManager.getCryptoInstance("DEFAULT", SecureRandom.class);
			// The salt is random per call, so two hashes of one password differ and verification
			// must reuse the stored salt.
			random.nextBytes(saltbytes);
			
			hashResult = hash(newPassword, shaDigest, saltbytes);
	    
		} catch (NoSuchAlgorithmException | NoSuchProviderException | CryptoException | NoSuchPaddingException e) {
	    	// Lookup failures become unchecked; an IllegalStateException from the private hash
	    	// passes through unwrapped.
	    	throw new IllegalStateException("Cannot hash password", e);
		}
		
		return hashResult;
    }
	
    /**
     * Output layout is Base64 of digest followed by salt. Example: a 64-byte digest and 64-byte
     * salt make 128 bytes, encoded as 172 Base64 characters, or 181 with the prefix.
     */
    private String hash(String password, MessageDigest digest, byte[] saltbytes) {
		String hash = null;
		if (digest != null) {
			try {
				StringBuilder sb = new StringBuilder(password);
				// Latin-1 would turn every other character into '?', so such a password is hashed from its UTF-8 bytes
				byte[] pwbytes = sb.toString().getBytes(StandardCharsets.ISO_8859_1.newEncoder().canEncode(password) ? ENCODING_ISO_8859_1 : UTF_8_ENCODING);
				
				byte[] input = new byte[pwbytes.length + saltbytes.length];
				System.arraycopy(pwbytes, 0, input, 0, pwbytes.length);
				System.arraycopy(saltbytes, 0, input, pwbytes.length, saltbytes.length);

				byte[] token = digest.digest(input);
				
				byte[] result = new byte[token.length + saltbytes.length];
				System.arraycopy(token, 0, result, 0, token.length);
				System.arraycopy(saltbytes, 0, result, token.length, saltbytes.length);
				
				//normalize result
				byte[] normalizedToken = Base64.encode(result);
				// Base64 output is plain ASCII, so decoding it as UTF-8 keeps it exactly.
				hash = new String(normalizedToken, UTF_8_ENCODING);
				
			} catch (Exception e) {
		    	throw new IllegalStateException("Cannot hash password", e);
			}
		}
		return hash;
    }    

	@Override
	protected boolean isEquals(String password, String hashToCompareWith) {
		 if (Utils.isEmpty(password) || Utils.isEmpty(hashToCompareWith)){
	            return false;
	        }

		 	// strip the storage prefix if present
	        if(hashToCompareWith.startsWith(STORAGE_PREFIX)){
	        	hashToCompareWith = hashToCompareWith.substring(STORAGE_PREFIX.length());
	        }

		 	MessageDigest shaDigest = null;
	        try {
				shaDigest = CryptoCCJManager.getCryptoInstance("SHA512", MessageDigest.class);
	         
	            //We need to calculate the hash, so retrieve the original salt
	            byte[] originalHashWithSalt = Base64.decode(hashToCompareWith);
	            // Bytes past the first 64 form the salt, so a 128-byte decoded value yields a
	            // 64-byte salt; a value with no extra bytes gives an empty salt and the password
	            // is hashed alone.
	            byte[] originalSalt = new byte[originalHashWithSalt.length - shaDigest.getDigestLength()];
	            byte[] originalHash = new byte[shaDigest.getDigestLength()];
	            
	            if (originalSalt.length > 0) {
	                System.arraycopy(originalHashWithSalt, shaDigest.getDigestLength(), originalSalt, 0, originalSalt.length);
	            }
	            System.arraycopy(originalHashWithSalt, 0, originalHash, 0, originalHash.length);
	         
	            String hashForNewPasswordWithSalt_base64 = this.hash(password, shaDigest, originalSalt);
	            
	            // Only the digest part of the recomputed value is compared, since both values
	            // carry the same salt.
	            byte[] hashForNewPasswordWithSalt = Base64.decode(hashForNewPasswordWithSalt_base64);
	            byte[] hashForNewPassword = new byte[shaDigest.getDigestLength()];
	            
	            System.arraycopy(hashForNewPasswordWithSalt, 0, hashForNewPassword, 0, hashForNewPassword.length);
	            
	            return Arrays.equals(originalHash, hashForNewPassword);

	        }catch(NoSuchAlgorithmException | NoSuchProviderException | CryptoException | NoSuchPaddingException e){
	        	logger.error("Cannot compare passwords", e);
	        }
	        
	        // Reached only when a crypto lookup fails and has been logged.
	        return false;
	}
}
