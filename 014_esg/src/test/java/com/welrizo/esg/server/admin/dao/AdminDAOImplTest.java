/*
 * Runs the administrator DAO against the shared database from LogDatabaseStandIn, wiring a JDBC
 * template, an Ehcache-backed cache manager and, where login needs it, the role DAO by hand. Each
 * test inserts its own rows and removes them in a finally block. The database is made once per run
 * and is reused by later tests, so leftover rows would change their results.
 */
package com.welrizo.esg.server.admin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManagerImpl;

import java.util.Arrays;
import java.util.Collections;

import net.sf.ehcache.CacheManager;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The administrator rows of the manager tables.
 */
public class AdminDAOImplTest {

	@Test
	public void deletesEveryAdministratorOfTheList() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(LogDatabaseStandIn.dataSource());
		AdminDAOImpl dao = new AdminDAOImpl();
		dao.setJdbcTemplate(jdbc);
		WelrizoCacheManagerImpl cache = new WelrizoCacheManagerImpl();
		// CacheManager.create() hands back Ehcache's single shared manager, so both tests and any
		// other code in the run use the same caches.
		cache.setCacheManager(CacheManager.create());
		dao.setCacheManager(cache);
		// The two role 2 rows are inserted directly, so the DAO deletes records it did not create;
		// the finally block removes them again if the delete or the count check fails.
		jdbc.update("insert into dbo.esg_administrators (eip_id, name, esg_admin_role_id) values ('auditor1', 'auditor1', 2)");
		jdbc.update("insert into dbo.esg_administrators (eip_id, name, esg_admin_role_id) values ('auditor2', 'auditor2', 2)");
		try {
			assertTrue(dao.deleteAdminsByIds(Arrays.asList("auditor1", "auditor2"), new UserContextImpl()));
			assertEquals(Integer.valueOf(0), jdbc.queryForObject(
					"select count(*) from dbo.esg_administrators where eip_id in ('auditor1', 'auditor2')", Integer.class));
		} finally {
			jdbc.update("delete from dbo.esg_administrators where eip_id in ('auditor1', 'auditor2')");
		}
	}

	@Test
	public void eachLoginKeepsTheModulesOfItsOwnRole() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(LogDatabaseStandIn.dataSource());
		AdminDAOImpl dao = new AdminDAOImpl();
		dao.setJdbcTemplate(jdbc);
		dao.setRoleDAO(LogDatabaseStandIn.roleDAO());
		WelrizoCacheManagerImpl cache = new WelrizoCacheManagerImpl();
		cache.setCacheManager(CacheManager.create());
		dao.setCacheManager(cache);
		// A single Role object is registered under the super-admin name with customized
		// permissions. The test expects the administrator's policy permission to still be there
		// after the reporter's later login, so modules loaded for one login must not end up in
		// another's role.
		Role shared = new Role();
		shared.setName(Constants.role_superAdmin);
		shared.setPermissionsType(RolePermissionType.CUSTOMIZED);
		dao.setPermissionRolesMap(Collections.singletonMap(Constants.role_superAdmin, shared));
		// the reporting administrator may see the reports alone
		jdbc.update("insert into dbo.esg_delegated_admin_role_privilege_mapping (esg_admin_role_id, privilege_object_id,"
				+ " action_view, action_modify) select 3, privilege_object_id, 'None', case when privilege_object_id = 8"
				+ " then 'ManageAll' else 'None' end from dbo.esg_delegated_admin_role_privilege_mapping"
				+ " where esg_admin_role_id = 2");
		// Before this row, role 3 received a copy of every privilege row of role 2, with view set
		// to None and modify set to ManageAll only for object 8; the reporter is then attached to
		// role 3.
		jdbc.update("insert into dbo.esg_administrators (eip_id, name, esg_admin_role_id) values ('reporter', 'reporter', 3)");
		try {
			// Both logins pass an empty password and a fresh user context, and the admin logs in
			// first so its role exists before the reporter's is loaded.
			Admin admin = dao.login("admin", "", new UserContextImpl());
			Admin reporter = dao.login("reporter", "", new UserContextImpl());

			assertNotNull(admin.getRole().getPermissionForModule(Constants.MODULES_POLICY));
			assertNull(reporter.getRole().getPermissionForModule(Constants.MODULES_POLICY));
		} finally {
			jdbc.update("delete from dbo.esg_administrators where eip_id = 'reporter'");
			jdbc.update("delete from dbo.esg_delegated_admin_role_privilege_mapping where esg_admin_role_id = 3");
		}
	}
}
