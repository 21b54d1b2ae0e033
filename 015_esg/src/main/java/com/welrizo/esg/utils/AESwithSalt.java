package com.welrizo.esg.utils;

import com.pa.crypto.Utils;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 encryption of text with a key derived from a password and a salt
 * (PBKDF2WithHmacSHA1, 1000 rounds). Cipher text is exchanged as lower-case hex.
 */
public class AESwithSalt {

	private static final int ITERATIONS = 1000;
	private static final int KEY_BITS = 128;

	/**
	 * Encrypts the UTF-8 bytes of the content.
	 *
	 * @return the cipher text as hex
	 */
	public static String encrypt(String content, char[] password, byte[] salt, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(iv));
		return byte2hexStr(cipher.doFinal(content.getBytes("UTF-8")));
	}

	/**
	 * Reverses encrypt.
	 *
	 * @param encrypted the cipher text as hex
	 */
	public static String decrypt(String encrypted, char[] password, byte[] salt, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(iv));
		return new String(cipher.doFinal(hexStr2byte(encrypted)), "UTF-8");
	}

	/**
	 * Hex text (two digits a byte, either case) to bytes, e.g. "0aFF" gives {10, -1}.
	 */
	public static byte[] hexStr2byte(String hex) {
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String byte2hexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			Utils.byte2hex(b, sb);
		}
		return sb.toString();
	}

	private static SecretKey deriveKey(char[] password, byte[] salt) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_BITS);
		return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
	}
}
