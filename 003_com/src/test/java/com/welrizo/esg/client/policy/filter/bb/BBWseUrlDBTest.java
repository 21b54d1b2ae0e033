package com.welrizo.esg.client.policy.filter.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;

import org.junit.Before;
import org.junit.Test;

/** The URL scanning service settings (BBWseUrlDB) as the console joins them. */
public class BBWseUrlDBTest {

	private static final String PAGE = "/pages/wseUrl/wseUrl.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A remote filtering service without an address is refused; a linking service and its address
	 * are saved and read back after a new log on.
	 */
	@Test
	public void savesTheLinkingServiceAndRefusesAFilteringServiceWithoutAddress() throws Exception {
		final String address = "192.0.2." + (10 + System.nanoTime() % 200);
		final BBWseUrlDB bb = ConsoleTestSupport.bean("BBWseUrlDB");
		ConsoleTestSupport.request(PAGE, () -> {
			WSEUrlDBDTO dto = bb.getCurrentItem();
			dto.setServiceType("filtering");
			dto.setUrlDbOptions("remote");
			dto.setUrlDbIp("");
			return bb.saveWSEUrlDBDTO();
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams("error_host_ip_field",
				Localizer.getMessage("label_url_scan_location"))));
		ConsoleTestSupport.request(PAGE, () -> {
			WSEUrlDBDTO dto = bb.getCurrentItem();
			dto.setServiceType("linking");
			dto.setUrlDbIp2(address);
			return bb.saveWSEUrlDBDTO();
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("wse_url_db_success")));

		logIn();
		final BBWseUrlDB reloaded = ConsoleTestSupport.bean("BBWseUrlDB");
		WSEUrlDBDTO dto = ConsoleTestSupport.request(PAGE, reloaded::getCurrentItem);
		assertEquals("linking", dto.getServiceType());
		assertEquals(address, dto.getUrlDbIp2());
	}
}
