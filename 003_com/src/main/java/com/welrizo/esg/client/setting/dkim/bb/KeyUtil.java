package com.welrizo.esg.client.setting.dkim.bb;

import com.belsario.crypto.providers.CryptoCCJManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * DKIM signing keys as PEM text: RSA private keys in the OpenSSL form ("RSA PRIVATE KEY", PKCS#1)
 * or PKCS#8 ("PRIVATE KEY"), public keys as "PUBLIC KEY" (X.509 SubjectPublicKeyInfo), the form
 * the p= tag of a DKIM DNS record holds. Lines end in "\n" and the body is wrapped at 64
 * characters.
 */
public class KeyUtil {
	private static final Logger logger = Logger.getLogger(KeyUtil.class);

	private static final String RSA_PRIVATE_KEY = "RSA PRIVATE KEY";
	private static final String PRIVATE_KEY = "PRIVATE KEY";
	private static final String PUBLIC_KEY = "PUBLIC KEY";

	private static final Pattern PEM = Pattern.compile("-----BEGIN ([A-Z0-9 ]+)-----(.*?)-----END \\1-----", Pattern.DOTALL);

	/**
	 * The key sizes a DKIM key may have, in bits.
	 */
	private static final int[] VALID_KEY_LENGTHS = { 1024, 2048 };

	/**
	 * A new RSA key of the given size in bits, or null when it cannot be made.
	 */
	public static String generatePrivateKey(int size) {
		try {
			KeyPairGenerator generator = CryptoCCJManager.getCryptoInstance("RSA", KeyPairGenerator.class);
			generator.initialize(size);
			KeyPair keyPair = generator.generateKeyPair();
			PrivateKeyInfo info = PrivateKeyInfo.getInstance(keyPair.getPrivate().getEncoded());
			return toPem(RSA_PRIVATE_KEY, info.parsePrivateKey().toASN1Primitive().getEncoded());
		} catch (Exception e) {
			logger.error("Failed to generate a DKIM key of " + size + " bits", e);
			return null;
		}
	}

	/**
	 * The public key that belongs to a private key, or "" when the private key cannot be read.
	 */
	public static String getPublicKeyFromPrivateKey(String privateKey) {
		RSAPrivateKey key = readPrivateKey(privateKey);
		if (key == null) {
			return "";
		}
		try {
			SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(
					new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
					new RSAPublicKey(key.getModulus(), key.getPublicExponent()));
			return toPem(PUBLIC_KEY, info.getEncoded());
		} catch (Exception e) {
			logger.error("Failed to derive the public key", e);
			return "";
		}
	}

	/**
	 * The size in bits of a private key, or 0 when the text is no readable RSA private key.
	 */
	public static int getPrivateKeyLength(String privateKey) {
		RSAPrivateKey key = readPrivateKey(privateKey);
		return key == null ? 0 : key.getModulus().bitLength();
	}

	public static boolean isValidKeyLength(int keyLength) {
		for (int length : VALID_KEY_LENGTHS) {
			if (keyLength == length) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A pasted PEM key in its plain form: the BEGIN line, the body without white space wrapped at
	 * 64 characters, the END line, each ending in "\n". This mends line breaks that were lost, or
	 * turned into CRLF or spaces, when the key was pasted. Text without a PEM block comes back
	 * trimmed; null stays null.
	 */
	public static String convertKeyString(String key) {
		if (key == null) {
			return null;
		}
		Matcher m = PEM.matcher(key);
		if (!m.find()) {
			return key.trim();
		}
		String body = m.group(2).replaceAll("\\s", "");
		StringBuilder sb = new StringBuilder();
		sb.append("-----BEGIN ").append(m.group(1)).append("-----\n");
		for (int i = 0; i < body.length(); i += 64) {
			sb.append(body, i, Math.min(body.length(), i + 64)).append('\n');
		}
		sb.append("-----END ").append(m.group(1)).append("-----\n");
		return sb.toString();
	}

	/**
	 * Reads an unencrypted RSA private key in either PEM form; null when the text holds none.
	 */
	private static RSAPrivateKey readPrivateKey(String privateKey) {
		if (privateKey == null) {
			return null;
		}
		Matcher m = PEM.matcher(privateKey);
		if (!m.find()) {
			return null;
		}
		try {
			byte[] der = Base64.getDecoder().decode(m.group(2).replaceAll("\\s", ""));
			if (RSA_PRIVATE_KEY.equals(m.group(1))) {
				return RSAPrivateKey.getInstance(der);
			}
			if (PRIVATE_KEY.equals(m.group(1))) {
				PrivateKeyInfo info = PrivateKeyInfo.getInstance(der);
				if (PKCSObjectIdentifiers.rsaEncryption.equals(info.getPrivateKeyAlgorithm().getAlgorithm())) {
					return RSAPrivateKey.getInstance(info.parsePrivateKey());
				}
			}
		} catch (Exception e) {
			logger.warn("Not a readable RSA private key: " + e.getMessage());
		}
		return null;
	}

	private static String toPem(String type, byte[] der) {
		String body = Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der);
		return "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n";
	}
}
