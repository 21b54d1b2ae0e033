/*
 * Reads today's dashboard health figures through the reporting DAO on the database from
 * LogDatabaseStandIn, which is bound in JNDI once for the class. The test then logs one inbound
 * message with one policy row and reads the figures again. Only the differences are asserted, so
 * rows the database already holds do not affect the result.
 */
package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.datasource.DataSourceManagerImpl;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Today's dashboard health figures as the usp_esg_dsb_* procedures of the console's database
 * count them, on the SQL Server stand-in made from the scripts the console ships.
 */
public class DashboardProceduresTest {

	private static DataSource database;

	@BeforeClass
	public static void bindDatabase() throws Exception {
		database = LogDatabaseStandIn.dataSource();
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/wbsn-rptDS", database);
	}

	@AfterClass
	public static void unbindDatabase() {
		SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
	}

	@Test
	public void todaysHealthCountsTheSpamLoggedToday() throws Exception {
		DataSourceManagerImpl manager = new DataSourceManagerImpl();
		manager.setDatasourseJNDIName("jdbc/wbsn-rptDS");
		ReportingBasicDAOImpl dao = new ReportingBasicDAOImpl();
		dao.setDataSourceManager(manager);
		// Taken before any insert, so each assertion below compares against this baseline rather
		// than against fixed counts.
		HealthDTO before = dao.getHealthDTO();

		JdbcTemplate log = new JdbcTemplate(database);
		log.update("insert into dbo.esg_messages (message_guid, date_time, esg_direction_id, sender_email_address,"
				+ " subject, message_size) values (910001, getdate(), 1, 'offers@example.net', 'Win now', 2048)");
		// The select copies the generated esg_message_id and the same getdate() timestamp from the
		// message just inserted, so the policy row also falls on today.
		log.update("insert into dbo.esg_policy_logs (esg_message_id, date_time, recipient_email_address, esg_direction_id,"
				+ " esg_message_type_id, esg_action_type_id, esg_policy_name) select esg_message_id, date_time,"
				+ " 'user@example.com', 1, 3, 3, 'Inbound' from dbo.esg_messages where message_guid = 910001");
		HealthDTO after = dao.getHealthDTO();

		// The single policy row must add exactly one to each of these three counters, and nothing
		// more.
		assertEquals(before.getTotalNumToday() + 1, after.getTotalNumToday());
		assertEquals(before.getSpamNum() + 1, after.getSpamNum());
		assertEquals(before.getIncomeNum() + 1, after.getIncomeNum());
	}
}
