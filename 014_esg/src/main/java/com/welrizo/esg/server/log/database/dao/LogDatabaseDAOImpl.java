/*
 * Manages where the application's log database and log server live, how to connect to that
 * database, and plain JDBC work against it. A settings change goes to the config daemon as section
 * 000026, is written to the local db_info_file.properties, resets the container's JNDI
 * datasources, and is then pushed to each synced appliance. To reach each appliance, the loop
 * points the shared CurrentEsgFactory address at that device and restores the original address
 * afterwards. Queries run on a jTDS data source that is built once from the stored config and
 * cached, and their results come back as detached CachedRowSetImpl copies. Mixed mode (manager
 * on-premise, current appliance in Azure) skips both the local-file write and the manager
 * datasource reset.
 */
package com.welrizo.esg.server.log.database.dao;

import com.pa.crypto.crypto.CryptorUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.sun.rowset.CachedRowSetImpl;
import com.welrizo.esg.common.database.EsgDatasource;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.AzureLogUtil;
import com.welrizo.esg.utils.ESGServiceEncryptionUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.SecurityUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

import net.sourceforge.jtds.jdbcx.JtdsDataSource;

import org.apache.log4j.Logger;

public class LogDatabaseDAOImpl extends ConfigDaemonBaseDaoImpl implements
		LogDatabaseDAO {
	/**
	 * JNDI names used by resetDatabase, looked up under java:comp/env/. A null name skips the
	 * lookup, but the cache is still cleared.
	 */
	private String datasourseJNDIName;// JNDI name referenced by DAO
	private String logDatasourseJNDIName;// JNDI name referenced by DAO
	private String quarantineDatasourceJNDIName;
	/**
	 * Shared by every instance. All failures in this class are logged here.
	 */
	private static Logger logger = Logger.getLogger(LogDatabaseDAOImpl.class);
	/**
	 * Passed to JtdsDataSource.setLoginTimeout for each data source built by getDataSource. JDBC
	 * data sources count this in seconds.
	 */
	private int loginTimeout = 30;
	public static final String INSTANCE_NAME_SEPARATOR = "\\\\"; // backslash
	// separator
	// (regex)
	public static String CONNECTION_DOES_NOT_EXIST = "08003";
	/**
	 * SQL state values compared by getErrorCode after any 'S' has been replaced with '0'. Only the
	 * first two characters of the syntax/access value are compared.
	 */
	public static String INVALID_AUTHORIZATION_SPECIFICATION = "28000";
	public static String UNABLE_TO_ESTABLISH_SQLCONNECTION = "08001";
	public static String SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION = "42000";
	// Return values from various functions
	public static final int SUCCESS = 10;
	/**
	 * Integer results returned by the set and verify methods, alongside the literal 1000 and 10
	 * returned by the multi-device paths.
	 */
	public static final int SQL_ERROR = 30;
	public static final int ERROR_CREATING_TMP_TABLE = 30;
	public static final int ERROR_DELETING_TMP_TABLE = 30;
	public static final int ERROR_PROCESSING_HTTPDATA_RESULTS = 30;

	public static final int SQL_NETWORK_ERROR = 42;
	public static final int SQL_SERVER_ERROR = 43; // The SQL server is not
	// running on machine
	public static final int SQL_TABLE_ERROR = 44; // Error in creating tables.
	// Check permissions
	public static final int SQL_NO_DATA = 45;
	public static final int SQL_LOGIN_ERROR = 46;
	public static final int SQL_SERVER_NAME_ERROR = 47; // Bad server name; sql
	// server not defined or not
	// reachable
	public static final int SQL_OBJECT_EXISTS_ERROR = 48;// login, device is
	// already exists.

	public static final int FILE_LOAD_ERROR = 35;
	/**
	 * Returned when saving settings throws an exception, in setLogServer, setLogDatabase and
	 * setLogDatabaseForFirstPage.
	 */
	public static final int CONFIG_DAEMON_INTERNAL_ERROR = 401;

	public static String AUTH_SQL = "1";
	public static String AUTH_WINDOWS = "0";

	/**
	 * Catalog set on the cached data source by getDataSource (when asked) and by
	 * doesLogDatabaseExist.
	 */
	private String databaseName = "esg_db";
	/**
	 * Script paths relative to the web app root. executeSqlScript appends them to the path the
	 * caller passes.
	 */
	private String createProcedureSqlFile = File.separator + "sqlscripts"
			+ File.separator + "createprocedure.sql";
	private String createDatabaseSqlFile = File.separator + "sqlscripts"
			+ File.separator + "createdatabase.sql";
	private String intDatabaseSqlFile = File.separator + "sqlscripts"
			+ File.separator + "initdatabase.sql";

	/**
	 * Built lazily by getCurrentDataSource from the config daemon's settings. No method here
	 * clears it.
	 */
	private JtdsDataSource dataSource;
	private DeviceDAO deviceDAO;

	/**
	 * Prints a password encrypted in the "seed:keyLength:cipher" form that
	 * saveLogDatabaseInfoToLocalFile writes. If encryption throws, the exception is logged and an
	 * empty line is printed.
	 */
	public static void main(String[] args) throws InvalidKeyException,
			NoSuchPaddingException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			GeneralSecurityException, IOException {

		String password = "PASSWORD_PLACEHOLDER";
		int randomInt = new Random().nextInt();
		// Same derivation as the local-file save. For example, randomInt -1234567890 % 1000000
		// gives -567890, which is flipped to seed 567890. keyLength ends up in 0..49.
		int seed = randomInt % 1000000;
		if (seed < 0)
			seed = (-1) * seed;
		randomInt = new Random().nextInt();
		int keyLength = randomInt % 50;
		if (keyLength < 0)
			keyLength = (-1) * keyLength;
		String newPasswd = "";
		try {
			newPasswd = CryptorUtils.encrypt(password, seed, keyLength);
			newPasswd = seed + ":" + keyLength + ":" + newPasswd;
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		System.out.println(newPasswd);
	}

	/**
	 * Needs a live JSF request, because the web app root comes from the current FacesContext. That
	 * root is then handed to the three-argument form, which does the actual work.
	 */
	@Override
	public int setLogDatabase(LogDatabaseDTO logDatabaseDTO,
			UserContext userContext) {
		ServletContext context = (ServletContext) FacesContext
				.getCurrentInstance().getExternalContext().getContext();
		// getRealPath("") gives the deployed web app directory on disk.
		String ServletContextRealPath = context.getRealPath("");
		return setLogDatabase(ServletContextRealPath, logDatabaseDTO,
				userContext);
	}

	/**
	 * Finds the web app root through the current FacesContext, the same way setLogDatabase does,
	 * then delegates to the three-argument form.
	 */
	@Override
	public int setLogServer(LogDatabaseDTO logDatabaseDTO,
			UserContext userContext) {
		ServletContext context = (ServletContext) FacesContext
				.getCurrentInstance().getExternalContext().getContext();
		String ServletContextRealPath = context.getRealPath("");
		return setLogServer(ServletContextRealPath, logDatabaseDTO, userContext);
	}

	/**
	 * Sends the log server IP and port to the config daemon first, then rewrites the local
	 * properties file. If the file write fails, the daemon already holds the new values. Any
	 * exception is logged and mailed, and the method returns 401.
	 */
	@Override
	public int setLogServer(String ServletContextRealPath,
			LogDatabaseDTO logDatabaseDTO, UserContext context) {
		try {
			saveLogServerInfoToConfig(logDatabaseDTO);
			saveLogDatabaseInfoToLocalFile(logDatabaseDTO);
			return SUCCESS;
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
			WebMailUtil.logErrorMessage(logger, e);
			return CONFIG_DAEMON_INTERNAL_ERROR;
		}
	}

	/**
	 * Asks the config daemon to check the log server address. Results: -1 when there is no
	 * response, 79 when the daemon reports error code 79, 1 for any other failure, and 0 on
	 * success. Unlike verifyLogDatabase, an exception from getResponse is not caught here and
	 * reaches the caller.
	 */
	@Override
	public int verifyLogServerAndPort(LogDatabaseDTO dto, UserContext context) {

		int ret = -1;
		String logServerIp = dto.getLogServerIp();
		int logServerPort = dto.getLogServerPort();
		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		actionattrib.put("Action", "show");
		parameters.put("type", "check_logserver");
		parameters.put("ip", logServerIp);
		parameters.put("port", String.valueOf(logServerPort));

		ConfigResponse response = null;
		response = getConfigManager().getResponse(actionattrib, parameters);

		if (response == null) {
			logger.warn("response is null.");
			ret = -1;
		} else if (response.getErrcode() == 79) {
			logger.warn(response.getErrcode() + " : " + response.getErrmsg()
					+ ",Request : " + new String(response.getRequestContent()));
			ret = 79;
		} else if (!response.isSuccess()) {
			logger.warn(response.getErrcode() + " : " + response.getErrmsg()
					+ ",Request : " + new String(response.getRequestContent()));
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * Asks the config daemon to test a connection to the database described by dto. Returns -1
	 * when there is no response (including when the request throws), 1 on failure, and 0 on
	 * success. The password is sent encrypted with ConfigSecurityUtil.
	 */
	@Override
	public int verifyLogDatabase(LogDatabaseDTO dto, UserContext context) {
		AzureLogUtil.log(
				"verify logdatabase connection, database ip:" + dto.getServer(),
				logger);
		int ret = -1;

		HashMap<String, String> actionattrib = new HashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		actionattrib.put("Action", "show");
		parameters.put("type", "check_offboxdb");
		parameters.put("ip", dto.getServer());
		int iPort = dto.getPort();
		// A port of zero or less is sent as an empty string, the same convention saveToConfigD
		// uses for DatabasePort.
		if (iPort > 0) {
			parameters.put("port", String.valueOf(iPort));
		} else {
			parameters.put("port", "");
		}
		
		// A trusted connection is sent as Windows mode plus a domain. Otherwise SQL Server
		// authentication is used and no domain key is added.
		if(dto.isTrustedConnect()) {
			parameters.put("mode", "windows");
			parameters.put("domain", dto.getDomainName());	
		} else {
			parameters.put("mode", "sqlserver");
		}
		parameters.put("user", dto.getUsername());
		String encryptContent;
		try {
			// If encryption fails, the check still goes ahead with an empty passwd value rather
			// than stopping.
			encryptContent = ConfigSecurityUtil.encryptContentWithKey(dto.getPassword());
		} catch (Exception e) {
			logger.error("Encrypt LogDatabaseDTO password failed!", e);
			encryptContent="";
		}
		parameters.put("passwd", encryptContent);
		

		ConfigResponse response = null;
		try {
			response = getConfigManager().getResponse(actionattrib, parameters);
		} catch (Exception e) {
			logger.error("verify database in device error", e);
		}

		if (response == null) {
			logger.warn("response is null.");
			ret = -1;
		} else if (!response.isSuccess()) {
			logger.warn(response.getErrcode() + " : " + response.getErrmsg()
					+ ",Request : " + new String(response.getRequestContent()));
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * Chooses which JNDI datasources to reset. For PEM, only the quarantine source is reset when
	 * connectionMap has resetQlogDB set to "true" (any case); otherwise only the main source is
	 * reset. For non-PEM, all three sources are reset in turn.
	 */
	private void resetDatabase(boolean isPem, Map<String, String> connectionMap) {
		if (isPem) {
			if (connectionMap.containsKey("resetQlogDB")
					&& "true".equalsIgnoreCase(connectionMap.get("resetQlogDB"))) {
				logger.info("qlog reset qlogdatabase based on reset_qlog_db flag!");
				resetDatabase(isPem, connectionMap,
						quarantineDatasourceJNDIName);
			} else {
				resetDatabase(isPem, connectionMap, datasourseJNDIName);
			}
		} else {
			resetDatabase(isPem, connectionMap, datasourseJNDIName);
			resetDatabase(isPem, connectionMap, logDatasourseJNDIName);
			resetDatabase(isPem, connectionMap, quarantineDatasourceJNDIName);
		}
	}

	/**
	 * Looks up the EsgDatasource bound at java:comp/env/<jndiName> and resets it. In PEM mode with
	 * a map, jdbc/wbsn-rptDS gets the flag false and every other name gets true. The DEVICE_LIST
	 * and USER_ACCOUNT cache entries are cleared on every call, even when the lookup finds
	 * nothing, so a non-PEM reset clears them three times.
	 */
	private void resetDatabase(boolean isPem, Map<String, String> connectionMap,
			String jndiName) {
		EsgDatasource esgD = null;
		if (jndiName != null)
			esgD = (EsgDatasource) JndiAdminUtil
					.getInitialContectVariable("java:comp/env/" + jndiName);
		if (esgD != null) {
			if (isPem && connectionMap != null) {
				if ("jdbc/wbsn-rptDS".equals(jndiName)) {
					esgD.resetPemDatasource(connectionMap, false);
				} else {
					logger.info("qlog update qlogdatabase by jndi:" + jndiName);
					esgD.resetPemDatasource(connectionMap, true);
				}
			} else {
				esgD.resetDatasource();
			}
			logger.info("reset database success");
		}
		// clear cache
		getCacheManager().setValue("DEVICE_LIST", null);
		getCacheManager().setValue("USER_ACCOUNT", null);
	}

	/**
	 * Saves new log database settings. In order: optionally saves them to the config daemon,
	 * remembers the current devices, rewrites the local file, resets the manager datasources
	 * unless in mixed mode, optionally copies devices, and pushes the settings to every synced
	 * appliance except this one. Returns SUCCESS, 1000 when some appliances failed (with a warning
	 * listing them), or 401 on an exception.
	 */
	@Override
	public int setLogDatabase(String ServletContextRealPath,
			LogDatabaseDTO logDatabaseDTO, UserContext userContext) {
		/*
		 * try to save logDatabase information to the config daemon
		 */
		try {
			// The config daemon save runs unless the submit came from the warning page without
			// copying devices. A failure here is only logged, and the rest of the method still
			// runs.
			if (!logDatabaseDTO.isSubmitFromWarning()
					|| logDatabaseDTO.isCopyDevices()) {
				try {
					saveLogDatabaseInfoToConfig(logDatabaseDTO);
				} catch (Exception e) {
					logger.error(e, e);
					logger.error(" saveLogDatabaseInfoToConfig error (should be on box?)="
							+ e.getMessage());
					e.printStackTrace();
				}
			}

			/*
			 * if copy device selected, then copy esg to the new database
			 */
			List<DeviceDTO> old_dtos = getDeviceDAO().getAllDevice(false,userContext);
			// update db_info_file.properties
			// this operation will check whether it is mix mode, if it is mix
			// mode, this method
			// will return at begin position and nothing will be updated
			saveLogDatabaseInfoToLocalFile(logDatabaseDTO);
			// checkMixMode looks up the current device again on each call. The same answer also
			// makes saveLogDatabaseInfoToLocalFile skip the file.
			if (checkMixMode()) { // in mixed mode the manager connection is not reset
				AzureLogUtil
						.log("current mode is mix mode(manager: on-premise, appliance: azure), no need to reset manager database connection!",
								logger);
			} else {
				AzureLogUtil
						.log("current mode is not mix mode, it will need to reset manager database connection based on database config files!",
								logger);
				resetDatabase(false, null);// reset database
			}
			// old_dtos was read before the file rewrite and the datasource reset, so it lists the
			// devices from the previous database. Those are the devices copied into the new one.
			if (logDatabaseDTO.isCopyDevices()) {
				AzureLogUtil.log("invoke copy devices logic!", logger);
				if (checkMixMode()) {
					AzureLogUtil
							.log("mixed mode, it will copy existing devices to new database:"
									+ logDatabaseDTO.getServer()
									+ ", devices:" + old_dtos, logger);
					getDeviceDAO().copyDevicesForMixedMode(old_dtos,
							logDatabaseDTO);
				} else {
					AzureLogUtil
							.log("not mixed mode, it will copy existing devices to new database:"
									+ logDatabaseDTO.getServer()
									+ ", devices:" + old_dtos, logger);
					getDeviceDAO().copyDevices(old_dtos);
				}
			}
			/*
			 * get all device and send to all of these devices
			 */
			List<DeviceDTO> dtos = getSyncedDevices();
			// Collects the appliances whose config daemon rejected the settings, or returned no
			// response.
			List<DeviceDTO> unsuccessList = new ArrayList<DeviceDTO>();
			StringBuilder builder = new StringBuilder();
			if (dtos != null) {
				// Saves the current target address, because the loop below retargets the shared
				// CurrentEsgFactory address that saveToConfigD reads.
				Address address = CurrentEsgFactory.getCurrentESGAddress();
				String ip = address.getConfigDIp();
				String port = address.getConfigDPort();
				String deviceId = address.getDeviceId();
				for (DeviceDTO dto : dtos) {
					//  if device is current device, it will ignore to
					// update configd
					if (dto.getDeviceId().equals(deviceId)) {
						// The appliance that matches the current device id is skipped.
						AzureLogUtil
								.log("this appliance is current appliance, no need to update log database configuration:"
										+ dto, logger);
						continue;
					}
					// Points the shared address at this appliance before the save, so
					// saveLogDatabaseInfoToConfigD sends the update there.
					CurrentEsgFactory.setIpAndPort(dto.getManagerIP(),
							dto.getManagerPort(), dto.getDeviceId());
					// Clears the factory's error sign so an earlier device's failure does not
					// carry over to this one.
					CurrentEsgFactory.setErrorSign(false);
					if (saveLogDatabaseInfoToConfigD(logDatabaseDTO)) {
						logger.debug("set log database to device "
								+ dto.getName() + "successful");
					} else {
						unsuccessList.add(dto);
					}
				}
				// Puts the original address back once every appliance has been tried.
				address.setConfigDIp(ip);
				address.setConfigDPort(port);
				address.setDeviceId(deviceId);
			}
			if (unsuccessList.size() > 0) {
				// Builds a comma-separated list of the failed names. For example, failed devices A
				// and B give "A,B".
				for (int i = 0; i < unsuccessList.size(); i++) {
					builder.append(unsuccessList.get(i).getName());
					if (i < unsuccessList.size() - 1) {
						builder.append(",");
					}
				}
				// Clears the thread's user context messages so that only this warning is left.
				UserContext uc = UserContextToThreadLocalExtractorAdvice
						.getUserContext();
				uc.clearMessages();
				addMessage(
						"error_logserver_fail_save_db",
						SeverityType.WARNING,
						new String[] { builder.toString() });
				return 1000;
			}

			return SUCCESS;
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
			addMessage("label.log.server.settings.fail");
			return CONFIG_DAEMON_INTERNAL_ERROR;
		}
	}

	private boolean saveLogDatabaseInfoToConfigD(LogDatabaseDTO logDatabaseDTO)
			throws Exception {
		// Returns true only when the config daemon returned a response and that response reports
		// success.
		ConfigResponse response = saveToConfigD(logDatabaseDTO);
		if (response == null) {
			logger.warn("Get Advanced Delivery Config Fail");
			return false;
		}
		if (response.isSuccess()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Runs the stored-procedure script and then the init script against the cached data source.
	 * The boolean results of both runs are not checked.
	 */
	@Override
	public void intLogDatabase(String ServletContextRealPath) {
		executeSqlScript(ServletContextRealPath, createProcedureSqlFile);
		executeSqlScript(ServletContextRealPath, intDatabaseSqlFile);
	}

	/**
	 * Runs a SELECT on a new connection and copies every row into a CachedRowSetImpl, so the
	 * result stays usable after the connection is closed. Returns null if any step throws,
	 * including when getConnection returns null.
	 */
	@Override
	public ResultSet executeQuery(String strSQL) {

		if (logger.isDebugEnabled()) {
			logger.debug("Query: " + strSQL);
		}
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		CachedRowSetImpl crs = null;

		try {
			conn = getConnection();
			// Read-uncommitted isolation lets this read run without waiting on other transactions'
			// locks.
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

			stmt = conn.createStatement();
			rset = stmt.executeQuery(strSQL);
			/*
			 * Temporary set default locale to work around jdbc data type
			 * mismatch issue
			 */
			java.util.Locale locale = java.util.Locale.getDefault();
			try {
				java.util.Locale.setDefault(java.util.Locale.US);
			} finally {
				java.util.Locale.setDefault(locale);
			}

			/**
			 * Need to copy resultset to columnRowSet,because if not do this,if
			 * use crs.close(),the resultset close too.
			 */

			try {
				java.util.Locale.setDefault(java.util.Locale.US);

				// The default locale is US only while the CachedRowSetImpl is constructed, and is
				// put back in finally even if construction throws.
				crs = new CachedRowSetImpl();
			} finally {
				java.util.Locale.setDefault(locale);
			}

			crs.populate(rset); // Fills the CachedRowset object with the data
			// in the specified ResultSet object
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
			logger.error(e.getStackTrace().toString());
		} finally {
			// The row set was populated from rset before this point, so closing rset, stmt and
			// conn here does not empty crs.
			close(rset);
			close(stmt);
			close(conn);
		}
		return crs;
	}

	@Override
	public boolean executeUpdate(String strSQL) {
		boolean bSuccess = true;
		Connection conn = null;
		Statement stmt = null;

		try {
			conn = getConnection();
			stmt = conn.createStatement();
			// Runs one statement on its own connection. The statement is never committed
			// explicitly, so it depends on the connection's auto-commit setting. Any exception
			// makes the method return false.
			stmt.executeUpdate(strSQL);
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
			bSuccess = false;
		} finally {
			close(stmt);
			close(conn);
		}
		return bSuccess;
	}

	@Override
	public boolean doesLogDatabaseExist() throws SQLException {
		if (getCurrentDataSource() == null) {
			return false;
		}
		// Points the cached source at databaseName first, so a successful connection shows that
		// this catalog can be opened. Any exception gives false.
		getCurrentDataSource().setDatabaseName(getDatabaseName());
		boolean flag = false;
		Connection conn = null;
		try {
			conn = getConnection();
			flag = true;
		} catch (Exception e) {
			logger.error(e, e);
		} finally {
			GenericObjectCloseUtil.close(conn);
		}
		return flag;
	}

	/**
	 * Calls a stored procedure and returns its integer return status. For example, strSQL
	 * "sp_x(1)" becomes "{?=call sp_x(1)}". Returns -1 when anything throws.
	 */
	@Override
	public int executeProcedureWithResult(String strSQL) {
		int result = 0;
		Connection conn = null;
		CallableStatement stmt = null;
		if (logger.isDebugEnabled()) {
			logger.debug("executeProcedureWithResult :" + strSQL);
		}

		try {
			conn = getConnection();
			stmt = conn.prepareCall("{?=call " + strSQL + "}");
			stmt.registerOutParameter(1, Types.INTEGER);
			stmt.execute();
			// Drains every pending result set and update count before reading parameter 1, because
			// the return status is read only after the remaining results have been consumed.
			while ((stmt.getMoreResults() == true) || (stmt.getUpdateCount() != -1)) {
				stmt.getMoreResults(Statement.CLOSE_ALL_RESULTS);
			}
			result = stmt.getInt(1);
		} catch (Exception e) {
			logger.error(e, e);
			if (logger.isDebugEnabled()) {
				logger.debug("executeProcedureWithResult error code" + getErrorCode(e));
			}
			e.printStackTrace();
			result = -1;
		} finally {
			close(stmt);
			close(conn);
		}

		return result;
	}

	/**
	 * Checks INFORMATION_SCHEMA for the table, in the current database or in a linked server's
	 * database. Single quotes in the name are doubled, so "o'brien" becomes "o''brien" inside the
	 * literal. Only the table name is escaped; the server is wrapped in brackets.
	 */
	@Override
	public boolean tableExists(String linkedServer, String linkedDatabase,
							String tableName) throws SQLException {
		String query = null;
		boolean flag = false;
		// escape quotes so the name stays inside the SQL literal
		String safeTableName = tableName == null ? null : tableName.replace("'", "''");

		if (linkedServer == null) {
			query = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = '"
					+ safeTableName + "'";
		} else {
			query = "SELECT TABLE_NAME FROM [" + linkedServer + "]."
					+ linkedDatabase
					+ ".INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = '"
					+ safeTableName + "'";
		}
		ResultSet results = null;
		try {
			results = executeQuery(query);
			// A null row set, which is what executeQuery returns on failure, counts as "table not
			// found".
			if (results != null && results.next()) {
				flag = true;
			}
		} finally {
			GenericObjectCloseUtil.close(results);
		}
		return flag;
	}

	/**
	 * Locally, a match needs OBJECT_ID to resolve and the object to be a procedure. On a linked
	 * server, any sysobjects row with that name counts, whatever its type. The name's single
	 * quotes are doubled, as in tableExists.
	 */
	@Override
	public boolean procedureExists(String linkedServer, String linkedDatabase,
			String procedureName) throws SQLException {
		boolean flag = false;
		String query = null;
		// escape quotes so the name stays inside the SQL literal
		String safeProcedureName = procedureName == null ? null : procedureName.replace("'", "''");

		if (linkedServer == null) {

			query = "SELECT * FROM dbo.sysobjects WHERE id = OBJECT_ID(N'"
					+ safeProcedureName + "') AND OBJECTPROPERTY(id,N'IsProcedure') = 1";
		} else {
			query = "SELECT * FROM [" + linkedServer + "]." + "["
					+ linkedDatabase + "]"
					+ ".dbo.sysobjects WHERE name = N'" + safeProcedureName + "'";
		}
		ResultSet results = null;
		try {
			results = executeQuery(query);
			if (results != null && results.next()) {
				flag = true;
			}
		} finally {
			GenericObjectCloseUtil.close(results);
		}
		return flag;
	}

	/**
	 * Returns a detached copy of the metadata for every table in the connection's current
	 * database. Null catalog, schema, pattern and types match everything. Returns null if any step
	 * throws.
	 */
	@Override
	public ResultSet getMetaDataTables() {

		CachedRowSetImpl crs = null;
		Connection conn = null;
		ResultSet rset = null;

		try {
			conn = getConnection();
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

			DatabaseMetaData dbMetaData = conn.getMetaData();
			String[] types = null;

			// Not specifying database means current database is used
			rset = dbMetaData.getTables(null, null, null, types);
			/*
			 * Temporary set default locale to work around jdbc data type
			 * mismatch issue
			 */
			java.util.Locale locale = java.util.Locale.getDefault();
			try {
				java.util.Locale.setDefault(java.util.Locale.US);

				crs = new CachedRowSetImpl();
			} finally {
				java.util.Locale.setDefault(locale);
			}

			crs.populate(rset); // Fills the CachedRowset object with the data
			// in the specified ResultSet object
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		} finally {
			close(rset);
			close(conn);
		}

		return crs;
	}

	@Override
	public String[] getAllDatabaseNames() {
		// The CAST makes every name come back as a VARCHAR of length 256 or less.
		String strQuery = "SELECT CAST(name AS VARCHAR(256)) FROM master.dbo.sysdatabases";
		List<String> tmpList = new ArrayList<String>();

		String[] res = null;
		ResultSet results = null;
		try {
			results = executeQuery(strQuery);
			// A failed query gives an empty array. An exception while reading rows leaves res
			// null, and null is returned.
			if (results == null) {
				res = new String[0];
			} else {
				while (results.next()) {
					String name = results.getString(1);
					tmpList.add(name);
				}

				res = new String[tmpList.size()];
				tmpList.toArray(res);
			}
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
		} finally {
			GenericObjectCloseUtil.close(results);
		}
		return res;
	}

	/**
	 * Runs the create-database script relative to the given web app root and returns its success
	 * flag.
	 */
	@Override
	public boolean createLogDatabase(String ServletContextRealPath) {
		return executeSqlScript(ServletContextRealPath, createDatabaseSqlFile);
	}

	/**
	 * Reads the script line by line and builds a batch. Each line that equals "go" (ignoring case,
	 * with no extra spaces) sends the batch through executeUpdate. The first failed batch stops
	 * the run and returns false, and batches already run stay applied. Only text followed by a go
	 * line is executed. A read error also returns false.
	 */
	@Override
	public boolean executeSqlScript(String ServletContextRealPath,
			String strFilename) {
		String filePath = ServletContextRealPath.concat(strFilename);
		BufferedReader in = null;
		String strLine = "";
		String query = "";
		int nError = 0;
		boolean bSuccess = true;

		try {
			in = new BufferedReader(new FileReader(filePath));
			while ((strLine = in.readLine()) != null) {
				if (strLine.equalsIgnoreCase("go")) {
					// execute the query
					if (!executeUpdate(query)) {
						bSuccess = false;
						break;
					}
					query = "";
				} else {
					// The newline is kept so that line comments and statement boundaries inside
					// the batch stay intact.
					query = query.concat(strLine);
					query = query.concat("\n");
				}
			} // end of while

		} catch (IOException ex) {
			logger.error(ex, ex);
			logger.error("Error while creating SRC Database", ex);
			ex.printStackTrace();
			bSuccess = false;
		} finally {
			GenericObjectCloseUtil.close(in);
		}

		return bSuccess;
	}

	/**
	 * Returns null, rather than throwing, when no data source can be built from the config. A
	 * SQLException from the pool is logged and rethrown.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		Connection conn = null;
		try {
			if (getCurrentDataSource() != null) {
				conn = getCurrentDataSource().getConnection();
			}
		} catch (SQLException e) {
			logger.error(e, e);
			logger.error("Unable to create connection from pool." + e);
			throw e;
		}
		return conn;
	}

	/**
	 * Each close helper accepts null and logs close failures without rethrowing, so callers can
	 * use them in finally blocks.
	 */
	@Override
	public void close(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				logger.error(e, e);
				logger.error("close connection exception "
						+ e.getStackTrace());
			}

		}
	}

	@Override
	public void close(ResultSet rset) {
		if (rset != null) {
			try {
				rset.close();
			} catch (Exception e) {
				logger.error(e, e);
				logger.error("close resultset exception "
						+ e.getStackTrace());
			}
		}
	}

	@Override
	public void close(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (Exception e) {
				logger.error(e, e);
				logger.error("close statement exception "
						+ e.getStackTrace());
			}
		}
	}

	/**
	 * Maps an exception's SQL state to one of the codes above. A state with 'S' in it is
	 * normalised first. For example, "08S01" becomes "08001", which maps to SQL_SERVER_ERROR (43).
	 * "42S02" becomes "42002", and its "42" prefix maps to SQL_OBJECT_EXISTS_ERROR (48). Non-SQL
	 * exceptions and unmatched states give SQL_ERROR.
	 */
	private int getErrorCode(Exception e) {
		if (logger.isDebugEnabled()) {
			logger.debug("Enter getErrorCode with Exception " + e);
			e.printStackTrace();
		}
		if (e instanceof java.sql.SQLException) {
			java.sql.SQLException sqlException = (java.sql.SQLException) e;
			String state = sqlException.getSQLState();

			// normalize 'S' in the SQL state to '0' before mapping it to
			// the error codes above

			if (state.indexOf("S") > -1)
				state = state.replace('S', '0');

			if (state.equals(UNABLE_TO_ESTABLISH_SQLCONNECTION))
				return SQL_SERVER_ERROR;
			else if (state.equals(CONNECTION_DOES_NOT_EXIST))
				return SQL_SERVER_NAME_ERROR;
			else if (state.equals(INVALID_AUTHORIZATION_SPECIFICATION))
				return SQL_LOGIN_ERROR;
			else if (state.substring(0, 2).equals(
					SYNTAX_ERROR_OR_ACCESS_RULE_VIOLATION.substring(0, 2))) {
				return SQL_OBJECT_EXISTS_ERROR;
			}
		}
		return SQL_ERROR;
	}

	/**
	 * Builds the data source from the config daemon settings on first use and keeps it after that.
	 * If the config cannot be read, it returns null and tries again on the next call.
	 */
	public JtdsDataSource getCurrentDataSource() throws SQLException {
		if (dataSource == null) {
			LogDatabaseDTO logDatabase = getLogDatabaseFromConfig();
			if (logDatabase != null) {
				dataSource = getDataSource(logDatabase, true);
			}
		}
		return dataSource;
	}

	/**
	 * Copies server, port, user and password from the DTO into a new jTDS source. The catalog is
	 * set only when setDatabaseName is true.
	 */
	public JtdsDataSource getDataSource(LogDatabaseDTO logDatabase,
			boolean setDatabaseName) throws SQLException {
		JtdsDataSource ds = new JtdsDataSource();
		ds.setUser(logDatabase.getUsername());
		ds.setPassword(logDatabase.getPassword());
		ds.setServerName(logDatabase.getServer());
		ds.setPortNumber(logDatabase.getPort());
		if (setDatabaseName)
			ds.setDatabaseName(getDatabaseName());
		// ssl = 'off' (Use clear text security), ssl = 'require' (Fail if TLS
		// not supported)
		if (logDatabase.isUseSsl()) {
			ds.setSsl("require");
		} else {
			ds.setSsl("off");
		}
		// Also turns on server-side cursors for connections from this source.
		ds.setLoginTimeout(loginTimeout);
		ds.setUseCursors(true);
		return ds;
	}

	@Override
	public void saveLogDatabaseInfoToConfig(LogDatabaseDTO logDatabaseDTO)
			throws Exception {
		saveToConfigD(logDatabaseDTO);
	}

	/**
	 * Sends only LogServerIP and LogServerPort to section 000026 and returns the daemon's
	 * response.
	 */
	@Override
	public ConfigResponse saveLogServerInfoToConfig(LogDatabaseDTO logDatabaseDTO) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("LogServerIP", logDatabaseDTO.getLogServerIp());
		params.put("LogServerPort", String.valueOf(logDatabaseDTO.getLogServerPort()));
		return getConfigManager()
				.updateConfig("000026", null,
						params,null);
	}

	/**
	 * Sends the full database settings to section 000026 of whichever appliance the shared
	 * CurrentEsgFactory address currently points at. Callers that loop over devices depend on that
	 * address being set first.
	 */
	private ConfigResponse saveToConfigD(LogDatabaseDTO logDatabaseDTO) {
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		AzureLogUtil
				.log("it will sync database configuration, database ip:"
						+ logDatabaseDTO.getServer() + " to appliance ip:"
						+ address.getConfigDIp() + ", port:"
						+ address.getConfigDPort() + ", deviceId:"
						+ address.getDeviceId(), logger);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("DatabaseIP", logDatabaseDTO.getServer());
		int iPort = logDatabaseDTO.getPort();
		// A port of zero or less is stored as an empty string. getLogDatabaseFromConfig reads that
		// back as 0.
		if (iPort > 0) {
			params.put("DatabasePort", String.valueOf(iPort));
		} else {
			params.put("DatabasePort", "");
		}
		String tempUserName = logDatabaseDTO.getUsername();
		String domainName = logDatabaseDTO.getDomainName();
		String userName = tempUserName;
		boolean isTrustedConn = logDatabaseDTO.isTrustedConnect();
		if (isTrustedConn && domainName != null && domainName.trim().length() > 0)
			userName = domainName + "\\" + tempUserName;
		params.put("Username", userName);
		String encryptContent;
		try {
			// If encryption fails, an empty Password is sent and the update still goes ahead.
			encryptContent = ConfigSecurityUtil
					.encryptContentWithKey(logDatabaseDTO.getPassword());
		} catch (Exception e) {
			logger.error("Encrypt LogDatabaseDTO password failed!", e);
			encryptContent = "";
		}
		params.put("Password", encryptContent);
		params.put("db_ssl", logDatabaseDTO.isUseSsl() ? "true" : "false");
		params.put("Description", logDatabaseDTO.getDescription());
		params.put("Updated", logDatabaseDTO.isUpdated() ? "true" : "false");
		/*
		 * call config daemon to save the log database settings
		 */
		return getConfigManager().updateConfig(
				"000026", null, params,null);
	}

	/**
	 * Chooses which appliances receive the settings. All devices when the manager is in Azure
	 * mode; only Azure appliances when the manager is on-premise and this appliance is in Azure;
	 * otherwise only on-premise appliances. Any Throwable, including a null current device, falls
	 * back to getAllDevice(false, ...).
	 */
	public List<DeviceDTO> getSyncedDevices() {
		List<DeviceDTO> result = null;
		try {
			AzureLogUtil
					.log("begin check manager and appliance modes!", logger);
			DeviceDTO deviceDTO = getCurrentDevice();
			SubscriptionDTO subscriptionDTO = new SubscriptionDTO();
			AzureLogUtil.log(
					"current appliance mode:"
							+ (deviceDTO.isAzure() ? "azure" : "on-premise")
							+ " and manager mode:"
							+ (subscriptionDTO.isAzureMode() ? "azure"
									: "on-premise") + ", device:" + deviceDTO,
					logger);
			if (subscriptionDTO.isAzureMode()) {
				AzureLogUtil.log(
						"current manager mode is azure, return all devices!",
						logger);
				result = getDeviceDAO().getAllDevice(true,UserContextToThreadLocalExtractorAdvice.getUserContext());
				AzureLogUtil.log(
						"current manager mode is azure, all devices:" + result,
						logger);
			} else if (deviceDTO.isAzure()) {
				AzureLogUtil
						.log("current manager mode is on-premise and current appliance is azure, return all azure appliances!",
								logger);
				result = getDeviceDAO().getAllAzureDevice(UserContextToThreadLocalExtractorAdvice.getUserContext());
				AzureLogUtil
						.log("current manager mode is on-premise and current appliance is azure, return azure appliances:"
								+ result, logger);
			} else {
				AzureLogUtil
						.log("current manager mode is on-premise and current appliance is on-premise, return all on-premise appliances!",
								logger);
				result = getDeviceDAO().getAllOnPremiseDevice(UserContextToThreadLocalExtractorAdvice.getUserContext());
				AzureLogUtil
						.log("current manager mode is on-premise and current appliance is on-premise, return on-premise appliances:"
								+ result, logger);
			}
			AzureLogUtil.log("following devices need sync:" + result, logger);
		} catch (Throwable e) {
			logger.error("get synced appliance, it has some issues", e);
			logger.error("get syncedDevices failed, it will return all devices!");
			result = getDeviceDAO().getAllDevice(false,UserContextToThreadLocalExtractorAdvice.getUserContext());
			logger.info("get syncedDevices failed, it will return all devices:"
					+ result);
		}
		return result;
	}

	/**
	 * Finds this appliance among all devices. It matches on the address's device id when one is
	 * set, and otherwise matches the manager IP against the config daemon IP. Returns the first
	 * match, or null when nothing matches.
	 */
	private DeviceDTO getCurrentDevice() {
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		DeviceDTO deviceDTO = null;
		String deviceId = address.getDeviceId();
		AzureLogUtil.log("current appliance deviceId:" + deviceId, logger);
		List<DeviceDTO> deviceList = getDeviceDAO().getAllDevice(true,UserContextToThreadLocalExtractorAdvice.getUserContext());
		if (deviceId == null) {
			AzureLogUtil
					.log("current appliance deviceId is null, it will get device by ip address!",
							logger);
			String ipAddress = address.getConfigDIp();
			if (deviceList != null && deviceList.size() > 0) {
				for (DeviceDTO tempDTO : deviceList) {
					if (tempDTO.getManagerIP().equals(ipAddress)) {
						AzureLogUtil.log("current appliance ip address:"
								+ tempDTO.getManagerIP() + ", device:"
								+ tempDTO, logger);
						deviceDTO = tempDTO;
						break;
					}
				}
				if (deviceDTO == null) {
					AzureLogUtil
							.log("return null, can not find any device based on current ip adress:"
									+ ipAddress, logger);
				}
			} else {
				AzureLogUtil.log("no appliances, return empty device list!",
						logger);
			}
		} else {
			AzureLogUtil.log("get appliance based on deviceId:" + deviceId,
					logger);
			for (DeviceDTO tempDeviceDTO : deviceList) {
				if (tempDeviceDTO.getDeviceId().equals(deviceId)) {
					AzureLogUtil.log("current appliance deviceId:" + deviceId
							+ ", device:" + tempDeviceDTO, logger);
					deviceDTO = tempDeviceDTO;
					break;
				}
			}
			AzureLogUtil.log("get appliance based on deviceId:" + deviceId
					+ ", current device:" + deviceDTO, logger);
		}
		return deviceDTO;
	}

	/**
	 * Reports mixed mode, meaning the manager is not in Azure mode while this appliance is. Any
	 * Throwable, such as a null current device, is logged and treated as not mixed, so callers go
	 * on to rewrite the file and reset the datasources.
	 */
	private boolean checkMixMode() {
		try {
			AzureLogUtil
					.log("begin check whether manager and appliance are mixed mode!",
							logger);
			DeviceDTO deviceDTO = getCurrentDevice();
			SubscriptionDTO subscriptionDTO = new SubscriptionDTO();
			AzureLogUtil.log(
					"current appliance mode:"
							+ (deviceDTO.isAzure() ? "azure" : "on-premise")
							+ " and manager mode:"
							+ (subscriptionDTO.isAzureMode() ? "azure"
									: "on-premise") + ", device:" + deviceDTO,
					logger);
			logger.warn("current appliance mode:"
					+ (deviceDTO.isAzure() ? "azure" : "on-premise")
					+ " and manager mode:"
					+ (subscriptionDTO.isAzureMode() ? "azure" : "on-premise")
					+ ", deviceip:" + deviceDTO.getManagerIP() + ", deviceId:"
					+ deviceDTO.getDeviceId());
			// manager on premise and current device on azure is mixed mode
			if (!subscriptionDTO.isAzureMode() && deviceDTO.isAzure()) {
				AzureLogUtil
						.log("current manager mode is on-premise and current appliance is azure, it not update file!",
								logger);
				return true;
			}
			AzureLogUtil.log("it is not mixed mode, return false!", logger);
		} catch (Throwable e) {
			logger.error(
					"exception happen as check mixed mode, following info", e);
			logger.info("it will return on premise mode,  not mixed mode!");
		}
		return false;
	}

	private void saveLogDatabaseInfoToLocalFile(LogDatabaseDTO logDatabaseDTO)
			throws Exception {
		// In mixed mode the method returns before touching the file, so nothing is written or
		// created.
		if (checkMixMode()) { // in mixed mode the local file is not updated
			AzureLogUtil
					.log("current manager mode is on-premise and current appliance is azure, ignore updating file!",
							logger);
			return;
		}
		AzureLogUtil
				.log("save following database configuration to db_info_file.properies, database_ip:"
						+ logDatabaseDTO.getServer(), logger);
		Properties props = new Properties();
		// The file's folder comes from the esgConfigFileHome JNDI entry.
		String db_info_file = JndiAdminUtil
				.getInitialContectVariable("java:comp/env/esgConfigFileHome")
				+ File.separator + "db_info_file.properties";
		File dbFile = new File(db_info_file);
		// An empty file is created when none exists, so the load below succeeds on a first run.
		if (!dbFile.exists()) {
			dbFile.createNewFile();
		}
		InputStream in = null;
		OutputStream fos = null;
		try {
			in = new BufferedInputStream(new FileInputStream(dbFile));
			// Existing keys are loaded first so that keys this method does not set survive the
			// rewrite.
			props.load(in);
			String ip = logDatabaseDTO.getServer();
			String username = logDatabaseDTO.getUsername();
			// Properties rejects null values, so a null username or server throws here. The
			// exception is then mailed and rethrown.
			props.setProperty(Constants.db_username, username);
			boolean ssl = logDatabaseDTO.isUseSsl();
			// A value of "require" matches the jTDS ssl setting that getDataSource uses. Otherwise
			// "false" is stored.
			props.setProperty(Constants.db_encryption,
					ssl ? "require" : "false");
			String password = logDatabaseDTO.getPassword();

			props.setProperty(Constants.db_ip, ip);
			int port = logDatabaseDTO.getPort();
			if (port > 0) {
				props.setProperty(Constants.db_port, Integer.toString(port));
			} else {
				props.setProperty(Constants.db_port, "");
			}
			boolean isTrustedConn = logDatabaseDTO.isTrustedConnect();
			props.setProperty(Constants.db_b_trusted_conn,
					String.valueOf(isTrustedConn));
			String domainName = logDatabaseDTO.getDomainName();
			if (domainName != null && domainName.trim().length() > 0)
				props.setProperty(Constants.db_domain, domainName);
			else
				props.setProperty(Constants.db_domain, "");
			// A new random seed and key length are drawn on every save, as in main. The seed is in
			// 0..999999 and the key length in 0..49, for example 567890 and 17.
			int randomInt = new Random().nextInt();
			int seed = randomInt % 1000000;
			if (seed < 0)
				seed = (-1) * seed;
			randomInt = new Random().nextInt();
			int keyLength = randomInt % 50;
			if (keyLength < 0)
				keyLength = (-1) * keyLength;
			String newPasswd = "";
			try {
				newPasswd = CryptorUtils.encrypt(password, seed, keyLength);
				// The seed and key length are stored in front of the cipher text as
				// "seed:keyLength:cipher". If encryption throws, newPasswd stays "" and an empty
				// password is stored.
				newPasswd = seed + ":" + keyLength + ":" + newPasswd;

			} catch (Exception ex) {
				logger.error(ex, ex);
				logger.error("LogServerDBInfoDlg-> okToContinue: Exception to encrypt the passwd ");
			}
			
			//Store Encrypted password for ESG RestService "ESGServiceEncryptionUtils"
			//This will be used by restDao impl class for encryption
			String restDBPassword = ESGServiceEncryptionUtils.encryptString(password);
			// Blank output leaves any earlier RESTDBPASSWORD value that was loaded from the file
			// in place.
			if(restDBPassword != null && restDBPassword.trim().length() > 0)
			{
				logger.info("Encrypted password stored");
				props.setProperty(Constants.RESTDBPASSWORD, restDBPassword);
			}else
				logger.info("Encrypted password is null, please check encryption api!");
				

			props.setProperty(Constants.db_password, newPasswd);
			// Opened only after props.load has read the file and every value is ready, because
			// FileOutputStream truncates it; opening it earlier would lose the existing keys.
			fos = new FileOutputStream(dbFile);
			props.store(fos, "stor properties");

		} catch (Exception e) {
			e.printStackTrace();
			WebMailUtil.logErrorMessage(logger, e);
			// Rethrown after the error mail, so setLogServer and the other callers handle the
			// failure. The finally block still closes both streams.
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (fos != null)
				fos.close();
		}
	}

	/**
	 * Reads section 000026 into a DTO. Returns null when the daemon cannot be reached or fails,
	 * and also when the response has no parameters. In that second case nothing is logged.
	 */
	@Override
	public LogDatabaseDTO getLogDatabaseFromConfig() {
		LogDatabaseDTO logDatabase = null;
		ConfigResponse configResponse = getConfigManager().getConfig(
				"000026", null, null);
		if (configResponse != null && configResponse.isSuccess()) {
			ConfigParam configParam = configResponse.getConfigParam();
			if (configParam != null) {
				HashMap<String, String> parameters = configParam
						.getParameters();
				if (parameters != null) {
					logDatabase = new LogDatabaseDTO();
					logDatabase.setServer(parameters.get("DatabaseIP"));
					String port = parameters.get("DatabasePort");
					int iPort = 0;
					// A missing, blank or non-numeric port becomes 0, the same value saveToConfigD
					// writes for "no port".
					if (port != null && port.trim().length() > 0) {
						try {
							iPort = Integer.parseInt(port);
						} catch (Exception e) {
							logger.error(e, e);
						}
					}
					if (iPort > 0) {
						logDatabase.setPort(iPort);
					} else {
						logDatabase.setPort(0);
					}
					logDatabase.setLogServerIp(parameters.get("LogServerIP"));
					boolean ssl = false;
					if (parameters.get("db_ssl") != null
							&& parameters.get("db_ssl").equals("true")) {
						ssl = true;
					}
					logDatabase.setUseSsl(ssl);

					String logServerPortStr = parameters.get("LogServerPort");
					// Falls back to log server port 50800 when the value is missing, not an
					// integer, or "0".
					if (logServerPortStr == null || !WebMailUtil.isInteger(logServerPortStr.trim()) || "0".equals(logServerPortStr.trim())) {
						logServerPortStr = "50800";
					}
					logDatabase.setLogServerPort(Integer.valueOf(logServerPortStr));

					String tempUserName = parameters.get("Username");
					String[] name = tempUserName
							.split(INSTANCE_NAME_SEPARATOR);
					if (name != null && name.length > 1) {
						logDatabase.setDomainName(name[0]);
						logDatabase.setUsername(name[1]);
						logDatabase.setTrustedConnect(true);
					} else {
						logDatabase.setUsername(tempUserName);
						logDatabase.setTrustedConnect(false);
					}

					String decryptContent;
					try {
						// The daemon's Token is applied before decrypting the Password. If either
						// step throws, the password becomes "".
						ConfigSecurityUtil.updateSha1Token(parameters
								.get("Token"));
						decryptContent = ConfigSecurityUtil
								.decryptContentWithKey(parameters
										.get("Password"));
					} catch (Exception e) {
						logger.error("Decrypt LogDatabaseDTO password failed!",
								e);
						decryptContent = "";
					}
					logDatabase.setPassword(decryptContent);
					// The disguised form is derived from the decrypted password and falls back to
					// "" if that fails.
					String disguisePassword = "";
					try {
						disguisePassword = SecurityUtils
								.createDisguisePassword(decryptContent);
					} catch (Exception e) {
						logger.error(
								"Creating LogDatabaseDTO disguisePassword failed!",
								e);
						disguisePassword = "";
					}
					logDatabase.setDisguisePassword(disguisePassword);
					// Marks the freshly loaded password as unchanged.
					logDatabase.setPasswordDirty(false);
					logDatabase.setDescription(parameters.get("Description"));
					// Only the exact string "true" gives an updated value of true.
					logDatabase.setUpdated(parameters.get("Updated").equals(
							"true"));
				}
			}
			return logDatabase;
		} else {
			logger
					.error("Method getLogDatabaseFromConfig : Can not access config daemon");
			return null;
		}
	}
	
	/**
	 * Reads the quarantine database settings from config section 000058, using the Host, Port,
	 * Encrypt, Username, Password and DBName keys. It returns null in the same cases as
	 * getLogDatabaseFromConfig.
	 */
	@Override
	public LogDatabaseDTO getQLogDatabaseFromConfig() {
		LogDatabaseDTO logDatabase = null;
		ConfigResponse configResponse = getConfigManager().getConfig(
				"000058", null, null);
		if (configResponse != null && configResponse.isSuccess()) {
			ConfigParam configParam = configResponse.getConfigParam();
			if (configParam != null) {
				HashMap<String, String> parameters = configParam
						.getParameters();
				if (parameters != null) {
					logDatabase = new LogDatabaseDTO();
					logDatabase.setQuarantineServer(parameters.get("Host"));
					String port = parameters.get("Port");
					int iPort = 0;
					if (port != null && port.trim().length() > 0) {
						try {
							iPort = Integer.parseInt(port);
						} catch (Exception e) {
							logger.error(e, e);
						}
					}
					if (iPort > 0) {
						logDatabase.setQuarantinePort(iPort);
					} else {
						logDatabase.setQuarantinePort(0);
					}
					boolean ssl = false;
					// Encryption is on only when Encrypt equals "enable", ignoring case.
					if (parameters.get("Encrypt") != null
							&& "enable".equalsIgnoreCase(parameters.get("Encrypt"))) {
						ssl = true;
					}
					logDatabase.setQuarantineUseSsl(ssl);

					String tempUserName = parameters.get("Username");
					String[] name = tempUserName
							.split(INSTANCE_NAME_SEPARATOR);
					// Uses the same backslash split as the main database username to get the
					// domain and the trusted flag.
					if (name != null && name.length > 1) {
						logDatabase.setQuarantineDomainName(name[0]);
						logDatabase.setQuarantineUsername(name[1]);
						logDatabase.setQuarantineTrustedConnect(true);
					} else {
						logDatabase.setQuarantineUsername(tempUserName);
						logDatabase.setQuarantineTrustedConnect(false);
					}

					// If the token update or the decryption throws, the quarantine password is
					// left unset rather than set to "".
					try {
						ConfigSecurityUtil.updateSha1Token(parameters
								.get("Token"));
						logDatabase.setQuarantinePassword(ConfigSecurityUtil
								.decryptContentWithKey(parameters
										.get("Password")));
					} catch (Exception e) {
						logger.error( "decrypt password failed" , e);
					}
					// A missing or blank DBName falls back to the fixed name "esglogdb76".
					String database_name = parameters.get("DBName");
					if(database_name == null || database_name.trim().length() == 0){
						database_name = "esglogdb76";
					}
					logDatabase.setQuarantineDatabaseName(database_name);
				}
			}
			return logDatabase;
		} else {
			logger
					.error("Method getLogDatabaseFromConfig : Can not access config daemon");
			return null;
		}
	}

	/**
	 * Getters and setters for the configured catalog, the device DAO and the JNDI names, set when
	 * the bean is wired up.
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDatasourseJNDIName(String datasourseJNDIName) {
		this.datasourseJNDIName = datasourseJNDIName;
	}

	public String getDatasourseJNDIName() {
		return datasourseJNDIName;
	}

	/**
	 * Resets only the PEM-side datasources. Which one depends on the resetQlogDB entry in
	 * connectionMap.
	 */
	@Override
	public void resetPemDatabase(Map<String, String> connectionMap) {
		resetDatabase(true, connectionMap);
	}

	public String getLogDatasourseJNDIName() {
		return logDatasourseJNDIName;
	}

	public void setLogDatasourseJNDIName(String logDatasourseJNDIName) {
		this.logDatasourseJNDIName = logDatasourseJNDIName;
	}

	/**
	 * First-page setup flow. It always rewrites the local file unless in mixed mode, always resets
	 * the manager datasources, and pushes the settings to every synced appliance, including the
	 * current one. Nothing is sent to the config daemon before the loop.
	 */
	@Override
	public int setLogDatabaseForFirstPage(LogDatabaseDTO logDatabaseDTO, UserContext userContext)
	{
		try {
			// config log database for all devices (don't save to local DB)
			saveLogDatabaseInfoToLocalFile(logDatabaseDTO);
			// reset for manager
			resetDatabase(false, null);
			// Unlike setLogDatabase, an empty or null device list is reported as a warning and
			// returns 1000.
			List<DeviceDTO> dtos = getSyncedDevices();
			List<DeviceDTO> unsuccessList = new ArrayList<DeviceDTO>();
			StringBuilder builder = new StringBuilder();
			if (dtos != null && dtos.size() > 0) {
				Address address = CurrentEsgFactory.getCurrentESGAddress();
				String ip = address.getConfigDIp();
				String port = address.getConfigDPort();
				String deviceId = address.getDeviceId();
				// Retargets the shared address for each device in turn. The original address,
				// saved just above, is restored after the loop.
				for (DeviceDTO dto : dtos) {
					CurrentEsgFactory.setIpAndPort(dto.getManagerIP(),
							dto.getManagerPort(), dto.getDeviceId());
					CurrentEsgFactory.setErrorSign(false);
					if (saveLogDatabaseInfoToConfigD(logDatabaseDTO)) {
						logger.debug("set log database to device "
								+ dto.getName() + "successful");
					} else {
						unsuccessList.add(dto);
					}
				}
				address.setConfigDIp(ip);
				address.setConfigDPort(port);
				address.setDeviceId(deviceId);
			} else {
				addMessage("error_no_device_exist",SeverityType.WARNING);
				return 1000;
			}

			if (unsuccessList.size() > 0) {
				for (int i = 0; i < unsuccessList.size(); i++) {
					builder.append(unsuccessList.get(i).getName());
					if (i < unsuccessList.size() - 1) {
						builder.append(",");
					}
				}
				UserContext uc = UserContextToThreadLocalExtractorAdvice.getUserContext();
				uc.clearMessages();
				addMessage(
						"error_logserver_fail_save_db",
						SeverityType.WARNING,
						new String[] { builder.toString() });
				// Returns 10 after replacing the context messages with the warning that lists the
				// failed appliance names.
				return 10;
			}

			return SUCCESS;
		} catch (Exception e) {
			logger.error(e, e);
			e.printStackTrace();
			addMessage("label.log.server.settings.fail");
			return CONFIG_DAEMON_INTERNAL_ERROR;
		}
	}

	/**
	 * Accessors for the quarantine JNDI name. resetDatabase reads this name when it resets the
	 * quarantine datasource.
	 */
	public String getQuarantineDatasourceJNDIName() {
		return quarantineDatasourceJNDIName;
	}

	public void setQuarantineDatasourceJNDIName(
			String quarantineDatasourceJNDIName) {
		this.quarantineDatasourceJNDIName = quarantineDatasourceJNDIName;
	}

}
