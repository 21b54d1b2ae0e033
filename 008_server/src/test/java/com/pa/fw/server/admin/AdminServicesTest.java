/*
 * Tests for the admin, role, login, profile and audit application services, each run against the
 * beans of the shared Spring test context. The helpers create roles and admins through those
 * services, and the tests assert on what the services return, on the audit trail and on the
 * message codes a context collects. The field context carries no admin, so it serves as a neutral
 * caller for setup and lookups. A test that needs a logged-in admin builds its own context. No two
 * tests create a role or an admin of the same name.
 */
package com.pa.fw.server.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.profile.dm.PageInfo;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.profile.dm.ProfileStatus;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.audit.appsrv.AuditApplicationService;
import com.pa.fw.server.authenticate.AuthenticationAppliactionService;
import com.pa.fw.server.profile.applicationservice.ProfileApplicationService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Administrators, their roles, their login and their page profiles, each through its
 * application service on the H2 database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("../fw-test-context.xml")
public class AdminServicesTest {

	/**
	 * JUnit 4 builds a new test instance for every test method, so this context starts each test
	 * with no messages.
	 */
	private final UserContext uc = new UserContextImpl();

	@Resource
	private AdminApplicationService<Admin> adminApplicationService;
	@Resource
	private RoleApplicationService roleApplicationService;
	@Resource
	private AuthenticationAppliactionService<Admin> authenticationApplicationService;
	@Resource
	private ProfileApplicationService profileApplicationService;
	@Resource
	private AuditApplicationService auditApplicationService;

	/**
	 * Callers keep the returned role rather than the one they built, since only the returned role
	 * is used afterwards for ids and further updates.
	 */
	private Role createRole(String name, RolePermissionType type) {
		Role role = new Role();
		role.setName(name);
		role.setPermissionsType(type);
		return roleApplicationService.createRole(role, uc);
	}

	/**
	 * Stores only a hash of the password, while the match and login calls take the plain
	 * characters. No password change is demanded, and a new empty profile is attached.
	 */
	private Admin createAdmin(String name, Role role, String password) {
		Admin admin = new Admin();
		admin.setName(name);
		// the e-mail column is unique, and SQL Server lets only one row leave it empty
		admin.setEmail(name + "@example.com");
		admin.setRole(role);
		admin.setPassword(PasswordHashUtil.hash(password));
		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setProfile(new Profile());
		return adminApplicationService.createAdmin(admin, uc);
	}

	/**
	 * Asks for a bounded page of records (0 and 1000 as the paging arguments), so the contains
	 * checks only see entries that fall inside it.
	 */
	private List<String> auditMessages() {
		List<String> messages = new ArrayList<String>();
		for (SimpleAuditInfo record : auditApplicationService.findAllRecords(null, 0, 1000, uc)) {
			messages.add(record.getMessage());
		}
		return messages;
	}

	/**
	 * Keeps the codes in the context's iteration order, so comparing the list's string form
	 * against "[CODE]" also proves that exactly one message was added.
	 */
	private static List<String> codes(UserContext uc) {
		List<String> codes = new ArrayList<String>();
		for (Message m : uc.getMessages()) {
			codes.add(m.getCode());
		}
		return codes;
	}

	@Test
	public void adminIsFoundByNameInAnyCaseAndMatchedByItsPasswordOnly() {
		Admin carol = createAdmin("carol", createRole("carol-role", RolePermissionType.FULL_CONTROL), "s3cret");

		assertEquals(carol.getId(), adminApplicationService.findAdminByName("CAROL", uc).getId());
		assertTrue(adminApplicationService.match("Carol", "s3cret".toCharArray()));
		// Differs from the accepted password only in the case of its first letter, so this shows
		// the password match is case-sensitive while the name lookup is not.
		assertFalse(adminApplicationService.match("carol", "S3cret".toCharArray()));
		// An unknown name yields false rather than a failed context, which the last assertion
		// checks.
		assertFalse(adminApplicationService.match("nobody", "s3cret".toCharArray()));
		assertFalse(uc.isFailed());
	}

	@Test
	public void passwordAndFullControlChangesAreAudited() {
		Role full = createRole("erin-full", RolePermissionType.FULL_CONTROL);
		Admin erin = createAdmin("erin", full, "first");
		// The password and the role change in the same update, from FULL_CONTROL to CUSTOMIZED,
		// and the test expects one audit entry for each.
		erin.setPassword(PasswordHashUtil.hash("second"));
		erin.setRole(createRole("erin-custom", RolePermissionType.CUSTOMIZED));
		adminApplicationService.updateAdmin(erin, uc);

		List<String> audited = auditMessages();
		assertTrue(audited.toString(), audited.contains("Password of erin changed"));
		assertTrue(audited.toString(), audited.contains("Full control of erin removed"));
		assertTrue(adminApplicationService.match("erin", "second".toCharArray()));
	}

