package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The subscription (BBSubscription) as the console joins it: the appliance checks the key. */
public class BBSubscriptionTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** A key the appliance does not accept is refused with the subscription's own message. */
	@Test
	public void refusesAKeyTheApplianceDoesNotAccept() throws Exception {
		final BBSubscription bb = ConsoleTestSupport.bean("BBSubscription");
		ConsoleTestSupport.request(() -> {
			bb.getCurrentItem().setSubscriptionKey("abcd-efgh-ijkl-mnop");
			bb.saveSubscription();
			return null;
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("label_subscription_invalid")),
				ConsoleTestSupport.messages());
	}
}
