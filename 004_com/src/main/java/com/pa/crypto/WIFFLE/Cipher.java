package com.pa.crypto.WIFFLE;

public abstract class Cipher extends CryptoUtils {
	/**
	 * 
	 * @param size the key size in bytes, or 0 to size the key by the passphrase
	 */
	public Cipher(int size)
	{
		keySize = size;
	}

	/**
	 * 
	 * @return an integer representing the size of the key in the cipher
	 */
	public int keySize()
	{
		return keySize;
	}
	/** 
	 * Set the cipher's encryption key
	 * 
	 * @param key a key for an encryption algorithm
	 */
	public abstract void setKey(byte[] key);
	/**
	 * Set the cipher's encryption key
	 * 
	 * @param key a passphrase to be converted to an encryption key
	 */
	public void setKey(String key)
	{
		setKey(makeKey(key));
	}
	/** Converts a passphrase into a cipher key by XOR-folding its characters into the key bytes.
	 * 
	 * @param passphrase a passphrase
	 * 
	 * @return an encryption key
	 */
	public byte[] makeKey(String passphrase)
	{
		byte[] key;
		int j;
		
		if (keySize==0)
			key = new byte[passphrase.length()];
		else
			key = new byte[keySize];
		
		for (j=0; j<key.length; j++) key[j] = 0;
		
		j=0;
		for (int i = 0; i < passphrase.length(); i++)
		{
			key[j] ^= (byte)passphrase.charAt(i);
			j = (j+1) % key.length;
		}
		return key;
	}
	
	
	public int keySize;
}
