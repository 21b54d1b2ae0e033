/*
 * Static helpers that turn strings into ciphertext and back, all keyed by the one mutable static
 * EncryptKey. Two independent schemes exist: a DES path (ECB, no padding) that pads with zero
 * bytes and emits lowercase hex, and an AES path delegated to AESwithSalt with an IV derived from
 * the key's SHA-1 hex. updateToken and updateSha1Token replace the key for every caller in the
 * JVM, so text must be decrypted under the same key value that encrypted it.
 */
package com.welrizo.esg.common.factory;

import com.welrizo.esg.utils.AESwithSalt;

import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

public class ConfigSecurityUtil {
	/**
	 * Its bytes serve directly as the DES key; DESKeySpec uses the first 8 bytes and rejects
	 * shorter keys, which surfaces as IllegalStateException from encrypt or decrypt.
	 */
	public static String EncryptKey = "CHANGEME";

	protected static Logger logger = Logger
			.getLogger(ConfigSecurityUtil.class);

	public static String encryptContentWithKeyDES(String content)
			throws Exception {
		if (content == null) {
			return "";
		}

		StringBuffer sb = null;
		byte[] sharedKey = EncryptKey.getBytes();

		// Example: 5 content bytes give 8 - 5 = 3 zero bytes, making 8; 16 bytes give 8 - 0 = 8,
		// which the check below treats as no padding needed.
		int length = 8 - (content.getBytes().length % 8);
		// Encryption algorithm affects the length of the string must be a
		// multiple of 8,
		// so you need to fill
		if (length != 8) {
			StringBuffer sb1 = new StringBuffer(content);
			for (int i = 0; i < length; i++) {
				sb1.append('\0');
			}
			content = sb1.toString();
		}

		byte[] encryptedStr = encrypt(content.getBytes(), sharedKey);

		int iLen = encryptedStr.length;
		sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			// Bytes are signed, so -1 becomes 255 and prints as "ff"; values below 16 get a
			// leading zero, so 10 becomes "0a", keeping exactly two hex digits per byte.
			int intTmp = encryptedStr[i];
			while (intTmp < 0) {
				intTmp += 256;
			}
			if (intTmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	public static String encryptContentWithKey(String content) throws Exception {
		// Returns null here, whereas the DES methods return "" for null content.
		if (content == null || EncryptKey == null)
			return null;

		// The IV is the first 32 of the 40 hex characters of the key's SHA-1 digest, so it changes
		// whenever the key does.
		byte[] aes_iv = AESwithSalt.hexStr2byte(DigestUtils.shaHex(
				EncryptKey).substring(0, 32));
		// Failures are logged and reported as null, so a null result can mean either null input or
		// a failed encryption.
		try {
			return AESwithSalt.encrypt(content, EncryptKey
					.toCharArray(), EncryptKey.getBytes(), aes_iv);
		} catch (Exception e) {
			logger.error("failed to encrypt content with AES!", e);
			return null;
		}
	}

	public static String decryptContentWithKey(String encryptedContent)
			throws Exception {
		if (encryptedContent == null || EncryptKey == null)
			return null;
		byte[] aes_iv = AESwithSalt.hexStr2byte(DigestUtils.shaHex(
				EncryptKey).substring(0, 32));
		String content = null;
		try {
			return AESwithSalt.decrypt(encryptedContent,
					EncryptKey.toCharArray(), EncryptKey.getBytes(), aes_iv);
		} catch (BadPaddingException bpe) {
			logger.info("BadPaddingException while decrypting", bpe);
			content = null;
		} catch (Exception e) {
			logger.error("failed to encrypt content with AES!", e);
			content = null;
		}

		return content;
	}

	/**
	 * ECB takes no IV, so equal plaintext and key always give equal ciphertext; input whose length
	 * is not a multiple of 8 fails and is rethrown as IllegalStateException.
	 */
	private static byte[] encrypt(byte[] data, byte[] key) {
		try {
			Cipher desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			SecureRandom sr = new SecureRandom();
			desCipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
			return desCipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("failed to encrypt content with DES", e);
		}
	}

	private static byte[] decrypt(byte[] data, byte[] key) {
		try {
			Cipher desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			DESKeySpec dks = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			desCipher.init(Cipher.DECRYPT_MODE, secretKey);
			return desCipher.doFinal(data);
		} catch (Exception e) {
			try {
				Cipher desCipher = Cipher.getInstance("DES/ECB/NoPadding");
				DESKeySpec dks = new DESKeySpec(key);
				SecretKeyFactory keyFactory = SecretKeyFactory
						.getInstance("DES");
				SecretKey secretKey = keyFactory.generateSecret(dks);
				desCipher.init(Cipher.DECRYPT_MODE, secretKey);
				return desCipher.doFinal(data);
			} catch (Exception e1) {
				throw new IllegalStateException("failed to decrypt content with DES", e);
			}
		}

	}

	public static String decryptContentWithKeyDES(String content)
			throws Exception {
		if (content == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		byte[] sharedKey = EncryptKey.getBytes();

		int cnt = 0;
		int len = 0;
		// Reads two hex characters per byte, so "0aff" becomes {10, -1}. An odd-length string
		// makes the last substring run past the end and throw, and non-hex text throws
		// NumberFormatException.
		len = content.length() / 2;
		byte[] enUrl = new byte[len];
		String mid = null;
		while (cnt < content.length()) {
			mid = null;
			mid = content.substring(cnt, cnt + 2);
			enUrl[cnt / 2] = (byte) Integer.parseInt(mid, 16);
			cnt += 2;
		}
		byte[] byteDecrypt = decrypt(enUrl, sharedKey);

		// stop at the first padding byte
		int i = 0;
		// Any zero byte that was part of the original text also ends the result here, so such text
		// comes back truncated.
		for (i = 0; i < byteDecrypt.length; i++) {
			if (byteDecrypt[i] == 0) {
				break;
			}
		}
		sb.append(new String(byteDecrypt, 0, i));
		return sb.toString();
	}

	/**
	 * update the encryption key from the SHA-1 of the token.
	 * 
	 * @param token
	 */
	public static void updateToken(String token) {
		logger.info("token updated");
		// A null or blank token leaves the current key unchanged.
		if (token == null || token.trim().length() <= 0) {
			logger.error("Token is empty, please check it!");
			return;
		}
		String sha1Token = DigestUtils.shaHex(token);
		// Keeps 32 of the 40 hex characters, so the key becomes 32 ASCII characters and DES uses
		// only the first 8 of them.
		EncryptKey = sha1Token.substring(0, 32);
	}
        
        /*
         * Uses the given token directly as the encryption key.
         */
        public static void updateSha1Token(String token) {
            logger.info("update token from backend");
            if(token == null || token.trim().length() <= 0) {
                logger.error("token is empty!");
                return;
            }
            // Unlike updateToken, no hashing or trimming is applied and the token is used
            // verbatim, so it must be at least 8 bytes for the DES methods to work.
            EncryptKey = token;
        }
}
