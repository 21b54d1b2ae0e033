/*
 * Turns the log-database connection parameters held by the policy server into DBCP pool settings.
 * On the first call, getConnectionInfoProperties finds the policy server through JNDI and lets
 * PolicyServerAPI fill connectionParams. It then splits any named instance and custom port out of
 * the SERVER entry and assembles a jTDS URL and pool keys from private getters that read that map.
 * The result is cached and returned on later calls, and a separate flag records whether the
 * session-level caller has already claimed this provider.
 */
package com.welrizo.reporting.datasource;

import com.welrizo.esg.ConifgD.PolicyServerAPI;
import com.welrizo.esg.jndi.JndiUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

public class ConnectionInfoProviderImpl implements ConnectionInfoProvider {

	private static Logger logger = Logger
			.getLogger(ConnectionInfoProviderImpl.class);

	String port = "1433";

	/**
	 * Filled by PolicyServerAPI and then rewritten by insertInstanceName; the private getters read
	 * it only after both steps have run.
	 */
	Map<String, String> connectionParams = new HashMap<String, String>();

	protected static BeanFactory beanFactory;

	boolean sessionUsedProvider = false;

	/**
	 * Test-and-set: only the first caller gets false. DataSourceManagerImpl relies on this to
	 * count one reference to the shared pool however often that pool is requested.
	 */
	public synchronized boolean markSessionProviderUsed() {
		boolean old = sessionUsedProvider;
		sessionUsedProvider = true;
		return old;
	}

	private volatile Properties properties;

	static final int DEFAULT_PS_PORT = 55806;

	static final String DEFAULT_PS_IP = "127.0.0.1";
	static final String DRIVER_CLASS_NAME = "net.sourceforge.jtds.jdbc.Driver";
	static final String CONNECTION_URL = "jdbc:jtds:sqlserver:";
	static final String INSTANCE_NAME_SEPARATOR = "\\\\";
	static final String PROPERTY_SEPARATOR = ";";

	static final String DATASOURCE_MANAGER_BEAN_NAME = "dataSourceManager";
	static final String WIFFLE_LOGSERVER_CONNECTION_CONTAINER = "LogDatabase/Connection";

	static final String DB_USER = "UID";
	static final String DB_PASSWORD = "PWD";
	static final String DB_SERVER = "SERVER";
	static final String DB_NAME = "DATABASE";
	static final String DB_INSTANCE_NAME = "INSTANCE";
	static final String DB_IP_ADDRESS = "SERVER_IP";

	/**
	 * Synchronized so that concurrent first calls don't both query the policy server; once built,
	 * the same Properties object is returned every time.
	 */
	public synchronized Properties getConnectionInfoProperties() {
		
		if (properties != null) {
			return properties;
		}
		
		getConnectionInfoFromPolicyServer();
		Properties prop = new Properties();
		prop.setProperty("username", getUsername());
		prop.setProperty("password", getPassword());
		prop.setProperty("url", getURL());
		prop.setProperty("driverClassName", getDriverClassName());
		Integer maxActive = JndiUtil.getMaxConnections();
		prop.setProperty("maxActive", maxActive.toString());
		prop.setProperty("maxIdle", "5");
		prop.setProperty("maxWait", "20000");
		prop.setProperty("loginTimeout", "10");
		prop.setProperty("socketTimeout", "10");
		
		properties = prop;
		return prop;
	}

	private String getURL() {

		StringBuilder url = new StringBuilder();
		url.append(getConnectionUrl());
		url.append("//");
		url.append(getServer());
		url.append(':');
		url.append(getPort());
		url.append(PROPERTY_SEPARATOR);
		url.append("databaseName=");
		url.append(getDatabaseName());
		url.append(PROPERTY_SEPARATOR);
		url.append("useCursors=true");
		url.append(PROPERTY_SEPARATOR);
		url.append("loginTimeout=10");
		url.append(PROPERTY_SEPARATOR);
		url.append("socketTimeout=10");
		url.append(PROPERTY_SEPARATOR);
		url.append("instance=");
		url.append(getInstanceName());
		if (logger.isInfoEnabled()) {
			logger.info("XXXXXX final string : " + url.toString().intern());
		}

		return url.toString().intern();
	}

