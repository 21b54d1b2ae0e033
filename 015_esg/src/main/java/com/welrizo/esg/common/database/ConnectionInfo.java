package com.welrizo.esg.common.database;

import java.util.Properties;

/**
 * a Interface for connection info
 */
public interface ConnectionInfo {

	/**
	 * Driver class and URL prefix for the jTDS driver to SQL Server, shared by every
	 * implementation.
	 */
	String DRIVER_CLASS_NAME = "net.sourceforge.jtds.jdbc.Driver";
	String CONNECTION_URL = "jdbc:jtds:sqlserver:";

	/**
	 * JNDI names of the reporting and quarantine data sources.
	 */
	String DS_NAME = "jdbc/wbsn-rptDS";
	String QLOG_NAME = "jdbc/quarantineDB";

	/**
	 * Returns the full settings in the form that EsgDatasource passes to the DBCP data source
	 * factory.
	 */
	public abstract Properties getConnectionInfoProperties();

	/**
	 * get the URL of the connect information
	 */
	public abstract String getUrl();

	/**
	 * get the port of the connect information
	 */
	public abstract String getPort();

	/**
	 * get the username of the connect information
	 */
	public abstract String getUsername();

	/**
	 * get the password of the connect information
	 */
	public abstract String getPassword();

	/**
	 * get the server of the connect information
	 */
	public abstract String getServer();

	/**
	 * get the InstanceName of the connect information
	 */
	public abstract String getInstanceName();

	/**
	 * get the databaseName of the connect information
	 */
	public abstract String getDatabaseName();

}
