/*
 * Hands out JDBC connections from the configured data source through DataSourceUtils and takes
 * them back, so connections follow Spring's transaction binding. The data source must be set
 * before use.
 */
package com.pa.fw.server.dao;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Provides connections from a data source through Spring's DataSourceUtils.
 */
public class DataSourceConnectionProviderImpl implements
		NativeConnectionProvider {

	private DataSource dataSource;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	@Deprecated
	public NativeResultSetWrapper executeNativeQuery(String sql)
	{
		return new NativeResultSetWrapper(this, sql);
	}
	
	@Override
	public void releaseConnection(Connection c)
	{
		 // Closes the connection only when it is not bound to a current Spring transaction.
		 DataSourceUtils.releaseConnection(c, dataSource);
	}

	@Override
	public Connection getConnection()
	{
        Connection c  = DataSourceUtils.getConnection(dataSource);
        return c;
	}
}
