/*
 * Drives the end-user authentication form bean against the appliance in the same order a user
 * would. The test logs in, records the list page and then the form page as the navigation trail,
 * and submits the form twice through one bean instance. It then logs in again and reads the stored
 * configuration back through the list bean. The directory list is handed to the bean only in the
 * first request. The second request changes that same list object, so it relies on the bean still
 * holding the reference.
 */
package com.welrizo.esg.client.setting.pem.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.pem.pdm.EndUserAuthenticationPDM;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBUpdateEndUserAuthTest {

	/**
	 * The list page's view path. It is used as a trail step and as the request page when the
	 * stored configuration is read back.
	 */
	private static final String LIST = "/pages/setting/pem/enduserauthentication.jsp";
	/**
	 * The form's view path. Every submit in the test is issued as a request to this page.
	 */
	private static final String FORM = "/pages/setting/pem/updateenduserauthconfig.jsp";

	/**
	 * Runs before each test and is called again in the middle of a test. Each call starts a new
	 * session, so later checks see what the appliance stored, not what the old bean held.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A new configuration without a name is refused; with one it is stored with its kinds of
	 * authentication and its directories in the order set (the checked one moved up), and the
	 * list shows it so in a new session.
	 */
	@Test
	public void namedConfigurationIsStoredWithItsDirectoriesInOrder() throws Exception {
		// The remainder keeps the suffix at five digits or fewer. For example, "Portal users 4213"
		// is 17 characters, which is inside the 4-to-50 length rule.
		final String name = "Portal users " + System.nanoTime() % 100000;
		final BBUpdateEndUserAuth bb = ConsoleTestSupport.bean("BBUpdateEndUserAuth");
		// The list step is recorded before the form step, matching the order of pages a user
		// passes through.
		ConsoleTestSupport.trail(LIST, "userAuthenticationPage");
		ConsoleTestSupport.trail(FORM, "addEndUserAuthenticationPage");
		final List<UserDirectoryPDM> directories = new ArrayList<UserDirectoryPDM>();
		// Relay A goes in first and Relay B second. The read-back expects the reverse order.
		directories.add(new UserDirectoryPDM(new UserDirectoryDTO("Relay A", "esmtp")));
		directories.add(new UserDirectoryPDM(new UserDirectoryDTO("Relay B", "esmtp")));
		// add() starts a new configuration. With an empty name, updateOrCreate must answer
		// "failure" and leave exactly one message.
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			bb.add();
			bb.getEndUserAuthenticationDTO().setName("");
			bb.setSelectedUserDirectory(directories);
			return bb.updateOrCreate();
		}));
		assertEquals("[Name: use 4 to 50 characters, each a letter, digit, hyphen, underscore or space.]",
				ConsoleTestSupport.messages().toString());

		// add() is not called again, so the same unsaved item is kept. Selecting index 1 (Relay B)
		// and moving it up gives the order [Relay B, Relay A].
		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			directories.get(1).setIsSelected(true);
			bb.moveUserDirectorysUp();
			bb.getEndUserAuthenticationDTO().setName(name);
			bb.getEndUserAuthenticationDTO().setPersonalEmailAuthentication(true);
			return bb.updateOrCreate();
		}));

		logIn();
		final BBEndUserAuthentication list = ConsoleTestSupport.bean("BBEndUserAuthentication");
		EndUserAuthenticationDTO stored = ConsoleTestSupport.request(LIST, () -> {
			// Returns null when no stored configuration has the name, and assertNotNull then
			// fails.
			for (EndUserAuthenticationPDM pdm : list.getRcptValidationConfigs()) {
				if (name.equals(pdm.getDm().getName())) {
					return pdm.getDm();
				}
			}
			return null;
		});
		assertNotNull(stored);
		assertTrue(stored.isPersonalEmailAuthentication());
		assertEquals("Relay B", stored.getSelectedUserDirectory().get(0).getName());
		assertEquals("Relay A", stored.getSelectedUserDirectory().get(1).getName());
	}
}
