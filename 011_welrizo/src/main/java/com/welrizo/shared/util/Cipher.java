package com.welrizo.shared.util;

public abstract class Cipher extends CryptoUtils {
	public int keySize;

	public Cipher(int keySize) {
		this.keySize = keySize;
	}

	public int keySize() {
		return keySize;
	}

	public abstract void setKey(byte[] key);

	public void setKey(String keyStr) {
		setKey(makeKey(keyStr));
	}

	/**
	 * The key has keySize bytes, or one byte per character when keySize is 0. Characters are
	 * XOR-folded into it cyclically, keeping only their low 8 bits. For example, keySize 2 and
	 * "abc" give key[0] = 'a' ^ 'c' and key[1] = 'b'.
	 */
	public byte[] makeKey(String keyStr) {
		byte[] key;

		if (keySize == 0)
			key = new byte[keyStr.length()];
		else
			key = new byte[keySize];

		int j;

		for (j = 0; j < key.length; j++) {
			key[j] = 0;
		}// end for

		// fold the characters of the string into the key by XOR
		for (int i = j = 0; i < keyStr.length(); i++) {
			key[j] ^= (byte) keyStr.charAt(i);
			j = ++j % key.length;
		}// end for

		return key;
	}// end makeKey
}
