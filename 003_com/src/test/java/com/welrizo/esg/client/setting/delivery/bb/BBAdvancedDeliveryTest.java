/*
 * Saves the retry interval and the postmaster address through BBAdvancedDelivery and reads them
 * back in a new session. Then the reloaded bean is made to refuse an address that has no @.
 */
package com.welrizo.esg.client.setting.delivery.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Advanced delivery (BBAdvancedDelivery) as the console joins it, against the appliance. */
public class BBAdvancedDeliveryTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** The retry interval and the postmaster address are saved and read back; a bad address is refused. */
	@Test
	public void savesTheRetryAndThePostmaster() throws Exception {
		final BBAdvancedDelivery bb = ConsoleTestSupport.bean("BBAdvancedDelivery");
		// The interval is a value from 5 to 54, held as text, so the read-back shows this run's
		// save.
		final String interval = String.valueOf(5 + System.nanoTime() % 50);
		ConsoleTestSupport.request(() -> {
			AdvancedDeliveryDTO dto = bb.getCurrentItem();
			dto.setUserAdminEmail(false);
			dto.setRetryInterval(interval);
			dto.setPostmasterAddress("postmaster@example.com");
			bb.saveAdvancedDelivery();
			return null;
		});
		// Only one message is expected: the success label.
		assertEquals(Collections.singletonList(Localizer.getMessage("lable_response_200")), ConsoleTestSupport.messages());

		// A new session, so the values come from the appliance.
		logIn();
		final BBAdvancedDelivery reloaded = ConsoleTestSupport.bean("BBAdvancedDelivery");
		AdvancedDeliveryDTO dto = ConsoleTestSupport.request(reloaded::getCurrentItem);
		assertEquals(interval, dto.getRetryInterval());
		assertEquals("postmaster@example.com", dto.getPostmasterAddress());

		ConsoleTestSupport.request(() -> {
			// The item that was read back is edited and then saved through the reloaded bean.
			dto.setPostmasterAddress("not-an-address");
			reloaded.saveAdvancedDelivery();
			return null;
		});
		// The refusal leaves just this one message.
		assertEquals(Collections.singletonList(Localizer.getMessage("error_invalid_email_format2")),
				ConsoleTestSupport.messages());
	}
}
