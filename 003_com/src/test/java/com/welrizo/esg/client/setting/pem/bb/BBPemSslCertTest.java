/*
 * Imports a PKCS#12 key store for the portal through the SSL certificate bean and checks each
 * outcome. keyStore builds an upload from the portal.p12 test resource. The test first tries a
 * wrong password and expects the open-failure message. It then imports with the right password and
 * alias, checks the portal certificate, downloads and opens the key store, and finally restores
 * the default.
 */
package com.welrizo.esg.client.setting.pem.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.faces.context.FacesContext;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class BBPemSslCertTest {

	private static final String PAGE = "/pages/setting/pem/pemsslcert.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** portal.p12 as the page's upload hands it over: a PKCS#12 key store of "pem.example.com". */
	private static UploadedFile keyStore() throws Exception {
		final byte[] bytes;
		// getResourceAsStream looks the file up next to this class; if it is absent, in is null
		// and readAllBytes throws a NullPointerException.
		try (InputStream in = BBPemSslCertTest.class.getResourceAsStream("portal.p12")) {
			bytes = in.readAllBytes();
		}
		return new UploadedFile() {
			private static final long serialVersionUID = 1L;

			public byte[] getBytes() {
				return bytes;
			}

			// A new stream on each call, so the upload can be read more than once from the start.
			public InputStream getInputStream() {
				return new ByteArrayInputStream(bytes);
			}

			public String getContentType() {
				return "application/x-pkcs12";
			}

			public String getName() {
				return "portal.p12";
			}

			public long getSize() {
				return bytes.length;
			}

			public StorageStrategy getStorageStrategy() {
				return null;
			}
		};
	}

	/**
	 * A key store with a wrong password is refused; with its passwords it is imported, its
	 * certificate is the portal's and the portal's key store downloads, until the default one is
	 * restored.
	 */
	@Test
	public void keyStoreIsImportedAndDefaultRestored() throws Exception {
		final BBPemSslCert bb = ConsoleTestSupport.bean("BBPemSslCert");
		bb.setUpFile(keyStore());
		bb.getCertImportDto().setCertPassword("not-the-password");
		ConsoleTestSupport.request(PAGE, bb::uploadCert);
		assertEquals("[The key store could not be opened: check the file and its password.]",
				ConsoleTestSupport.messages().toString());

		// A second keyStore call gives the retry its own upload object, built from the same bytes.
		bb.setUpFile(keyStore());
		bb.getCertImportDto().setCertPassword("Portal-Pass-1");
		bb.getCertImportDto().setPvkAlias("pemportal");
		ConsoleTestSupport.request(PAGE, bb::uploadCert);
		// contains rather than equals: other messages may be collected alongside the import
		// confirmation.
		assertTrue(ConsoleTestSupport.messages().contains("The key store was imported on every appliance."));
		assertTrue(ConsoleTestSupport.request(PAGE, bb::getPemSslCert).getSubjectDN().contains("CN=pem.example.com"));
		// the download: the portal's key store, under the password it was imported with
		ConsoleTestSupport.request(PAGE, bb::downloadKeystore);
		// The download is written to the mock servlet response of the current FacesContext.
		// Loading its bytes as PKCS12 with the import password shows it is that key store, and its
		// first alias must carry the portal's certificate.
		KeyStore downloaded = KeyStore.getInstance("PKCS12");
		downloaded.load(new ByteArrayInputStream(((MockHttpServletResponse) FacesContext.getCurrentInstance()
				.getExternalContext().getResponse()).getContentAsByteArray()), "Portal-Pass-1".toCharArray());
		assertTrue(((X509Certificate) downloaded.getCertificate(downloaded.aliases().nextElement()))
				.getSubjectX500Principal().getName().contains("CN=pem.example.com"));

		ConsoleTestSupport.request(PAGE, bb::restoreKeystore);
		assertTrue(ConsoleTestSupport.request(PAGE, bb::getPemSslCert).getSubjectDN().contains("CN=esg-loopback"));
	}
}
