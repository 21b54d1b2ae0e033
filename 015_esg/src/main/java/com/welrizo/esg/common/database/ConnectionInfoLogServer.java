/*
 * Builds jTDS SQL Server JDBC connection settings for a log database and a second "Q" database,
 * all held as string entries in one map keyed by the plain constants or their Q_-prefixed twins.
 * One constructor takes a ready map; another reads db_info_file.properties from a directory and,
 * when the Q flag is set, fills the Q keys either from their own q_ properties or by copying the
 * plain ones. Either way insertInstanceName then splits a "host\instance,port" server value into
 * separate server and instance entries. The qdDatasource flag, fixed at construction, makes every
 * getter read the Q_ keys instead of the plain ones and makes buildURL use the Q URL layout.
 * getConnectionInfoProperties and getUrl join the getters into a URL and pool settings.
 */
package com.welrizo.esg.common.database;

import com.pa.crypto.crypto.CryptorUtils;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.SecurityUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.log4j.Logger;

public class ConnectionInfoLogServer implements ConnectionInfo {
	
	/**
	 * Set only by the constructors; when true every getter reads the Q_ key and buildURL delegates
	 * to buildURLForQLog.
	 */
	private boolean qdDatasource = false;
	private static Logger logger = Logger.getLogger(ConnectionInfoLogServer.class);

    final static int DEFAULT_PS_PORT=55806;
    final static String DEFAULT_PS_IP="127.0.0.1";
	
	final static String DRIVER_CLASS_NAME="net.sourceforge.jtds.jdbc.Driver";
	final static String CONNECTION_URL="jdbc:jtds:sqlserver:";
	/**
	 * As a Java literal this is two backslash characters, which String.split reads as a regex
	 * matching one backslash, so "db01\SQLEXPRESS" splits into "db01" and "SQLEXPRESS".
	 */
	public final static String INSTANCE_NAME_SEPARATOR = "\\\\";
	/**
	 * Separates the name=value properties that follow the host and port in a jTDS URL.
	 */
	final static String PROPERTY_SEPARATOR = ";";
	final static String DATASOURCE_MANAGER_BEAN_NAME="dataSourceManager";
	public final static String WIFFLE_LOGSERVER_CONNECTION_CONTAINER = "LogDatabase/Connection";
	
	/**
	 * Each plain key has a Q_ twin holding the same setting for the Q database; the getters choose
	 * between the two by qdDatasource.
	 */
	public final static String DB_USER = "UID";
	public final static String Q_DB_USER = "Q_UID";
	
	public final static String DB_PASSWORD = "PWD";
	public final static String Q_DB_PASSWORD = "Q_PWD";
	
	public final static String DB_SERVER = "SERVER";
	public final static String Q_DB_SERVER = "Q_SERVER";
	
	public final static String DB_NAME = "DATABASE";
	public final static String Q_DB_NAME = "Q_DATABASE";
	
	public final static String DB_INSTANCE_NAME = "INSTANCE";
	public final static String Q_DB_INSTANCE_NAME = "Q_INSTANCE";
	
	public final static String DB_IP_ADDRESS = "SERVER_IP";
	public final static String Q_DB_IP_ADDRESS = "Q_SERVER_IP";
	
	public final static String DB_B_TRUSTED_CONN = "B_TRUSTED_CONN";
	public final static String Q_DB_B_TRUSTED_CONN = "Q_B_TRUSTED_CONN";
	
	public final static String DB_B_TRUSTED_DEFAULT = "false";
	public final static String Q_DB_B_TRUSTED_DEFAULT = "false";
	
	public final static String DB_LOGIN_TIMEOUT = "LOGIN_TIMEOUT";
	public final static String Q_DB_LOGIN_TIMEOUT = "Q_LOGIN_TIMEOUT";
	
	public final static String DB_SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
	public final static String Q_DB_SOCKET_TIMEOUT = "Q_SOCKET_TIMEOUT";
	
