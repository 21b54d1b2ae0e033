/*
 * Exercises the certificate helpers end to end. One RSA CA and one subject key pair are made once
 * for the class. Certificate requests are built, written as PEM, parsed back and issued by that
 * CA. The tests then check chain validation against approved CAs, reading a PEM request whose end
 * line is cut off, and round trips of a PEM certificate and a password-encrypted private key. They
 * also check XML signatures validated through a key selector that reads a certificate file. The
 * temporary folder rule gives each test its own files, which are removed afterwards.
 */
package com.pa.crypto.certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import javax.xml.crypto.KeySelector;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import sun.security.pkcs10.PKCS10;
import sun.security.x509.X500Name;

public class PKCSUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all tests and set once in createCa: the CA's key pair and self-signed certificate,
     * and the key pair that every issued certificate certifies.
     */
    private static KeyPair caKeys;
    private static X509Certificate ca;
    private static KeyPair keys;

    @BeforeClass
    public static void createCa() throws Exception {
        caKeys = PKCSUtils.generateKeyPair("RSA", 1024);
        ca = TestCertificates.selfSignedCa(caKeys, "CN=Test CA");
        keys = PKCSUtils.generateKeyPair("RSA", 1024);
    }

    /**
     * Issues a certificate for the subject from a request over keys, signed by the CA's private
     * key. Along the way it checks that the string parser and the reader parser give equal
     * requests for the same PEM.
     */
    private static X509Certificate issue(String subject) throws Exception {
        PKCS10 request = PKCSUtils.generatePKCS10CertRequest(new X500Name(subject), keys, "SHA256withRSA");
        String pem = new String(PKCSUtils.writeAsPem(new PKCS10CertificationRequest(request.getEncoded())), StandardCharsets.UTF_8);

        PKCS10CertificationRequest csr = PKCSUtils.buildPKCS10FromString(pem);
        assertEquals(csr, PKCSUtils.readPemEncodedCertificateRequest(new StringReader(pem)));
        return (X509Certificate) PKCSUtils.createCertFromRequest(csr, caKeys.getPrivate(), ca, "SHA256withRSA", 30);
    }

    @Test
    public void certificateIssuedFromACsrChainsToItsCaOnly() throws Exception {
        X509Certificate cert = issue("CN=host.example, O=Test");
        // The subject comes back in RFC 2253 form, with no space after the comma.
        assertEquals("CN=host.example,O=Test", cert.getSubjectX500Principal().getName());
        assertEquals(keys.getPublic(), cert.getPublicKey());
        cert.verify(ca.getPublicKey());

        // The leaf alone and the leaf with its CA appended both validate against the approved CA;
        // an unrelated CA does not.
        assertTrue(PKCSUtils.validateCertificateSignedByApprovedCA(new X509Certificate[] {cert}, new X509Certificate[] {ca}));
        assertTrue(PKCSUtils.validateCertificateSignedByApprovedCA(new X509Certificate[] {cert, ca}, new X509Certificate[] {ca}));
        X509Certificate otherCa = TestCertificates.selfSignedCa(PKCSUtils.generateKeyPair("RSA", 1024), "CN=Other CA");
        assertFalse(PKCSUtils.validateCertificateSignedByApprovedCA(new X509Certificate[] {cert}, new X509Certificate[] {otherCa}));
        // a chain whose upper certificate is no CA is refused
        assertFalse(PKCSUtils.validateCertificateSignedByApprovedCA(new X509Certificate[] {cert, cert}, new X509Certificate[] {ca}));
    }

    @Test
    public void requestWithoutItsEndLineIsReadFromAStream() throws Exception {
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(
                PKCSUtils.generatePKCS10CertRequest(new X500Name("CN=cut.example"), keys, "SHA256withRSA").getEncoded());
        String pem = new String(PKCSUtils.writeAsPem(request), StandardCharsets.UTF_8);
        // Everything from the first "-----END" on is dropped, leaving only the header and the
        // base64 body.
        String cut = pem.substring(0, pem.indexOf("-----END"));
        assertEquals(request, PKCSUtils.loadPKCS10CertRequest(new ByteArrayInputStream(cut.getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void pemWrittenIsReadBack() throws Exception {
        X509Certificate cert = issue("CN=pem.example");
        assertEquals(cert, PKCSUtils.loadOpenSSLX509Certificate(new ByteArrayInputStream(PKCSUtils.writeAsPem(cert)), null));

        StringWriter encryptedKey = new StringWriter();
        // The key is written encrypted under password "pw" and must show ENCRYPTED in its PEM
        // text. Reading it back with the same password must give the same private key, which must
        // also pair with the issued certificate's public key.
        PKCSUtils.writeAsPemWithPassword(keys.getPrivate(), null, "pw".toCharArray(), encryptedKey);
        assertTrue(encryptedKey.toString().contains("ENCRYPTED"));
        KeyPair loaded = PKCSUtils.loadOpenSSLKeyPair(
                new ByteArrayInputStream(encryptedKey.toString().getBytes(StandardCharsets.US_ASCII)), "pw".toCharArray());
        assertEquals(keys.getPrivate(), loaded.getPrivate());
        assertTrue(PKCSUtils.match(cert.getPublicKey(), loaded.getPrivate()));
    }

    @Test
    public void signedXmlValidatesAgainstTheSignerCertificateFile() throws Exception {
        // the documents carry a DSA signature
        KeyPair signerKeys = PKCSUtils.generateKeyPair("DSA", 1024);
        File certFile = tmp.newFile("signer.pem");
        Files.write(certFile.toPath(), PKCSUtils.writeAsPem(TestCertificates.selfSignedCa(signerKeys, "CN=signer")));
        KeySelector selector = new X509CertificateFileKeySelector(certFile.toURI().toURL());

        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        XmlSignUtils.signXml(signerKeys, new ByteArrayInputStream("<subscription><key>K</key></subscription>".getBytes()), signed);
        XmlSignUtils.validateXml(selector, new ByteArrayInputStream(signed.toByteArray()));

        // Changing the signed element's text after signing must make validateXml throw
        // SAXException; if the call returns instead, the assert fails the test.
        byte[] tampered = signed.toString("UTF-8").replace("<key>K</key>", "<key>L</key>").getBytes("UTF-8");
        try {
            XmlSignUtils.validateXml(selector, new ByteArrayInputStream(tampered));
            assertFalse("a changed document must fail validation", true);
        } catch (SAXException expected) {
        }
    }
}
