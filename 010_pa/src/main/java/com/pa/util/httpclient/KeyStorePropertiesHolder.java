package com.pa.util.httpclient;

import com.pa.crypto.crypto.CryptorUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * A data holder class for keystore related information
 */
public class KeyStorePropertiesHolder {
	
	private String keyStorePath;
	private String keyStorePassword;
	private String keyStoreType;

	private EncryptionTpe encryptionTpe;



	public enum EncryptionTpe {
		HINTS, PAIS, PLAIN
	}

	/**
	 * The password is stored as given, without decryption.
	 */
	public KeyStorePropertiesHolder(String keyStorePath,
			String keyStorePassword, String keyStoreType) {
		this.keyStoreType = keyStoreType;

		this.keyStorePassword = keyStorePassword;

		this.keyStorePath = keyStorePath;
	}

	/**
	 * @param keyStorePath
	 *            the path to the file of the key store
	 * @param keyStorePassword
	 *            the password to the key store
	 * @param keyStoreType
	 *            the type of key store file
	 * @param encryptionTpe
	 *            the algorithm that was used to encrypt the password
	 */
	public KeyStorePropertiesHolder(String keyStorePath,
			String keyStorePassword, String keyStoreType,
			EncryptionTpe encryptionTpe) {
		// The password is decrypted before the fields are set. A decryption failure surfaces as a
		// RuntimeException carrying the cause.
		this(keyStorePath, getPassword(keyStorePassword, encryptionTpe), keyStoreType);
		this.encryptionTpe = encryptionTpe;
	}


	/**
	 * PLAIN returns the input unchanged. A null encryptionTpe makes the switch throw
	 * NullPointerException.
	 */
	private static String getPassword(
	        String keyStorePassword, EncryptionTpe encryptionTpe) {
		try {
			switch (encryptionTpe) {
			case HINTS:
				keyStorePassword = CryptorUtils
						.decrypt(keyStorePassword);
				break;
			case PAIS:
				keyStorePassword = CryptorUtils
						.paisDecrypt(keyStorePassword);
				break;

			case PLAIN:

				break;
			default:
				// Reached only for a constant that has no case here.
				throw new RuntimeException("Unknown encryption type");
			}
			 return keyStorePassword;
		} catch (GeneralSecurityException | IOException e) {
			// Checked security and I/O failures from decryption are wrapped as unchecked.
			throw new RuntimeException(
					"ERROR could not decrypt the Password", e);
		}
	}

	public String getKeyStorePath() {
		return keyStorePath;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	public EncryptionTpe getEncryptionTpe() {
		return encryptionTpe;
	}
}
