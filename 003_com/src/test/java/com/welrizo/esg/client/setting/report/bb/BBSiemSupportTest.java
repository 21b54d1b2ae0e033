package com.welrizo.esg.client.setting.report.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The SIEM integration (BBSiemSupport) as the console joins it. */
public class BBSiemSupportTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The loopback address is no SIEM server: it is refused before anything is sent. */
	@Test
	public void refusesTheLoopbackAddress() throws Exception {
		final BBSiemSupport bb = ConsoleTestSupport.bean("BBSiemSupport");
		ConsoleTestSupport.request(() -> {
			bb.getSiemSupportDTO().setEnableSiem(true);
			bb.getSiemSupportDTO().setIpHostname(" localhost ");
			bb.save();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessageWithUnnamedParams("error_host_ip_field",
				new Object[] { Localizer.getMessage("error_siem_ip") })), ConsoleTestSupport.messages());
	}
}
