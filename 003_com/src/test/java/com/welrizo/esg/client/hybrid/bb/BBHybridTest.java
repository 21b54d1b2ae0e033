package com.welrizo.esg.client.hybrid.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;

import org.junit.Before;
import org.junit.Test;

/** The hybrid service registration (BBHybrid) as the console joins it. */
public class BBHybridTest {

	private static final String PAGE = "/pages/setting/system/hybridMode.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * Not registered, the page starts the registration; its first step refuses an administrator
	 * address that is no address and goes on to the delivery routes with a valid one.
	 */
	@Test
	public void registrationRefusesABadAddressAndGoesOn() throws Exception {
		final BBHybrid bb = ConsoleTestSupport.bean("BBHybrid");
		assertFalse(ConsoleTestSupport.request(PAGE, bb::isShowEdit));
		assertEquals(Integer.valueOf(1), ConsoleTestSupport.request(PAGE, bb::getCurrWizardItemIdx));
		ConsoleTestSupport.request(PAGE, () -> {
			HybridDTO dto = bb.getHybridDTO();
			dto.setCountry("NZ");
			dto.setAdminEmailAddress("not an address");
			dto.setPhoneNumber("6495551234");
			bb.nextListener(null);
			return null;
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams("error_invalid_single_email_format1",
				Localizer.getMessage("label_hybrideMode_registration_customer_information_administrator_email_address"))));
		assertEquals(Integer.valueOf(1), ConsoleTestSupport.request(PAGE, bb::getCurrWizardItemIdx));
		ConsoleTestSupport.request(PAGE, () -> {
			bb.getHybridDTO().setAdminEmailAddress("admin@example.com");
			bb.nextListener(null);
			return null;
		});
		assertEquals(Integer.valueOf(2), ConsoleTestSupport.request(PAGE, bb::getCurrWizardItemIdx));
	}
}
