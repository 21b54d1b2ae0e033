/*
 * Contract for getting log-database connections, either from a default source or from given
 * connection properties. It also covers releasing a properties-keyed data source and building a
 * separate data source for Quartz.
 */
package com.welrizo.reporting.datasource;

import com.welrizo.reporting.exception.database.DatabaseConnectionException;

import java.sql.Connection;
import java.util.Properties;

import javax.sql.DataSource;

public interface DataSourceManager {

	public Connection getConnection() throws DatabaseConnectionException;

	public Properties getCredentials();

	public void unregisterDataSource(Properties conf);

	public Connection getConnection(Properties connectionInfoProperties) throws DatabaseConnectionException;

	public DataSource getQuartzDataSource() throws Exception;
}
