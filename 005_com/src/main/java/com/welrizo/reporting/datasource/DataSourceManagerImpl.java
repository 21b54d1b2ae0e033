/*
 * Hands out JDBC connections for the log database, either from a container DataSource found in
 * JNDI or from DBCP pools built here. The built pools sit in a map keyed by their connection
 * Properties, each in a holder with a reference count. getDataSource creates or reuses a pool and
 * adds a reference; unregisterDataSource removes one and closes the pool when none remain.
 * getQuartzDataSource builds an independent pool that is neither stored nor counted.
 */
package com.welrizo.reporting.datasource;

import com.welrizo.esg.database.ConnectionInfo;
import com.welrizo.esg.database.ConnectionInfoLogServer;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.log4j.Logger;

public class DataSourceManagerImpl implements DataSourceManager {
	private static Logger logger = Logger
			.getLogger(DataSourceManagerImpl.class);
	/**
	 * Pairs a pool with its number of outstanding registrations; the count changes only while the
	 * dataSources lock is held.
	 */
	private static class DataSourceHolder {

		int refCount;
		final BasicDataSource ds;

		public DataSourceHolder(BasicDataSource ds) {
			this.ds = ds;
		}

		boolean isInUse() {
			return refCount > 0;
		}
	}

	/**
	 * unsafe and dataSources are the same map. The code touches unsafe directly, but only inside
	 * synchronized(dataSources), the same lock the wrapper uses. Properties keys compare by
	 * content, so a key must not change after it is stored.
	 */
	private Map<Properties, DataSourceHolder> unsafe = new HashMap<Properties, DataSourceHolder>(
			3);

	private Map<Properties, DataSourceHolder> dataSources = Collections
			.synchronizedMap(unsafe);
	private ConnectionInfoProvider connectionInfoProvider;
	private String datasourseJNDIName;

	/**
	 * @return the connectionInfoProvider
	 */
	public ConnectionInfoProvider getConnectionInfoProvider() {
		return connectionInfoProvider;
	}

	/**
	 * @param connectionInfoProvider
	 *            the connectionInfoProvider to set
	 */
	public void setConnectionInfoProvider(
			ConnectionInfoProvider connectionInfoProvider) {
		this.connectionInfoProvider = connectionInfoProvider;
	}

	/*
	 * Uses the container data source when a JNDI name is configured and
	 * found, otherwise the pooled one built from the connection info.
	 */
	public Connection getConnection() throws DatabaseConnectionException {
		Connection conn = null;
		try {
			DataSource datasource = null;
			// If no JNDI name is set or the lookup returns null, the pool built from the
			// provider's properties is used instead.
			if (datasourseJNDIName != null) {
				datasource = getDataSource(datasourseJNDIName);
			} 
			if (datasource == null) {
				logger.info("can't get datasource from container throught jndi");
				datasource = getDataSource(null, true);
			}

			conn = datasource.getConnection();

		} catch (SQLException e) {
			logger.error(e);
			throw new DatabaseConnectionException(
					"Unable to create connection from pool", e);
		}
		return conn;
	}
	
	private  DataSource getDataSource(String jndiName){	
		DataSource datasource = (DataSource) JndiUtil
				.getInitialContectVariable("java:comp/env/" + jndiName);
		logger.info("get datasource from container throught jndi");
		return datasource;	
				
	}




	public Properties getCredentials() {
		return getConnectionInfoProvider().getConnectionInfoProperties();
	}

	private DataSource getDataSource(Properties connectionInfoProperties,
			boolean inManagedEnvironment) throws DatabaseConnectionException {
		try {
			if (connectionInfoProperties == null) {
				connectionInfoProperties = getConnectionInfoProvider()
						.getConnectionInfoProperties();
			}

			DataSourceHolder holder = null;
			BasicDataSource ds = null;
			synchronized (dataSources) {
				holder = unsafe.get(connectionInfoProperties);
				if (holder == null) {
					ds = (BasicDataSource) BasicDataSourceFactory
							.createDataSource(connectionInfoProperties);
					holder = new DataSourceHolder(ds);
					unsafe.put(connectionInfoProperties, holder);
				}
				// in a managed environment the reference is counted only once
				if (inManagedEnvironment) {
					// markSessionProviderUsed returns false only on its first call. So three
					// getConnection() calls leave refCount at 1, and a single unregisterDataSource
					// then closes the pool. getConnection(Properties) adds one per call, so it
					// needs one unregister per call.
					if (getConnectionInfoProvider()
									.markSessionProviderUsed() == false)
						holder.refCount++;
				} else {
					holder.refCount++;
				}
				ds = holder.ds;
			}

			return ds;
		} catch (Exception e) {
			logger.error(e);
			throw new DatabaseConnectionException(
					"Unable to create new DataSource", e);
		}

	}

	/*
	 * If the reference count for the data source is zero then close it.
	 */
	public void unregisterDataSource(Properties connProps) {

		try {
			synchronized (dataSources) {
				DataSourceHolder holder = unsafe.get(connProps);
				if (holder != null) {
					holder.refCount--;
					// The pool is closed and dropped once the count falls to zero or below; a
					// later request with equal properties builds a new pool.
					if (!holder.isInUse()) {
						holder.ds.close();
						unsafe.remove(connProps);
					}
				} else {
					logger.warn("Trying to close a non exist data source");
				}
			}
		} catch (SQLException e) {

			logger.error(e);

		}
	}

	public Connection getConnection(Properties p)
			throws DatabaseConnectionException {
		Connection conn = null;
		try {
			
			// A null p falls back to the provider's properties and is still counted once per call.
			conn = getDataSource(p, false).getConnection();
		
		} catch (SQLException e) {
			logger.error(e);
			throw new DatabaseConnectionException(
					"Unable to create connection from pool", e);
		}
		return conn;
	}
	
	public DataSource getQuartzDataSource() throws Exception {

		String policyServerIP = (String) JndiUtil
				.getInitialContectVariable("java:comp/env/ps/default/host");

		Integer policyServerPort = (Integer) JndiUtil
				.getInitialContectVariable("java:comp/env/ps/default/port");
		
		Properties connectionInfoProperties = new Properties();
		// The port entry must be an Integer. The returned pool never enters the map, so
		// unregisterDataSource cannot close it and the caller owns it.
		ConnectionInfo connectionInfo = new ConnectionInfoLogServer(policyServerIP, policyServerPort.toString());
		connectionInfoProperties = connectionInfo.getConnectionInfoProperties();
		BasicDataSource ds =  (BasicDataSource) BasicDataSourceFactory
		.createDataSource(connectionInfoProperties);
		
		return ds;
	}

	/**
	 * @param datasourseJNDIName the datasourseJNDIName to set
	 */
	public void setDatasourseJNDIName(String datasourseJNDIName) {
		this.datasourseJNDIName = datasourseJNDIName;
	}

	/**
	 * @return the datasourseJNDIName
	 */
	public String getDatasourseJNDIName() {
		return datasourseJNDIName;
	}

}
