package com.pa.util.security;

import com.pa.crypto.crypto.CipherManager;

/**
 * Util class for handling passwords and passwords encryption
 */
@Deprecated
public final class PasswordUtils {
	/**
	 * Private Constructor since Facade Util classes should not be instanciated
	 */
	private PasswordUtils(){
		
	}
	/**
	 * Compares a password entered by user to password stored in the DB
	 * @param clearPassword password enetered by user
	 * @param encryptedPassword Password stored in DB
	 * @return True if compatible, False if not
	 */
	public static boolean compareClearToEncrypted(String clearPassword, String encryptedPassword)
	{
		if(clearPassword == null || encryptedPassword == null )
		{
			return false;
		}
		String tmp = CipherManager.encodeToBase64(clearPassword, CipherManager.EncryptionAlgo.MD5);
		return tmp.equals(encryptedPassword);
	}
	
	/**
	 * Supplies the encrypted value of the passed password
	 * @param clearPassword user's password
	 * @return Encrypted form of password
	 */
	public static String getEncryptedPassword(String clearPassword)
	{
		return CipherManager.encodeToBase64(clearPassword, CipherManager.EncryptionAlgo.MD5);
	}
}
