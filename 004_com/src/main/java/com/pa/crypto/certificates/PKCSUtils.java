package com.pa.crypto.certificates;

import com.belsario.crypto.providers.CryptoCCJManager;
import com.pa.crypto.crypto.CipherManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.PrincipalUtil;
import org.bouncycastle.openssl.PEMDecryptorProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs10.PKCS10;
import sun.security.pkcs10.PKCS10Attribute;
import sun.security.pkcs10.PKCS10Attributes;
import sun.security.x509.X500Name;

public final class PKCSUtils {

    private PKCSUtils() {
    }

    private static Logger logger = LoggerFactory.getLogger(PKCSUtils.class);
    private static final Random randomGen = new SecureRandom();

    public static final String END_CERTIFICATE_FOOTER = "-----END CERTIFICATE-----\n";
    public static final String BEGIN_CERTIFICATE_HEADER = "-----BEGIN CERTIFICATE-----\n";

    /**
     * Builds a PKCS10 certificate request from a string.
     * <p>
     * The PKCS#10 certificate request contains a public key and additional info
     * about the entity. The request is usually signed by the entity who knows
     * its corresponding private key. This field is used by the entity to request
     * a Certificate Authority to sign its request.
     *
     * @param csrRequest PEM/Base 64 encoded string representing a PKCS10 encoded object
     * @return a formatted object containing the X509 request data
     */
    public static PKCS10CertificationRequest buildPKCS10FromString(String csrRequest) {
        return buildPKCS10FromBytes(csrRequest.getBytes());
    }

