/*
 * Tests the certificate bean in two parts. The first covers checks that stop an import or export
 * in the console. The second is a round trip with a self-signed CA certificate made in the test:
 * it is imported, found in the enforced TLS list by subject, opened, selected and deleted. A new
 * own certificate is then generated and its serial number compared. Messages are read right after
 * each request, because each request's messages are checked on their own.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.CertificateDTO;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Certificates (BBCertificate) as the console joins it: what it refuses before the appliance is asked. */
public class BBCertificateTest {

	/**
	 * Each test starts from a new logged-in session.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** Only PKCS#12 files (.p12, .pfx) are imported, and an export needs the password twice alike. */
	@Test
	public void refusesOtherFilesAndUnequalPasswords() throws Exception {
		final BBCertificate bb = ConsoleTestSupport.bean("BBCertificate");
		ConsoleTestSupport.request(() -> {
			// The file is empty and named .txt, so it is refused by its type regardless of
			// content.
			bb.setUpFile(ConsoleTestSupport.uploadedFile("certificate.txt", new byte[0]));
			bb.setImPwd("secret");
			return bb.importIncomingCert();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("label_certificate_support_type")),
				ConsoleTestSupport.messages());

		ConsoleTestSupport.request(() -> {
			// The two export passwords differ, which is enough to stop the export before anything
			// is sent.
			bb.setExPwd("secret1");
			bb.setExConfirmPwd("secret2");
			return bb.exportIncomingCert();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_edit_client_password_blank")),
				ConsoleTestSupport.messages());
	}

	/**
	 * A certificate authority's certificate imported is listed, shown and removed; a new own
	 * certificate is made by the appliance (the tls_cert sync).
	 */
	@Test
	public void importsListsShowsAndRemovesACaCertificateAndMakesANewOwnOne() throws Exception {
		final BBCertificate bb = ConsoleTestSupport.bean("BBCertificate");
		// The nanoTime suffix makes the subject unique per run, so the list lookup below finds
		// only this certificate.
		final String subject = "CN=Test Root CA " + System.nanoTime();
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The certificate is self-signed: issuer and subject are the same name, and the serial
		// number is taken from nanoTime. It is valid from now for 86400000 ms, which is one day.
		// It is signed with SHA256withRSA, and getEncoded yields the DER bytes that are uploaded.
		final byte[] ca = new JcaX509v3CertificateBuilder(new X500Name(subject), BigInteger.valueOf(System.nanoTime()),
				new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name(subject), pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())).getEncoded();
		ConsoleTestSupport.request(() -> {
			bb.setUpCaFile(ConsoleTestSupport.uploadedFile("ca.cer", ca));
			return bb.importOutgoingCert();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("succ_import_new_fail")), ConsoleTestSupport.messages());

		final CertificateDTO listed = ConsoleTestSupport.request(() -> {
			// The matching entry's id is added as a request parameter before showCertDetail runs.
			// The entry is also marked selected, so the later deleteCertificate removes it.
			for (CertificateDTO c : bb.getEnforceTLSCertList()) {
				if (c.getSubject().equals(subject)) {
					((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
							.addParameter("certificateId", c.getCertificateId());
					bb.showCertDetail();
					c.setSelected(true);
					return c;
				}
			}
			return null;
		});
		// Read outside a request, from the detail the bean kept after showCertDetail.
		assertEquals(subject, bb.getTlsCaDTO().getSubject());
		List<CertificateDTO> left = ConsoleTestSupport.request(() -> {
			bb.deleteCertificate();
			return bb.getEnforceTLSCertList();
		});
		// The list may come back null after the delete. Either way, no entry may keep the deleted
		// id.
		assertTrue(left == null || left.stream().noneMatch(c -> c.getCertificateId().equals(listed.getCertificateId())));

		// The serial number is taken before generation. generateCertificate must answer "success"
		// and leave the current item with a different serial number.
		String serial = ConsoleTestSupport.request(() -> bb.getCurrentItem().getSerialNo());
		assertEquals("success", ConsoleTestSupport.request(bb::generateCertificate));
		assertNotEquals(serial, bb.getCurrentItem().getSerialNo());
	}
}
