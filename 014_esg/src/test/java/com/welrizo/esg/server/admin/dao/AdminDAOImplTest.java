package com.welrizo.esg.server.admin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManagerImpl;

import java.util.Arrays;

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
		cache.setCacheManager(CacheManager.create());
		dao.setCacheManager(cache);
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
}
