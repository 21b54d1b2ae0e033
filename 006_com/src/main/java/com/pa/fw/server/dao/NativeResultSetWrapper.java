package com.pa.fw.server.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import com.pa.fw.common.exception.SystemException;

/**
 * The rows of a native select query. The query runs on a connection of the provider, the rows are
 * copied and the connection goes back to the provider before the constructor returns.
 */
@Deprecated
public class NativeResultSetWrapper {

	private final CachedRowSet rows;

	public NativeResultSetWrapper(NativeConnectionProvider provider, String selectQuerySql) {
		Connection c = provider.getConnection();
		try {
			Statement statement = c.createStatement();
			try {
				ResultSet rs = statement.executeQuery(selectQuerySql);
				rows = RowSetProvider.newFactory().createCachedRowSet();
				rows.populate(rs);
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		} finally {
			provider.releaseConnection(c);
		}
	}
}
