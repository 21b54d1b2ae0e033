/*
 * Changes an administrator's role through the account bean and checks the result against the
 * appliance. First an administrator named erin is created through the paired-server administrators
 * strategy bean, with its own user context. Then the role page is submitted with request
 * parameters naming the administrator and the role. The new role is read from a second session's
 * local account list. Parameters go onto the mock servlet request of the current faces context, so
 * they must be added inside the request callback before the bean reads them.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.eip.EipAdministratorsStrategyEsgImpl;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.AdminQueueDTO;
import com.welrizo.java.eip.common.admins.EipAdmin;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class BBAdminAccountTest {

	private static final String ROLE_PAGE = "/pages/setting/system/adminRole.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * An administrator handed over by the paired server gets the report role, which a new session
	 * lists; the quarantine role with no queue chosen is refused.
	 */
	@Test
	public void roleChangedAndQuarantineRoleWithoutQueueRefused() throws Exception {
		// The strategy bean is fetched from the console's bean context, like the form beans.
		final EipAdministratorsStrategyEsgImpl strategy = ConsoleTestSupport.bean("eipAdministratorsStrategy");
		ConsoleTestSupport.request(() -> {
			EipAdmin admin = new EipAdmin();
			admin.setEipId("eip-erin");
			admin.setName("erin");
			admin.setEmail("erin@example.com");
			admin.setUserType(1);
			// The user context comes from a separate factory bean, not from the logged-in session.
			strategy.updateAdministrator(admin, ConsoleTestSupport.<UserContextFactory> bean("eipCallsUserContextFactory").getUserContext());
			return null;
		});

		final BBAdminAccount bb = ConsoleTestSupport.bean("BBAdminAccount");
		assertEquals("success", ConsoleTestSupport.request(ROLE_PAGE, () -> {
			// changeRolePage runs first and the parameters are added after it. getCurrentAdmin is
			// called for its effect, with its result unused, before updateAdminRole.
			bb.changeRolePage();
			parameter("currentAdminName", "erin");
			parameter("roleName", "reportOnlyAdministrator");
			bb.getCurrentAdmin();
			return bb.updateAdminRole();
		}));
		logIn();
		final BBAdminAccount again = ConsoleTestSupport.bean("BBAdminAccount");
		String role = null;
		// The loop keeps the role of the last account named erin. If none is listed, role stays
		// null and the assert fails.
		for (AdminDTO account : ConsoleTestSupport.request(again::getLocalAccounts)) {
			role = "erin".equals(account.getName()) ? account.getRole().getName() : role;
		}
		assertEquals("reportOnlyAdministrator", role);

		// The quarantine role is chosen with all-queues turned off and every queue of every
		// appliance cleared. This leaves no queue, so updateAdminRole answers "failed".
		assertEquals("failed", ConsoleTestSupport.request(ROLE_PAGE, () -> {
			again.changeRolePage();
			parameter("currentAdminName", "erin");
			parameter("roleName", "quarantineManagerAdministrator");
			again.getCurrentAdmin().setAllQueues(false);
			for (AdminApplianceDTO appliance : again.getCurrentAdmin().getAdminAppliances()) {
				for (AdminQueueDTO queue : appliance.getAdminQueues()) {
					queue.setSelected(false);
				}
			}
			return again.updateAdminRole();
		}));
		// Only the first message is checked.
		assertEquals(Localizer.getMessage("error_user_account_change_queue"), ConsoleTestSupport.messages().get(0));
	}

	/**
	 * Casts to MockHttpServletRequest, so it works only with the harness's mock request.
	 */
	private static void parameter(String name, String value) {
		((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).addParameter(name, value);
	}
}
