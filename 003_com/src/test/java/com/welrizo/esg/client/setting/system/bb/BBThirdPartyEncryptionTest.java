/*
 * Checks saving a third-party encryption gateway: BBThirdPartyEncryption refuses the method while
 * no SMTP server is set, then, once a server is added in a second request on the same bean, saves
 * it with a per-run header that a new session reads back.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Encryption through a third-party gateway (BBThirdPartyEncryption) against the appliance. */
public class BBThirdPartyEncryptionTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The gateway method is refused without an SMTP server; with one, it is saved with its
	 * encryption header and read back after a new log on.
	 */
	@Test
	public void savesTheGatewayWithItsServer() throws Exception {
		// nanoTime makes the header unique per run, so reading it back proves this save and not an
		// earlier one.
		final String header = "X-Encrypt-" + System.nanoTime();
		final BBThirdPartyEncryption bb = ConsoleTestSupport.bean("BBThirdPartyEncryption");
		ConsoleTestSupport.request(() -> {
			ThirdPartyDTO dto = bb.getCurrentItem();
			dto.setEncryptionMethod("ThirdParty");
			dto.setTlsMode("TLS");
			dto.setSmtpServer(null);
			dto.setEncryptXHeader(header);
			bb.saveThirdParty();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_edit_client_servers_blank")),
				ConsoleTestSupport.messages());

		// The fields set in the first request are still on the bean, so only the server list
		// changes before the second save.
		ConsoleTestSupport.request(() -> {
			bb.setAddress("10.5.5.5");
			bb.setPort("25");
			bb.addAddress();
			bb.saveThirdParty();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		logIn();
		final BBThirdPartyEncryption reloaded = ConsoleTestSupport.bean("BBThirdPartyEncryption");
		ThirdPartyDTO dto = ConsoleTestSupport.request(reloaded::getCurrentItem);
		assertEquals("ThirdParty", dto.getEncryptionMethod());
		assertEquals(header, dto.getEncryptXHeader());
		assertEquals("10.5.5.5", dto.getSmtpServer().get(0).getHostNameIp());
	}
}
