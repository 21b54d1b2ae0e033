/*
 * Gathers SQL Server connection parameters for the log database and turns them into a jTDS URL and
 * connection-pool Properties. The parameters come from a policy server, given by address and port
 * or read from JNDI, or from a file. Each constructor fills the shared connectionParams map
 * through PolicyServerAPI, then splits any instance name and custom port out of the server entry.
 * Every getter reads either the plain keys or their Q_-prefixed twins, depending on the
 * qdDatasource flag, so one instance describes one of the two databases. getUrl rebuilds the URL
 * from those getters on each call.
 */
package com.welrizo.esg.database;

import com.welrizo.esg.ConifgD.PolicyServerAPI;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.jndi.JndiUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConnectionInfoLogServer implements ConnectionInfo{
	
	/**
	 * Makes every getter and the URL builder use the Q_-prefixed keys. Constructors set it before
	 * loading, because the file loader and insertInstanceName both read it.
	 */
	private boolean qdDatasource = false;
	
	private static Logger logger = Logger.getLogger(ConnectionInfoLogServer.class);
	
	final static int DEFAULT_PS_PORT = 55806;
	final static String DEFAULT_PS_IP = "127.0.0.1";		
	static final String DRIVER_CLASS_NAME = "net.sourceforge.jtds.jdbc.Driver";
	static final String CONNECTION_URL = "jdbc:jtds:sqlserver:";
	/**
	 * Java literal for a regex that matches a single backslash; split uses it to separate the host
	 * from the instance name.
	 */
	public static final String INSTANCE_NAME_SEPARATOR = "\\\\";
	static final String PROPERTY_SEPARATOR = ";";
	
	static final String DATASOURCE_MANAGER_BEAN_NAME = "dataSourceManager";
	public static final String WIFFLE_LOGSERVER_CONNECTION_CONTAINER = "LogDatabase/Connection";
	
	public static final String DB_USER = "UID";
	public static final String Q_DB_USER = "Q_UID";
	
	public static final String DB_PASSWORD = "PWD";
	public static final String Q_DB_PASSWORD = "Q_PWD";
	
	public static final String DB_SERVER = "SERVER";
	public static final String Q_DB_SERVER = "Q_SERVER";
	
	public static final String DB_NAME = "DATABASE";
	public static final String Q_DB_NAME = "Q_DATABASE";
	
	public static final String DB_INSTANCE_NAME = "INSTANCE";
	public static final String Q_DB_INSTANCE_NAME = "Q_INSTANCE";
	
	public static final String DB_IP_ADDRESS = "SERVER_IP";
	public static final String Q_DB_IP_ADDRESS = "Q_SERVER_IP";
	
	public static final String DB_B_TRUSTED_CONN ="B_TRUSTED_CONN";
	public static final String Q_DB_B_TRUSTED_CONN = "Q_B_TRUSTED_CONN";
	public static final String DB_B_TRUSTED_DEFAULT ="false";
	public static final String Q_DB_B_TRUSTED_DEFAULT ="false";
	
	
	public static final String DB_LOGIN_TIMEOUT = "LOGIN_TIMEOUT";
	public static final String Q_DB_LOGIN_TIMEOUT = "Q_LOGIN_TIMEOUT";
	
	public static final String DB_SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
	public static final String Q_DB_SOCKET_TIMEOUT = "Q_SOCKET_TIMEOUT";
	
	public static final String DB_DOMAIN = "DB_DOMAIN";
	public static final String Q_DB_DOMAIN = "Q_DB_DOMAIN";

	public static final String DB_ENCRYPTION = "DB_ENCRYPTION";
	public static final String Q_DB_ENCRYPTION = "Q_DB_ENCRYPTION";
	
	public static final String DB_useNTLMv2 = "useNTLMv2";
	public static final String Q_DB_useNTLMv2 = "q_useNTLMv2";
	
	public static final String RESET_QLOG_DB="resetQlogDB";
	
	/**
	 * Parameter values keyed by the constants above. PolicyServerAPI fills them in the constructor
	 * and insertInstanceName rewrites them; after construction the map is only read.
	 */
	Map<String,String>  connectionParams = new HashMap<String, String>();
	boolean sessionUsedProvider =  false;
	/**
	 * When true, buildURL and buildURLForQLog leave the socketTimeout setting out of the URL.
	 */
	boolean longTerm = false;
	
	
	/**
	 * Loads the parameters from the policy server named by the JNDI host and port entries.
	 */
	public ConnectionInfoLogServer() throws Exception {		
		getConnectionInfo();
	}
	
	public ConnectionInfoLogServer(String ip, String port) throws Exception {		
		getConnectionInfo(ip, port);
	}
  
	/**
	 * @param ip
	 * @param port
	 * @param qlogDatasource  -- Use QlogDatasource?
	 * @throws Exception
	 */
	public ConnectionInfoLogServer(String ip, String port, boolean qlogDatasource) throws Exception {
		// Must be set before loading, because getConnectionInfo then also fetches and splits the
		// QLog parameters.
		qdDatasource = qlogDatasource;
		getConnectionInfo(ip, port);
	}

	public ConnectionInfoLogServer(String fileHome) throws Exception {		
		getConnectionInfo(fileHome);
	}
	public ConnectionInfoLogServer(String fileHome,boolean bLongTerm) throws Exception {	
		longTerm = bLongTerm;
		getConnectionInfo(fileHome);
	}
	
	public ConnectionInfoLogServer(String fileHome,boolean bLongTerm,boolean qlogDatasource) throws Exception {	
		// Both flags are assigned first, because getConnectionInfo(fileHome) passes qdDatasource
		// to the file loader and insertInstanceName branches on it.
		longTerm = bLongTerm;
		qdDatasource = qlogDatasource;
		getConnectionInfo(fileHome);
	}

	/**
	 * Builds pool settings: maxActive from JndiUtil, at most 5 idle connections and a 20000 ms
	 * wait for a free connection. Username and password come back as empty strings when missing,
	 * which matters because Properties.setProperty rejects null values.
	 */
	public Properties getConnectionInfoProperties() {
		Properties prop = new Properties();
		prop.setProperty("username",getUsername());
		prop.setProperty("password",getPassword());
		prop.setProperty("url",buildURL());
		prop.setProperty("driverClassName",getDriverClassName());
		Integer maxActive = JndiUtil.getMaxConnections();
		prop.setProperty("maxActive",maxActive.toString());
		prop.setProperty("maxIdle","5");
		prop.setProperty("maxWait","20000");   //20 seconds max wait
		return prop;
	}

	/**
	 * Returns the same URL as buildURL, except that any exception raised while building it, such
	 * as the one thrown when no server entry exists, is logged and turned into a null return.
	 */
	public String getUrl() {
		String url = "";
		try{
			url = buildURL();
			return url;
		}catch(Exception e){
			logger.error(e,e);
			return null;
		}
	}

	
	
	private String buildURL(){
		
		if(qdDatasource)
			return buildURLForQLog();

		StringBuilder url = new StringBuilder();
		url.append(getConnectionUrl());
		url.append("//");
		url.append(getServer());
		
		String tempPort = getPort();
		// A missing, blank or '0' port leaves the port out of the URL altogether.
		if((tempPort != null) && (tempPort.trim().length()>0) && (!tempPort.trim().equals("0"))) 	{
			url.append(':');
			url.append(tempPort);
		}
		
		String ntlm = getUseNTLMv2();
		// Added only when the value is 'true' in any case, and the stored text is written as
		// given, so 'TRUE' yields useNTLMv2=TRUE.
		if((ntlm != null) && (ntlm.equalsIgnoreCase("true")))	{
			url.append(PROPERTY_SEPARATOR);
			url.append(DB_useNTLMv2).append("=");
			url.append(getUseNTLMv2());
		}
		
		url.append(PROPERTY_SEPARATOR);
		url.append("databaseName=");
		url.append(getDatabaseName());
		url.append(PROPERTY_SEPARATOR);
		url.append("useCursors=true");
		
		url.append(PROPERTY_SEPARATOR);
		url.append("loginTimeout=");
		String loginTimeout = getLoginTimeout();
		// A blank or missing timeout falls back to the default held in Constants.
		if(loginTimeout == null || loginTimeout.trim().length() == 0)
			loginTimeout = Constants.DB_LOGIN_TIMEOUT_DEFAULT;
		url.append(loginTimeout);
		
		if(!longTerm) {	
			url.append(PROPERTY_SEPARATOR);
			url.append("socketTimeout="); 
			String socketTimeout = getSocketTimeout();
			if(socketTimeout == null  || socketTimeout.trim().length() == 0 )
				socketTimeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
			url.append(socketTimeout);
		}
		
		//append domain connection
		boolean isTrustedConn = isTrustedConnect();
		String db_domain = getDbDomain();
		// The domain is sent only when the trusted-connection flag is on and the domain is
		// non-blank.
		if (isTrustedConn && db_domain != null && db_domain.trim().length() > 0)
		{
			url.append(PROPERTY_SEPARATOR);
			url.append("domain=").append(db_domain);
		}
		
		//request an SSL-encrypted connection when encryption is enabled
		String encryption = connectionParams.get(ConnectionInfoLogServer.DB_ENCRYPTION); 
		// 'require' matches in any case, but 'true' matches only in lower case, so 'TRUE' adds no
		// ssl setting.
		if (encryption != null && (encryption.equalsIgnoreCase("require") || encryption.equals("true"))) {
			logger.info("database connection encrypted");
			url.append(PROPERTY_SEPARATOR);
			url.append("ssl=require");
		}
		
		//Append the instance name at the end.
		String instanceName = getInstanceName();
		// Appended last, and only when the instance name is non-blank.
		if (instanceName != null && instanceName.trim().length() >0 ) {
			url.append(PROPERTY_SEPARATOR).append("instance=").append(getInstanceName());
		}

		if (logger.isInfoEnabled()) {
			logger.info("esg-common-util, logdatabase datasource final url : " + url.toString().intern());
		}
		// Interned, so builds that produce equal text return one shared String instance.
		return url.toString().intern();
	}

	/**
	 * Raw NTLMv2 setting for the selected database, or null when the key is absent.
	 */
	public String getUseNTLMv2() {
		if(qdDatasource)
			return connectionParams.get(ConnectionInfoLogServer.Q_DB_useNTLMv2);
		else
			return connectionParams.get(ConnectionInfoLogServer.DB_useNTLMv2);
	}

	
	
	/**
	 * Follows buildURL step for step. It differs only in reading the Q_DB_ENCRYPTION key and in
	 * its log text, and every getter it calls already reads the Q_ keys because qdDatasource is
	 * true here.
	 */
	private String buildURLForQLog(){

		StringBuilder url = new StringBuilder();
		url.append(getConnectionUrl());
		url.append("//");
		url.append(getServer());
		
		String tempPort = getPort();
		if((tempPort != null) && (tempPort.trim().length()>0) && (!tempPort.trim().equals("0"))) 	{
			url.append(':');
			url.append(tempPort);
		}
		
		String ntlm = getUseNTLMv2();
		if((ntlm != null) && (ntlm.equalsIgnoreCase("true")))	{
			url.append(PROPERTY_SEPARATOR);
			url.append(DB_useNTLMv2).append("=");
			url.append(getUseNTLMv2());
		}
		url.append(PROPERTY_SEPARATOR);
		url.append("databaseName=");
		url.append(getDatabaseName());
		url.append(PROPERTY_SEPARATOR);
		url.append("useCursors=true");
		url.append(PROPERTY_SEPARATOR);
		url.append("loginTimeout=");
		String loginTimeout = getLoginTimeout();
		
		if(loginTimeout == null || loginTimeout.trim().length() == 0)
			loginTimeout = Constants.DB_LOGIN_TIMEOUT_DEFAULT;
		url.append(loginTimeout);
		if(!longTerm) {	
			url.append(PROPERTY_SEPARATOR);
			url.append("socketTimeout="); 
			String socketTimeout = getSocketTimeout();
			if(socketTimeout == null  || socketTimeout.trim().length() == 0 )
				socketTimeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
			url.append(socketTimeout);
		}
		//append domain connection
		boolean isTrustedConn = isTrustedConnect();
		String db_domain = getDbDomain();
		if (isTrustedConn && db_domain != null && db_domain.trim().length() > 0) {
			url.append(PROPERTY_SEPARATOR);
			url.append("domain=").append(db_domain);
		}
	
		//request an SSL-encrypted connection when encryption is enabled
		String encryption = connectionParams.get(ConnectionInfoLogServer.Q_DB_ENCRYPTION); 
		if (encryption != null && (encryption.equalsIgnoreCase("require") || encryption.equals("true"))) {
			logger.info("database connection encrypted");
			url.append(PROPERTY_SEPARATOR);
			url.append("ssl=require");
		}
		
		//Append the instance name at the end.
		String instanceName = getInstanceName();
		if (instanceName != null && instanceName.trim().length() > 0 ) {
			url.append(PROPERTY_SEPARATOR).append("instance=").append(getInstanceName());
		}

		if (logger.isInfoEnabled()) {
			logger.info("qlog esg-comom-util, QlogDatabase final url : " + url.toString().intern());
		}
		return url.toString().intern();
	}

	/**
	 * Returns the text after the first comma of the server entry when it parses as an integer, and
	 * null otherwise. For example, 'db1,1433' gives '1433', 'db1,abc' is logged and gives null,
	 * and 'db1,' splits to one element and gives null. A missing server entry throws
	 * NullPointerException.
	 */
	public String getPort() {
		String port = null;
		String svr = connectionParams.get(DB_SERVER);
		if(this.qdDatasource)
			svr = connectionParams.get(Q_DB_SERVER);
		//additional parameters in server
		if (svr.indexOf(",") == -1) return port;
		String[] customSQLPort = svr.split(",");
		if(customSQLPort.length > 1){
			try {
				Integer.parseInt(customSQLPort[1]);
			} catch (NumberFormatException nfe) {
				logger.error(nfe,nfe);
				return port;
			}
			return customSQLPort[1] ;
		}
		return port;		
	}

	public String getUsername() {
		if(qdDatasource){
			if (connectionParams.containsKey(Q_DB_USER)) {
				return connectionParams.get(Q_DB_USER);
			} else {
				return "";
			}			
		} else{
		if (connectionParams.containsKey(DB_USER)) {
			return connectionParams.get(DB_USER);
		} else {
			return "";
		}
		}
	}

	public String getPassword() {
		if(qdDatasource){
			if (connectionParams.containsKey(Q_DB_PASSWORD)) {
				return connectionParams.get(Q_DB_PASSWORD);
			} else {
				return "";
			}				
		}else{
		if (connectionParams.containsKey(DB_PASSWORD)) {
			return connectionParams.get(DB_PASSWORD);
		} else {
			return "";
		}
		}
	}

	public String getServer() {
		String serverName = connectionParams.get(DB_SERVER);	
		String serverIP = connectionParams.get(DB_IP_ADDRESS);
		if(qdDatasource){
			serverName = connectionParams.get(Q_DB_SERVER);
			serverIP = connectionParams.get(Q_DB_IP_ADDRESS);			
		}

		if(serverIP != null)
		{
			String [] name = serverIP.split(INSTANCE_NAME_SEPARATOR);
			if(name.length > 1){			
				return name[0];
			}
			else return serverIP;
		}
		int pos = serverName.indexOf(",");
		if(pos == -1) return serverName;
		return serverName.substring(0, pos);
	}
	
	/**
	 * This getter and the ones below return null when their key is absent, and buildURL checks for
	 * that before using them.
	 */
	public String getInstanceName() {
		if (qdDatasource){
			return  connectionParams.get(Q_DB_INSTANCE_NAME);
		}else 
		return connectionParams.get(DB_INSTANCE_NAME);	
	}
	
	public String getDatabaseName() {
		if (qdDatasource){
			return  connectionParams.get(Q_DB_NAME);
		}else 
		return connectionParams.get(DB_NAME);
	}
	
	public String getLoginTimeout() {
		if (qdDatasource){
			return  connectionParams.get(Q_DB_LOGIN_TIMEOUT);
		}else
		return connectionParams.get(DB_LOGIN_TIMEOUT);
	}
	
	public String getSocketTimeout() {
		if (qdDatasource){
			return  connectionParams.get(Q_DB_SOCKET_TIMEOUT);
		}else
		return connectionParams.get(DB_SOCKET_TIMEOUT);
	}

	public String getBTrustedConn() {
		if (qdDatasource){
			return  connectionParams.get(Q_DB_B_TRUSTED_CONN);
		}else
		return  connectionParams.get(DB_B_TRUSTED_CONN);
	}
	
	public static String getDriverClassName() {
		return DRIVER_CLASS_NAME;
	}

	public static String getConnectionUrl() {
		return CONNECTION_URL;
	}
	
	/**
	 * The policy server host and port both come from JNDI environment entries.
	 */
	private void getConnectionInfo() throws Exception {
		getConnectionInfo(getPolicyServerIP(), getPolicyServerPort());
	}
	/**
	 * The file loader receives qdDatasource, and insertInstanceName then splits only the key set
	 * that flag selects.
	 */
	private void getConnectionInfo(String fileHome) throws Exception {
		PolicyServerAPI.getLogServerDBConnectionInfoFromFile(fileHome,connectionParams,qdDatasource);
		insertInstanceName();
	}
	
	/**
	 * The plain parameters are fetched every time. In QLog mode, insertInstanceName already works
	 * on Q_SERVER, so the Q_ set is split again after its own fetch; a second split changes
	 * nothing, because the first one removes the backslash.
	 */
	private void getConnectionInfo(String ip, String port) throws Exception {
		PolicyServerAPI.getLogServerDBConnectionInfo(ip,port,connectionParams);
		insertInstanceName();
		if(qdDatasource){
			PolicyServerAPI.getLogServerDBConnectionInfoQLog(ip,port,connectionParams);
			insertInstanceNameQLog();
		}
	}
	
	private void buildConnectionInfo() {
	}
	
	private String getPolicyServerIP() {
		String ip = DEFAULT_PS_IP;
		ip = (String)JndiUtil.getInitialContectVariable("java:comp/env/ps/default/host");
		return ip;
	}

	/**
	 * The JNDI entry is read as an Integer and turned back into text for PolicyServerAPI.
	 */
	private String getPolicyServerPort() {
		Integer  port = DEFAULT_PS_PORT;
		port = (Integer)JndiUtil.getInitialContectVariable("java:comp/env/ps/default/port");
		return Integer.toString(port);
	}

	/**
	 * Splits 'host\instance[,port]' in SERVER: 'db1\SQLEXP,1433' becomes SERVER 'db1,1433' and
	 * INSTANCE 'SQLEXP', leaving the port where getPort and getServer look for it. A value without
	 * a backslash is left unchanged and no INSTANCE is stored. In QLog mode only the Q_ keys are
	 * touched.
	 */
	private void insertInstanceName(){

		if (qdDatasource){
			insertInstanceNameQLog();
			return;
		}
		else{
			String server = connectionParams.get(DB_SERVER);
			String instanceName = "";
			if(server != null && server.length() > 0){
				String [] name = server.split(INSTANCE_NAME_SEPARATOR);
				if(name.length > 1){			
					connectionParams.put(DB_SERVER, name[0]);
					instanceName = name[1];
					String [] customPort = instanceName.split(",");
					if(customPort.length > 1){
						connectionParams.put(DB_SERVER, name[0]+","+customPort[1]);   	
						instanceName = customPort[0];
					}
					connectionParams.put(DB_INSTANCE_NAME, instanceName);
				}
			}
		}
	}

	/**
	 * Applies the same split to Q_SERVER and stores the instance under Q_INSTANCE.
	 */
	private void insertInstanceNameQLog(){

		String server = connectionParams.get(Q_DB_SERVER);
		String instanceName = "";
		if(server != null && server.length() > 0){
			String [] name = server.split(INSTANCE_NAME_SEPARATOR);
			if(name.length > 1){			
				connectionParams.put(Q_DB_SERVER, name[0]);  
				instanceName = name[1];
				String [] customPort = instanceName.split(",");
				if(customPort.length > 1){
					connectionParams.put(Q_DB_SERVER, name[0]+","+customPort[1]);   	
					instanceName = customPort[0];
				}
				connectionParams.put(Q_DB_INSTANCE_NAME, instanceName);
			}
		}
	}

	
	
	
	/**
	 * Trusted when the trimmed flag is 'true' in any case or '1'; a missing flag or any other
	 * value means false.
	 */
	public boolean isTrustedConnect()  {
		
		String b_t = connectionParams.get(DB_B_TRUSTED_CONN);
		if(qdDatasource){
			b_t = connectionParams.get(Q_DB_B_TRUSTED_CONN);
		}
		if(b_t !=  null && (b_t.trim().equalsIgnoreCase("true") || b_t.trim().equals("1"))) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Used in the URL only when isTrustedConnect returns true.
	 */
	public String getDbDomain () {
		if(qdDatasource){
			return connectionParams.get(Q_DB_DOMAIN);
		}
		else 
		return connectionParams.get(DB_DOMAIN);
	}
}
