package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Connection control (BBConnectionControl) as the console joins it, against the appliance. */
public class BBConnectionControlTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The connection limits and a TLS domain are saved to the appliance and read back in a new session. */
	@Test
	public void savesTheSettingsAndTheTlsDomains() throws Exception {
		final BBConnectionControl bb = ConsoleTestSupport.bean("BBConnectionControl");
		final String connections = String.valueOf(10 + System.nanoTime() % 90);
		final String domain = "tls" + System.nanoTime() + ".example.com";
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setIpConnections(connections);
			bb.setEnterTlsDomain(domain);
			return bb.addTlsDomain();
		});
		assertEquals("save", ConsoleTestSupport.request(bb::save));

		logIn();
		final BBConnectionControl reloaded = ConsoleTestSupport.bean("BBConnectionControl");
		ConsoleTestSupport.request(() -> {
			assertEquals(connections, reloaded.getCurrentItem().getIpConnections());
			assertTrue(reloaded.getCurrentItem().getTlsDomainList().containsKey(domain));
			return null;
		});
	}

	/** The loopback address is no TLS peer: it is refused and the list is left as it was. */
	@Test
	public void refusesTheLoopbackAddress() throws Exception {
		final BBConnectionControl bb = ConsoleTestSupport.bean("BBConnectionControl");
		ConsoleTestSupport.request(() -> {
			int before = bb.getTlsIpNum();
			bb.setEnterTlsIp("127.0.0.1");
			bb.addTlsIp();
			assertEquals(before, bb.getTlsIpNum());
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_invlid_iponly_blank_js")),
				ConsoleTestSupport.messages());
	}

	/** An address with only three parts is refused with a message, not an error. */
	@Test
	public void refusesAnAddressWithThreeParts() throws Exception {
		final BBConnectionControl bb = ConsoleTestSupport.bean("BBConnectionControl");
		ConsoleTestSupport.request(() -> {
			bb.setEnterTlsIp("198.51.100");
			return bb.addTlsIp();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_invlid_iponly_blank_js")),
				ConsoleTestSupport.messages());
	}
}