	public final static String DB_DOMAIN = "DB_DOMAIN";
	public final static String Q_DB_DOMAIN = "Q_DB_DOMAIN";
	
	public final static String DB_ENCRYPTION = "DB_ENCRYPTION";

	public final static String Q_DB_ENCRYPTION = "Q_DB_ENCRYPTION";

	
	public final static String DB_useNTLMv2 = "useNTLMv2";
	public final static String Q_DB_useNTLMv2 = "Q_useNTLMv2";
	
	public final static String RESET_QLOG_DB = "resetQlogDB";
	
	/**
	 * Returned by getPort whenever the server entry has no comma or a non-numeric value after it;
	 * 1433 is the standard SQL Server port.
	 */
	String port = "1433";
	
	/**
	 * Shared state for every getter. The map constructor replaces it with the caller's own map
	 * object, so the instance-name rewriting also changes that caller's map.
	 */
	Map<String,String> connectionParams=new HashMap<String,String>();
	
	boolean sessionUsedProvider = false;
	
	/**
	 * Set only by the file constructor; when true both URL builders leave out socketTimeout.
	 */
	boolean longTerm = false;
	
	/**
	 * Only this accessor pair touches the flag; whether the URL asks for ssl=require depends on
	 * the DB_ENCRYPTION or Q_DB_ENCRYPTION entry instead.
	 */
	boolean useSSL = false;
	
	public boolean isUseSSL() {
		return useSSL;
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}

	/**
	 * Leaves both flags false and the map empty.
	 */
	public ConnectionInfoLogServer() throws Exception{
	}
	
	public ConnectionInfoLogServer(Map<String,String> connectionMap, boolean bIsQlog) throws Exception{
		// The flag must be set before getConnectionInfo, because insertInstanceName branches on it
		// to choose the plain or Q server key.
		qdDatasource = bIsQlog;
		getConnectionInfo(connectionMap);
	}
	
	public ConnectionInfoLogServer(String fileHome, boolean bLongTerm, boolean bIsQlog) throws Exception{
		// Both flags are set before reading, since the file loader decides on qdDatasource whether
		// to fill the Q keys, and longTerm later shapes the URL.
		qdDatasource = bIsQlog;
		longTerm = bLongTerm;
		getConnectionInfo(fileHome);
	}

	@Override
	public Properties getConnectionInfoProperties() {
        // Username and password come back as "" when their key is absent; maxActive comes from
        // JndiAdminUtil, while maxIdle and maxWait are fixed values.
        Properties prop = new Properties();
        prop.setProperty("username", getUsername());
        prop.setProperty("password", getPassword());
        prop.setProperty("url", buildURL());
        prop.setProperty("driverClassName", getDriverClassName());
        Integer maxActive = JndiAdminUtil.getMaxConnections();
        prop.setProperty("maxActive", maxActive.toString());
        prop.setProperty("maxIdle", "5");
        prop.setProperty("maxWait", "20000");
        return prop;
    }

	@Override
	public String getUrl(){
		String url = "";
		try{
			url = buildURL();
			return url;
		}catch(Exception e){
			logger.error(e,e);
		}
		return null;
	}
	
