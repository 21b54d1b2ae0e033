/*
 * Creates a web mail account through WsmAdminDAOImpl over a JdbcTemplate, then finds it by login
 * name and expects its question and language back. An unknown address is expected to give null.
 */
package com.welrizo.esg.server.wsm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.common.wsm.dto.WsmAdminDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * End users' web mail accounts: created with "{? = call esg_wsm_insert_user}", found with
 * esg_wsm_query_user_info.
 */
public class WsmAdminDAOImplTest {

	@Test
	public void createdAccountIsFoundByItsAddress() throws Exception {
		WsmAdminDAOImpl dao = new WsmAdminDAOImpl();
		dao.setJdbcTemplate(new JdbcTemplate(LogDatabaseStandIn.dataSource()));
		WsmAdminDTO account = new WsmAdminDTO();
		account.setLoginUserName("user@example.com");
		account.setPassword("hashed-secret");
		account.setQuestion("First pet?");
		account.setAnswer("Rex");
		account.setLanguage("en");

		// Nothing in this test removes the account afterwards.
		assertTrue(dao.createUserAccount(account));
		WsmAdminDTO found = dao.find("user@example.com");
		assertEquals("First pet?", found.getQuestion());
		assertEquals("en", found.getLanguage());
		assertNull(dao.find("nobody@example.com"));
	}
}
