/*
 * Generates RSA key pairs and X.509 certificates in memory: selfSigned signs a certificate with
 * its own key, while issue lets any issuer name and key sign one for another subject.
 */
package com.welrizo.java.eip.common;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Key pairs and certificates made on the fly for the tests.
 */
public final class TestCertificates {

	private TestCertificates() {
	}

	public static KeyPair rsaKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	public static X509Certificate selfSigned(String dn, KeyPair keyPair) throws Exception {
		return issue(dn, keyPair, new X500Name(dn), keyPair.getPrivate());
	}

	public static X509Certificate issue(String dn, KeyPair subjectKeys, X500Name issuer, PrivateKey issuerKey) throws Exception {
		// The serial is the current time in milliseconds, so two certificates issued in the same
		// millisecond share a serial.
		long now = System.currentTimeMillis();
		// Valid from one day back to one day ahead (86400000 ms = 24 h), so small clock
		// differences do not make it fail validation.
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now),
				new Date(now - 86400000L), new Date(now + 86400000L), new X500Name(dn), subjectKeys.getPublic());
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
	}
}
