/*
 * Builds string maps of connection settings for report mail, the log database and the qlog
 * database, taken either from a remote config service or from local properties files. The remote
 * methods take the service host and port from the current ESG address, fall back to the caller's
 * values, request a parameter set through ConfigDManagerImpl, and copy selected parameters under
 * fixed keys. The file methods read properties under a home directory and decrypt stored passwords
 * with CryptorUtils. Qlog settings use the same keys with a Q_ prefix and can be filled separately
 * or copied from the log database entries, so those entries must already be in the caller's map.
 */
package com.welrizo.esg.ConifgD;

import com.pa.crypto.crypto.CryptorUtils;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.shared.util.SecurityUtils;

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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Has only static methods, and each one fills the map it is given instead of returning one, so log
 * and qlog settings can be collected into a single map by successive calls.
 */
public class PolicyServerAPI {
	
	private static Logger logger = Logger.getLogger(PolicyServerAPI.class);
	
	/**
	 * Puts EmailAddress, SMTPServer, ReportWarningDays and ReportMaxKeepDays from the remote
	 * parameter set into the map, and a parameter that is absent is stored as null. Any failure,
	 * including an unsuccessful response, is logged and replaced by an Exception with a fixed
	 * message, so the original cause appears only in the log.
	 */
	public static void getMailSenderInfo(String ip, String port, Map<String, String> connectionMap) throws Exception{
	      // Logs the caller's arguments, not the address that is finally used.
	      logger.info("----------/ policy server api ip and port" + ip +" " + port);
	      String ipA = null;
	      String portA =  null;
	      // Address values take precedence field by field: the caller's ip is used only when there
	      // is no address or its ConfigD ip is null, and the port is chosen the same way.
	      Address address=CurrentEsgFactory.getCurrentESGAddress();
		  if(address!=null){
			  ipA=address.getConfigDIp();
			  portA=address.getConfigDPort();
		  }
		  if(ipA == null) ipA = ip;
		  if(portA == null) portA = port;
		 try {
			 // A null or non-numeric port makes parseInt throw inside the try, so it ends in the
			 // same fixed message as a failed request.
			 ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000026", null, null, ipA, Integer.parseInt(portA),20000);
			 if (configResponse !=null && configResponse.isSuccess()) {
				 ConfigParam configParam = configResponse.getConfigParam();
				 // A successful response without config parameters or without a parameter map
				 // leaves the map unchanged and returns normally.
				 if(configParam != null){
					 HashMap<String, String> parameters = configParam.getParameters();
					 if(parameters != null){
						 connectionMap.put("EmailAddress", parameters.get("EmailAddress"));
						 connectionMap.put("SMTPServer", parameters.get("SMTPServer"));
						 connectionMap.put("ReportWarningDays", parameters.get("ReportWarningDays"));
						 connectionMap.put("ReportMaxKeepDays", parameters.get("ReportMaxKeepDays"));
					 }
				}
			 }else{
				 // The bare exception only sends a null or unsuccessful response into the catch
				 // below.
				 throw new Exception();
			 }
		 } catch (Exception e) {
			logger.error(e,e);
			String msg = "Cannot retrieve smtp server info from PolicyServer";
			logger.warn(msg);
			throw new Exception(msg);
		 }
	}
	
