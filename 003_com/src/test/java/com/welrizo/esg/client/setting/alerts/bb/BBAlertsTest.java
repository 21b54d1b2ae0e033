/*
 * Saves alert settings through BBAlerts and BBAlertMode and reads them back in a new session, so
 * each checked value comes from the appliance rather than from the bean that set it. A refused
 * save is judged by the single message it leaves.
 */
package com.welrizo.esg.client.setting.alerts.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The alerts (BBAlerts) and alert modes (BBAlertMode) as the console joins them, against the appliance. */
public class BBAlertsTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** E-mail alerts with a sender and a recipient are saved; without a sender they are refused. */
	@Test
	public void savesEmailAlertsAndRefusesThemWithoutSender() throws Exception {
		final BBAlerts bb = ConsoleTestSupport.bean("BBAlerts");
		// The recipient ends in a number from 0 to 999, so the value read back belongs to this
		// run.
		final String to = "admin" + System.nanoTime() % 1000 + "@example.com";
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setSmtpEnable(true);
			bb.getCurrentItem().setSmtpFrom("esg-alerts@example.com");
			bb.getCurrentItem().setSmtpTo(to);
			bb.saveEnableAlert();
			return null;
		});
		// Exactly one message is expected: the success label.
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());
		ConsoleTestSupport.request(() -> {
			// A sender of only a space counts as blank.
			bb.getCurrentItem().setSmtpFrom(" ");
			bb.saveEnableAlert();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessageWithUnnamedParams(
				"error_alerts_invalid_smtp_email_address_blank_alerts", new Object[] { "From email address" })),
				ConsoleTestSupport.messages());

		logIn();
		final BBAlerts reloaded = ConsoleTestSupport.bean("BBAlerts");
		ConsoleTestSupport.request(() -> {
			assertTrue(reloaded.getCurrentItem().isSmtpEnable());
			// The enabled flag and the recipient come from the first, accepted save.
			assertEquals(to, reloaded.getCurrentItem().getSmtpTo());
			return null;
		});
	}

	/** An event's threshold set on the page goes to the appliance with the modes and is read back. */
	@Test
	public void savesAnEventThreshold() throws Exception {
		final BBAlertMode bb = ConsoleTestSupport.bean("BBAlertMode");
		// The interval is a value from 10 to 59, held as text.
		final String interval = String.valueOf(10 + System.nanoTime() % 50);
		ConsoleTestSupport.request(() -> {
			// The modes are loaded before the interval is set, and then the config and the modes
			// are saved in that order.
			bb.getAlertModes();
			bb.setKsInterval(interval);
			bb.saveAlertModeConfig(null);
			return bb.saveAlertMode();
		});

		logIn();
		final BBAlertMode reloaded = ConsoleTestSupport.bean("BBAlertMode");
		ConsoleTestSupport.request(() -> {
			// Only the event named Key services notifications carries the interval, and if it is
			// absent the test fails.
			for (AlertModeDTO mode : reloaded.getAlertModes()) {
				if ("Key services notifications".equals(mode.getEventName())) {
					assertEquals(interval, mode.getKsInterval());
					return null;
				}
			}
			throw new AssertionError("no key services event");
		});
	}
}
