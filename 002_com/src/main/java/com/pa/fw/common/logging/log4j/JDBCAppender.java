/*
 * A log4j appender that buffers events in an array and writes them as one JDBC batch. It writes
 * when the buffer fills, when flush or close is called, or before the batch size changes. The SQL
 * and the parameter binding come from the LoggingEventToJDBCTransformer. Each flush opens its own
 * connection through getConnection and releases it through closeConnection, which subclasses may
 * override.
 */
package com.pa.fw.common.logging.log4j;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

public class JDBCAppender extends AppenderSkeleton {
	private int batchSize = 50;
	/**
	 * Index of the last buffered event; -1 means the buffer is empty.
	 */
	private int lastEventIndex = -1;
	private LoggingEvent[] events = new LoggingEvent[batchSize];
	private LoggingEventToJDBCTransformer eventToJDBCTransformer;
	private DataSource dataSource;

	public int getBatchSize() {
		return this.batchSize;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public LoggingEventToJDBCTransformer getEventToJDBCTransformer() {
		return eventToJDBCTransformer;
	}
	public void setEventToJDBCTransformer(
			LoggingEventToJDBCTransformer eventToJDBCTransformer) {
		this.eventToJDBCTransformer = eventToJDBCTransformer;
	}

	/**
	 * Setting the same size does nothing. A size of zero or less throws. Otherwise the events
	 * already buffered are written before the array is replaced, so none are dropped.
	 */
	public void setBatchSize(int batchSize) {
		if (batchSize == this.batchSize) {
			return;
		}

		if (batchSize <= 0) {
			throw new IllegalArgumentException(
					"Batch size must be grather than 0");
		}

		synchronized (this) {
			flush();
			this.batchSize = batchSize;
			this.events = new LoggingEvent[batchSize];
		}
	}

	@Override
	protected synchronized void append(LoggingEvent event) {
		events[++lastEventIndex] = event;
		// With a batch size of 50, the 50th append sets the index to 49, which equals length-1, so
		// that event triggers the write.
		if (lastEventIndex == events.length-1) {
			flush();
		}
	}

	@Override
	public void close() {
		// Buffered events are written before the appender is marked closed.
		flush();

		// AppenderSkeleton의 closed 플래그 설정
		super.closed = true;
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

	public synchronized void flush() {
		// An empty buffer returns without opening a connection.
		if (lastEventIndex == -1) {
			return;
		}

		Connection connection = null;
		PreparedStatement prepStatement = null;

		try {
			connection = getConnection();
			String statement = eventToJDBCTransformer.getInsertSQLPreparedStatement();
			prepStatement = connection.prepareStatement(statement);
			for (int i = 0; i <= lastEventIndex; i++) {
				LoggingEvent e = events[i];
				// The transformer binds each event's values; each event becomes one batch entry.
				eventToJDBCTransformer.applyLogRecordValues(e, prepStatement);
				prepStatement.addBatch();
			}
			prepStatement.executeBatch();
		} catch (SQLException e) {
			// A failed batch is reported through LogLog rather than thrown, so the code that
			// logged the event does not see the error.
			LogLog.error("Failed to write records to database", e);
			if (null != connection) {
				try {
					connection.rollback();
				} catch (SQLException e1) {
					LogLog.error("Failed to rollback after exception", e1);
				}
			}
		} finally {
			if (null != prepStatement) {
				try {
					prepStatement.close();
				} catch (SQLException e) {
					LogLog.error("Failed to close prepared statement", e);
				}
			}

			if (null != connection) {
				try {
					closeConnection(connection);
				} catch (SQLException e) {
					LogLog.error("Failed to close database connection", e);
				}
			}

			// This runs in finally, so the buffer is emptied whether the batch succeeded or
			// failed; failed events are not retried.
			lastEventIndex = -1;
		}
	}

	protected Connection getConnection() throws SQLException {
		return this.dataSource.getConnection();
	}

	protected void closeConnection(Connection connection) throws SQLException {
		connection.close();
	}
}
