/*
 * Drives the delegated-admin role editor bean through page requests on editRole.jsp, after an
 * appliance log on in a fresh session. The first test adds a role and checks that a malformed
 * address is refused. It then logs on again, finds the role in the list, reopens it by a roleId
 * request parameter and checks that a duplicate name is refused. The second test checks how
 * uploaded addresses are merged with typed ones.
 */
package com.welrizo.esg.client.delegatedAdmin.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class BBEditRoleTest {

	private static final String PAGE = "/pages/delegatedAdmin/editRole.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A role added with a permission and an e-mail user is listed in a new session and opens with
	 * them; a malformed e-mail user and a second role of the same name are refused.
	 */
	@Test
	public void addedRoleKeepsPermissionAndUsers() throws Exception {
		final BBEditRole bb = ConsoleTestSupport.bean("BBEditRole");
		ConsoleTestSupport.trail(PAGE, "rolesPage");
		ConsoleTestSupport.request(PAGE, () -> {
			bb.addRole();
			bb.getCurrentItem().setName("Helpdesk");
			bb.getCurrentItem().setDesc("first-line support");
			bb.getCurrentItem().getPermission().setSettingsType("ViewAll");
			// The malformed address makes addGroup add the message checked after this request.
			bb.setEmails("not-an-address");
			return bb.addGroup();
		});
		assertEquals(Localizer.getMessage("error_delegated_admin_group_valid_email"), ConsoleTestSupport.messages().get(0));
		// The same bean instance still holds the name, description and permission set in the
		// previous request, so only the address is supplied here.
		ConsoleTestSupport.request(PAGE, () -> {
			bb.setEmails("helpdesk@example.com");
			bb.addGroup();
			return bb.saveAddRole();
		});

		// A new session, so the bean fetched next is a fresh one and what it shows comes from
		// saved data.
		logIn();
		final BBEditRole again = ConsoleTestSupport.bean("BBEditRole");
		RoleDTO listed = null;
		for (RoleDTO role : ConsoleTestSupport.request(PAGE, again::getRoleList)) {
			// Keeps the last role named Helpdesk in the list, or null if there is none.
			listed = "Helpdesk".equals(role.getName()) ? role : listed;
		}
		assertNotNull(listed);
		final int id = listed.getRoleID();
		RoleDTO opened = ConsoleTestSupport.request(PAGE, () -> {
			again.editRole();
			((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
					.addParameter("roleId", String.valueOf(id));
			return again.getCurrentItem();
		});
		assertEquals("first-line support", opened.getDesc());
		assertEquals("ViewAll", opened.getPermission().getSettingsType());
		assertEquals(Arrays.asList("helpdesk@example.com"), Arrays.asList(opened.getGroupList().get(0).getName()));

		// A refused save returns the empty outcome, which keeps the page open.
		assertEquals("", ConsoleTestSupport.request(PAGE, () -> {
			again.addRole();
			again.getCurrentItem().setName("Helpdesk");
			return again.saveAddRole();
		}));
		assertEquals(Localizer.getMessage("error_delegated_admin_role_name_exist"), ConsoleTestSupport.messages().get(0));
	}

	/** Addresses uploaded from a file follow the typed ones as separate addresses. */
	@Test
	public void uploadedAddressesFollowTheTypedOnes() throws Exception {
		final BBEditRole bb = ConsoleTestSupport.bean("BBEditRole");
		ConsoleTestSupport.trail(PAGE, "rolesPage");
		final byte[] file = "carol@example.com\n".getBytes(StandardCharsets.UTF_8);
		ConsoleTestSupport.request(PAGE, () -> {
			bb.addRole();
			bb.setEmails("alice@example.com;bob@example.com");
			bb.setUpFileSenderEmail(ConsoleTestSupport.uploadedFile("addresses.txt", file));
			return bb.senderEmailUpload();
		});
		// The typed addresses are kept and the file's address is appended, with each address
		// followed by ";".
		assertEquals("alice@example.com;bob@example.com;carol@example.com;", bb.getEmails());
	}
}
