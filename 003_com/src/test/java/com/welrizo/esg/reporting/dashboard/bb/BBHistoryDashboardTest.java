/*
 * Checks that the history dashboard's chart toggles, set in one request, still hold in later
 * requests of the same session. It also checks that saveHistory refuses a bandwidth-saved value
 * that is not a number, returning an empty outcome, and then accepts 2.5 with success.
 */
package com.welrizo.esg.reporting.dashboard.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Test;

/** History: what its charts show is the administrator's choice for his session. */
public class BBHistoryDashboardTest {

	private static final String VIEW = "/pages/dashboard/ivpHistory.jsp";

	@Test
	public void keepsTheChartChoicesForTheSession() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBHistoryDashboard bb = ConsoleTestSupport.bean("BBHistoryDashboard");
		// Both toggles are switched off in one request and read back in three later ones; outbound
		// category is never touched and stays true.
		ConsoleTestSupport.request(VIEW, () -> {
			bb.setInboundCategory(false);
			bb.setOutboundSpamType(false);
			return null;
		});
		assertFalse(ConsoleTestSupport.request(VIEW, bb::isInboundCategory));
		assertFalse(ConsoleTestSupport.request(VIEW, bb::isOutboundSpamType));
		assertTrue(ConsoleTestSupport.request(VIEW, bb::isOutboundCategory));
		// the bandwidth saved per unit must be a number
		bb.getHistoryDashboardDTO().setBandwidthSavedPerUnit("a lot");
		assertEquals("", ConsoleTestSupport.request(VIEW, bb::saveHistory));
		bb.getHistoryDashboardDTO().setBandwidthSavedPerUnit("2.5");
		assertEquals("success", ConsoleTestSupport.request(VIEW, bb::saveHistory));
	}
}