	@Test
	public void reservedRolesAndTheCurrentAdminsRoleAreNotDeleted() {
		// the console's database holds its reserved roles under the first ids
		for (long n = roleApplicationService.countAllRoles(uc); n < 6; n++) {
			// With five roles already stored, this creates one more, which brings the count to
			// six.
			createRole("reserved-" + n, RolePermissionType.CUSTOMIZED);
		}
		Role own = createRole("frank-role", RolePermissionType.CUSTOMIZED);
		Role spare = createRole("spare-role", RolePermissionType.CUSTOMIZED);
		UserContext frank = new UserContextImpl();
		frank.setAdmin(createAdmin("frank", own, "pw"));

		// The role with id "1" and version 0 is one of the reserved ids, so it is refused whatever
		// its name.
		roleApplicationService.deleteRoleByPerspective(new VersionedPerspective("1", 0), frank);
		assertEquals("[SUPER_ROLE_CANNOT_BE_DELETED]", codes(frank).toString());

		// Clearing is needed because codes() compares the whole message list, and the previous
		// refusal would otherwise still be in it.
		frank.clearMessages();
		roleApplicationService.deleteRole(own, frank);
		assertEquals("[ROLE_NAME_BELONGS_TO_THE_CURRENT_LOGIN_USER]", codes(frank).toString());
		// Proves the refused delete left the role in place, and does more than add a message.
		assertEquals(own.getName(), roleApplicationService.findRoleById(own.getId(), uc).getName());

		frank.clearMessages();
		roleApplicationService.deleteRole(spare, frank);
		assertTrue(frank.isSuccess());
		assertNull(roleApplicationService.findRoleById(spare.getId(), uc));
	}

	@Test
	public void loginSucceedsWithTheStoredPasswordAndEachAttemptIsAudited() {
		createAdmin("grace", createRole("grace-role", RolePermissionType.FULL_CONTROL), "pw-grace");

		LoginContext<Admin> ok = authenticationApplicationService.authenticate(
				new LoginOptions(new FwAdminCredentialsProvider("grace", "pw-grace".toCharArray(), "127.0.0.1")));
		LoginContext<Admin> refused = authenticationApplicationService.authenticate(
				new LoginOptions(new FwAdminCredentialsProvider("grace", "guess".toCharArray(), "127.0.0.1")));

		assertTrue(ok.isLoggedIn());
		assertEquals("grace", ok.getAdmin().getName());
		assertFalse(refused.isLoggedIn());
		List<String> audited = auditMessages();
		assertTrue(audited.toString(), audited.contains("grace logged in from 127.0.0.1"));
		assertTrue(audited.toString(), audited.contains("Login of grace failed"));
	}

	@Test
	public void defaultProfilePageIsCopiedIntoAnAdminsProfileAndRoleChangesUnsyncIt() {
		// The default profile is keyed by the admin class's fully qualified name, and it must
		// exist before the admin's profile can be synchronized from it.
		profileApplicationService.createDefaultProfile(new String[] { Admin.class.getName() }, uc);
		Role role = createRole("heidi-role", RolePermissionType.FULL_CONTROL);
		Admin heidi = createAdmin("heidi", role, "pw");
		// The synchronized profile is taken from the return value, because the admin object still
		// holds the profile it was created with.
		Profile profile = profileApplicationService.syncronizeProfile(heidi.getProfile(), uc);
		assertEquals(ProfileStatus.SYNCRONIZED, profile.getProfileStatus());

		// The first call creates the page from the defaults, three columns here; the lookup by id
		// then proves it was persisted.
		PageInfo page = profileApplicationService.findOrCreatePageInfoByNameWithDefaults(profile, "adminsView", uc);
		assertEquals(3, page.getColumns().size());
		assertEquals(page.getId(), profileApplicationService.findPageInfoById(page.getId(), uc).getId());

		role.setDescription("changed");
		roleApplicationService.updateRole(role, uc);
		// The admin is reloaded because the in-memory object does not see the status change that
		// the role update applies to stored profiles.
		assertEquals(ProfileStatus.CALCULATE_FAVORITES,
				adminApplicationService.findAdminById(heidi.getId(), uc).getProfile().getProfileStatus());
	}
}
