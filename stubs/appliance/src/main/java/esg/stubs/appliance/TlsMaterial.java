/*
 * Stand-in for the gateway appliance's daemons (a device, not rebuilt). The TLS key material both
 * sides need, made at the first start into a directory and reused after:
 * - appliance.p12: the appliance's key and self-signed certificate, and the console's
 *   certificate as the one client it trusts;
 * - esgManager.keystore.bcfks: the console's client key (BCFKS, opened by the console with the
 *   password below), to be placed at the root of the console's class path;
 * - console-truststore.p12: the trust store for the console's JVM (javax.net.ssl.trustStore),
 *   which its trust manager consults: the appliance's certificate and the JVM's own CAs.
 */
package esg.stubs.appliance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

final class TlsMaterial {

    static final String CONSOLE_KEYSTORE = "esgManager.keystore.bcfks";
    /** The password the console opens its client keystore with (SockectConnection). */
    static final String CONSOLE_KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    static final String CONSOLE_TRUSTSTORE = "console-truststore.p12";
    static final String TRUSTSTORE_PASSWORD = "changeit";
    private static final String APPLIANCE_STORE = "appliance.p12";

    private final File dir;

    TlsMaterial(File dir) throws Exception {
        this.dir = dir;
        if (!new File(dir, APPLIANCE_STORE).isFile() || !new File(dir, CONSOLE_KEYSTORE).isFile()
                || !new File(dir, CONSOLE_TRUSTSTORE).isFile()) {
            generate();
        }
    }

    File consoleKeystore() {
        return new File(dir, CONSOLE_KEYSTORE);
    }

    private void generate() throws Exception {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        char[] pw = TRUSTSTORE_PASSWORD.toCharArray();
        KeyPair appliance = keyPair();
        X509Certificate applianceCert = certificate("CN=appliance", appliance);
        KeyPair console = keyPair();
        X509Certificate consoleCert = certificate("CN=console", console);

        KeyStore applianceStore = KeyStore.getInstance("PKCS12");
        applianceStore.load(null, null);
        applianceStore.setKeyEntry("appliance", appliance.getPrivate(), pw, new X509Certificate[] { applianceCert });
        applianceStore.setCertificateEntry("console", consoleCert);
        store(applianceStore, APPLIANCE_STORE, pw);

        char[] consolePw = CONSOLE_KEYSTORE_PASSWORD.toCharArray();
        KeyStore consoleStore = KeyStore.getInstance("BCFKS", new BouncyCastleProvider());
        consoleStore.load(null, null);
        consoleStore.setKeyEntry("esgmanager", console.getPrivate(), consolePw, new X509Certificate[] { consoleCert });
        store(consoleStore, CONSOLE_KEYSTORE, consolePw);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("appliance", applianceCert);
        int i = 0;
        for (X509Certificate ca : jvmTrust().getAcceptedIssuers()) {
            trust.setCertificateEntry("jvm-ca-" + i++, ca);
        }
        store(trust, CONSOLE_TRUSTSTORE, pw);
    }

    /** The appliance's side: its key, and trust in the console's certificate only; TLS 1.2. */
    SSLContext serverContext() throws Exception {
        char[] pw = TRUSTSTORE_PASSWORD.toCharArray();
        KeyStore applianceStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, APPLIANCE_STORE))) {
            applianceStore.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(applianceStore, pw);
        KeyStore clients = KeyStore.getInstance("PKCS12");
        clients.load(null, null);
        clients.setCertificateEntry("console", applianceStore.getCertificate("console"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(clients);
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    static KeyPair keyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    static X509Certificate certificate(String name, KeyPair kp) throws Exception {
        X500Name subject = new X500Name(name + ",OU=loopback");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now),
                new Date(now - 86400000L), new Date(now + 3650L * 86400000L), subject, kp.getPublic());
        b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost") }));
        return new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
    }

    private static X509TrustManager jvmTrust() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509 trust manager");
    }

    private void store(KeyStore ks, String name, char[] pw) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            ks.store(out, pw);
        }
    }
}
