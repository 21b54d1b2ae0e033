/*
 * Checks AdminRoleDAOImpl and AdminDAOImpl against the database from
 * LogDatabaseStandIn.dataSource(), reached through a JdbcTemplate. Each test builds its own DAO
 * and wires in the JdbcTemplate and an ehcache-backed cache manager before calling it. The first
 * test reads the administrator list and the version string. The second test inserts a row and asks
 * for a role change that names a role without giving its id. It then removes that row in a finally
 * block, so the administrator table is left with its one seeded row.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.roles.dm.Role;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.esg.server.admin.dao.AdminDAOImpl;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManagerImpl;

import java.util.List;

import net.sf.ehcache.CacheManager;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The administrators and their roles in the manager tables, and the database version the
 * console checks with "{?=call udf_get_esg_version_extend}".
 */
public class AdminRoleDAOImplTest {

	@Test
	public void administratorsListShowsTheSuperAdministrator() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(LogDatabaseStandIn.dataSource());
		AdminRoleDAOImpl dao = new AdminRoleDAOImpl();
		dao.setJdbcTemplate(jdbc);
		WelrizoCacheManagerImpl cache = new WelrizoCacheManagerImpl();
		// CacheManager.create() returns ehcache's process-wide singleton, so both tests share one
		// cache.
		cache.setCacheManager(CacheManager.create());
		dao.setCacheManager(cache);

		List<AdminDTO> admins = dao.getAllAdmins(new UserContextImpl());
		// Exactly one administrator is expected, which holds only because the second test deletes
		// the row it adds.
		assertEquals(1, admins.size());
		assertEquals("admin", admins.get(0).getEipId());
		assertEquals("Super Administrator", admins.get(0).getRole().getName());

		// A second DAO on the same JdbcTemplate reads the database version within the same test.
		AdminDAOImpl versions = new AdminDAOImpl();
		versions.setJdbcTemplate(jdbc);
		assertEquals("8.1.0", versions.testLogDb());
	}

	@Test
	public void roleNameWithoutRoleLeavesTheAdministratorsRole() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(LogDatabaseStandIn.dataSource());
		AdminRoleDAOImpl dao = new AdminRoleDAOImpl();
		dao.setJdbcTemplate(jdbc);
		WelrizoCacheManagerImpl cache = new WelrizoCacheManagerImpl();
		cache.setCacheManager(CacheManager.create());
		dao.setCacheManager(cache);
		// Role id 1 is the value the later query expects to find unchanged.
		jdbc.update("insert into dbo.esg_administrators (eip_id, name, esg_admin_role_id) values ('operator', 'operator', 1)");
		try {
			AdminDTO admin = new AdminDTO();
			admin.setEipId("operator");
			Role role = new Role();
			role.setName("Operators");
			admin.setRole(role);

			// The role has a name but no id; false means no update was made, and the query below
			// confirms the row still holds role id 1.
			assertFalse(dao.updateAdminRoleById(admin, new UserContextImpl()));
			assertEquals(Integer.valueOf(1), jdbc.queryForObject(
					"select esg_admin_role_id from dbo.esg_administrators where eip_id = 'operator'", Integer.class));
		} finally {
			// Deleting in finally restores the one-row table even when an assertion fails, which
			// the list test's size check depends on.
			jdbc.update("delete from dbo.esg_administrators where eip_id = 'operator'");
		}
	}
}
