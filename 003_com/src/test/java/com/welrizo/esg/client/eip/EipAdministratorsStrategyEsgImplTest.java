/*
 * Tests the bean that applies the paired server's administrator changes, using the user context
 * from eipCallsUserContextFactory and running each call inside a console request. Both tests use
 * the same id, "eip-dana", and delete it at the end, so the next test starts without that
 * administrator. Results are checked through AdminFacade lookups by id, or through the revisions
 * the strategy reports.
 */
package com.welrizo.esg.client.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.facade.AdminFacade;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;

import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EipAdministratorsStrategyEsgImplTest {

	/**
	 * Each test gets a fresh session.
	 */
	@Before
	public void start() throws Exception {
		ConsoleTestSupport.newSession();
	}

	/**
	 * An administrator the paired server saves is created as a local auditor, a second save
	 * changes its e-mail, and a delete removes it.
	 */
	@Test
	public void createsUpdatesAndDeletesAnAdministrator() throws Exception {
		final EipAdministratorsStrategyEsgImpl strategy = ConsoleTestSupport.bean("eipAdministratorsStrategy");
		final AdminFacade admins = ConsoleTestSupport.bean("adminFacade");
		// the paired server's calls run with the user context of the agent's web action
		final UserContext uc = ConsoleTestSupport.<UserContextFactory> bean("eipCallsUserContextFactory").getUserContext();
		ConsoleTestSupport.request(() -> {
			// No administrator with this id exists yet, so this save creates it.
			strategy.updateAdministrator(admin("old@example.com"), uc);
			return null;
		});
		AdminDTO created = ConsoleTestSupport.request(() -> admins.findAdminById("eip-dana", uc)).get(0);
		// The local type 1 matches the user type 1 that admin() sets.
		assertEquals(1, created.getType());
		assertEquals("Auditor", created.getRole().getName());

		ConsoleTestSupport.request(() -> {
			strategy.updateAdministrator(admin("dana@example.com"), uc);
			return null;
		});
		assertEquals("dana@example.com", ConsoleTestSupport.request(() -> admins.findAdminById("eip-dana", uc)).get(0).getEmail());

		// The delete and the lookup run in one request, and an empty list means the administrator
		// is gone.
		List<AdminDTO> left = ConsoleTestSupport.request(() -> {
			strategy.deleteAdministrator("eip-dana", uc);
			return admins.findAdminById("eip-dana", uc);
		});
		assertTrue(left.isEmpty());
	}

	/** A save that only raises the administrator's version is kept, so the known revision follows it. */
	@Test
	public void keepsTheNewVersionOfAnAdministrator() throws Exception {
		final EipAdministratorsStrategyEsgImpl strategy = ConsoleTestSupport.bean("eipAdministratorsStrategy");
		final UserContext uc = ConsoleTestSupport.<UserContextFactory> bean("eipCallsUserContextFactory").getUserContext();
		final EipAdmin first = admin("dana@example.com");
		first.setEipVersion(1);
		final EipAdmin second = admin("dana@example.com");
		second.setEipVersion(2);
		// Both saves and the revision read run in one request. The read happens before the cleanup
		// delete below, so the delete does not affect the collection being checked.
		Collection<EipAdminRevisionInfo> known = ConsoleTestSupport.request(() -> {
			strategy.updateAdministrator(first, uc);
			strategy.updateAdministrator(second, uc);
			return strategy.getKnownAdministrators(uc);
		});
		ConsoleTestSupport.request(() -> {
			strategy.deleteAdministrator("eip-dana", uc);
			return null;
		});
		// -1 stays if no revision has id "eip-dana", which makes the assertion fail with -1 rather
		// than throw.
		long version = -1;
		for (EipAdminRevisionInfo info : known) {
			version = "eip-dana".equals(info.eipId) ? info.EipVersion : version;
		}
		assertEquals(2, version);
	}

	/**
	 * Builds an administrator with a fixed id, name and user type 1; only the e-mail varies
	 * between calls.
	 */
	private static EipAdmin admin(String email) {
		EipAdmin admin = new EipAdmin();
		admin.setEipId("eip-dana");
		admin.setName("dana");
		admin.setEmail(email);
		admin.setUserType(1);
		return admin;
	}
}
