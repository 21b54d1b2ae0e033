/*
 * One end-to-end test of a connector's life through the connector application service and the
 * admin and role services from the Spring test context. It first creates a role and an admin, then
 * puts that admin into the context, so later calls run as a logged-in admin. A connector is then
 * created with that admin's password, checked on success, duplicate and bad-password paths, used
 * to register a new user, and finally deleted. Results come back as a ResultDescriptor whose
 * integer code signals the outcome, with named result pairs that IntegrationUtils looks up.
 */
package com.pa.fw.server.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.integration.dm.AdminDetails;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.PropagationPolicy;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.integration.applicationservice.IntegrationConnectorApplicationService;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Integration connectors: created by a logged-in admin, used by another system on behalf of its
 * users, and deleted, through the connectors' application service on the H2 database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("../fw-test-context.xml")
public class IntegrationConnectorsTest {

	@Resource
	private IntegrationConnectorApplicationService integrationConnectorApplicationService;
	@Resource
	private AdminApplicationService<Admin> adminApplicationService;
	@Resource
	private RoleApplicationService roleApplicationService;

	/**
	 * Every connector is created for the same admin name with BASIC authentication. The single
	 * accessMode pair set to flexible is expected to show up as PropagationPolicy.FLEXIBLE.
	 */
	private ResultDescriptor create(String password, String name, UserContext uc) {
		return integrationConnectorApplicationService.createConnector("ivan", password, "BASIC", name, "CRM link",
				new NameValuePair[] { new NameValuePair("accessMode", "flexible") }, uc);
	}

	@Test
	public void connectorCreatedByALoggedInAdminRegistersItsNewUsersAndIsDeleted() {
		UserContext uc = new UserContextImpl();
		Role role = new Role();
		role.setName("ivan-role");
		role.setPermissionsType(RolePermissionType.FULL_CONTROL);
		role = roleApplicationService.createRole(role, uc);
		Admin ivan = new Admin();
		ivan.setName("ivan");
		ivan.setEmail("ivan@example.com");
		ivan.setRole(role);
		ivan.setPassword(PasswordHashUtil.hash("pw-ivan"));
		ivan.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		ivan.setProfile(new Profile());
		// The admin returned by the service, with its id, becomes the context's logged-in admin.
		// The connector calls below depend on that.
		uc.setAdmin(adminApplicationService.createAdmin(ivan, uc));

		ResultDescriptor created = create("pw-ivan", "crm-link", uc);
		// A code of 0 means success. The connector id is read back from the results by name and is
		// needed for every later call.
		assertEquals(0, created.getCode());
		String connectorId = IntegrationUtils.findPairByName(created.getResults(), "connectorId");
		assertEquals("https://127.0.0.1:9443/mng/handle/connectors", IntegrationUtils.findPairByName(created.getResults(), "accessURI"));
		assertEquals(PropagationPolicy.FLEXIBLE, integrationConnectorApplicationService.findConnector(connectorId, uc).getPropagationPolicy());
		// Repeating the name gives -100, and a wrong password gives -1. Fresh contexts keep these
		// failures out of the context the test goes on using.
		assertEquals(-100, create("pw-ivan", "crm-link", new UserContextImpl()).getCode());
		assertEquals(-1, create("wrong", "crm-other", new UserContextImpl()).getCode());

		// a user the other system names is registered with the connector's role, here ivan's
		AdminDetails kate = new AdminDetails();
		kate.setName("kate");
		kate.setEmail("kate@example.com");
		// The two trailing nulls are passed as they stand. The operation is expected to register a
		// user that does not yet exist, under the connector's role.
		ResultDescriptor executed = integrationConnectorApplicationService.executeOperation("sync", kate, connectorId, null, null, uc);
		assertEquals(0, executed.getCode());
		assertEquals("kate", IntegrationUtils.findPairByName(executed.getResults(), "username"));
		assertEquals("ivan-role", adminApplicationService.findAdminByName("kate", uc).getRole().getName());
		// Registering another user must not change which admin the context holds.
		assertEquals("ivan", uc.getAdmin().getName());

		assertEquals(0, integrationConnectorApplicationService.deleteConnector(connectorId, null, uc).getCode());
		// After deletion, the lookup by the same id yields null rather than an error.
		assertNull(integrationConnectorApplicationService.findConnector(connectorId, uc));
	}
}
