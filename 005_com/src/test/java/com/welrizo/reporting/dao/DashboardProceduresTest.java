package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;

import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.datasource.DataSourceManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import esg.stubs.jtds.SqlServerStandIn;

/**
 * Today's dashboard health figures as the usp_esg_dsb_* procedures of the console's database
 * count them, on the SQL Server stand-in made from the scripts the console ships.
 */
public class DashboardProceduresTest {

	private static Process standIn;
	private static File dir;
	private static DataSource database;

	@BeforeClass
	public static void startDatabase() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		dir = Files.createTempDirectory("esglogdb").toFile();
		String classpath = jar(org.h2.Driver.class) + File.pathSeparator + jar(SqlServerStandIn.class);
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
				SqlServerStandIn.class.getName(), "--port", String.valueOf(port), "--dir", dir.getPath(), "--scripts",
				"../003_com/src/main/webapp/sqlscripts").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
		for (String line = out.readLine(); line != null && !line.contains("listening"); line = out.readLine()) {
			System.out.println(line);
		}
		database = SqlServerStandIn.dataSource(port, "esglogdb76", "sa", "");
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/wbsn-rptDS", database);
	}

	@AfterClass
	public static void stopDatabase() throws Exception {
		SimpleNamingContextBuilder.getCurrentContextBuilder().clear();
		standIn.destroy();
		standIn.waitFor();
		for (File each : dir.listFiles()) {
			each.delete();
		}
		dir.delete();
	}

	@Test
	public void todaysHealthCountsTheSpamLoggedToday() throws Exception {
		DataSourceManagerImpl manager = new DataSourceManagerImpl();
		manager.setDatasourseJNDIName("jdbc/wbsn-rptDS");
		ReportingBasicDAOImpl dao = new ReportingBasicDAOImpl();
		dao.setDataSourceManager(manager);
		HealthDTO before = dao.getHealthDTO();

		JdbcTemplate log = new JdbcTemplate(database);
		log.update("insert into dbo.esg_messages (message_guid, date_time, esg_direction_id, sender_email_address,"
				+ " subject, message_size) values (910001, getdate(), 1, 'offers@example.net', 'Win now', 2048)");
		log.update("insert into dbo.esg_policy_logs (esg_message_id, date_time, recipient_email_address, esg_direction_id,"
				+ " esg_message_type_id, esg_action_type_id, esg_policy_name) select esg_message_id, date_time,"
				+ " 'user@example.com', 1, 3, 3, 'Inbound' from dbo.esg_messages where message_guid = 910001");
		HealthDTO after = dao.getHealthDTO();

		assertEquals(before.getTotalNumToday() + 1, after.getTotalNumToday());
		assertEquals(before.getSpamNum() + 1, after.getSpamNum());
		assertEquals(before.getIncomeNum() + 1, after.getIncomeNum());
	}

	private static String jar(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