    /**
     * Loads a PKCS10 formatted request (encoded in base64) from an inputstream.
     * Input is expected to begin and end with: <br>
     * <code> -----BEGIN CERTIFICATE REQUEST-----</code><br>
     * <code> -----END CERTIFICATE REQUEST-----</code>
     *
     * @param src The InputStream to read the data from.
     * @return Object containing the loaded data.
     * @throws IOException If any I/O-Errors occurr
     */
    public static PKCS10CertificationRequest loadPKCS10CertRequest(InputStream src) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(src));
        StringBuilder stringBuilder = new StringBuilder(900);
        bufferedReader.readLine();
        String line = bufferedReader.readLine();

        while (line != null && !line.startsWith("---")) {
            stringBuilder.append(line);
            line = bufferedReader.readLine();
        }

        return buildPKCS10FromBytes(stringBuilder.toString().getBytes());
    }

    /**
     * Loads a PKCS10 formatted request (encoded in base64) from a file.
     * Input is expected to begin and end with: <br>
     * <code> -----BEGIN CERTIFICATE REQUEST-----</code><br>
     * <code> -----END CERTIFICATE REQUEST-----</code>
     *
     * @param f The file to read the data from..
     * @return Object containing the loaded data.
     * @throws IOException If any I/O-Errors occur
     */
    public static PKCS10CertificationRequest loadPKCS10CertRequest(File f) throws IOException {
        try (InputStream src = new FileInputStream(f)) {
            return loadPKCS10CertRequest(src);
        }
    }

    /**
     * Loads a PKCS10 formatted request (encoded in base64) from a file.
     * Input is expected to begin and end with: <br>
     * <code> -----BEGIN CERTIFICATE REQUEST-----</code><br>
     * <code> -----END CERTIFICATE REQUEST-----</code>
     *
     * @param path The path to the file with PKCS10 request data.
     * @return Object containing the loaded data.
     * @throws IOException If any I/O-Errors occur
     */
    public static PKCS10CertificationRequest loadPKCS10CertRequest(String path) throws IOException {
        return loadPKCS10CertRequest(new File(path));
    }

    /**
     * Decodes raw byte data into a PKCS10 certificate request
     *
     * @param rawData base64 data, optionally wrapped in PEM header and footer lines
     * @return the decoded certificate request
     */
    public static PKCS10CertificationRequest buildPKCS10FromBytes(byte[] rawData) {
        // Data starting with "---" is PEM armored: drop the header line and
        // everything from the footer on, keeping only the base64 body

        if (rawData[0] == 45 && rawData[1] == 45 && rawData[2] == 45) {
            String bufferAsStr = new String(rawData);
            bufferAsStr = bufferAsStr.substring(bufferAsStr.indexOf('\n') + 1);
            bufferAsStr = bufferAsStr.substring(0, bufferAsStr.indexOf("---"));
            rawData = bufferAsStr.getBytes();
        }

        byte[] decoded = Base64.decode(rawData);

        try {
            return new PKCS10CertificationRequest(decoded);
        } catch (IOException e) {
            throw new SecurityException("Unable to create certificate request from byte array", e);
        }
    }


    /**
     * Writes a certificate to a writer in Base64 format
     *
     * @param writer the output destination.
     * @param cert   Certificate.
     * @throws IOException                when writing fails
     * @throws GeneralSecurityException   failure while reading certificate fields
     */
    public static void writeCertificateFile(Writer writer, Certificate cert)
            throws IOException, GeneralSecurityException {
        writer.write(new String(Base64.encode(cert.getEncoded())));
    }

    /**
     * Writes a certificate to a file in Base64 format
     *
     * @param f    file.
     * @param cert Certificate.
     * @throws IOException                when writing fails
     * @throws GeneralSecurityException   failure while reading certificate fields
     * @throws FileNotFoundException      when the specified file is a directory
     * @throws NullPointerException       if the given file is null
     * @throws SecurityException          if a security manager exists and its
     *                                    {@link SecurityManager#checkWrite(String)} method denies write access to
     *                                    the file
     */
    public static void writeCertificateFile(File f, Certificate cert)
            throws IOException, GeneralSecurityException {
        try (PrintWriter printWriter = new PrintWriter(f)) {
            writeCertificateFile(printWriter, cert);
        }
    }


    /**
     * Writes a certificate to a file in Base64 format
     *
     * @param path the file path.
     * @param cert the certificate.
     * @throws IOException                when writing fails
     * @throws GeneralSecurityException   failure while reading certificate fields
     * @throws FileNotFoundException      when the specified file is a directory
     * @throws NullPointerException       if the given pathname is null
     * @throws SecurityException          if a security manager exists and its
     *                                    {@link SecurityManager#checkWrite(String)} method denies write access to
     *                                    the file
     */
    public static void writeCertificateFile(String path, Certificate cert)
            throws IOException, GeneralSecurityException {
        writeCertificateFile(new File(path), cert);
    }


    /**
     * Generate a certificate request from an existing X509 certificate and its
     * corresponding private key
     *
     * @param x509Certificate certificate providing the subject, public key and signature algorithm
     * @param privateKey      private key used to sign the request
     * @return the signed certificate request
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     * @throws SignatureException
     * @throws InvalidKeyException
     */
    public static PKCS10CertificationRequest generatePKCS10CertRequest(java.security.cert.X509Certificate x509Certificate,
                                                                       PrivateKey privateKey)
            throws NoSuchProviderException, NoSuchAlgorithmException, SignatureException, InvalidKeyException {

        PublicKey publicKey = x509Certificate.getPublicKey();
        X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
        String sigAlgName = x509Certificate.getSigAlgName();

        try {
            JcaPKCS10CertificationRequestBuilder certificationRequestBuilder
                    = new JcaPKCS10CertificationRequestBuilder(subjectX500Principal, publicKey);

            return certificationRequestBuilder.
                    build(new JcaContentSignerBuilder(sigAlgName).setProvider("CCJ").build(privateKey));
        } catch (OperatorCreationException e) {
            throw new SecurityException("Unable to generate PKCS10 Certificate request", e);
        }
    }


    /**
     * Generate a certficate signing request (CSR). For a CSR to be useful, it should be signed
     * by a trusted certificate authority (CA).
     *
     * The given {@link PKCS10Attribute}s are added to the request, which is then signed
     * with the private key of the key pair.
     *
     * @param x500Name The subject details to use for the signing request.
     * @param keyPair the key pair containing the public and private key used for the signing operations
     * @param signatureAlgorithm the signature algorithm to use (e.g. "SHA256withRSA").
     * @param attributes optional PKCS10Attributes
     *
     * @return the PKCS10 Certificate signing request
     *
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertificateException if the signature algorithm is missing
     * @throws SignatureException
     * @throws IOException
     * @throws InvalidKeyException
     */
    public static PKCS10 generatePKCS10CertRequest(X500Name x500Name,
                                             KeyPair keyPair,
                                             String signatureAlgorithm,
                                             PKCS10Attribute... attributes) throws NoSuchAlgorithmException,
                                                                                    NoSuchProviderException,
                                                                                    CertificateException,
                                                                                    SignatureException,
                                                                                    IOException,
                                                                                    InvalidKeyException,
                                                                                    NoSuchPaddingException {

        if (null == signatureAlgorithm) {
            throw new CertificateException("Missing Signature Algorithm");
        }

        PKCS10Attributes pkcs10Attributes = new PKCS10Attributes();

        // Collect the given attributes into the request's attribute set
        for (PKCS10Attribute attribute : attributes) {
            pkcs10Attributes.setAttribute(attribute.getAttributeId().toString(), attribute.getAttributeValue());
        }

        PKCS10 pkcs10 = new PKCS10(keyPair.getPublic(), pkcs10Attributes);

        Signature signature = CryptoCCJManager.getCryptoInstance(signatureAlgorithm, Signature.class);
        signature.initSign(keyPair.getPrivate());
        pkcs10.encodeAndSign(x500Name, keyPair.getPrivate(), signature.getAlgorithm());
        return pkcs10;
    }

    /**
     * Loads X509 Certificate Request from PEM encoded source.
     *
     * @param reader PEM encoded source
     * @return Object containing the loaded data
     * @throws IOException If any I/O Error occur
     */
    public static PKCS10CertificationRequest readPemEncodedCertificateRequest(Reader reader) throws IOException {
        try (PEMParser pp = new PEMParser(reader)) {
            PemObject po = pp.readPemObject();
            return new PKCS10CertificationRequest(po.getContent());
        }
    }

    /**
     * Creates a certificate from the CSR, by signing it with the CA key and generating a valid X509 certificate
     *
     * @param csr Certificate signing request object
     * @param caPrivateKey CA private key to be used for signing of the certificate
     * @param caCertificate CA certificate of the issuer
     * @param signatureAlg Signature algorithm to be used for signing of the certificate
     * @param daysValid Number of days the generated certificate is valid
     * @return certificate instance
     * @throws GeneralSecurityException
     */
    public static java.security.cert.Certificate createCertFromRequest(PKCS10CertificationRequest csr, PrivateKey caPrivateKey, X509Certificate caCertificate,
                                                                       String signatureAlg, int daysValid) throws GeneralSecurityException {

        try {
            if (signatureAlg == null)
                signatureAlg = "SHA256WithRSAEncryption";

            org.bouncycastle.asn1.x500.X500Name subject = new org.bouncycastle.asn1.x500.X500Name(csr.getSubject().getRDNs());
            org.bouncycastle.asn1.x500.X500Name issuer = org.bouncycastle.asn1.x500.X500Name.getInstance(PrincipalUtil.getSubjectX509Principal(caCertificate));

            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(csr.getSubjectPublicKeyInfo().getEncoded());
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey subjectPublicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

            // Validity starts 30 days in the past
            Date notBefore = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
            Date notAfter = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(daysValid));

            BigInteger serialNumber = BigInteger.probablePrime(64, randomGen);

            X509v3CertificateBuilder certificateBuilder = new JcaX509v3CertificateBuilder(issuer, serialNumber, notBefore, notAfter,
                    subject, subjectPublicKey);

            certificateBuilder.addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().
                    createSubjectKeyIdentifier(csr.getSubjectPublicKeyInfo()));

            certificateBuilder.addExtension(Extension.authorityKeyIdentifier, false, new JcaX509ExtensionUtils().
                    createAuthorityKeyIdentifier(caCertificate));

            JcaContentSignerBuilder signatureBuilder = new JcaContentSignerBuilder(signatureAlg);
            signatureBuilder.setProvider("CCJ");
            ContentSigner signer = signatureBuilder.build(caPrivateKey);
            if (logger.isDebugEnabled()) {
                logger.debug("FIPS Mode: Init 'Signature' with 'ContentSigner' provider ,'ContentSigner' class type :" + signer.getClass().toString());
            }
            return new JcaX509CertificateConverter().getCertificate(certificateBuilder.build(signer));
        } catch (Exception e) {
            throw new GeneralSecurityException("Failed to issue certificate", e);
        }
    }

    /**
     * Returns the base64 encoded representation of a byte array
     *
     * @param buff byte array to encode
     * @return the base64 encoded representation
     */
    public static byte[] base64Encode(byte[] buff) {
        return Base64.encode(buff);
    }

    /**
     * Returns the decoded base64 representation of a base64 buffer
     *
     * @param buff byte array to decode
     * @return the decoded base64 representation
     */
    public static byte[] base64Decode(byte[] buff) {
        return Base64.decode(buff);
    }


    /**
     * Returns the decoded base64 representation of a base64 string
     *
     * @param buff string to decode
     * @return the decoded base64 representation
     */
    public static byte[] base64Decode(String buff) {
        return Base64.decode(buff);
    }


    /**
     * Generate a concatenated file with certificates in PEM format.
     *
     * @param certificates set of certificates to include
     * @param out          the writer on which the PEM format will be available
     * @throws IOException                       when writing fails
     * @throws java.security.cert.CertificateEncodingException when an encoding exception occurs
     */
    public static void concatCertificates(X509Certificate[] certificates, Writer out)
            throws IOException, CertificateEncodingException {

        for (java.security.cert.X509Certificate currCert : certificates) {
            try (StringWriter stringWriter = new StringWriter()) {
                out.write("subject=");
                String subjectDn = currCert.getSubjectX500Principal().getName();
                out.write(subjectDn);
                out.append('\n');
                out.write("issuer=");

                String issuerDn = currCert.getIssuerX500Principal().getName();
                out.write(issuerDn);
                out.append('\n');

                PKCSUtils.writeAsPem(currCert, stringWriter);
                out.append(stringWriter.toString());
                out.append('\n'); // extra newline
            }
        }
    }


    /**
     * Validate that certificate is signed by an approved CA (i.e. pre-loaded and not expired)
     *
     * @param clientCertificates the client certificate chain, starting with the client certificate
     * @param rootCAs            the pre-loaded CA certificates
     * @return true if XCertificate chain contains at least one valid certificate (within valid time frame - based on current system time) that is signed by approved CA
     */
    public static boolean validateCertificateSignedByApprovedCA(X509Certificate[] clientCertificates, X509Certificate[] rootCAs) {
        // Get all the client certificates - make sure they are valid within current time window
        try {
            switch (clientCertificates.length) {
                case 0:
                    return false;
                case 1: {
                    X509Certificate certificate = clientCertificates[0];
                    certificate.checkValidity();
                }
                break;

                default: {
                    // Validate certChain (contains current user certificate along with intermediate CAs, allowing the client to validate certificate signature)
                    clientCertificates[0].checkValidity();
                    for (int t = 1; t < clientCertificates.length; t++) {
                        clientCertificates[t].checkValidity();
                        // An issuing certificate must be a CA whose path length allows the certificates below it
                        if (clientCertificates[t].getBasicConstraints() < t - 1 || clientCertificates[t].getBasicConstraints() < 0) {
                            return false;
                        }
                        clientCertificates[t - 1].verify(clientCertificates[t].getPublicKey());
                    }
                }
                break;
            }
        } catch (Exception e) {
            return false;
        }


        // Validate that at least one of the client certificate chain is either signed or the actual certificate of one of the pre-loaded CAs
        ArrayList<X509Certificate> activeRootCAs = new ArrayList<>();
        X509Certificate lastCertificateInUserChain = clientCertificates[clientCertificates.length - 1];
        for (X509Certificate rootCA : rootCAs) {
            try {
                // Validate root CA not expired
                rootCA.checkValidity();
                try {
                    lastCertificateInUserChain.verify(rootCA.getPublicKey());
                    return true; // Return upon successful validation of the client certificate against the pre-loaded CA
                } catch (Exception e) {
                    activeRootCAs.add(rootCA); // keep only active CA certificates
                }
            } catch (Exception e) {
            }
        }

        // Not signed by any of the pre-loaded CAs, nor could the upper level certificate be validated against any of the pre-loaded CAs - try to validate that the certificate chain contains one of the CA certificates
        int certificateToStartIndex = clientCertificates.length - 1;
        for (int i = certificateToStartIndex; i >= 0; i--) {
            X509Certificate certificate = clientCertificates[i];
            for (X509Certificate rootCA : activeRootCAs) {
                if (certificate.equals(rootCA)) {
                    return true; // return true once certificate chain contains an active CA
                }
            }
        }

        return false;
    } // end of validateCertificateSignedByApprovedCA()


    /**
     * Load a a certificate from a file.
     *
     * @param path Path to certificate
     * @return A loaded certificate
     * @throws java.security.GeneralSecurityException If the certificate cannot be parsed.
     */
    public static X509Certificate loadX509CertificateFromFile(String path) throws GeneralSecurityException, IOException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            return loadX509CertificateFromStream(inputStream);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.error("Failed to close input stream", e);
                }
            }
        }
    }

    /**
     * Load a a certificate from a stream.
     *
     * @param is InputStream with certificate payload
     * @return A loaded certificate
     * @throws java.security.GeneralSecurityException If the certificate cannot be parsed.
     */
    public static X509Certificate loadX509CertificateFromStream(InputStream is) throws GeneralSecurityException, IOException {
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509", "CCJ");
            if (logger.isDebugEnabled()) {
                logger.debug("FIPS Mode: Init 'Signature' with 'Certificate' provider ,'Certificate' class type :" + cf.getClass().toString());
            }
        } catch (Exception e) {
            logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
            throw e;
        }
        X509Certificate cert = (X509Certificate) cf.generateCertificate(is);

        return cert;
    }

    /**
     * Load a a certificate from a URL.
     *
     * @param url URL of the certificate
     * @return A loaded certificate
     * @throws java.security.GeneralSecurityException If the certificate cannot be parsed.
     */
    public static X509Certificate loadX509CertificateFromUrl(URL url) throws GeneralSecurityException, IOException {
        InputStream inputStream = null;
        try {
            inputStream = url.openStream();
            return loadX509CertificateFromStream(inputStream);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.error("Failed to close input stream", e);
                }
            }
        }
    }

    /**
     * Loads endpoint key.
     *
     * @param stream   OpenSSL encoded private key from the given file path.
     * @param password Password to get to the key.
     * @return Loaded key pair object containing all data.
     * @throws IOException              Thrown if stream can't be read or if file is missing
     *                                  or wrong password for private key.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static KeyPair loadOpenSSLKeyPair(InputStream stream, char[] password) throws IOException, IllegalArgumentException {
        KeyPair keyPair = loadOpenSSLEncodedPEM(stream, password);
        return keyPair;
    }

    /**
     * Loads endpoint key.
     *
     * @param filePath Path to the OpenSSL encoded private key.
     * @param password Password to get to the key.
     * @return Loaded key pair object containing all data.
     * @throws IOException              Thrown if file can't be read or if file is missing or wrong
     *                                  password for private key.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static KeyPair loadOpenSSLKeyPair(String filePath, char[] password) throws IOException, IllegalArgumentException {
        try (InputStream is = new FileInputStream(filePath)) {
            return PKCSUtils.loadOpenSSLKeyPair(is, password);
        }
    }

    /**
     * Loads a certificate from a buffer in OpenSSL format
     *
     * @param stream   OpenSSL encoded certificate
     * @param password Password to get to the certificate.
     * @return Loaded java certificate.
     * @throws IOException              Thrown if file can't be read or if file is missing.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static X509Certificate loadOpenSSLX509Certificate(InputStream stream, char[] password) throws IOException, IllegalArgumentException {
        X509Certificate cert = loadOpenSSLEncodedPEM(stream, password);
        return cert;
    }

    /**
     * Loads a certificate from a buffer in OpenSSL format
     *
     * @param filePath Path to the file containing the certificate.
     * @param password Password to get to the certificate.
     * @return Loaded java certificate.
     * @throws IOException              Thrown if file can't be read or if file is missing.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static X509Certificate loadOpenSSLX509Certificate(String filePath, char[] password) throws IOException, IllegalArgumentException {

        try (InputStream is = new FileInputStream(filePath)) {
            return PKCSUtils.loadOpenSSLX509Certificate(is, password);
        }

    }

    /**
     * Attempts to load a file in OpenSSL PEM format and parse it using bouncy castle
     *
     * @param fileStream PEM file stream.
     * @param password   Password to get to the certificate object.
     * @param <T>        Type.
     * @return The loaded object.
     * @throws IOException              Thrown if file can't be read or if file is missing.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadOpenSSLEncodedPEM(InputStream fileStream, char[] password) throws IOException, IllegalArgumentException {
        try (PEMParser pemParser = new PEMParser(new InputStreamReader(fileStream))) {
            final Object loadedFromPEM = pemParser.readObject();
            if (null == loadedFromPEM) {
                throw new IllegalArgumentException("No PEM object found in stream");
            }
            return (T) parsePemObject(loadedFromPEM, password);
        }
    }

    /**
     * Gets the certificate data from alt name alg
     *
     * @param certificate   Certificate to get alt name data from.
     * @param attributeType One of the following:
     *
     * <pre>
     *                                                       Id    Meaning
     *                                                       --    -------
     *
     *                                                       &lt;0&gt;  Other Definitions in Extension Field
     *
     *                                                       &lt;a&gt;
     *
     *                                                       1    Inserted in the form of an RFC822Name
     *
     *                                                       2    Inserted in the form of a DNSName
     *
     *                                                       3    Not supported
     *
     *                                                       &lt;b&gt;  Not supported
     *
     *                                                       4    Inserted in the form of an X500Name
     *
     *                                                       5    Inserted in the form of an ediPartyName
     *
     *                                                       6    Inserted in the form of an URI
     *
     *                                                       7    Inserted in the form of an iPAddress
     *
     *                                                       &lt;a&gt;The value is a "typical" String for each type of name, except for
     *
     *                                                       OtherName.
     *
     *                                                       &lt;b&gt;OID will not be supported.
     *
     *                                                       </pre>
     * @return If presential, return cert attribute data, otherwise null.
     */
    public static String getCertificateDataFromAltName(X509Certificate certificate, int attributeType) {
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();

            if (subjectAlternativeNames != null) {
                for (List<?> subjectAlternativeName : subjectAlternativeNames) {
                    Integer type = (Integer) subjectAlternativeName.get(0);
                    if (type.equals(attributeType)) {
                        Object value = subjectAlternativeName.get(1);
                        return value instanceof String ? (String) value : null;
                    }
                }
            }
        } catch (CertificateParsingException e) {
            logger.error("Failed to parse certificate", e);
        }
        return null;
    }


    /**
     * Creates a checksum.
     *
     * @param certificate X.509 certificate object.
     * @return Checksum of certificate as a string.
     * @throws CertificateEncodingException Thrown if method :
     *                                      {@link X509Certificate#getEncoded()} fails.
     */
    public static String getCertificateChecksum(X509Certificate certificate) throws CertificateEncodingException {
        return getCertificateChecksum(certificate.getEncoded());
    }

    /**
     * Creates a checksum.
     *
     * @param encodedCertificate Encoded certificate.
     * @return Checksum of certificate as a string.
     * @throws CertificateEncodingException Thrown if method :
     *                                      {@link X509Certificate#getEncoded()} fails.
     */
    public static String getCertificateChecksum(byte[] encodedCertificate) throws CertificateEncodingException {
        return CipherManager.EncryptionAlgo.MD5.getHexDigest(encodedCertificate);
    }

    /**
     * Generates a key pair
     *
     * @param keyAlg key algorithm
     * @param keysize key size in bits
     * @return key pair
     * @throws GeneralSecurityException
     */
    public static KeyPair generateKeyPair(String keyAlg, int keysize)
            throws GeneralSecurityException {

        KeyPairGenerator keyGen;
        try {
            keyGen = CryptoCCJManager.getCryptoInstance(keyAlg, KeyPairGenerator.class);
            keyGen.initialize(keysize);
            return keyGen.genKeyPair();
        } catch (NoSuchProviderException e) {
            logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
            throw e;
        }

    }

    /**
     * Writes an object to a writer in PEM format
     *
     * @param objToWrite the object to write.
     * @param dest       the output destination.
     * @throws IOException when writing fails
     */
    public static void writeAsPem(Object objToWrite, Writer dest) throws IOException {
        try (JcaPEMWriter writer = new JcaPEMWriter(dest)) {
            writer.writeObject(objToWrite);
        }
    }


    /**
     * Returns the certificate as bytes in PEM format
     *
     * @param cert the certificate.
     * @return UTF-8 bytes of the PEM representation
     * @throws CertificateEncodingException when the certificate cannot be encoded
     */
    public static byte[] getCertificateAsPem(X509Certificate cert) throws CertificateEncodingException {
        return writeAsPem(cert);
    }


    /**
     * Returns the object as bytes in PEM format
     *
     * @param objToWrite the object to write.
     * @return UTF-8 bytes of the PEM representation
     */
    public static byte[] writeAsPem(Object objToWrite) {
        try (StringWriter sw = new StringWriter()) {
            writeAsPem(objToWrite, sw);
            return sw.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SecurityException("Unable to write object as PEM", e);
        }
    }


    /**
     * Writes an object to a writer in encrypted PEM format
     *
     * @param objToWrite   the object to write.
     * @param passwordAlgo the password algorithm used to encrypted the data with.
     * @param password     the password.
     * @param dest         the output destination.
     * @throws IOException when writing fails
     */
    public static void writeAsPemWithPassword(Object objToWrite, String passwordAlgo, char[] password, Writer dest) throws IOException {

        if (null == password) {
            throw new NullPointerException("Password is null.");
        }

        try (JcaPEMWriter writer = new JcaPEMWriter(dest)) {
            if (null == passwordAlgo) {
                passwordAlgo = "DES-EDE3-CBC";
            }

            PEMEncryptor pemEncryptor = new JcePEMEncryptorBuilder(passwordAlgo)
                    .setProvider("CCJ")
                    .build(password);

            writer.writeObject(objToWrite, pemEncryptor);
        }
    }

    /**
     * Attempts to load a file in OpenSSL PEM format and parse it using bouncy castle
     *
     * @param fileStream PEM file stream.
     * @return The loaded objects.
     * @throws IOException              Thrown if stream can't be read or if stream is missing.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static Object[] loadOpenSSLEncodedPEMs(InputStream fileStream) throws IOException, IllegalArgumentException {
        return loadOpenSSLEncodedPEMs(fileStream, null);
    }

    /**
     * Attempts to load a file in OpenSSL PEM format and parse it using bouncy castle
     *
     * @param fileStream PEM file stream.
     * @param password   Password to get to the certificate object.
     * @return The loaded objects.
     * @throws IOException              Thrown if stream can't be read or if stream is missing.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static Object[] loadOpenSSLEncodedPEMs(InputStream fileStream, char[] password) throws IOException, IllegalArgumentException {
        try (PEMParser pemParser = new PEMParser(new InputStreamReader(fileStream))) {
            List<Object> results = new ArrayList<>(60);
            while (pemParser.ready()) {
                final Object loadedFromPEM = pemParser.readObject();
                if (null != loadedFromPEM) {
                    Object result = parsePemObject(loadedFromPEM, password);
                    results.add(result);
                }
            }
            return results.toArray();
        }
    }

    static Object parsePemObject(Object loadedFromPEM, char[] password) throws IOException {
        if (loadedFromPEM instanceof PKCS10CertificationRequest) {
            return loadedFromPEM;
        } else if (loadedFromPEM instanceof X509CertificateHolder) {
            final X509CertificateHolder holder = (X509CertificateHolder) loadedFromPEM;
            try {
                X509Certificate certificate = new JcaX509CertificateConverter().setProvider("CCJ").getCertificate(holder);
                if (logger.isDebugEnabled()) {
                    logger.debug("FIPS Mode: Init certificate converter ,class type :" + certificate.getClass().toString());
                }
                return certificate;
            } catch (CertificateException e) {
                logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
                throw new IllegalArgumentException(e);
            }
        } else if (loadedFromPEM instanceof X509CRLHolder) {
            final X509CRLHolder holder = (X509CRLHolder) loadedFromPEM;
            try {
                return new JcaX509CRLConverter().setProvider("CCJ").getCRL(holder);
            } catch (CRLException e) {
                logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
                throw new IllegalArgumentException(e);
            }
        } else if (loadedFromPEM instanceof PEMEncryptedKeyPair) {
            // Encrypted key - we will use provided password
            PEMDecryptorProvider decryptionProv = new JcePEMDecryptorProviderBuilder().build(password);
            final PEMKeyPair decryptedKeyPair = ((PEMEncryptedKeyPair) loadedFromPEM).decryptKeyPair(decryptionProv);
            final JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            return new KeyPair(converter.getPublicKey(decryptedKeyPair.getPublicKeyInfo()),
                    converter.getPrivateKey(decryptedKeyPair.getPrivateKeyInfo()));
        } else if (loadedFromPEM instanceof PEMKeyPair) {
            final PEMKeyPair pemKeyPair = (PEMKeyPair) loadedFromPEM;
            final JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            return new KeyPair(converter.getPublicKey(pemKeyPair.getPublicKeyInfo()),
                    converter.getPrivateKey(pemKeyPair.getPrivateKeyInfo()));
        } else if (loadedFromPEM instanceof SubjectPublicKeyInfo) {
            // converting public key alone
            final SubjectPublicKeyInfo subjectPublicKeyInfo = (SubjectPublicKeyInfo) loadedFromPEM;
            final JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            return converter.getPublicKey(subjectPublicKeyInfo);
        } else {
            throw new IllegalArgumentException("Cannot handle PEM object type: " + loadedFromPEM.getClass().getName());
        }
    }

    /**
     * Checks whether an RSA public key and private key share the same modulus.
     */
    public static boolean match(PublicKey publicKey, PrivateKey privateKey)  throws NoSuchProviderException{
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA", "CCJ");
            if (logger.isDebugEnabled()) {
                logger.debug("FIPS Mode: Init certificate converter ,class type :" + keyFac.getClass().toString());
            }
            RSAPrivateCrtKeySpec pkSpec = keyFac.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);

            BigInteger publicKeyModulus = ((RSAPublicKey) publicKey).getModulus();
            BigInteger privateKeyModulus = pkSpec.getModulus();

            return publicKeyModulus.equals(privateKeyModulus);
        }
        catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // If the private key spec cannot be obtained - return true
            logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
            return true;
        }
        catch (NoSuchProviderException e) {
            logger.error("\n\n\n\n" + " FIPS COMPATABILITY ISSUE " + "\n\n\n\n", e);
            throw e;
        }

    }


    /**
     * Performs validation on keys.
     *
     * @param stream   OpenSSL encoded private key from the given file path.
     * @param password Password to get to the key.
     * @throws IOException              Thrown if stream can't be read or if file is missing
     *                                  or wrong password for private key.
     * @throws IllegalArgumentException Thrown if PEM data is not valid.
     */
    public static void validateOpenSSLKeyPair(InputStream stream, char[] password) throws IOException, IllegalArgumentException {
        loadOpenSSLEncodedPEM(stream, password);
    }

    /**
     * Signs data with a private key.
     *
     * @param data the data to sign
     * @param privateKey the signing key
     * @param algorithm the signature algorithm
     * @return the signature bytes.
     */
    public static byte[] signDataWithKey(byte[] data, PrivateKey privateKey, String algorithm) {
        try {
            Signature signature = CryptoCCJManager.getCryptoInstance(algorithm, Signature.class);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | NoSuchProviderException  | NoSuchPaddingException  e) {
            throw new RuntimeException(String.format("Sign data with algorithm [%s] has failed.", algorithm), e);
        }
    }
}
