package com.welrizo.esg.client.eip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.facade.AdminFacade;
import com.welrizo.java.eip.common.admins.EipAdmin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EipAdministratorsStrategyEsgImplTest {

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
			strategy.updateAdministrator(admin("old@example.com"), uc);
			return null;
		});
		AdminDTO created = ConsoleTestSupport.request(() -> admins.findAdminById("eip-dana", uc)).get(0);
		assertEquals(1, created.getType());
		assertEquals("Auditor", created.getRole().getName());

		ConsoleTestSupport.request(() -> {
			strategy.updateAdministrator(admin("dana@example.com"), uc);
			return null;
		});
		assertEquals("dana@example.com", ConsoleTestSupport.request(() -> admins.findAdminById("eip-dana", uc)).get(0).getEmail());

		List<AdminDTO> left = ConsoleTestSupport.request(() -> {
			strategy.deleteAdministrator("eip-dana", uc);
			return admins.findAdminById("eip-dana", uc);
		});
		assertTrue(left.isEmpty());
	}

	private static EipAdmin admin(String email) {
		EipAdmin admin = new EipAdmin();
		admin.setEipId("eip-dana");
		admin.setName("dana");
		admin.setEmail(email);
		admin.setUserType(1);
		return admin;
	}
}
