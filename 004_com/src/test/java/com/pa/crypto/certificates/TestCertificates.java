/*
 * Builds self-signed CA certificates with Bouncy Castle: the given DN is both subject and issuer,
 * and the certificate is signed by the pair's own private key.
 */
package com.pa.crypto.certificates;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/** Self-signed CA certificates (RSA or DSA keys) for the tests. */
public final class TestCertificates {

    private TestCertificates() {
    }

    public static X509Certificate selfSignedCa(KeyPair keys, String dn) throws Exception {
        X500Name name = new X500Name(dn);
        long now = System.currentTimeMillis();
        // The current time in milliseconds is the serial number; validity runs from one day back
        // to 365 days ahead.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - TimeUnit.DAYS.toMillis(1)), new Date(now + TimeUnit.DAYS.toMillis(365)), name, keys.getPublic());
        // A critical basic-constraints extension marks the certificate as a CA.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        // The signature algorithm follows the key: an RSA pair gives SHA256withRSA and a DSA pair
        // gives SHA256withDSA.
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256with" + keys.getPublic().getAlgorithm()).build(keys.getPrivate())));
    }
}
