/*
 * Locks a named row of a locks table with SELECT ... FOR UPDATE on the caller's connection, so the
 * lock is held until that connection's transaction ends. lock waits for the row, while tryLock
 * adds NOWAIT and turns any failure into false. Names are compared in lower case on both sides,
 * and a name with no row fails just as a held lock does.
 */
package com.pa.fw.server.dao.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Oracle implementation for JdbcLock, needs a locks table holding the lock names, whose rows are locked for update
 */
public class OracleJdbcLock implements JdbcLock {
	protected Logger logger;

	private String tryLockStmt;

	private String lockStmt;

	public OracleJdbcLock() {
		this("PA_FW_LOCKS");
	}

	public OracleJdbcLock(String locksTable) {
		logger = Logger.getLogger(getClass());
		// The table name is joined into the SQL text; only the lock name is bound as a parameter.
		tryLockStmt = "SELECT LOCK_NAME FROM " + locksTable
				+ " WHERE LOWER(LOCK_NAME)=? FOR UPDATE NOWAIT";
		lockStmt = "SELECT LOCK_NAME FROM " + locksTable
				+ " WHERE LOWER(LOCK_NAME)=? FOR UPDATE";
	}

	@Override
	public void lock(String lockName, Connection conn) {
		obtainLock(lockStmt, lockName, conn);
	}

	@Override
	public boolean tryLock(String lockName, Connection conn) {
		boolean locked = true;
		try {
			obtainLock(tryLockStmt, lockName, conn);
		} catch (FailedToLockException e) {
			// A SQL error and a missing row both arrive here as FailedToLockException, so false
			// does not tell them apart.
			locked = false;
		}

		return locked;
	}

	private void obtainLock(String sql, String lockName, Connection connection) {

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setString(1, lockName.toLowerCase());
			rs = ps.executeQuery();
			// No matching row means nothing was locked, so the attempt counts as a failure.
			if (!rs.next()) {
				throw new FailedToLockException();
			}
		} catch (SQLException e) {
			throw new FailedToLockException(e);
		} finally {
			// Each resource is closed in its own try, so a failure closing the result set still
			// lets the statement close; errors on close are logged and not rethrown.
			try {
				if (null != rs) {
					rs.close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close resultset", e);
			}
			try {
				if (null != ps) {
					ps.close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close prepared statement", e);
			}
		}
	}
}
