/*
 * Adds inbound policies on the policies page and edits them through BBEditPolicy in the same
 * session. The first test saves one, finds it from a new session and deletes it; the second only
 * reorders the rules of a policy that is never saved. Each request names the page it runs under,
 * and the beans keep their state between requests.
 */
package com.welrizo.esg.client.policy.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.dto.PolicyDTO;
import com.welrizo.esg.common.policy.dto.Rule;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The policy list (BBPolicies) and a new policy (BBEditPolicy) as the console joins them. */
public class BBPoliciesTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A new inbound policy starts with the rules of the inbound default; it is refused without a
	 * name, saved with one, listed after a new log on, and deleted.
	 */
	@Test
	public void addsAPolicyAndRefusesAnEmptyName() throws Exception {
		// The suffix runs from 0 to 99999 and keeps repeated runs apart.
		final String name = "Policy " + System.nanoTime() % 100000;
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		final BBEditPolicy edit = ConsoleTestSupport.bean("BBEditPolicy");
		assertEquals("inboundPolicy", ConsoleTestSupport.request(PolicyTestSupport.POLICIES, () -> {
			list.setAddType("inboundPolicy");
			// With the add type set, addPolicy answers with that same type as its outcome.
			return list.addPolicy();
		}));
		PolicyDTO added = ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> edit.getCurrentItem());
		// A new policy already holds rules, and the first one is named Anti-Virus.
		assertEquals("Anti-Virus", added.getRules().get(0).getName());

		assertEquals("failure", ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> {
			// A name of a single space is refused like an empty one.
			edit.getCurrentItem().setName(" ");
			return edit.updateOrCreate();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error.subpolicy.name.invalid")));
		assertEquals("success", ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> {
			edit.getCurrentItem().setName(name);
			edit.getCurrentItem().setDescription("added by a test");
			return edit.updateOrCreate();
		}));

		// A new session, so the lookup reaches the appliance and not the edited bean.
		logIn();
		PolicyDTO listed = PolicyTestSupport.inbound(name);
		assertNotNull(listed);
		assertEquals("added by a test", listed.getDescription());
		PolicyTestSupport.deleteInbound(name);
		// After the delete, the lookup by name finds nothing.
		assertNull(PolicyTestSupport.inbound(name));
	}

	/** The last rule but one, moved down, becomes the last rule. */
	@Test
	public void movesTheLastRuleButOneDown() throws Exception {
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		final BBEditPolicy edit = ConsoleTestSupport.bean("BBEditPolicy");
		ConsoleTestSupport.request(PolicyTestSupport.POLICIES, () -> {
			list.setAddType("inboundPolicy");
			return list.addPolicy();
		});
		List<Rule> rules = ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> {
			List<Rule> before = edit.getCurrentItem().getRules();
			// This is the last rule but one: with five rules, index 3.
			Rule moved = before.get(before.size() - 2);
			moved.setSelected(true);
			edit.moveDownRules();
			return edit.getCurrentItem().getRules();
		});
		assertTrue(rules.size() >= 2);
		assertTrue(rules.get(rules.size() - 1).isSelected());
		// Rule indexes count from 1, so of five rules the last has index 5.
		assertEquals(rules.size(), rules.get(rules.size() - 1).getIndex());
	}
}