	private String buildURL(){
		if(qdDatasource)
			return buildURLForQLog();
		
		StringBuilder url=new StringBuilder();
		url.append(getConnectionUrl());		
		url.append("//");
		url.append(getServer());
		String tempPort = getPort();
		// getPort falls back to 1433, so the port is normally present; it is left out only for a
		// blank value or "0".
		if (tempPort!=null && tempPort.trim().length()>0 && !tempPort.trim().equals("0")) 
		{
			url.append(':');
			url.append(getPort());
		}
		
		String ntlm = getUseNTLMv2();
		
		// The plain layout adds useNTLMv2 only when the entry is "true" in any case; the Q layout
		// ties it to the trusted-domain case instead.
		if(ntlm != null && ntlm.equalsIgnoreCase("true")){
			url.append(PROPERTY_SEPARATOR);
			url.append(DB_useNTLMv2);
			url.append("=");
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
		// A missing or blank timeout falls back to the Constants default, so the URL always
		// carries a loginTimeout value.
		if(loginTimeout == null || loginTimeout.trim().length() == 0)
			loginTimeout = Constants.DB_LOGIN_TIMEOUT_DEFAULT;
		url.append(loginTimeout);
		
		// Long-term connections get no socketTimeout property, so the driver's own default applies
		// to them.
		if(!longTerm){
			url.append(PROPERTY_SEPARATOR);
			url.append("socketTimeout=");
			String socketTimeout = getSocketTimeout();
			if(socketTimeout == null || socketTimeout.trim().length() == 0)
				socketTimeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
			url.append(socketTimeout);
		}
		
		String encryption = connectionParams.get(DB_ENCRYPTION);
		// "require" matches in any case but "true" only exactly, so "TRUE" or any other value adds
		// nothing to the URL.
		if(encryption != null && (encryption.equalsIgnoreCase("require") || encryption.equals("true"))){
			logger.info("database connection encrypted");
			url.append(PROPERTY_SEPARATOR);
			url.append("ssl=require");
		}

		boolean isTrustedConn = isTrustedConnect();
		String db_domain = getDbDomain();
		// The domain is added only for a trusted connection with a non-blank domain; without a
		// trusted connection a configured domain is ignored.
		if(isTrustedConn && db_domain != null && db_domain.trim().length() > 0){
			url.append(PROPERTY_SEPARATOR);
			url.append("domain=");
			url.append(db_domain);
		}
		
		// The instance entry exists only when insertInstanceName found a backslash in the server
		// value, so plain host values produce no instance property.
		String instanceName = getInstanceName();
		if (instanceName != null && (instanceName.trim().length()>0)) {
			url.append(PROPERTY_SEPARATOR);
			url.append("instance=");
			url.append(getInstanceName());
		}
		if(logger.isInfoEnabled())
			logger.info("esg-common-util, logdatabase datasource final url :" + url.toString().intern());
		// intern returns the pooled copy of the string; the text is the same as the builder's.
		return url.toString().intern();
	}
	
	public String getUseNTLMv2(){
		if(qdDatasource)
			return connectionParams.get(Q_DB_useNTLMv2);
		return connectionParams.get(DB_useNTLMv2);
	}
	
	/**
	 * Same layout as buildURL except for three things: it reads Q_DB_ENCRYPTION, it adds
	 * useNTLMv2=true only together with a trusted-connection domain, and it places ssl=require
	 * after the domain.
	 */
	private String buildURLForQLog(){
		StringBuilder url=new StringBuilder();
		url.append(getConnectionUrl());
		url.append("//");
		url.append(getServer());
		String tempPort = getPort();
		if (tempPort != null && tempPort.trim().length() > 0 &&
				(!tempPort.trim().equals("0"))) {
			url.append(':');
			url.append(tempPort);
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
		
		if(!longTerm){
			url.append(PROPERTY_SEPARATOR);
			url.append("socketTimeout=");
			String socketTimeout = getSocketTimeout();
			if(socketTimeout == null || socketTimeout.trim().length() == 0)
				socketTimeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
			url.append(socketTimeout);
		}
		
		boolean isTrustedConn = isTrustedConnect();
		String db_domain = getDbDomain();
		if(isTrustedConn && db_domain != null && db_domain.trim().length() > 0){
			url.append(PROPERTY_SEPARATOR);
			url.append("domain=");
			url.append(db_domain);
			url.append(PROPERTY_SEPARATOR);
			url.append("useNTLMv2=true");
		}
		
        String encryption = connectionParams.get(Q_DB_ENCRYPTION);
        if (encryption != null
                && (encryption.equalsIgnoreCase("require") || encryption
                        .equals("true"))) {
            logger.info("database connection encrypted");
            url.append(PROPERTY_SEPARATOR);
            url.append("ssl=require");
        }
		
		String instanceName = getInstanceName();
		if (instanceName != null && (instanceName.trim().length()>0)) {
			url.append(PROPERTY_SEPARATOR);
			url.append("instance=");
			url.append(getInstanceName());
		}
		if(logger.isInfoEnabled())
			logger.info("qlog esg-comom-util, QlogDatabase final url : " + url.toString().intern());
		return url.toString().intern();
	}
	
	@Override
	public String getPort()
	{
		// The server entry holds "host,port" when a port was configured, for example "db01,1500",
		// which yields "1500"; the parse only checks the text and its result is discarded.
		String svr = connectionParams.get(DB_SERVER);
		if(qdDatasource)
			svr = connectionParams.get(Q_DB_SERVER);
		
		if(svr.indexOf(",") == -1)
			return port;
		String[] customSQLPort = svr.split(",");
		try{
			Integer.parseInt(customSQLPort[1]);
		}catch(NumberFormatException nfe){
			logger.error(nfe,nfe);
			// A value such as "db01,abc" fails to parse, is logged, and yields the default "1433".
			return port;
		}
		return customSQLPort[1];
		
	}
	
	@Override
	public String getUsername() {
		// An absent key gives "", but a key present with a null value still returns null.
		if(qdDatasource)
		{
			if (connectionParams.containsKey(Q_DB_USER))
				return connectionParams.get(Q_DB_USER);
			else
				return "";
		}else{
			if (connectionParams.containsKey(DB_USER))
				return connectionParams.get(DB_USER);
			else
				return "";
		}
	}	
	
	@Override
	public String getPassword() {
		if(qdDatasource)
		{
			if (connectionParams.containsKey(Q_DB_PASSWORD))
				return connectionParams.get(Q_DB_PASSWORD);
			else
				return "";
		}else{
			if (connectionParams.containsKey(DB_PASSWORD))
				return connectionParams.get(DB_PASSWORD);
			else
				return "";
		}
	}	
	

	@Override
	public String getServer() {
		String serverName = connectionParams.get(DB_SERVER);
		String serverIP = connectionParams.get(DB_IP_ADDRESS);
		if(qdDatasource){
			serverName = connectionParams.get(Q_DB_SERVER);
			serverIP = connectionParams.get(Q_DB_IP_ADDRESS);
		}
		
		if(serverIP != null){
			String name[];
			name = serverIP.split("\\\\");
			if(name.length > 1)
				return name[0];
			else
				return serverIP;
		}
		
		// Without an IP entry the name is cut at its first comma, so "db01,1500" yields "db01" and
		// the port is served by getPort.
		int pos = serverName.indexOf(",");
		
		if(pos == -1)
			return serverName;
		
		return serverName.substring(0, pos);
	}
	
	@Override
	public String getInstanceName(){
		if(qdDatasource)
			return connectionParams.get(Q_DB_INSTANCE_NAME);
		return connectionParams.get(DB_INSTANCE_NAME);
	}
		
	@Override
	public String getDatabaseName() {
		if(qdDatasource)
			return connectionParams.get(Q_DB_NAME);
		return connectionParams.get(DB_NAME);
	}
	
	//-------------------------------Static Methods---------------------------
	public static String getDriverClassName(){
		return DRIVER_CLASS_NAME;
	}
	
	public static String getConnectionUrl() {
		return CONNECTION_URL;
	}
		
	private void getConnectionInfo(String fileHome) throws Exception{
		// The file loader fills this object's own map first, and only then are the instance names
		// split out of the loaded server values.
		getLogServerDBConnectionInfoFromFile(fileHome,connectionParams);
		insertInstanceName();
	}
	
	private void getConnectionInfo(Map<String, String> connectionParams) throws Exception{
		// The caller's map is kept as it is, not copied, so the instance rewrite below changes
		// entries the caller can still see.
		this.connectionParams = connectionParams;
		insertInstanceName();
	}
	
	private void buildConnectionInfo(){
	}
	
	
	/**
	 * retrieve LogServer Database info from db_info_file.properties
	 */
	public void getLogServerDBConnectionInfoFromFile(String fileHome, Map<String, String> connectionMap) throws Exception
	{
		// Fills the given map with the plain keys from the properties file in fileHome; a missing
		// file is logged and thrown before any entry is written.
		String db_info_file = fileHome+File.separator+"db_info_file.properties";
		
		File dbFile = new File(db_info_file);
		if (!dbFile.exists()) {
			logger.error("can't find db config file"+db_info_file);
			throw new Exception("can't find db config file");
		}
		
		Properties props = new Properties();
	
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(dbFile));
			props.load(in);
			if(props != null){
				connectionMap.put(DB_IP_ADDRESS,props.getProperty(Constants.db_ip));
				String password=props.getProperty(Constants.db_password);
				String de_pass = "";
				// A non-blank password is decrypted through CryptorUtils; a missing or blank one
				// is stored as "" and logged as a warning.
				if (password != null &&password.trim().length()>0){
					de_pass = CryptorUtils.decrypt(password);
				}else{
					logger.warn("!!!!!!!!No Log Database Configure!!!!!!!!");
				}
				connectionMap.put(DB_PASSWORD, de_pass);
				connectionMap.put(DB_USER,props.getProperty(Constants.db_username));
				connectionMap.put(DB_IP_ADDRESS,props.getProperty(Constants.db_ip));
				String db_port = props.getProperty(Constants.db_port);
				Integer temp_port = null;
				if(db_port != null && db_port.trim().length() > 0)
					temp_port = Integer.valueOf(db_port);
								
				if(temp_port != null)
					connectionMap.put(DB_SERVER,props.getProperty(Constants.db_ip)+","+temp_port);
				else
					connectionMap.put(DB_SERVER,props.getProperty(Constants.db_ip));
				
				String db_login_timeout = props.getProperty(Constants.db_login_timeout);
				String db_socket_timeout = props.getProperty(Constants.db_socket_timeout);
				String database_name = props.getProperty(Constants.database_name);
				// Timeouts and database name get their Constants defaults here, so the map always
				// holds a value for each.
				if(db_login_timeout == null || db_login_timeout.trim().length() == 0)
					db_login_timeout = Constants.DB_LOGIN_TIMEOUT_DEFAULT;
				connectionMap.put(DB_LOGIN_TIMEOUT,db_login_timeout);
				if(db_socket_timeout == null || db_socket_timeout.trim().length() == 0)
					db_socket_timeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
				connectionMap.put(DB_SOCKET_TIMEOUT,db_socket_timeout);
				if(database_name == null || database_name.trim().length() == 0)
					database_name = Constants.DATABASE_NAME_DEFAULT;					
				connectionMap.put(DB_NAME,database_name);
				
				String db_trusted = props.getProperty(Constants.db_b_trusted_conn );
				// Only an absent entry defaults to "false"; an empty value is stored as it is, and
				// isTrustedConnect reads it as false.
				if(db_trusted == null)
					db_trusted = "false";
				connectionMap.put(DB_B_TRUSTED_CONN,db_trusted);
				
				String db_domain = props.getProperty(Constants.db_domain);
				if(db_domain != null && db_domain.trim().length() > 0)
					connectionMap.put(DB_DOMAIN,db_domain);
				
				
				// Read under the literal key "useNTLMv2" rather than a Constants name, and always
				// stored as exactly "true" or "false".
				String useNTLMv2 = props.getProperty(DB_useNTLMv2);
				if(useNTLMv2 != null && useNTLMv2.trim().equalsIgnoreCase("true"))
					connectionMap.put(DB_useNTLMv2,"true");
				else
					connectionMap.put(DB_useNTLMv2,"false");
				
				String db_encrption = props.getProperty(Constants.db_encryption);
                // Only a non-empty value is stored; otherwise the key stays absent and the URL
                // gets no ssl property.
                if (db_encrption != null && (!(db_encrption.equals("")))) {
                    connectionMap.put(DB_ENCRYPTION, db_encrption);
                }
				logger.info("logdatabase configuration from file:db_info_file.properties,connectionMap:"
							+SecurityUtils.filterQlogPassword(connectionMap));
			}
		} catch(Exception e){
			// The finally block below runs the Q step once these plain keys are written, which
			// duplicateConfiguration needs because it copies from them.
			logger.error(e,e);
			e.printStackTrace();
			throw e;
		} finally
		{
			/*
			 * if the properties have q_db_ip, then Q database configure separately
			 * else duplicate
			 */
			if(qdDatasource)
				initQlogDBConfiguration(fileHome,connectionMap);
			if (in != null)	
				in.close();
		}
	}
	
