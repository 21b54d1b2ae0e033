package com.welrizo.esg.client.status.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.status.dto.AlertsStatusDTO;

import java.util.List;

import org.junit.Test;

/** The Alerts page: the appliance's alerts, its hosted service token check and settings refresh. */
public class BBAlertsStatusTest {

	/** The appliance reports no alert: the page lists the one information line saying so. */
	@Test
	public void showsTheAppliancesAlerts() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBAlertsStatus bb = ConsoleTestSupport.bean("BBAlertsStatus");
		List<AlertsStatusDTO> alerts = ConsoleTestSupport.request("/pages/status/alertsStatus.jsp", bb::getAlertsStatus);
		assertEquals(1, alerts.size());
		assertTrue(alerts.get(0).isINFO());
		assertEquals("No alerts!", alerts.get(0).getSummary());
		assertFalse(ConsoleTestSupport.request("/pages/status/alertsStatus.jsp", bb::isIfHesFail));
		assertEquals("success", ConsoleTestSupport.request("/pages/status/alertsStatus.jsp", bb::hesRefresh));
	}
}
