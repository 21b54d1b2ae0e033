/*
 * Counts queued messages and console audit entries through MessagesDAOImpl. Before each test,
 * setUp wires both Hibernate templates over one session factory, sets the role DAO and selects the
 * appliance; the @After hook clears that selection. The queue test builds searches with the search
 * helper, which filters on the subject column by keyword, and compares the results with
 * one-element count lists. The audit test reads a count for a two-hour window around now, inserts
 * one audit row, and expects the count to rise by exactly one. It therefore does not depend on how
 * many rows were already there.
 */
package com.welrizo.esg.server.log.message.dao;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * The message queues: quarantined and deferred messages counted by the esg_quarantine_* and
 * esg_deferral_* procedures for the appliance in use, by queue and keyword; and the console's
 * own audit, counted by "{?= call usp_esg_get_eip_audit_count}".
 */
public class MessagesDAOImplTest {

	private MessagesDAOImpl dao;

	@Before
	public void setUp() throws Exception {
		dao = new MessagesDAOImpl();
		// Both templates wrap the same session factory, so quarantine queries and log queries
		// reach one database here.
		dao.setQuarantineOutDbHibernateTemplate(new HibernateTemplate(LogDatabaseStandIn.sessionFactory()));
		dao.setOutDbHibernateTemplate(new HibernateTemplate(LogDatabaseStandIn.sessionFactory()));
		dao.setRoleDAO(LogDatabaseStandIn.roleDAO());
		LogDatabaseStandIn.useItsAppliance();
	}

	@After
	public void forgetAppliance() {
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void queuesCountTheirMessagesMatchingTheKeyword() {
		// The keywords are passed with their asterisks as written; one spam message is expected to
		// match *selected* and none to match *report*.
		assertEquals(Arrays.asList(1), dao.getMessageCount(search("virus", null), new UserContextImpl()));
		assertEquals(Arrays.asList(1), dao.getMessageCount(search("spam", "*selected*"), new UserContextImpl()));
		assertEquals(Arrays.asList(0), dao.getMessageCount(search("spam", "*report*"), new UserContextImpl()));
		// The deferral search gives no queue, only the subject keyword.
		assertEquals(Arrays.asList(1), dao.getDeferralMessagesCount(search(null, "*travel*"), new UserContextImpl()));
	}

	@Test
	public void consoleAuditCountsTheActionsOfThePeriod() throws Exception {
		LogSearchParamsDTO period = new LogSearchParamsDTO();
		period.setStartDate(new Date(System.currentTimeMillis() - 3600 * 1000L));
		period.setEndDate(new Date(System.currentTimeMillis() + 3600 * 1000L));
		// The count is read first so the assertion checks a difference, not a fixed total.
		BigInteger before = dao.getConsoleLogCount(period, new UserContextImpl()).get(0);
		// The row is stamped with the current time, which falls inside the window from one hour
		// back to one hour ahead.
		new JdbcTemplate(LogDatabaseStandIn.dataSource()).update("insert into dbo.esg_eip_audit (date_time, eip_user,"
				+ " client_ip, esg_admin_role_id, esg_eip_audit_action_id, action_details) values (?, ?, ?, ?, ?, ?)",
				new Timestamp(System.currentTimeMillis()), "admin", "127.0.0.1", 1, 1, "logged on");

		assertEquals(before.add(BigInteger.ONE), dao.getConsoleLogCount(period, new UserContextImpl()).get(0));
	}

	/**
	 * Each call builds a new search with its own random UUID over a window from one day back to
	 * one hour ahead. Queue and keyword may both be null.
	 */
	private static MessageSearchParamsDTO search(String queue, String subject) {
		MessageSearchParamsDTO search = new MessageSearchParamsDTO();
		search.setUuid(UUID.randomUUID());
		search.setQueue(queue);
		search.setStartDate(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		search.setEndDate(new Date(System.currentTimeMillis() + 3600 * 1000L));
		search.setSearchColumn("subject");
		search.setSearchKeyword(subject);
		return search;
	}
}
