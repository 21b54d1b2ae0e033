/*
 * Drives a full signing exchange against the loopback HTTPS server: the invoker asks the remote
 * side for a CSR, signs it with the CA key and certificate named by config properties, and sends
 * the result back. The test checks the second request's path, operation and fields, then verifies
 * the returned certificate with the CA public key.
 */
package com.welrizo.java.eip.common.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.integration.dm.ResultDescriptorXmlUtils;
import com.welrizo.java.eip.common.EipTestBeans;
import com.welrizo.java.eip.common.LoopbackHttpsServer;
import com.welrizo.java.eip.common.TestCertificates;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Test;

public class CertificateSigningApiInvokerTest {

	@Test
	public void signsTheCsrOfTheRemoteSystemWithTheCaKey() throws Exception {
		EipTestBeans.start();
		KeyPair caKeys = TestCertificates.rsaKeyPair();
		X509Certificate caCertificate = TestCertificates.selfSigned("CN=Test CA", caKeys);
		File caKeyFile = File.createTempFile("cakey", ".pem");
		File caCertificateFile = File.createTempFile("cacert", ".pem");
		caKeyFile.deleteOnExit();
		caCertificateFile.deleteOnExit();
		// The CA key is written as password-protected PEM; the invoker gets that password only
		// through the encrypted TRITON_CA_KEY_PASSWORD setting.
		try (FileWriter out = new FileWriter(caKeyFile)) {
			PKCSUtils.writeAsPemWithPassword(caKeys, null, "ca-secret".toCharArray(), out);
		}
		try (JcaPEMWriter out = new JcaPEMWriter(new FileWriter(caCertificateFile))) {
			out.writeObject(caCertificate);
		}
		setting("TRITON_CA_KEY_FILE", caKeyFile.getPath());
		setting("TRITON_CA_CERTIFICATE_FILE", caCertificateFile.getPath());
		// The stored value is the two numbers given to encrypt, then the cipher text, joined by
		// colons.
		setting("TRITON_CA_KEY_PASSWORD", "9:24:" + CryptorUtils.encrypt("ca-secret", 9, 24));
		KeyPair remoteKeys = TestCertificates.rsaKeyPair();
		// The CSR travels as Base64 of its DER encoding, for subject CN=appliance-1 and the remote
		// public key.
		final String csr = Base64.toBase64String(new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=appliance-1"), remoteKeys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(remoteKeys.getPrivate())).getEncoded());
		LoopbackHttpsServer.answerWith((path, params) -> {
			ResultDescriptor answer = new ResultDescriptor();
			// Only the CSR request gets a csr value; the follow-up request receives an empty
			// descriptor.
			if ("certificateService01.requestCSR".equals(params.get("operationName"))) {
				answer.add(new NameValuePair("csr", csr));
			}
			return ResultDescriptorXmlUtils.convertResoultDescriptorToXml(answer);
		});
		UserContext uc = new UserContextImpl();

		CertificateSigningApiInvoker.performCertificateSigningExchange("127.0.0.1", String.valueOf(LoopbackHttpsServer.port()), "appmng",
				new NameValuePair[] { new NameValuePair("appliance-id", "A-1") }, uc);

		assertTrue(uc.isSuccess());
		// The first request fetched the CSR; the second, at index 1, carried the signed
		// certificate back.
		assertEquals(2, LoopbackHttpsServer.requests.size());
		Map<String, String> response = LoopbackHttpsServer.requests.get(1);
		// The application name passed in, appmng, forms the first path segment of the URL built in
		// EipTestBeans.
		assertEquals("/appmng/handle/eip-ic/execute/WBSN-EIP-01", response.get("_path"));
		assertEquals("certificateService01.responseCSR", response.get("operationName"));
		assertEquals("A-1", response.get("appliance-id"));
		X509Certificate signed = pem(response.get("Signed-certificate"));
		// Throws if the certificate was not signed with the CA private key.
		signed.verify(caKeys.getPublic());
		// The signed certificate keeps the CSR's key and subject and names the CA as issuer.
		assertEquals(remoteKeys.getPublic(), signed.getPublicKey());
		assertEquals("CN=appliance-1", signed.getSubjectX500Principal().getName());
		assertEquals(caCertificate.getSubjectX500Principal(), signed.getIssuerX500Principal());
		assertEquals(caCertificate, pem(response.get("CA-certificate")));
	}

	/**
	 * Puts a property into the map that the EipTestBeans facade answers findByName from.
	 */
	private static void setting(String name, String value) {
		ConfigProperty property = new ConfigProperty();
		property.setName(name);
		property.setValue(value);
		EipTestBeans.CONFIG_PROPERTIES.put(name, property);
	}

	private static X509Certificate pem(String text) throws Exception {
		return PKCSUtils.loadX509CertificateFromStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)));
	}
}
