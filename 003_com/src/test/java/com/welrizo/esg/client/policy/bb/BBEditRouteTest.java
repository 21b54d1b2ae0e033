package com.welrizo.esg.client.policy.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.dto.AddressRoute;
import com.welrizo.esg.common.policy.dto.PolicyDTO;

import org.junit.Before;
import org.junit.Test;

/** A policy's senders and recipients (BBEditRoute on BBEditPolicy) as the console joins them. */
public class BBEditRouteTest {

	private static final String ROUTE = "/pages/policy/editRoute.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A sender that is no address is refused; a domain sender and an address recipient are added
	 * to the new policy, saved with it and read back after a new log on.
	 */
	@Test
	public void addsARouteAndRefusesABadSender() throws Exception {
		final String name = "Routes " + System.nanoTime() % 100000;
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		final BBEditPolicy edit = ConsoleTestSupport.bean("BBEditPolicy");
		final BBEditRoute route = ConsoleTestSupport.bean("BBEditRoute");
		ConsoleTestSupport.request(PolicyTestSupport.POLICIES, () -> {
			list.setAddType("inboundPolicy");
			list.addPolicy();
			return edit.getCurrentItem().getRoutes().size();
		});

		assertEquals("", ConsoleTestSupport.request(ROUTE, () -> {
			route.getCurrentItem().setFrom("not an address");
			return route.saveRoute();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error_invalid_email_format_single")));
		assertEquals("createInboundPolicy", ConsoleTestSupport.request(ROUTE, () -> {
			AddressRoute r = route.getCurrentItem();
			r.setFrom("*@partner.example.org");
			r.setTo("sales@example.com");
			return route.saveRoute();
		}));
		assertEquals("success", ConsoleTestSupport.request("/pages/policy/editPolicy.jsp", () -> {
			edit.getCurrentItem().setName(name);
			return edit.updateOrCreate();
		}));

		logIn();
		PolicyDTO saved = PolicyTestSupport.inbound(name);
		AddressRoute last = saved.getRoutes().get(saved.getRoutes().size() - 1);
		assertEquals("*@partner.example.org", last.getFrom());
		assertEquals("sales@example.com", last.getTo());
		PolicyTestSupport.deleteInbound(name);
	}
}
