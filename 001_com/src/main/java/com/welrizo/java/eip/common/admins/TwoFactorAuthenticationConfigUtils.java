/*
 * Builds attribute-matching keys by normalizing and MD5-hashing values, and filters DER-encoded
 * certificates down to those usable for two-factor login. Both methods are static and share no
 * state. A certificate is kept only if it is currently valid and allows digital signatures. When
 * CA certificates are supplied, one of them must also verify it.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.crypto.crypto.CipherManager;
import com.pa.util.values.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TwoFactorAuthenticationConfigUtils {

	private static final int DIGITAL_SIGNATURE_KEY_USAGE = 0;

	private TwoFactorAuthenticationConfigUtils() {

	}
	
	/**
	 * Returns null for null input, an empty collection, or a string StringUtils reports empty.
	 * Otherwise each value is stringified, stripped of spaces, lowercased, hashed to MD5 hex and
	 * wrapped in colons. Two values therefore give ":h1::h2:", and "A b" matches "ab".
	 */
	public static String encodeTwoFAAttributeMatcher(Object attrData) {

		if (attrData != null) {

			Object[] objectsToEncode = null;

			if (attrData instanceof Collection<?>) {

				Collection<?> c = (Collection<?>) attrData;

				objectsToEncode = new Object[c.size()];
				objectsToEncode = c.toArray(objectsToEncode);

				if (objectsToEncode.length == 0) {

					return null;
				}
			} else if (attrData instanceof String && StringUtils.isEmpty(attrData)) {

				return null;
			} else {

				objectsToEncode = new Object[] { attrData };
			}

			// Encode all values
			StringBuilder certAttribute = new StringBuilder();
			for (Object objectToEncode : objectsToEncode) {

				certAttribute.append(':');

				String objectToEncodeAsString = objectToEncode.toString().replaceAll(" ", "").toLowerCase();

				String encoded = CipherManager.EncryptionAlgo.MD5.getHexDigest(objectToEncodeAsString.getBytes());

				certAttribute.append(encoded);
				certAttribute.append(':');
			}

			return certAttribute.toString();
		}

		return null;
	}

	public static List<X509Certificate> getValidCerts(Object[] certByteArrays, List<X509Certificate> rootCACerts) throws CertificateException {

		List<X509Certificate> certs = new ArrayList<>();

		CertificateFactory certFactory = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$

		// Parsing happens outside the try, so a malformed entry throws CertificateException to the
		// caller instead of being skipped.
		certsloop: for (Object derByteArrayObject : certByteArrays) {

			byte[] derByteArray = (byte[]) derByteArrayObject;

			InputStream in = new ByteArrayInputStream(derByteArray);

			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(in);

			try {
				cert.checkValidity();

				// A certificate without a key usage extension passes; otherwise index 0, the
				// digital signature bit, must be set. An expired or not-yet-valid certificate
				// throws from checkValidity and is dropped by the outer catch.
				if (cert.getKeyUsage() == null || (cert.getKeyUsage().length > 0 && cert.getKeyUsage()[DIGITAL_SIGNATURE_KEY_USAGE])) {
					if (rootCACerts != null && !rootCACerts.isEmpty()) {
						for (X509Certificate caCert : rootCACerts) {
							try {
								cert.verify(caCert.getPublicKey());
								certs.add(cert);
								// Jumping to the next certificate after the first CA that verifies
								// keeps a certificate from being added once per accepting CA.
								continue certsloop;
							} catch (Exception e) {
								// Don't add - Try next CA
							}
						}
					} else {
						certs.add(cert);
					}
				}
			} catch (Exception e) {
				// Don't add invalid one and move on...
			}
		}

		return certs;
	}
}
