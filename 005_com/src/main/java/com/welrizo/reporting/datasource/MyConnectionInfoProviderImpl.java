/*
 * Supplies connection properties from fixed fields instead of the policy server, wherever a
 * ConnectionInfoProviderImpl is expected. The overridden getConnectionInfoProperties uses this
 * class's private getters, which hide the parent's private methods of the same names only inside
 * this class.
 */
package com.welrizo.reporting.datasource;

import java.util.Properties;

import org.apache.log4j.Logger;

public class MyConnectionInfoProviderImpl extends ConnectionInfoProviderImpl {
 

	
	private String username = "sa";
	private String password = "<password>";
	private String server = "10.228.66.13";
	private String dbName = "wslogdb70";
	private String instanceName = "10.228.66.13\\ESGREPORT";
	private static Logger logger = Logger.getLogger(MyConnectionInfoProviderImpl.class);

	static final String DRIVER_CLASS_NAME = "net.sourceforge.jtds.jdbc.Driver";
	static final String CONNECTION_URL = "jdbc:jtds:sqlserver:";


	static final String DATASOURCE_MANAGER_BEAN_NAME = "dataSourceManager";
	
	
	
	private String getUsername() {
		return username;
	}

	private String getPassword() {
		return password;
	}

	private String getServer() {
		return server;
	}

	

	private String getDatabaseName() {
		return dbName;
	}

	/* (non-Javadoc)
	 * @see com.welrizo.reporting.datasource.ConnectionInfoProviderImpl#getConnectionInfoProperties()
	 */
	@Override
	public Properties getConnectionInfoProperties() {
		// Unlike the parent, this builds a new object on each call, with no caching or locking, a
		// fixed port of 1433, no instance or timeout keys, and fixed pool limits.
		// DataSourceManagerImpl therefore matches pools by content equality;
		// markSessionProviderUsed is inherited unchanged.
		Properties prop = new Properties();
		prop.setProperty("username", getUsername());
		prop.setProperty("password", getPassword());
		prop.setProperty("url", getURL());
		prop.setProperty("driverClassName", DRIVER_CLASS_NAME);
		prop.setProperty("maxActive", "10");
		prop.setProperty("maxIdle", "10");
		prop.setProperty("maxWait", "20000");
		return prop;
	}

	private String getURL() {

		StringBuffer url = new StringBuffer();
		url.append(CONNECTION_URL);
		url.append("//");
		url.append(getServer());
		if (logger.isInfoEnabled()) {
			logger.info("Connecting to Database on : " + getServer());
		}
		url.append(":");
		url.append("1433");
		url.append(";");
		url.append("databaseName=");
		url.append(getDatabaseName());
		url.append(";");
		url.append("useCursors=true");
		
						
		return url.toString();
	}
	
	private String getInstanceName(){		
		return instanceName;
	}
}
