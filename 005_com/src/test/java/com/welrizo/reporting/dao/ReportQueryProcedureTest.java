package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.LogDatabaseStandIn;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.reporting.reporter.dao.ReportingDAOImpl;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * The query that the reporting DAO asks the console's database for (usp_report_spec_get_sql) for the
 * report by message type (report 3), when its filter holds message types, which the filter keeps as
 * the console's codes, on the SQL Server stand-in made from the scripts the console ships.
 */
public class ReportQueryProcedureTest {

	private static DataSource database;
	private static ReportingDAOImpl dao;

	@BeforeClass
	public static void bindDatabase() throws Exception {
		database = LogDatabaseStandIn.dataSource();
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/wbsn-rptDS", database);
		dao = new ReportingDAOImpl();
		dao.setDatasourseJNDIName("jdbc/wbsn-rptDS");
		dao.setRoleDAO((RoleDAO) Proxy.newProxyInstance(RoleDAO.class.getClassLoader(),
				new Class<?>[] { RoleDAO.class }, (p, m, a) -> null));
		CurrentEsgFactory.getCurrentESGAddress().setLoginUser(new AdminDTO());
	}

	@AfterClass
	public static void unbindDatabase() {
		CurrentEsgFactory.removeCurrentEsg();
		SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
	}

	@Test
	public void messageTypeFilterMatchesTheLogsNumbersOfTheTickedTypes() throws Exception {
		JdbcTemplate log = new JdbcTemplate(database);
		log.update("insert into dbo.esg_messages (message_guid, date_time, esg_direction_id, sender_email_address,"
				+ " subject, message_size) values (910101, getdate(), 1, 'clerk@example.org', 'Invoice', 4096)");
		// one row of the log's Content (6) and one of its Attachment (11)
		log.update("insert into dbo.esg_policy_logs (esg_message_id, date_time, recipient_email_address, esg_direction_id,"
				+ " esg_message_type_id, esg_action_type_id, esg_policy_name) select esg_message_id, date_time,"
				+ " 'user@example.com', 1, 6, 3, 'Inbound' from dbo.esg_messages where message_guid = 910101");
		log.update("insert into dbo.esg_policy_logs (esg_message_id, date_time, recipient_email_address, esg_direction_id,"
				+ " esg_message_type_id, esg_action_type_id, esg_policy_name) select esg_message_id, date_time,"
				+ " 'user@example.com', 1, 11, 3, 'Inbound' from dbo.esg_messages where message_guid = 910101");
		log.update("insert into dbo.wse_report_spec_filter_def (wse_report_spec_id, field_data_id, filter_name, data_type)"
				+ " values (3, 154, 'Message Type', 'int')");
		int filter = log.queryForObject("select max(wse_report_spec_filter_def_id) from dbo.wse_report_spec_filter_def"
				+ " where wse_report_spec_id = 3", Integer.class);

		// every type the filter tab offers ticked: clean 1, data usage 2, spam 3, virus 4, content 11,
		// commercial bulk 12 ... attachment 19
		for (int code : new int[] { 1, 2, 3, 4, 11, 12, 13, 14, 15, 16, 17, 18, 19 }) {
			log.update("insert into dbo.wse_report_spec_filter_int_value (wse_report_spec_filter_def_id, value) values (?, ?)",
					filter, code);
		}
		assertEquals(Arrays.asList("Attachment", "Clean", "Commercial Bulk", "Content", "Spam", "Virus"), types());

		log.update("delete from dbo.wse_report_spec_filter_int_value where wse_report_spec_filter_def_id = ? and value <> 11",
				filter);
		assertEquals(Arrays.asList("Content"), types());
	}

	/** The message types that the query of the report by message type counts over the last day, in name order. */
	private static List<String> types() {
		String query = dao.getReportQuery(3, new Date(System.currentTimeMillis() - 86400000L),
				new Date(System.currentTimeMillis() + 60000L), 0, null, new UserContextImpl());
		TreeSet<String> names = new TreeSet<String>();
		for (Map<String, Object> row : new JdbcTemplate(database).queryForList(query)) {
			names.add(String.valueOf(row.values().iterator().next()));
		}
		return Arrays.asList(names.toArray(new String[0]));
	}
}
