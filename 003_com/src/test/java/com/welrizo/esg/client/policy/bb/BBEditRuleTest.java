/*
 * Walks the console's policy beans through one simulated request per page. It adds a new inbound
 * policy, then a rule that is first refused and then accepted, and an exception for that rule. The
 * policy is then saved, read back in a new session and deleted by name. The same bean instances
 * serve every request of a session, so fields set in one request are still there in the next. The
 * exception is saved before the rule, and the assertions show it ending up on the rule that is
 * saved after it.
 */
package com.welrizo.esg.client.policy.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;

import org.junit.Before;
import org.junit.Test;

/** A policy's rules and their exceptions (BBEditRule, BBEditRuleException) as the console joins them. */
public class BBEditRuleTest {

	/**
	 * Each request below runs under one of these page ids.
	 */
	private static final String RULE = "/pages/policy/editRule.jsp";
	private static final String EXCEPTION = "/pages/policy/editRuleException.jsp";

	/**
	 * Every test starts in a new session logged on to the appliance, and the test calls this again
	 * to read back from a fresh session.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A rule name shorter than four characters is refused; a named rule with a filter and an
	 * action is added first in the policy, saved with it and read back. An exception takes a
	 * sender and a recipient address, and refuses one that is no address.
	 */
	@Test
	public void addsARuleAndAnException() throws Exception {
		// The suffix runs from 0 to 99999, so a policy left from another run rarely has the same
		// name.
		final String name = "Rules " + System.nanoTime() % 100000;
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		final BBEditPolicy edit = ConsoleTestSupport.bean("BBEditPolicy");
		final BBEditRule rule = ConsoleTestSupport.bean("BBEditRule");
		final BBEditRuleException exception = ConsoleTestSupport.bean("BBEditRuleException");
		ConsoleTestSupport.request(PolicyTestSupport.POLICIES, () -> {
			list.setAddType("inboundPolicy");
			list.addPolicy();
			// The count is not checked; the request only makes BBEditPolicy take up the new
			// inbound policy.
			return edit.getCurrentItem().getRules().size();
		});

		assertEquals("", ConsoleTestSupport.request(RULE, () -> {
			// Two characters is below the bounds 4 and 50 named in the expected message, so save
			// answers with an empty outcome and the page stays.
			rule.getCurrentItem().setName("ab");
			rule.getCurrentItem().setFilterObject("Spam Filter");
			return rule.save();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessageWithUnnamedParams("error_filter_content_guardian_name",
				Localizer.getMessage("error_policy_rule_name_required"), "4", "50")));

		// The exception form is opened while the rule is still unsaved.
		assertEquals("success", ConsoleTestSupport.request(EXCEPTION, () -> exception.addPage()));
		// Only the message is checked here, not the outcome.
		ConsoleTestSupport.request(EXCEPTION, () -> {
			exception.setEnterSenderEmail("not an address");
			return exception.addSenderEmail();
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error_invalid_email_format1")));
		// The sender and the recipient are each added to their list before the exception is saved.
		assertEquals("success", ConsoleTestSupport.request(EXCEPTION, () -> {
			exception.setEnterSenderEmail("newsletter@partner.example.org");
			exception.addSenderEmail();
			exception.setEnterRecipientEmail("sales@example.com");
			exception.addRecipientEmail();
			return exception.save();
		}));
		assertEquals("createInboundPolicy", ConsoleTestSupport.request(RULE, () -> {
			rule.getCurrentItem().setName("Spam check");
			rule.getCurrentItem().setActionObject("Spam Default");
			return rule.save();
		}));
		// The new rule sits at index 0, ahead of the rules the policy started with.
		Rule added = edit.getCurrentItem().getRules().get(0);
		assertEquals("Spam check", added.getName());
		assertEquals("sales@example.com", added.getExceptions().get(0).getRecipientEmailList().get(0));
		assertEquals("success", ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> {
			edit.getCurrentItem().setName(name);
			return edit.updateOrCreate();
		}));

		// A new session, so the policy is read from the appliance rather than from the edited
		// bean.
		logIn();
		PolicyDTO saved = PolicyTestSupport.inbound(name);
		assertEquals("Spam check", saved.getRules().get(0).getName());
		// The filter was set only in the refused first save, so the bean kept it through the
		// second one.
		assertEquals("Spam Filter", saved.getRules().get(0).getFilterObject());
		PolicyTestSupport.deleteInbound(name);
	}
}