	/**
	 * Copies each plain entry that is present into its Q_ twin and leaves Q keys alone for absent
	 * ones; the database name is not copied, since the caller sets Q_DATABASE itself.
	 */
	private static void duplicateConfiguration(Map<String, String> connectionMap){
		if(connectionMap.containsKey(DB_IP_ADDRESS))
			connectionMap.put(Q_DB_IP_ADDRESS, connectionMap.get(DB_IP_ADDRESS));
		
		if (connectionMap.containsKey(DB_PASSWORD))	
			connectionMap.put(Q_DB_PASSWORD, connectionMap.get(DB_PASSWORD));
		
		if (connectionMap.containsKey(DB_USER))
			connectionMap.put(Q_DB_USER, connectionMap.get(DB_USER));
		
		if (connectionMap.containsKey(DB_SERVER))
			connectionMap.put(Q_DB_SERVER, connectionMap.get(DB_SERVER));
		
		if(connectionMap.containsKey(DB_LOGIN_TIMEOUT))
			connectionMap.put(Q_DB_LOGIN_TIMEOUT, connectionMap.get(DB_LOGIN_TIMEOUT));
		
		if (connectionMap.containsKey(DB_SOCKET_TIMEOUT)) 
			connectionMap.put(Q_DB_SOCKET_TIMEOUT, connectionMap.get(DB_SOCKET_TIMEOUT));
		
		if (connectionMap.containsKey(DB_B_TRUSTED_CONN))
			connectionMap.put(Q_DB_B_TRUSTED_CONN, connectionMap.get(DB_B_TRUSTED_CONN));
		
		if (connectionMap.containsKey(DB_DOMAIN))
			connectionMap.put(Q_DB_DOMAIN, connectionMap.get(DB_DOMAIN));
		
		if(connectionMap.containsKey(DB_ENCRYPTION))
			connectionMap.put(Q_DB_ENCRYPTION, connectionMap.get(DB_ENCRYPTION));
		
		if(connectionMap.containsKey(DB_useNTLMv2))
			connectionMap.put(Q_DB_useNTLMv2, connectionMap.get(DB_useNTLMv2));
		
		if(connectionMap.containsKey(DB_INSTANCE_NAME)){
			connectionMap.put(Q_DB_INSTANCE_NAME, connectionMap.get(DB_INSTANCE_NAME));
		}
	}
	
