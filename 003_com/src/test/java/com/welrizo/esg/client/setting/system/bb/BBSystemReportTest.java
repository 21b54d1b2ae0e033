package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Before;
import org.junit.Test;

/** The appliance's system report (BBSystemReport) as the console joins it. */
public class BBSystemReportTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** After a reset the report is read again; the queue space comes as display text. */
	@Test
	public void resetsAndShowsTheReport() throws Exception {
		final BBSystemReport bb = ConsoleTestSupport.bean("BBSystemReport");
		assertEquals("activeReportPage", ConsoleTestSupport.request(bb::reset));
		ConsoleTestSupport.request(() -> {
			assertEquals("1190", bb.getCurrentItem().getDeliveredMessage());
			assertEquals("48.8 GB", bb.getCurrentItem().getQueueAvailableSpace());
			return null;
		});
		assertTrue(ConsoleTestSupport.messages().isEmpty());
	}
}
