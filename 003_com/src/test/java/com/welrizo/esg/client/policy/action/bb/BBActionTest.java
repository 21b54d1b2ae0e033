package com.welrizo.esg.client.policy.action.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;

import org.junit.Before;
import org.junit.Test;

/** The action list and form (BBAction) as the console joins them. */
public class BBActionTest {

	private static final String LIST = "/pages/policy/listActionObjects.jsp";
	private static final String FORM = "/pages/policy/actionObjectForm.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A dropping action that sends a copy is refused without the copy's address; with one it is
	 * saved with its queue, listed after a new log on, then deleted.
	 */
	@Test
	public void addsAnActionAndRefusesACopyWithoutAddress() throws Exception {
		final String name = "Action " + System.nanoTime() % 100000;
		final BBAction bb = ConsoleTestSupport.bean("BBAction");
		ConsoleTestSupport.trail(LIST, "actionObjectPage");
		assertEquals("success", ConsoleTestSupport.request(LIST, bb::formPage));
		ConsoleTestSupport.trail(FORM, "actionObjectFormPage");
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			ActionDTO a = bb.getCurrentItem();
			a.setName(name);
			a.setEnableDelete("drop");
			a.setEnableQuarantine(true);
			a.setQuarantineTo("spam");
			a.setEnableCopy(true);
			a.setCopyTo("");
			return bb.save();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams(
				"error_invalid_multiple_email_format_in_action", Localizer.getMessage("label.filteraction.actionItem.copy"))));
		// with the list behind it in the trail, a saved action goes back there
		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			bb.getCurrentItem().setCopyTo("review@example.com");
			return bb.save();
		}));
		assertTrue(ConsoleTestSupport.messages().isEmpty());

		logIn();
		ActionDTO listed = find(name);
		assertNotNull(listed);
		assertEquals("spam", listed.getQuarantineTo());
		assertEquals("review@example.com", listed.getCopyTo());
		final BBAction list = ConsoleTestSupport.bean("BBAction");
		ConsoleTestSupport.request(LIST, () -> {
			for (ActionDTO a : list.getPage()) {
				a.setSelected(name.equals(a.getName()));
			}
			return list.deleteSelected(null);
		});
		assertNull(find(name));
	}

	private static ActionDTO find(final String name) throws Exception {
		final BBAction list = ConsoleTestSupport.bean("BBAction");
		return ConsoleTestSupport.request(LIST, () -> {
			for (ActionDTO a : list.getPage()) {
				if (name.equals(a.getName())) {
					return a;
				}
			}
			return null;
		});
	}
}