	private void loadQlogConfiguration(Properties props, Map<String, String> connectionMap) 
		throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException,
		 	   BadPaddingException, IllegalBlockSizeException, GeneralSecurityException,
		 	   IOException{
			// Mirrors the plain loader using q_ properties and the Q defaults.
			connectionMap.put(Q_DB_IP_ADDRESS,props.getProperty(Constants.q_db_ip));
			String password=props.getProperty(Constants.q_db_password);
			String de_pass = "welrizo";
			if (password != null &&password.trim().length()>0)
				de_pass = CryptorUtils.decrypt(password);
			else{
				logger.warn("qlog database no password configured.");
			}
			connectionMap.put(Q_DB_PASSWORD, de_pass);
			connectionMap.put(Q_DB_USER,props.getProperty(Constants.q_db_username));
			connectionMap.put(Q_DB_IP_ADDRESS,props.getProperty(Constants.q_db_ip));
			String db_port = props.getProperty(Constants.q_db_port);
			Integer temp_port = null;
			if(db_port != null && db_port.trim().length() > 0){
				try{
					temp_port = Integer.valueOf(db_port);
				}catch(Exception e){
					logger.error(e,e);
				}
			}
							
			if(temp_port != null)
				connectionMap.put(Q_DB_SERVER,props.getProperty(Constants.q_db_ip)+","+temp_port);
			else
				connectionMap.put(Q_DB_SERVER,props.getProperty(Constants.q_db_ip));
			
			String db_login_timeout = props.getProperty(Constants.q_db_login_timeout);
			String db_socket_timeout = props.getProperty(Constants.q_db_socket_timeout);
			String database_name = props.getProperty(Constants.q_database_name);
			if(db_login_timeout == null || db_login_timeout.trim().length() == 0)
				db_login_timeout = Constants.Q_DB_LOGIN_TIMEOUT_DEFAULT;
			connectionMap.put(Q_DB_LOGIN_TIMEOUT,db_login_timeout);
			if(db_socket_timeout == null || db_socket_timeout.trim().length() == 0)
				db_socket_timeout = Constants.Q_DB_SOCKET_TIMEOUT_DEFAULT;
			connectionMap.put(Q_DB_SOCKET_TIMEOUT,db_socket_timeout);
			if(database_name == null || database_name.trim().length() == 0)
				database_name = "esglogdb76";					
			connectionMap.put(Q_DB_NAME,database_name);
			
			
			String db_trusted = props.getProperty(Constants.q_db_b_trusted_conn );
			if(db_trusted == null)
				db_trusted = "false";
			connectionMap.put(Q_DB_B_TRUSTED_CONN,db_trusted);
			
			String db_domain = props.getProperty(Constants.q_db_domain);
			if(db_domain != null && db_domain.trim().length() > 0)
				connectionMap.put(Q_DB_DOMAIN,db_domain);
			
			String useNTLMv2 = props.getProperty(Q_DB_useNTLMv2);
			if(useNTLMv2 != null && useNTLMv2.trim().equalsIgnoreCase("true"))
				connectionMap.put(Q_DB_useNTLMv2,"true");
			else
				connectionMap.put(Q_DB_useNTLMv2,"false");
			
			//q_db_encryption
			String db_encrption = props.getProperty(Constants.q_db_encryption);
            if (db_encrption != null && (!(db_encrption.equals("")))) {
                connectionMap.put(Q_DB_ENCRYPTION, db_encrption);
            }
			
			logger.info("qlog configuration from file:db_info_file.properties,connectionMap:"
					+SecurityUtils.filterQlogPassword(connectionMap));
	}
	/**
	 * initialize Q Database,  
	 */
	private void initQlogDBConfiguration(String fileHome,Map<String, String> connectionMap) throws Exception{
		
		// Reads the same properties file again; a missing file is logged only as a warning but
		// still throws.
		String db_info_file = fileHome+File.separator+"db_info_file.properties";
		
		File dbFile = new File(db_info_file);
		if (!dbFile.exists()) {
			logger.warn("can't find db config file"+db_info_file);
			throw new Exception("can't find db config file");
		}
		
		Properties props = new Properties();
	
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(dbFile));
			props.load(in);
			if (props!=null)
			{				
				/* 
				 * if the properties have q_db_ip, then Q database configure separately
				 * else duplicate
				 * 
				 * if properties has q_database_name,then use it as Qlog database name
				 * else use esglogdb76
				 */
				if (props.getProperty(Constants.q_db_ip)!=null){
					logger.info("qlog database configuration separately.");
					loadQlogConfiguration(props,connectionMap);
				} else{
					logger.info("qlog database configuration duplicate from log database.");
					duplicateConfiguration(connectionMap);
					
					// Only a null value falls back to the default name; an empty q_database_name
					// is stored as an empty name.
					String q_database_name=props.getProperty(Constants.q_database_name);
					if (q_database_name!=null){
						logger.info("qlog: q_database_name is configured with same configration");
						connectionMap.put(Q_DB_NAME,q_database_name);
					}else{
						logger.info("qlog: q_database_name is not configured, use default q_databasename");
						connectionMap.put(Q_DB_NAME, "esglogdb76");
					}				
				}
				
			}
		}catch(Exception e){
			logger.error(e,e);
			e.printStackTrace();
			throw e;
		} finally{
			if (in != null)	
				in.close();
		}
	}
	
	/**
	 * Example: SERVER "db01\SQLEXPRESS,1500" becomes SERVER "db01,1500" with INSTANCE
	 * "SQLEXPRESS"; a value without a backslash stays unchanged and no instance entry is written.
	 */
	private void insertInstanceName(){
		if(qdDatasource){
			insertInstanceNameQLog();
			return;
		}
		
			
		String server = connectionParams.get(DB_SERVER);
		String instanceName="";
				
	    if(server!=null && server.length()>0){
	    	String[] name = server.split(INSTANCE_NAME_SEPARATOR);
	    	// Only the first two parts of the split are used, so any text after a second backslash
	    	// is dropped.
	    	if(name.length>1){
	    		connectionParams.put(DB_SERVER,name[0]);
	    		instanceName = name[1];
	    		// A port written after the instance name is moved back onto the host, keeping the
	    		// "host,port" shape that getPort and getServer expect.
	    		String[] customPort = instanceName.split(",");
	    		if(customPort.length>1){
	    			connectionParams.put(DB_SERVER, name[0]+","+customPort[1]);
	    			instanceName = customPort[0];
	    		}
	    		connectionParams.put(DB_INSTANCE_NAME, instanceName);
	    	}
	    	
	    }
	}
	
	/**
	 * Same split as insertInstanceName, applied to Q_SERVER and Q_INSTANCE; in the copied case
	 * Q_SERVER still holds the raw value, so the instance is found here.
	 */
	private void insertInstanceNameQLog(){
		String server = connectionParams.get(Q_DB_SERVER);
		String instanceName="";
	
	    if(server!=null && server.length()>0){
	    	String[] name = server.split(INSTANCE_NAME_SEPARATOR);
	    	if(name.length>1){
	    		connectionParams.put(Q_DB_SERVER,name[0]);
	    		instanceName = name[1];
	    		String[] customPort = instanceName.split(",");
	    		if(customPort.length>1){
	    			connectionParams.put(Q_DB_SERVER, name[0]+","+customPort[1]);
	    			instanceName = customPort[0];
	    		}
	    		connectionParams.put(Q_DB_INSTANCE_NAME, instanceName);
	    	}	    	
	    }
	}
	
	/**
	 * The value comes back as stored and may be null; the URL builders substitute the default.
	 */
	public String getLoginTimeout(){
		if(qdDatasource)
			return connectionParams.get(Q_DB_LOGIN_TIMEOUT);

		return connectionParams.get(DB_LOGIN_TIMEOUT);
	}
	
	public String getSocketTimeout(){
		if(qdDatasource)
			return connectionParams.get(Q_DB_SOCKET_TIMEOUT);
		
		return connectionParams.get(DB_SOCKET_TIMEOUT);
	}
	
	/**
	 * Counts as trusted only when the value, once trimmed, is "true" in any case or "1"; null and
	 * anything else give false.
	 */
	public boolean isTrustedConnect(){
		String b_t = connectionParams.get(DB_B_TRUSTED_CONN);
		
		if(qdDatasource)
			b_t = connectionParams.get(Q_DB_B_TRUSTED_CONN);
		
		if(b_t != null && (b_t.trim().equalsIgnoreCase("true") || b_t.trim().equals("1")))
			return true;
		return false;
	}
	
	/**
	 * Returns null when no domain was configured, since the loaders store the key only for a
	 * non-blank value.
	 */
	public String getDbDomain(){
		if(qdDatasource)
			return connectionParams.get(Q_DB_DOMAIN);
		
		return connectionParams.get(DB_DOMAIN);
	}
}
