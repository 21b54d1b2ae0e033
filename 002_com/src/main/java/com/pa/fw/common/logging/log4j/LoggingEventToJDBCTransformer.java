package com.pa.fw.common.logging.log4j;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Implementations must bind parameters in the same order as the placeholders in their insert
 * statement.
 */
public interface LoggingEventToJDBCTransformer {
	/**
	 * Returns the SQL insert statement used as the prepared statement.
	 */
	public String getInsertSQLPreparedStatement();
	
	/** Binds the values of the logging event's log record to the prepared insert statement.
	 */
	public void applyLogRecordValues(LoggingEvent e, PreparedStatement insertPS) throws SQLException;
}
