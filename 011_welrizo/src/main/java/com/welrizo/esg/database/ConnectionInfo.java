/*
 * Sets out how implementations supply SQL Server connection details for the jTDS driver, either as
 * separate parts or as a ready-made Properties set.
 */
package com.welrizo.esg.database;

import java.util.Properties;

public interface ConnectionInfo {
	/**
	 * Driver class, URL prefix and JNDI data source name shared by every implementation.
	 */
	public static final String DRIVER_CLASS_NAME = "net.sourceforge.jtds.jdbc.Driver";
	public static final String CONNECTION_URL = "jdbc:jtds:sqlserver:";
	public static final String DS_NAME = "jdbc/wbsn-rptDS";
	
	
	public Properties getConnectionInfoProperties();
	
	public String getUrl() ;
	
	public String getPort();
	
	public String getUsername();

	public String getPassword();

	public String getServer();
	
	public String getInstanceName();
	
	public String getDatabaseName();
	
}
