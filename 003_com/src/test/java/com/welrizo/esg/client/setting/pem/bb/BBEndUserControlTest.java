/*
 * Exercises the end-user control bean on the end-user control page in logged-in console sessions.
 * One test saves the delivery options, the chosen user directory and the multiple-account switch,
 * then reads them back through a bean from a new session. The other fires the bean's
 * FromDomainActionListener in two sessions and checks that the first session's bean still holds
 * its own pick.
 */
package com.welrizo.esg.client.setting.pem.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.junit.Before;
import org.junit.Test;

public class BBEndUserControlTest {

	/**
	 * Each request call in this class names this page as the one its work runs against.
	 */
	private static final String PAGE = "/pages/setting/pem/endusercontrol.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The actions end users may take, the multiple-account switch and the portal's user directory
	 * are saved and read back in a new session.
	 */
	@Test
	public void portalOptionsAreSavedAndReadBack() throws Exception {
		// Unique per run: a nanoTime of 123456789 leaves 56789, giving "Portal dir 56789".
		final String directory = "Portal dir " + System.nanoTime() % 100000;
		final BBEndUserControl bb = ConsoleTestSupport.bean("BBEndUserControl");
		ConsoleTestSupport.request(PAGE, () -> {
			EndUserControlDTO options = bb.getCurrentItem();
			options.setDeliverable(true);
			options.setForwardable(true);
			options.setClearAll(false);
			List<UserDirectoryPDM> chosen = new ArrayList<UserDirectoryPDM>();
			chosen.add(new UserDirectoryPDM(new UserDirectoryDTO(directory, "esmtp")));
			bb.setSelectedUserDirectory(chosen);
			bb.setEnableMultipleAccount(true);
			bb.saveEndUserConfig();
			return null;
		});
		// The check is on the English text of the whole message list, so it needs exactly this one
		// message in that wording.
		assertEquals("[The changes were saved.]", ConsoleTestSupport.messages().toString());

		logIn();
		final BBEndUserControl read = ConsoleTestSupport.bean("BBEndUserControl");
		EndUserControlDTO stored = ConsoleTestSupport.request(PAGE, read::getCurrentItem);
		assertTrue(stored.isDeliverable() && stored.isForwardable());
		assertFalse(stored.isClearAll());
		assertEquals(directory, ConsoleTestSupport.request(PAGE, read::getSelectedUserDirectory).get(0).getDm().getName());
		assertTrue(ConsoleTestSupport.request(PAGE, read::isEnableMultipleAccount));
	}

	/** The configuration one administrator picks is not replaced by the one another picks in his session. */
	@Test
	public void eachSessionKeepsTheConfigurationItPicked() throws Exception {
		final BBEndUserControl first = ConsoleTestSupport.bean("BBEndUserControl");
		ConsoleTestSupport.request(PAGE, () -> pick("first"));
		logIn();
		// This pick runs in the new session opened by logIn, while first still belongs to the
		// earlier session.
		ConsoleTestSupport.request(PAGE, () -> pick("second"));
		assertEquals("first", first.getBackUid());
	}

	/**
	 * Builds a command component carrying the configuration uid as its rcptValidationConfigUid
	 * attribute and hands an ActionEvent from it to a new listener. It is only called inside
	 * request, so the listener acts on that request's session.
	 */
	private static Object pick(String uid) {
		UICommand link = new UICommand();
		link.getAttributes().put("rcptValidationConfigUid", uid);
		new BBEndUserControl.FromDomainActionListener().processAction(new ActionEvent(link));
		return null;
	}
}