	/**
	 * Reads the same four keys from report_general_file.properties in the directory named by the
	 * JNDI entry esgConfigFileHome. A missing file throws, but errors while loading are only
	 * logged, and the method returns with whatever keys were put before the error.
	 */
	public static void getMailSenderInfo(Map<String, String> connectionMap) throws Exception{
	String license = null;
	String  report_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "report_general_file.properties";
	File dbFile = new File(report_info_file);
	if(!dbFile.exists()){
		logger.warn("can't find report general config file" + report_info_file);
		throw new Exception("can't find report general config file");
	}
	Properties props = new Properties();
	InputStream in = null;
	try {
		in= new BufferedInputStream(new FileInputStream(dbFile));
		props.load(in);
		if(props != null){
			license = props.getProperty(Constants.licenseKey);
			connectionMap.put("EmailAddress", props.getProperty("EmailAddress"));
			connectionMap.put("SMTPServer", props.getProperty("SMTPServer"));
			connectionMap.put("ReportWarningDays",props.getProperty("ReportWarningDays"));
			connectionMap.put("ReportMaxKeepDays", props.getProperty("ReportMaxKeepDays"));
		}
	} catch (Exception e) {
		logger.error(e,e);
		e.printStackTrace();
	}finally{
		// The stream is closed whether or not loading succeeded, and an IOException from close
		// propagates to the caller.
		if(in != null)
			in.close();
	}
}
	
	
	/**
	 * Fills the main log database keys (SERVER_IP, PWD, UID, SERVER, DATABASE, timeouts, and the
	 * trust and NTLM flags) from the same remote parameter set as the mail lookup. Every failure
	 * is rethrown as one Exception with a fixed message.
	 */
	public static void getLogServerDBConnectionInfo(String ip, String port, Map<String, String> connectionMap) throws Exception{

	      
	      String ipA = null;
	      String portA =  null;
	      Address address=CurrentEsgFactory.getCurrentESGAddress();
		  if(address!=null){
			  ipA=address.getConfigDIp();
			  portA=address.getConfigDPort();
		  }
		  if(ipA == null) ipA = ip;
		  if(portA == null) portA = port;
		  logger.info("----------/ policy server api ip and port" + ip +" " + port);
		 try {
			 ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000026", null, null, ipA, Integer.parseInt(portA),20000);
			 if (configResponse !=null && configResponse.isSuccess()) {
				 ConfigParam configParam = configResponse.getConfigParam();
				 if(configParam != null){
					 HashMap<String, String> parameters = configParam.getParameters();
					 if(parameters != null){
						 connectionMap.put("SERVER_IP", parameters.get("DatabaseIP"));
						 ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
						 connectionMap.put("PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
						 String tempUserName = parameters.get("Username");
						 String[] name = tempUserName.split("\\\\");
						 if(name != null && name.length >1) {
							 connectionMap.put("DB_DOMAIN", name[0]);
							 connectionMap.put("UID", name[1]);
							 connectionMap.put("B_TRUSTED_CONN", "true");
							 connectionMap.put("useNTLMv2", "true");
						 }else{ 
							 connectionMap.put("UID", tempUserName);
							 connectionMap.put("B_TRUSTED_CONN", "false");
							 connectionMap.put("useNTLMv2", "false");
						 }
						 
						 connectionMap.put("SERVER_IP", parameters.get("DatabaseIP"));
						 // iPort stays 0 when DatabasePort is missing, blank or not a number; a
						 // parse error is only logged. SERVER is then the bare DatabaseIP, and
						 // otherwise it is host and port joined by a comma, so dbhost and 1433
						 // give dbhost,1433. A port of 0 or below also gives the bare host.
						 int iPort =0;
						 try {
							 String tempPort = parameters.get("DatabasePort");
							 if(tempPort != null && tempPort.trim().length() >0){
								 iPort = Integer.parseInt(tempPort);
							 }
	
						 }catch(Exception ex){
							 logger.error(ex,ex);
						 }
		 
						 if(iPort >0){
							 connectionMap.put("SERVER", parameters.get("DatabaseIP") + "," + iPort);
						 }else{
							 connectionMap.put("SERVER", parameters.get("DatabaseIP"));
						 }
						 // A blank or missing name falls back to Constants.DATABASE_NAME_DEFAULT.
						 String database_name = parameters.get(Constants.database_name);
						 if(database_name == null || database_name.trim().length() ==0) database_name = Constants.DATABASE_NAME_DEFAULT;
						 connectionMap.put("DATABASE",database_name);
						 
						 // On this path the timeouts are always the Constants defaults; the remote
						 // parameters are not read for them.
						 connectionMap.put("LOGIN_TIMEOUT", Constants.DB_LOGIN_TIMEOUT_DEFAULT);
						 connectionMap.put("SOCKET_TIMEOUT", Constants.DB_SOCKET_TIMEOUT_DEFAULT);

						 String db_encrption = parameters.get(Constants.db_encryption);
						 // DB_ENCRYPTION is added only for the exact string true. Any other value,
						 // including TRUE, leaves the key unset, so a value put earlier into the
						 // same map stays.
						 if(db_encrption != null && db_encrption.equals("true")){
							 connectionMap.put("DB_ENCRYPTION", db_encrption);
						 }
						 logger.info("logdatabase configuration from configD, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
					 }
				}
			 }else{
				 throw new Exception();
			 }
		 } catch (Exception e) {
			logger.error(e,e);
			String msg = "Cannot retrieve LogServer connection info from PolicyServer";
			logger.warn(msg);
			throw new Exception(msg);
		 }
	}
	
	/**
	 * Fills the Q_ keys for the qlog database from a second remote parameter set. An empty Host
	 * selects the copy branch, which reuses the log database entries already in the map, so a log
	 * database fill should run first on the same map.
	 */
	public static void getLogServerDBConnectionInfoQLog(String ip, String port, Map<String, String> connectionMap) throws Exception{

	      
	      String ipA = null;
	      String portA =  null;
	      Address address=CurrentEsgFactory.getCurrentESGAddress();
		  if(address!=null){
			  ipA=address.getConfigDIp();
			  portA=address.getConfigDPort();
		  }
		  if(ipA == null) ipA = ip;
		  if(portA == null) portA = port;
		  logger.info("----------/ policy server api ip and port" + ip +" " + port);
		 try {
			 ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000058", null, null, ipA, Integer.parseInt(portA),20000);
			 if (configResponse !=null && configResponse.isSuccess()) {
				 ConfigParam configParam = configResponse.getConfigParam();
				 if(configParam != null){
					 HashMap<String, String> parameters = configParam.getParameters();
					 if(parameters != null){
						 String host = parameters.get("Host");
						 // StringUtils.isEmpty treats null and the empty string alike, while a
						 // Host of only spaces counts as set and takes the separate branch.
						 if(StringUtils.isEmpty(host)){
							 logger.warn("qlog configuration from configD is empty, it will get esglogdb76 configuration to reset qlogDB datasource!");
							 logger.warn("qlog configuration is duplicate with esglogdb76 configuration!");
							 duplicateConfiguration(connectionMap);
							 // Q_DATABASE is taken from the map entry under the key
							 // Constants.database_name, not from DATABASE; when that entry is
							 // absent, the fixed default name logged below is used.
							 String database_name = connectionMap.get(Constants.database_name);
							 if(database_name != null){
								 logger.warn("qlog: logdb databasename is configurated, q_database_name is duplicate with logdb databasename: " + database_name +".");
								 connectionMap.put("Q_DATABASE", database_name);
							 }else{
								 logger.warn("qlog: q_database_name is not configured, use default q_databasename:esglogdb76");
								 connectionMap.put("Q_DATABASE", "esglogdb76");
							 }
							 logger.warn("qlog configuration duplicate with esglogdb76 configuration from configD, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
							 
						 }else{
							 logger.warn("qlogDB configuration from configD is not empty, it will reset qlogDB datasource based on new configuration!");
							 connectionMap.put("Q_SERVER_IP", parameters.get("Host"));
							 ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
							 connectionMap.put("Q_PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
							 String tempUserName = parameters.get("Username");
							 // This uses the same backslash split as the log path, but the branch
							 // without a domain sets no q_useNTLMv2, so a value put earlier can
							 // remain.
							 String[] name = tempUserName.split("\\\\");
							 if(name != null && name.length >1) {
								 connectionMap.put("Q_DB_DOMAIN", name[0]);
								 connectionMap.put("Q_UID", name[1]);
								 connectionMap.put("Q_B_TRUSTED_CONN", "true");
								 connectionMap.put("q_useNTLMv2", "true");
							 }else{ 
								 connectionMap.put("Q_UID", tempUserName);
								 connectionMap.put("Q_B_TRUSTED_CONN", "false");
							 }
							 
							 // Port parsing works as on the log path: a missing, blank,
							 // non-numeric or non-positive Port makes Q_SERVER the bare Host.
							 int iPort =0;
							 try {
								 String tempPort = parameters.get("Port");
								 if(tempPort != null && tempPort.trim().length() >0){
									 iPort = Integer.parseInt(tempPort);
								 }
			
							 }catch(Exception ex){
								 logger.error(ex,ex);
							 }
			 
							 if(iPort >0){
								 connectionMap.put("Q_SERVER", parameters.get("Host") + "," + iPort);
							 }else{
								 connectionMap.put("Q_SERVER", parameters.get("Host"));
							 }
							 String database_name = parameters.get("DBName");
							 if(database_name == null || database_name.trim().length() ==0){
								 database_name = "esglogdb76";
							 }
							 connectionMap.put("Q_DATABASE",database_name);
							 
							 // These timeouts use the log database defaults, not the Q_ default
							 // constants that the file variant uses.
							 connectionMap.put("Q_LOGIN_TIMEOUT", Constants.DB_LOGIN_TIMEOUT_DEFAULT);
							 connectionMap.put("Q_SOCKET_TIMEOUT", Constants.DB_SOCKET_TIMEOUT_DEFAULT);
	
							 String db_encryption = parameters.get("Encrypt");
							 // The enabling value here is enable, not true, and anything else
							 // stores false, so Q_DB_ENCRYPTION is always set on this branch.
							 if (db_encryption != null
									&& "enable"
											.equals(db_encryption)) {
								connectionMap.put("Q_DB_ENCRYPTION", db_encryption);
							} else {
								connectionMap.put("Q_DB_ENCRYPTION", "false");
							}
							logger.warn("qlog configuration from configD, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
						 }
					 }
				}
			 }else{
				 throw new Exception();
			 }
		 } catch (Exception e) {
			logger.error(e,e);
			String msg = "Cannot retrieve qlog connection info from ConfigD.";
			logger.warn(msg);
			throw new Exception(msg);
		 }
	}
	
	/**
	 * The qlogDB datasource will duplicate esglogdb76 datasouce, when esglogdb76 database is duplicated, and qlog tables are in esglogdb76.
	 * @param connectionMap
	 */
	private static void duplicateConfiguration(Map<String, String> connectionMap) {
		//need duplicate configuration before update connectionMap.
		if(connectionMap.containsKey("SERVER_IP")){
			// Each main key is copied only when present, so a missing entry leaves any existing Q_
			// key unchanged instead of setting it to null. DATABASE is not copied because each
			// caller sets Q_DATABASE itself.
			connectionMap.put("Q_SERVER_IP",connectionMap.get("SERVER_IP"));
		}
		if(connectionMap.containsKey("PWD")){
			connectionMap.put("Q_PWD",connectionMap.get("PWD"));
		}
		if(connectionMap.containsKey("UID")){
			connectionMap.put("Q_UID",connectionMap.get("UID"));
		}
		if(connectionMap.containsKey("SERVER")){
			connectionMap.put("Q_SERVER",connectionMap.get("SERVER"));
		}
		if(connectionMap.containsKey("LOGIN_TIMEOUT")){
			connectionMap.put("Q_LOGIN_TIMEOUT",connectionMap.get("LOGIN_TIMEOUT"));
		}
		if(connectionMap.containsKey("SOCKET_TIMEOUT")){
			connectionMap.put("Q_SOCKET_TIMEOUT",connectionMap.get("SOCKET_TIMEOUT"));
		}
		if(connectionMap.containsKey("B_TRUSTED_CONN")){
			connectionMap.put("Q_B_TRUSTED_CONN",connectionMap.get("B_TRUSTED_CONN"));
		}
		if(connectionMap.containsKey("DB_DOMAIN")){
			connectionMap.put("Q_DB_DOMAIN",connectionMap.get("DB_DOMAIN"));
		}
		if(connectionMap.containsKey("DB_ENCRYPTION")){
			connectionMap.put("Q_DB_ENCRYPTION",connectionMap.get("DB_ENCRYPTION"));
		}
		if(connectionMap.containsKey("useNTLMv2")){
			// The NTLM flag keeps the lowercase q_ prefix that every other method uses for this
			// key.
			connectionMap.put("q_useNTLMv2",connectionMap.get("useNTLMv2"));
		}
		if(connectionMap.containsKey("INSTANCE")){
			connectionMap.put("Q_INSTANCE",connectionMap.get("INSTANCE"));
		}
	}

	/**
	 * Reads the q_ prefixed properties into Q_ keys in the same way the main file read fills the
	 * log database keys, but with its own constants, its own timeout defaults and a fixed default
	 * database name.
	 */
	private static void loadQlogConfiguration(Properties props,
			Map<String, String> connectionMap) throws InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			GeneralSecurityException, IOException {
		connectionMap.put("Q_SERVER_IP", props.getProperty(Constants.q_db_ip));
		String password = props.getProperty(Constants.q_db_password);
		// A missing or blank stored password leaves a fixed built-in default in Q_PWD instead of
		// null. A present password is decrypted with CryptorUtils, and any decryption exception
		// propagates to the caller.
		String de_pass = "welrizo";
		if (password != null && password.trim().length() > 0) {
			de_pass = CryptorUtils.decrypt(password);
		}else{
			logger.warn("qlog database no password configured.");
		}
		connectionMap.put("Q_PWD", de_pass);
		connectionMap.put("Q_UID", props.getProperty(Constants.q_db_username));
		connectionMap.put("Q_SERVER_IP", props.getProperty(Constants.q_db_ip));
		String db_port = props.getProperty(Constants.q_db_port);
		Integer temp_port = null;
		// An unparsable port is logged and leaves temp_port null, which gives the bare host.
		// Unlike the remote path, any parsed number is appended, even 0 or a negative one.
		if (db_port != null && db_port.trim().length() > 0) {
			try {
				temp_port = Integer.valueOf(db_port);
			} catch (Exception e) {
				logger.error(e, e);
			}
		}
		
		if (temp_port != null) {
			connectionMap.put("Q_SERVER", props.getProperty(Constants.q_db_ip) + "," + temp_port);
		} else {
			connectionMap.put("Q_SERVER", props.getProperty(Constants.q_db_ip));
		}
		
		String db_login_timeout = props.getProperty(Constants.q_db_login_timeout);
		String db_socket_timeout = props.getProperty(Constants.q_db_socket_timeout);
		String database_name = props.getProperty(Constants.q_database_name);
		
		// Blank or missing timeouts fall back to the Q_ default constants.
		if (db_login_timeout == null || db_login_timeout.trim().length() == 0) {
			db_login_timeout = Constants.Q_DB_LOGIN_TIMEOUT_DEFAULT;
		}
		connectionMap.put("Q_LOGIN_TIMEOUT", db_login_timeout);
		
		if (db_socket_timeout == null || db_socket_timeout.trim().length() == 0) {
			db_socket_timeout = Constants.Q_DB_SOCKET_TIMEOUT_DEFAULT;
		}
		connectionMap.put("Q_SOCKET_TIMEOUT", db_socket_timeout);
		
		if (database_name == null || database_name.trim().length() == 0) {
			database_name = "esglogdb76";
		}
		connectionMap.put("Q_DATABASE", database_name);

		String db_trusted = props.getProperty(Constants.q_db_b_trusted_conn);
		// Only a missing trust flag defaults to false; a blank or any other string is stored as
		// written.
		if (db_trusted == null) {
			db_trusted = "false";
		}
		connectionMap.put("Q_B_TRUSTED_CONN", db_trusted);
		
		String db_domain = props.getProperty(Constants.q_db_domain);
		if (db_domain != null && db_domain.trim().length() > 0) {
			connectionMap.put("Q_DB_DOMAIN", db_domain);
		}

		String useNTLMv2 = props.getProperty("q_useNTLMv2");
		// Any value other than true, ignoring case and surrounding spaces, stores false.
		if (useNTLMv2 != null && useNTLMv2.trim().equalsIgnoreCase("true")) {
			connectionMap.put("q_useNTLMv2", "true");
		} else {
			connectionMap.put("q_useNTLMv2", "false");
		}

		String db_encrption = props.getProperty(Constants.q_db_encryption);
		// A non-empty value is copied as written; when it is empty, a value already in the map
		// stays.
		if (db_encrption != null && !db_encrption.equals("")) {
			connectionMap.put("Q_DB_ENCRYPTION", db_encrption);
		}
		logger.warn("qlog configuration from file: db_info_file.properties, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
	}
	
	 /**
	  * init qlog database datasource connectionmap map, 
	  * 1. If the qlog database configuration is an individual, load configuration from db_info_file.properties. Suppose qlog database has an individual database which 
	  * is not same with esglogdb76. 
	  * 2. If the qlog database configuration is duplicate with esglogdb76, put the esglogdb76 datasource configuration with "q_" pre-fix.
	  * 3. If the database name is same, it will put q tables into esglogdb76 database.
	  * 4. If the database name is not same, it will put q tables into configured q databasename.
	  * @param fileHome
	  * @param connectionMap
	  * @throws Exception
	  */
	 private static void initQlogDBConfiguration(String fileHome, Map<String, String> connectionMap) throws Exception{
	   	    // Rereads db_info_file.properties, and the presence of the q_db_ip property alone
	   	    // decides between separate settings and copying the main entries.
	   	    String db_info_file = fileHome + File.separator + "db_info_file.properties";
			File dbFile = new File(db_info_file);
			// A missing file throws before the try, so neither branch runs.
			if(!dbFile.exists()){
				logger.warn("can't find db config file" + db_info_file);
				throw new Exception("can't find db config file");
			}
			Properties props = new Properties();
			InputStream in = null;
			try {
				in= new BufferedInputStream(new FileInputStream(dbFile));
				props.load(in);
				if(props != null){
					if(props.getProperty(Constants.q_db_ip) != null){
						logger.warn("qlog database configuration seperately.");
						loadQlogConfiguration(props, connectionMap);
					}else{
						logger.warn("qlog database configuration duplicate with log database.");
						duplicateConfiguration(connectionMap);
						String q_database_name = props.getProperty(Constants.q_database_name);
						//if q_database_name is same with database_name,
						//it will put q tables into the database configured by database_name.it will not create qlogdb database.
						if(q_database_name != null){
							logger.warn("qlog: q_database_name: " + q_database_name + " is configured from  file db_info_file.properties.");
							connectionMap.put("Q_DATABASE", q_database_name);
						}else{
							//if q_database_name is not configured, it will use default database name esglogdb76.
							logger.warn("qlog: q_database_name is not configured, use default q_databasename:esglogdb76");
							connectionMap.put("Q_DATABASE", "esglogdb76");
						}
					}
					logger.warn("qlog summary from db_info_file.properties, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
				}
			} catch (Exception e) {
				// Read and decrypt errors are logged and passed on to the caller.
				logger.error(e,e);
				e.printStackTrace();
				throw e;
			}finally{
				if(in != null)
					in.close();
			}
	 }
	 /**
	  * get the log database configuration from file
	  * @param connectionMap
	  * @throws Exception
	  */
	 public static void getLogServerDBConnectionInfoFromFile(String fileHome, Map<String, String> connectionMap, boolean qdDatasource) throws Exception{
	   	    // Reads db_info_file.properties under fileHome into the main keys, then, when
	   	    // qdDatasource is true, fills the Q_ keys from the same file.
	   	    String db_info_file = fileHome + File.separator + "db_info_file.properties";
			File dbFile = new File(db_info_file);
			// A missing file throws before the try, so the finally block and its qlog step never
			// run.
			if(!dbFile.exists()){
				logger.warn("can't find db config file" + db_info_file);
				throw new Exception("can't find db config file");
			}
			Properties props = new Properties();
			InputStream in = null;
			try {
				in= new BufferedInputStream(new FileInputStream(dbFile));
				props.load(in);
				if(props != null){
					connectionMap.put("SERVER_IP", props.getProperty(Constants.db_ip));
					String password = props.getProperty(Constants.db_password);
					// A blank or missing stored password keeps a fixed built-in default in PWD
					// instead of failing. A non-blank one goes through CryptorUtils.decrypt, and a
					// decryption error lands in the catch below.
					String de_pass = "welrizo";
					if(password != null && password.trim().length()>0){
					    de_pass = CryptorUtils.decrypt(password);
					}else{
						logger.warn("!!!!!!!!No Log Database Configure!!!!!!!!");
					}
					connectionMap.put("PWD", de_pass);
					connectionMap.put("UID", props.getProperty(Constants.db_username));
					connectionMap.put("SERVER_IP", props.getProperty(Constants.db_ip));
					String db_port = props.getProperty(Constants.db_port);
					Integer temp_port = null;
					// For example, db_ip dbhost with db_port 1433 gives SERVER dbhost,1433, while
					// an unparsable port is logged and SERVER is just dbhost.
					if(db_port != null && db_port.trim().length() >0){
						 try {
							 temp_port = Integer.valueOf(db_port);
						 }catch(Exception e){
							 logger.error(e,e);
						 }
					}
					if(temp_port != null){
						connectionMap.put("SERVER", props.getProperty(Constants.db_ip) + "," + temp_port);
					}else{
						connectionMap.put("SERVER", props.getProperty(Constants.db_ip));
					}
					String db_login_timeout = props.getProperty(Constants.db_login_timeout);
					String db_socket_timeout = props.getProperty(Constants.db_socket_timeout);
					String database_name = props.getProperty(Constants.database_name);
					// Blank values for the timeouts and the database name fall back to the
					// Constants defaults, so these three keys always hold a value once the file is
					// loaded.
					if(db_login_timeout == null || db_login_timeout.trim().length() == 0) {
						db_login_timeout = Constants.DB_LOGIN_TIMEOUT_DEFAULT;
					}
					connectionMap.put("LOGIN_TIMEOUT", db_login_timeout);
					if(db_socket_timeout == null || db_socket_timeout.trim().length() ==0) {
						db_socket_timeout = Constants.DB_SOCKET_TIMEOUT_DEFAULT;
					}
					connectionMap.put("SOCKET_TIMEOUT", db_socket_timeout);
					if(database_name == null || database_name.trim().length() ==0) {
						database_name = Constants.DATABASE_NAME_DEFAULT;
					}
					connectionMap.put("DATABASE",database_name);
					
					String db_trusted = props.getProperty(Constants.db_b_trusted_conn);
					// Only a missing trust flag defaults to false; a blank or any other string is
					// stored as written.
					if(db_trusted == null){
						db_trusted = "false";
					}
					connectionMap.put("B_TRUSTED_CONN", db_trusted);
					
					String db_domain = props.getProperty(Constants.db_domain);
					if(db_domain != null && db_domain.trim().length() > 0){
						connectionMap.put("DB_DOMAIN", db_domain);
					}
					
					String useNTLMv2 = props.getProperty("useNTLMv2");
					// Any value other than true, ignoring case and surrounding spaces, stores
					// false.
					if(useNTLMv2!=null && useNTLMv2.trim().equalsIgnoreCase("true")){
						connectionMap.put("useNTLMv2", "true");
					}else{
						 connectionMap.put("useNTLMv2", "false");
					}

					String db_encrption = props.getProperty(Constants.db_encryption);
					// DB_ENCRYPTION is copied as written when it is non-empty, and otherwise the
					// key is left as it was.
					if(db_encrption != null && !db_encrption.equals("")){
						connectionMap.put("DB_ENCRYPTION", db_encrption);
					}
					logger.info("logdatabase configuration from file: db_info_file.properties, connectionMap:" + SecurityUtils.filterQlogPassword(connectionMap));
				}
			} catch (Exception e) {
				// Read and decrypt errors are logged and passed on, and the qlog step in finally
				// is skipped.
				logger.error(e,e);
				e.printStackTrace();
				qdDatasource = false;
				throw e;
			}finally{
				GenericObjectCloseUtil.close(in);
				if(qdDatasource){
					// This runs after the main entries are in the map, because the duplicate
					// branch copies SERVER, UID, PWD and the rest into their Q_ keys. It is
					// skipped when reading the main file failed.
					initQlogDBConfiguration(fileHome, connectionMap);
				}
			}
	 }
}
