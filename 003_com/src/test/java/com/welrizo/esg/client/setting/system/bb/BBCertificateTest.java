package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.junit.Before;
import org.junit.Test;

/** Certificates (BBCertificate) as the console joins it: what it refuses before the appliance is asked. */
public class BBCertificateTest {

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
			bb.setUpFile(file("certificate.txt"));
			bb.setImPwd("secret");
			return bb.importIncomingCert();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("label_certificate_support_type")),
				ConsoleTestSupport.messages());

		ConsoleTestSupport.request(() -> {
			bb.setExPwd("secret1");
			bb.setExConfirmPwd("secret2");
			return bb.exportIncomingCert();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_edit_client_password_blank")),
				ConsoleTestSupport.messages());
	}

	private static UploadedFile file(final String name) {
		return new UploadedFile() {
			public byte[] getBytes() {
				return new byte[0];
			}

			public InputStream getInputStream() {
				return new ByteArrayInputStream(new byte[0]);
			}

			public long getSize() {
				return 0;
			}

			public String getName() {
				return name;
			}

			public String getContentType() {
				return "text/plain";
			}

			public StorageStrategy getStorageStrategy() {
				return null;
			}
		};
	}
}
