/*
 * Sends LogRecord objects through a log4j logger to a JDBCAppender over an in-memory H2 database
 * in SQL Server mode. Rows are counted after each call so that the batch boundary shows: nothing
 * is written until the batch of two is full, and close writes the rest. A second test writes a
 * properties file and checks that Log4jConfigurator applies the logger level set in it.
 */
package com.pa.fw.common.logging.log4j;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.logging.LogRecord;
import com.pa.fw.common.message.SeverityType;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Log records logged to a topic are written as rows of the logging table, a batch at a time; the
 * configurator applies a configuration file.
 */
public class JDBCAppenderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesLogRecordsInBatches() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, and
		// MODE=MSSQLServer suits the SQL Server transformer used below.
		dataSource.setURL("jdbc:h2:mem:logging;DB_CLOSE_DELAY=-1;MODE=MSSQLServer");
		Connection connection = dataSource.getConnection();
		// The table the rows are written to; the test reads back only TOPIC_NAME, SEVERITY,
		// SOURCE_NAME and STATUS.
		connection.createStatement().execute("CREATE TABLE PA_LOGGING (MESSAGE VARCHAR(255), GENERATION_TIME_TS TIMESTAMP, GENERATION_TIME_TZ VARCHAR(10),"
				+ " INSERT_TIME_TS TIMESTAMP, TOPIC_NAME VARCHAR(255), SEVERITY VARCHAR(20), SOURCE_TYPE INT, SOURCE_NAME VARCHAR(255),"
				+ " SOURCE_SUB_TYPE VARCHAR(255), CODE VARCHAR(255), STATUS VARCHAR(20))");

		JDBCAppender appender = new JDBCAppender();
		appender.setDataSource(dataSource);
		appender.setEventToJDBCTransformer(new SQLServerLoggingEventToJDBCTransformer());
		appender.setBatchSize(2);
		Logger topic = Logger.getLogger("topics.audit");
		// With additivity off, these events do not also go to the appenders of parent loggers.
		topic.setAdditivity(false);
		topic.addAppender(appender);

		topic.info(record("first"));
		// With batch size 2, the first event is held and no row exists yet.
		assertEquals(0, count(connection));
		topic.info(record("second"));
		// The second event fills the batch, so both rows are written together.
		assertEquals(2, count(connection));
		topic.info(record("third"));
		// close writes the third event, which is still waiting in a batch that is not full.
		appender.close();
		assertEquals(3, count(connection));

		ResultSet rs = connection.createStatement().executeQuery("SELECT TOPIC_NAME, SEVERITY, SOURCE_NAME, STATUS FROM PA_LOGGING WHERE MESSAGE = 'third'");
		rs.next();
		assertEquals("topics.audit", rs.getString(1));
		// Severity is stored by name, the source name that was never set stays NULL, and the row's
		// status is NOT_CONFIRMED.
		assertEquals("WARNING", rs.getString(2));
		assertEquals(null, rs.getString(3));
		assertEquals("NOT_CONFIRMED", rs.getString(4));
		connection.close();
	}

	@Test
	public void configuratorAppliesConfigurationFile() throws Exception {
		File config = folder.newFile("log4j-watched.properties");
		FileWriter writer = new FileWriter(config);
		writer.write("log4j.logger.watched.category=DEBUG\n");
		writer.close();

		Log4jConfigurator.initLogging("file-path", 60, config.getAbsolutePath());
		// The level is checked right after initLogging returns, with no wait in between.
		assertEquals(Level.DEBUG, Logger.getLogger("watched.category").getLevel());
	}

	/**
	 * Fills every field the test relies on except the source name; the message tells the rows
	 * apart.
	 */
	private static LogRecord record(String message) {
		LogRecord record = new LogRecord();
		record.setMessage(message);
		record.setCode("ADMIN_LOGIN");
		record.setGenerationTime(Calendar.getInstance());
		record.setInsertionTime(new Date());
		record.setSeverity(SeverityType.WARNING);
		record.setSourceType(1);
		return record;
	}

	/**
	 * Counts rows on the test's own connection, which sees the rows the appender has written.
	 */
	private static int count(Connection connection) throws Exception {
		ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM PA_LOGGING");
		rs.next();
		return rs.getInt(1);
	}
}
