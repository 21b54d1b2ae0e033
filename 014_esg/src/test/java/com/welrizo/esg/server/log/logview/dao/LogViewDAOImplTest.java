/*
 * Runs LogViewDAOImpl against the Hibernate session factory and role DAO from LogDatabaseStandIn.
 * The count test selects the appliance with useItsAppliance and searches for a sender address over
 * a window from one day back to one hour ahead. It expects one match for one address and none for
 * the other. The other two tests look up a message's quarantined copy and its deferred copy by
 * message id. The @After hook clears the current appliance from CurrentEsgFactory, so no test
 * inherits another test's selection.
 */
package com.welrizo.esg.server.log.logview.dao;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

/**
 * The message log search: filters and allowed appliances kept under the search's id with
 * usp_esg_logview_filter_set and usp_esg_add_delegated_admin_search_token, then the number of
 * matching messages from usp_esg_logview_message_search_get_count; and a logged message's
 * quarantined or deferred copy found by its GUID.
 */
public class LogViewDAOImplTest {

	@After
	public void forgetAppliance() {
		CurrentEsgFactory.removeCurrentEsg();
	}

	@Test
	public void searchCountsTheMessagesOfTheSender() throws Exception {
		LogViewDAOImpl dao = new LogViewDAOImpl();
		dao.setOutDbSessionFactory(LogDatabaseStandIn.sessionFactory());
		dao.setRoleDAO(LogDatabaseStandIn.roleDAO());
		LogDatabaseStandIn.useItsAppliance();

		LogViewSearchParamsDTO search = new LogViewSearchParamsDTO();
		search.setUuid(UUID.randomUUID());
		search.setStartDate(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
		search.setEndDate(new Date(System.currentTimeMillis() + 3600 * 1000L));
		search.setLogSearchFilterList(new ArrayList<LogViewSearchParamsDTO>());
		search.setSenders(true);
		search.setEmails("prizes@example.net");
		search.setMatchCondition("matchall");
		assertEquals(1, dao.getTotalCountForConcurrent(search, new UserContextImpl()));

		// A new UUID is set before the second search, so its filters are stored under a fresh id
		// rather than the first search's id.
		search.setUuid(UUID.randomUUID());
		search.setEmails("nobody@example.net");
		assertEquals(0, dao.getTotalCountForConcurrent(search, new UserContextImpl()));
	}

	@Test
	public void quarantinedCopyIsFoundByTheMessageGuid() throws Exception {
		LogViewDAOImpl dao = new LogViewDAOImpl();
		dao.setOutDbSessionFactory(LogDatabaseStandIn.sessionFactory());

		// The assertions read the quarantined copy's id from index 0 and its GUID from index 1.
		String[] copy = dao.getQuarantineMessageID("900001", "user@example.com", new UserContextImpl());
		assertEquals("100001", copy[0]);
		assertEquals("6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b", copy[1]);
	}

	@Test
	public void deferredMessageIsFoundByTheMessageGuid() throws Exception {
		LogViewDAOImpl dao = new LogViewDAOImpl();
		dao.setOutDbSessionFactory(LogDatabaseStandIn.sessionFactory());

		assertEquals("300001", dao.getDefferedMessageID("900005", new UserContextImpl()));
	}
}