	private String getPort() {
		// The part after the comma is parsed only to check that it is numeric: "dbhost,1500" gives
		// 1500, while "dbhost,abc" gives the default 1433.
		String svr = connectionParams.get(DB_SERVER);
		if (svr.indexOf(",") == -1) {
			return port;
		} else {
			String[] customSQLPort = svr.split(",");
			try {
				Integer.parseInt(customSQLPort[1]);
			} catch (NumberFormatException nfe) {
				return port;
			}
			return customSQLPort[1];
		}

	}

	private String getUsername() {
		// A missing UID, and likewise a missing PWD below, becomes an empty string rather than
		// null, because Properties rejects null values.
		if (!connectionParams.containsKey(DB_USER)) {
			logger.debug("Trusted connection used");
			return "";
		}
		return connectionParams.get(DB_USER);
	}

	private String getPassword() {
		if (!connectionParams.containsKey(DB_PASSWORD)) {
			return "";
		}
		return connectionParams.get(DB_PASSWORD);
	}

	private String getServer() {
		// SERVER_IP takes precedence; otherwise any ",port" suffix is stripped, so "dbhost,1500"
		// becomes "dbhost".
		String serverIP = connectionParams.get(DB_IP_ADDRESS);
		if (serverIP != null) {
			return serverIP;
		} else {
			String serverName = connectionParams.get(DB_SERVER);
			int pos = serverName.indexOf(",");
			if (pos == -1) {
				return serverName;
			} else {
				return serverName.substring(0, pos);
			}
		}
	}

	private String getInstanceName() {
		return connectionParams.get(DB_INSTANCE_NAME);
	}

	private String getDatabaseName() {
		return connectionParams.get(DB_NAME);
	}

	public static String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}

	public static String getConnectionUrl() {
		return CONNECTION_URL;
	}

	/*
	 * retrieve the connection parameters from the policy server
	 */
	private void getConnectionInfoFromPolicyServer() {
		String encrytedConnectionInfo = "";
		try {
			// A failure here is only logged; insertInstanceName still runs and relies on a SERVER
			// entry being present.
			PolicyServerAPI.getLogServerDBConnectionInfo(getPolicyServerIP(),
					getPolicyServerPort(), connectionParams);
		} catch (Exception e) {
			logger.warn("Cannot retrieve LogServer connection info from PolicyServer");
		}
			
		
		insertInstanceName();		
	}

	private String getPolicyServerIP() {
		String ip = DEFAULT_PS_IP;
		InitialContext ic = null;
		try {
			ic = new InitialContext();
			ip = (String) ic.lookup("java:comp/env/ps/default/host");
		} catch (Exception e) {
			logger.warn("Could not retrieve default Policy Server IP::"
					+ e.getMessage());
		}
		return ip;
	}

	// normally DEFAULT_PS_PORT
	private String getPolicyServerPort() {
		// Like the host lookup, this keeps its default whenever the lookup throws, including when
		// the bound value is not an Integer.
		Integer port = DEFAULT_PS_PORT;
		InitialContext ic = null;
		try {
			ic = new InitialContext();
			port = (Integer) ic.lookup("java:comp/env/ps/default/port");
		} catch (Exception e) {
			logger.warn("Could not retrieve default Policy Server port::"
					+ e.getMessage());
		}
		return Integer.toString(port);
	}

	/*
	 * The default SQL Server instance is MSSQLSERVER. If some other named
	 * instance is being used then the instance name has to appended to the
	 * server name preceded by \\. For example, if instance name is SQLEXPRESS
	 * and server name is mysqlserver, then the "SERVER" property obtained from
	 * PS will be mysqlserver\\SQLEXPRESS. So we need to split this into server
	 * name and instance name.
	 */
	private void insertInstanceName() {
		// The separator is the regex for one literal backslash. "dbhost\SQLEXPRESS,1500" becomes
		// SERVER "dbhost,1500", so getPort still finds the port, and INSTANCE "SQLEXPRESS". A
		// SERVER without a backslash is kept, and INSTANCE is set to empty.
		String server = connectionParams.get(DB_SERVER);
		String instanceName = "";
		String[] name = server.split(INSTANCE_NAME_SEPARATOR);
		if (name.length > 1) {
			connectionParams.put(DB_SERVER, name[0]);
			instanceName = name[1];
			// remove custom port
			String[] customPort = instanceName.split(",");
			if (customPort.length > 1) {
				connectionParams.put(DB_SERVER, name[0] + "," + customPort[1]);
				instanceName = customPort[0];
			}
		}
		connectionParams.put(DB_INSTANCE_NAME, instanceName);
	}

	

}
