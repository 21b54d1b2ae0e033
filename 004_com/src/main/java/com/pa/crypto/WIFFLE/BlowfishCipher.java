package com.pa.crypto.WIFFLE;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Blowfish block cipher: encrypts and decrypts one 8-byte block at a time (ECB).
 * A passphrase is folded into a 16-byte key (see {@link Cipher#makeKey(String)}).
 */
public class BlowfishCipher extends Cipher {

	private static final int KEY_SIZE = 16;

	private final BlowfishEngine encryptor = new BlowfishEngine();
	private final BlowfishEngine decryptor = new BlowfishEngine();

	/**
	 * @param passphrase a passphrase to be converted to the encryption key
	 */
	public BlowfishCipher(String passphrase)
	{
		super(KEY_SIZE);
		setKey(passphrase);
	}

	@Override
	public void setKey(byte[] key)
	{
		encryptor.init(true, new KeyParameter(key));
		decryptor.init(false, new KeyParameter(key));
	}

	/**
	 * Encrypts the 8-byte block of clearText at clearOff into cipherText at cipherOff.
	 */
	public void encrypt(byte[] clearText, int clearOff, byte[] cipherText, int cipherOff)
	{
		encryptor.processBlock(clearText, clearOff, cipherText, cipherOff);
	}

	/**
	 * Decrypts the 8-byte block of cipherText at cipherOff into clearText at clearOff.
	 */
	public void decrypt(byte[] cipherText, int cipherOff, byte[] clearText, int clearOff)
	{
		decryptor.processBlock(cipherText, cipherOff, clearText, clearOff);
	}
}
