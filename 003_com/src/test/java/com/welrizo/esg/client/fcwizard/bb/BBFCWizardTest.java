/*
 * Steps the first-time configuration wizard through page requests on fcIndex.jsp after an
 * appliance log on. Each Next runs a Step lambda that fills the current item and then calls
 * nextListener. A step with a mistake keeps the wizard index where it is and adds a message. Once
 * the summary is reached the settings are saved, then read back through the update-settings
 * presentation layer. A second test sets an invalid key on the log-on bean's subscription wizard
 * and checks the error it shows.
 */
package com.welrizo.esg.client.fcwizard.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.login.bb.BBLogin;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.fcwizard.dto.FCWizardDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** The first-time configuration wizard and the subscription wizard of the log on. */
public class BBFCWizardTest {

	private static final String WIZARD = "/pages/fcwizard/fcIndex.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/** Step by step to the summary (a step with a mistake keeps the administrator on it), then saved. */
	@Test
	public void savesTheWizardsSettings() throws Exception {
		BBLogin login = ConsoleTestSupport.bean("BBLogin");
		// The wizard is entered through the log-on bean, and its outcome names the wizard page.
		assertEquals("firsttimeConfigWizardPage", ConsoleTestSupport.request(login::goToWizard));
		final BBFCWizard bb = ConsoleTestSupport.bean("BBFCWizard");
		next(bb, item -> item.setFqdnName("mail.example.com"));
		assertEquals(2, bb.getCurrWizardItemIdx());
		next(bb, item -> {
			// The empty route name leaves the index at 2 and adds the "name can not be empty"
			// message checked below.
			item.setDbdName("");
			item.setDbdProtectedDomain("example.com");
			item.setDbdSmtpServerAddress("mx.example.com");
			item.setDbdSmtpServerPort("25");
		});
		assertEquals(2, bb.getCurrWizardItemIdx());
		assertEquals(Collections.singletonList(Localizer.getMessage("label_first_time_configuration_name_can_not_empty")),
				ConsoleTestSupport.messages());
		next(bb, item -> item.setDbdName("Main route"));
		assertEquals(3, bb.getCurrWizardItemIdx());
		// The trusted range is added through the listener inside the step. After this Next the
		// index goes from 3 to 5, skipping index 4.
		next(bb, item -> {
			bb.setTmpTrustIp("192.0.2.0/24");
			bb.addTrustIpListener(null);
		});
		assertEquals(5, bb.getCurrWizardItemIdx());
		next(bb, item -> item.setLogServerIp("127.0.0.1"));
		next(bb, item -> item.setAdminEmail("postmaster@example.com"));
		// Index 7 is the summary, where the complete button is enabled.
		assertEquals(7, bb.getCurrWizardItemIdx());
		assertFalse(bb.isDisableCompleteButton());
		assertEquals("success", ConsoleTestSupport.request(WIZARD, bb::finishFirstTimeWizard));

		final UpdateSettingPL settings = ConsoleTestSupport.bean("updateSettingPL");
		// The saved values are read back from the settings presentation layer, not from the wizard
		// bean.
		UpdateSettingDTO saved = ConsoleTestSupport.request(() -> settings.getUpdateSettingDTO(settings.getUserContext()));
		assertEquals("mail.example.com", saved.getFdqnName());
		assertEquals("postmaster@example.com", saved.getAdminAddress());
	}

	/** The appliance checks the key it is given; one it does not accept is refused with the reason. */
	@Test
	public void subscriptionWizardRefusesAKeyNotAccepted() throws Exception {
		final BBLogin login = ConsoleTestSupport.bean("BBLogin");
		// These values are set on the log-on bean before the request in which setSubscription
		// reads them.
		login.setIfShowSubWizard(true);
		login.setLicenseKey("not-a-subscription-key");
		ConsoleTestSupport.request("/pages/tutorial/subWizardPage.jsp", () -> {
			login.setSubscription();
			return null;
		});
		// The refusal is read from the bean's own error message, not from the faces messages.
		assertEquals(Localizer.getMessage("label_subscription_invalid"), login.getErrorMessage());
	}

	/**
	 * A separate interface lets the step lambdas throw checked exceptions.
	 */
	private interface Step {
		void fill(FCWizardDTO item) throws Exception;
	}

	/** Fills the step's fields and presses Next, as a post-back of the wizard page does. */
	private static void next(final BBFCWizard bb, final Step step) throws Exception {
		// Filling and Next happen in one request on the wizard page; nextListener is given a null
		// event.
		ConsoleTestSupport.request(WIZARD, () -> {
			step.fill(bb.getCurrentItem());
			bb.nextListener(null);
			return null;
		});
	}
}
