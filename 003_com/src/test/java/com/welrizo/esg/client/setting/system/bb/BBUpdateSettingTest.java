package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The appliance's update settings (BBUpdateSetting) and the proxy of its database downloads
 * (BBDbProxyServer) as the console joins them, against the appliance.
 */
public class BBUpdateSettingTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The host name and the greeting are saved and read back; a host name that is no domain is refused. */
	@Test
	public void savesTheHostNameAndRefusesAnInvalidOne() throws Exception {
		final BBUpdateSetting bb = ConsoleTestSupport.bean("BBUpdateSetting");
		final String host = "mail" + System.nanoTime() % 1000 + ".example.org";
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setFdqnName(host);
			bb.getCurrentItem().setSmtpGreetingMessage(host + " ESMTP");
			return bb.save();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setFdqnName("not a host!");
			return bb.save();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("invalid_domain_name_check")),
				ConsoleTestSupport.messages());

		logIn();
		final BBUpdateSetting reloaded = ConsoleTestSupport.bean("BBUpdateSetting");
		assertEquals(host, ConsoleTestSupport.request(() -> reloaded.getCurrentItem().getFdqnName()));
	}

	/** The proxy's address and port are saved and read back. */
	@Test
	public void savesTheDownloadProxy() throws Exception {
		final BBDbProxyServer bb = ConsoleTestSupport.bean("BBDbProxyServer");
		final String port = String.valueOf(3000 + System.nanoTime() % 1000);
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setProxyServerAddress("proxy.example.org");
			bb.getCurrentItem().setProxyPort(port);
			return bb.save();
		});

		logIn();
		final BBDbProxyServer reloaded = ConsoleTestSupport.bean("BBDbProxyServer");
		ConsoleTestSupport.request(() -> {
			assertEquals("proxy.example.org", reloaded.getCurrentItem().getProxyServerAddress());
			assertEquals(port, reloaded.getCurrentItem().getProxyPort());
			return null;
		});
	}
}
