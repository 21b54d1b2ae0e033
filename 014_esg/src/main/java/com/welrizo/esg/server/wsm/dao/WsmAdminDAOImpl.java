/*
 * Serves the admin account, login and device-list lookups through two channels. Account reads and
 * writes each run one stored procedure via the injected JdbcTemplate: a CallableStatementCreator
 * binds and logs the arguments, and a CallableStatementCallback executes it and maps the result.
 * login builds a session DTO from find and then loads the device list; if that comes back null,
 * the report and quarantine data sources are rebuilt from connection parameters fetched from the
 * config daemon, the cached device and account entries are cleared, and the load is retried once.
 * getOnboxDeviceList asks the config daemon for registration data and caches the
 * primary-plus-slaves list in the base class cache manager.
 */
package com.welrizo.esg.server.wsm.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserExpirationDateOptionType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;
import com.welrizo.esg.common.database.EsgDatasource;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.wsm.dto.WsmAdminDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.SecurityUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;

public class WsmAdminDAOImpl extends ConfigDaemonBaseDaoImpl implements WsmAdminDAO
{
    /**
     * Public so the anonymous creators below can pass it to DatabaseLoggerUtils.logSQL.
     */
    public Logger logger = Logger.getLogger(WsmAdminDAOImpl.class);
    /**
     * Looked up by a fixed key in login; it must be injected before login runs, or the get call
     * throws NullPointerException.
     */
    private Map<String, Role> permissionRolesMap;
    /**
     * Used only by getDeviceList.
     */
    private DeviceDAO         deviceDAO;
	/**
	 * Runs every stored procedure call in this class and must be injected first.
	 */
	private JdbcTemplate      jdbcTemplate;
	
	public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }

    public void setDeviceDAO(DeviceDAO deviceDAO) {
        this.deviceDAO = deviceDAO;
    }
    
    /*******************************************************************************************
      Method name  : login
      Description  : check the password and build the logged in wsm admin
      Arguments    : username, password, userContext 
      Return value : WsmAdminDTO, or null when login fails
     ******************************************************************************************/
    @Override
    public WsmAdminDTO login(String username, String password, final UserContext userContext)
    {
    	// find returns null both when no row comes back and when the row's hint_question is null
    	// or blank, so either case fails the login.
    	WsmAdminDTO tmp = find(username);
    	if(tmp==null){
    		return null;
    	}
    	
    	// A null password throws NullPointerException here. A wrong password returns null, the
    	// same as an unknown user, so callers cannot tell the two apart.
    	if(!password.equals(tmp.getPassword()))
    	{
    		return null;
    	}
    	
    	// Only question, answer and language are copied from the stored row. The password stored
    	// on the session DTO is the caller's, which has just been shown equal to the stored one.
    	WsmAdminDTO admin = new WsmAdminDTO();
		admin.setLoginUserName(username);
		admin.setQuestion(tmp.getQuestion());
		admin.setAnswer(tmp.getAnswer());
		admin.setPassword(password);
		admin.setLanguage(tmp.getLanguage());
		// Every login gets the same fixed type, landing page, password-change and expiration
		// settings, whatever the stored account holds.
		admin.setUserType(0);
		admin.setLandingPage("isolatedMessagesPage");
		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setAccountIsDisabled(false);
		admin.setPasswordChangingLimitation(false);
		admin.setChangePasswordType(UserPasswordChangingLimitationType.CANNOT_CHANGE_PASSWORD);
		admin.setExpirationDateOption(UserExpirationDateOptionType.NO_EXPIRATION);
		
		admin.setEmail("");
		admin.setName("");
		
		// If the map has no entry for this key, the role is left null without error.
		String roleName = "multiple_accout_enable_bwlist";
		Role role = getPermissionRolesMap().get(roleName);
		admin.setRole(role);
		// The fixed login port matches the port that resetWSMDataSource passes to the config
		// daemon.
		admin.setLoginIP("127.0.0.1");
		admin.setLoginPort("6671");
		admin.setDeviceID("setDeviceID");
		
		// The returned list is discarded. The call runs for its side effect of a possible data
		// source reset, and any failure is only logged, so login still succeeds.
		try
        {
            getDeviceList(userContext);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(),e);
        }
		
	   return admin;
    }


    @Override
    public boolean createUserAccount(WsmAdminDTO dto)
    {
		// Anonymous classes capture the argument through this final reference.
		final WsmAdminDTO dtoSearch = dto;
		Boolean result = jdbcTemplate.execute(new CallableStatementCreator(){
			@Override
			public CallableStatement createCallableStatement(Connection con) throws SQLException {
				// Index 1 is the return value, so the five inputs are bound at indexes 2 to 6.
				String storedProc = "{? = call dbo.esg_wsm_insert_user(?,?,?,?,?)}";
				CallableStatement cs = con.prepareCall(storedProc);
				cs.setString(2, dtoSearch.getLoginUserName());
				cs.setString(3, dtoSearch.getPassword());
				cs.setString(4, dtoSearch.getQuestion());
				cs.setString(5, dtoSearch.getAnswer());
				cs.setString(6, dtoSearch.getLanguage());
        		// The password and the answer are masked before logging, so neither reaches the
        		// log.
        		Object[] params = new Object[5];
        		params[0] = dtoSearch.getLoginUserName();
        		params[1] = "******";
        		params[2] = dtoSearch.getQuestion();
        		params[3] = "******";
        		params[4] = dtoSearch.getLanguage();
        		DatabaseLoggerUtils.logSQL("dbo.esg_wsm_insert_user", params, logger);
				return cs;
			}}, 
			new CallableStatementCallback<Boolean>(){
				public Boolean doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					// The out parameter must be registered before execute. A return code of 0 maps
					// to true and any other code to false.
					cs.registerOutParameter(1, java.sql.Types.INTEGER);
					cs.execute();
					int result = cs.getInt(1);
					
					if (result == 0) {
						return true;
					}
					else {
						return false;
					}
				}
			});

		return result;
    }
    
    /*******************************************************************************************
      Method name  : updateUserAccount
      Description  : update wsm admin account
      Arguments    : WsmAdminDTO 
      Return value : whether the update succeeded
     ******************************************************************************************/
    @Override
    public boolean updateUserAccount(WsmAdminDTO dto)
    {
    	// Delegates to createUserAccount, so an update runs the same insert procedure under the
    	// same rule that only 0 means success.
    	return createUserAccount(dto);
    }
    
    /*******************************************************************************************
      Method name  : ceateResetUrlEntry
      Description  : create password reset url entry
      Arguments    : WsmAdminDTO 
      Return value : whether the entry was created
     ******************************************************************************************/
    @Override
    public boolean ceateResetUrlEntry(WsmAdminDTO dto)
    {
		// Same pattern as createUserAccount. Here all three inputs, including the reset URL and
		// flag, are logged unmasked.
		final WsmAdminDTO dtoSearch = dto;
		Boolean result = jdbcTemplate.execute(new CallableStatementCreator(){
			@Override
			public CallableStatement createCallableStatement(Connection con) throws SQLException {
				// The return code occupies index 1, so username, URL and flag are bound at 2 to 4.
				String storedProc = "{? = call dbo.esg_wsm_insert_reseturl(?,?,?)}";
				CallableStatement cs = con.prepareCall(storedProc);
				cs.setString(2, dtoSearch.getLoginUserName());
				cs.setString(3, dtoSearch.getResetUrl());
				cs.setString(4, dtoSearch.getResetFlag());
        		Object[] params = new Object[3];
        		params[0] = dtoSearch.getLoginUserName();
        		params[1] = dtoSearch.getResetUrl();
        		params[2] = dtoSearch.getResetFlag();
        		DatabaseLoggerUtils.logSQL("dbo.esg_wsm_insert_reseturl", params, logger);
				return cs;
			}}, 
			new CallableStatementCallback<Boolean>(){
				public Boolean doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					// Only a return code of 0 counts as the entry being created.
					cs.registerOutParameter(1, java.sql.Types.INTEGER);
					cs.execute();
					int result = cs.getInt(1);
					
					if (result == 0) {
						return true;
					}
					else {
						return false;
					}
				}
			});

		return result;    	
    }
    
    
    @Override
    public WsmAdminDTO updateUrlFlag(String username, String resetUrl, String resetFlag)
    {
		// Filled and returned only when the procedure returns a row with a non-blank user_address.
		WsmAdminDTO admin = new WsmAdminDTO();
		final String account = username;
		final String url = resetUrl;
		final String urlFlag = resetFlag;

		String[] result = jdbcTemplate.execute(new CallableStatementCreator()
		{
			@Override
			public CallableStatement createCallableStatement(Connection con)
					throws SQLException {
				// No return placeholder here, so the parameters start at index 1.
				String storedProc = "{call dbo.esg_wsm_update_reseturl(?, ?, ?)}";
				CallableStatement cs = con.prepareCall(storedProc);
				cs.setString(1, account);
				cs.setString(2, url);
				cs.setString(3, urlFlag);
        		Object[] params = new Object[3];
        		params[0] = account;
        		params[1] = url;
        		params[2] = urlFlag;
        		DatabaseLoggerUtils.logSQL("dbo.esg_wsm_update_reseturl", params, logger);	        	
				return cs;
			}
		},
		new CallableStatementCallback<String[]>()
		{
			public String[] doInCallableStatement(CallableStatement cs)
					throws SQLException, DataAccessException
			{
				ResultSet rs = null;
				// execute returns true only when the first result is a result set. Otherwise rs
				// stays null and every array slot stays null.
				if (cs.execute())
				{
					rs = cs.getResultSet();
				}
				String[] ret = new String[3];
				// Only the first row is read; any further rows are ignored.
				if (rs != null && rs.next())
				{	
					ret[0] = rs.getString("user_address");
					ret[1] = rs.getString("url");
					ret[2] = rs.getString("resetpw_flag");
				}
				return ret;
			}
		});

		// No row, or a null or blank user_address, gives null. For example, an unknown username
		// leaves ret[0] null and returns null.
		if (result[0]==null || result[0].trim().equals(""))
		{
			return null;
		}
		else 
		{
			admin.setLoginUserName(result[0]);
			admin.setResetUrl(result[1]);
			admin.setResetFlag(result[2]);
			return admin;
		}    	
    }
    
    /*******************************************************************************************
      Method name  : find
      Description  : query the account info of the user
      Arguments    : username 
      Return value : WsmAdminDTO, or null when not found   
     ******************************************************************************************/
    @Override
    public WsmAdminDTO find(String username)
    {
		// Returned only when a usable row is found; otherwise the method returns null.
		WsmAdminDTO admin = new WsmAdminDTO();
		final String account = username;

		String[] result = jdbcTemplate.execute(new CallableStatementCreator()
		{
			@Override
			public CallableStatement createCallableStatement(Connection con)
					throws SQLException {
				// Single-input query procedure, bound at index 1 and logged unmasked.
				String storedProc = "{call dbo.esg_wsm_query_user_info(?)}";
				CallableStatement cs = con.prepareCall(storedProc);
				cs.setString(1, account);
        		Object[] params = new Object[1];
        		params[0] = account;
        		DatabaseLoggerUtils.logSQL("dbo.esg_wsm_query_user_info", params, logger);	        	
				return cs;
			}
		},
		new CallableStatementCallback<String[]>()
		{
			public String[] doInCallableStatement(CallableStatement cs)
					throws SQLException, DataAccessException
			{
				ResultSet rs = null;
				// As in updateUrlFlag, a first result that is not a result set leaves all four
				// fields null.
				if (cs.execute())
				{
					rs = cs.getResultSet();
				}
				String[] ret = new String[4];
				if (rs != null && rs.next())
				{	
					// Columns are read by name from the first row only. The stored password comes
					// back as the plain string that login compares against.
					ret[0] = rs.getString("hint_question");
					ret[1] = rs.getString("answer");
					ret[2] = rs.getString("password");
					ret[3] = rs.getString("localization");
				}
				return ret;
			}
		});

		// The decision rests on hint_question alone. An account whose question is null or blank is
		// reported as missing even if its other columns are set.
		if (result[0]==null || result[0].trim().equals(""))
		{
			return null;
		}
		else 
		{
			admin.setQuestion(result[0]);
			admin.setAnswer(result[1]);
			admin.setPassword(result[2]);
			admin.setLanguage(result[3]);
			// The login name is taken from the argument, not from the result set.
			admin.setLoginUserName(username);
			return admin;
		}
    }
    
    
    public void setPermissionRolesMap(Map<String, Role> permissionRolesMap)
    {
        this.permissionRolesMap = permissionRolesMap;
    }

    public Map<String, Role> getPermissionRolesMap()
    {
        return permissionRolesMap;
    }
    

    /**
     * A null list from getAllDevice triggers exactly one data source reset and one retry. A second
     * null is returned as is.
     */
    private List<DeviceDTO> getDeviceList(final UserContext userContext)
    {
        
        List<DeviceDTO> dtos = deviceDAO.getAllDevice(false, userContext);
        if (dtos == null)
        {
            resetWSMDataSource();
            dtos = deviceDAO.getAllDevice(false, userContext);
        }
        return dtos;
        
    }

    private void resetWSMDataSource()
    {
        // The report data source is fetched from JNDI and cast; resetPemDatasource is then called
        // with false here and with true for the quarantine source.
        EsgDatasource esgD = (EsgDatasource) JndiAdminUtil.getInitialContectVariable("java:comp/env/jdbc/wbsn-rptDS"); 
        Map<String,String> connectionMap= new HashMap<String,String>();
        
        try
        {
            
            // This path passes a fixed config daemon address. getLogServerDBConnectionInfo uses it
            // as given, with no factory override.
            String psIP = "127.0.0.1";
            String psPort = "6671";
            // Fills connectionMap. If it throws, neither the report nor the quarantine reset runs,
            // and the exception is caught below.
            getLogServerDBConnectionInfo(psIP, psPort, connectionMap);
            esgD.resetPemDatasource(connectionMap,false);
            // Runs only after the report data source reset succeeds, and catches its own failures.
            resetWSMQuarantineDB();
            
        }
        catch (Exception e)
        {
            logger.error(e,e);
            e.printStackTrace();
        }
        
        // The success message and the cache clearing both run even when the reset failed, so the
        // next read of these cache keys starts empty.
        logger.info("reset database success in getAllDevice");
        getCacheManager().setValue("DEVICE_LIST", null);
        getCacheManager().setValue("USER_ACCOUNT", null);
    }
    
    private void resetWSMQuarantineDB() {
        // Quarantine data source, reset with true as the second flag where the report source used
        // false.
        EsgDatasource esgD = (EsgDatasource) JndiAdminUtil.getInitialContectVariable("java:comp/env/jdbc/quarantineDB"); 
        Map<String,String> connectionMap= new HashMap<String,String>();
        try
        {
            
            String psIP = "127.0.0.1";
            String psPort = "6671";
            getLogServerDBConnectionInfoQLog(psIP, psPort, connectionMap);
            // The map is passed through SecurityUtils.filterQlogPassword before logging.
            logger.info("qlog connection configuration from ConfigD:"+SecurityUtils.filterQlogPassword(connectionMap));
            esgD.resetPemDatasource(connectionMap,true);
            
        }
        catch (Exception e)
        {
            logger.error(e,e);
            e.printStackTrace();
        }
        
        logger.info("qlog reset database success in getAllDevice");    
    }
    
    /**
     * The current factory address overrides the passed values, each one falling back on its own.
     * An address with an IP but a null port uses that IP with the passed port, which is 6671 on
     * the reset path.
     */
    public void getLogServerDBConnectionInfoQLog(String ip, String port, Map<String, String> connectionMap) throws Exception {
        String ipA = null;
        String portA = null;
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        if (address != null) {
            ipA = address.getConfigDIp();
            portA = address.getConfigDPort();
        }
        if (ipA == null) {
            ipA = ip;
        }
        if (portA == null) {
            portA = port;
        }

        // Logs the passed ip and port, not the resolved ipA and portA actually used below.
        logger.info("----------/ policy server api ip and port" + ip + " "+ port);
        try {

            // A non-numeric portA throws NumberFormatException, which is caught and wrapped like
            // any other failure.
            ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000058",
                null, null, ipA, Integer.parseInt(portA), 20000);

            // A null or unsuccessful response throws. That exception, like every other one in this
            // block, is replaced by the generic "Cannot retrieve qlog" exception, so callers only
            // ever see that message.
            if (configResponse == null || !configResponse.isSuccess()) {
                // Fetching the parameters failed, throw exception.
                throw new Exception();
            }

            // A null param object or null parameters leaves connectionMap unchanged and returns
            // normally, so the caller resets with whatever the map holds.
            ConfigParam configParam = configResponse.getConfigParam();
            if (configParam != null) {
                HashMap<String, String> parameters = configParam.getParameters();
                if (parameters != null) {
                    connectionMap.put("Q_SERVER_IP", parameters.get("Host"));
                    
                    // The token from this response is stored before the password is decrypted and
                    // put in the map.
                    ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
                    
                    connectionMap.put("Q_PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
                    String tempUserName = parameters.get("Username");
                    String[] name = tempUserName.split("\\\\");
                    if (name != null && name.length > 1) {
                        connectionMap.put("Q_DB_DOMAIN", name[0]);
                        connectionMap.put("Q_UID", name[1]);
                        connectionMap.put("Q_B_TRUSTED_CONN", "true");
                        connectionMap.put("Q_useNTLMv2", "true");
                        
                    } else {
                        connectionMap.put("Q_UID", tempUserName);
                        connectionMap.put("Q_B_TRUSTED_CONN", "false");
                    }

                    // A missing, blank or unparsable Port leaves iPort at 0; parse errors are only
                    // logged.
                    int iPort = 0;
                    try {
                        String tempPort = parameters.get("Port");
                        if (tempPort != null && tempPort.trim().length() > 0) {
                            iPort = Integer.parseInt(tempPort);
                        }
                    } catch (Exception ex) {
                        logger.error(ex, ex);
                    }
                    // Host db1 with Port 1433 gives "db1,1433". A zero or negative port gives the
                    // host alone.
                    if (iPort > 0) {
                        connectionMap
                            .put("Q_SERVER", parameters.get("Host") + "," + iPort);
                    } else {
                        connectionMap.put("Q_SERVER", parameters.get("Host"));
                    }
                    
                    // A null or blank DBName falls back to the fixed default.
                    String database_name = parameters.get("DBName");
                    if (database_name == null || database_name.trim().length() == 0) {
                        database_name = "esglogdb76";
                    }
                    
                    connectionMap.put("Q_DATABASE", database_name);
                    connectionMap.put("Q_LOGIN_TIMEOUT", Constants.Q_DB_LOGIN_TIMEOUT_DEFAULT);
                    connectionMap.put("Q_SOCKET_TIMEOUT", Constants.Q_DB_SOCKET_TIMEOUT_DEFAULT);

                    // set quarantine encryption flag Q_DB_ENCRYPTION
                    String db_encrption = parameters.get("Encrypt");
                    // Only the value "enable", in any case, turns encryption on; anything else,
                    // including null, stores false.
                    if (db_encrption != null && "enable".equalsIgnoreCase(db_encrption)) {
                        connectionMap.put("Q_DB_ENCRYPTION", "true");
                    } else {
                        connectionMap.put("Q_DB_ENCRYPTION", "false");
                    }

                    logger.info("qlog configuration from configD:"+SecurityUtils.filterQlogPassword(connectionMap));
                }

            }

        } catch (Exception e) {
            // Unknown status, throw exception.
            logger.error(e, e);
            String msg = "Cannot retrieve qlog connection info from ConfigD.";
            logger.warn(msg);
            throw new Exception(msg);
        }
    }  

    /**
     * Unlike the QLog variant, this uses the passed ip and port directly, with no factory address
     * override.
     */
    public void getLogServerDBConnectionInfo(String ip, String port, Map<String, String> connectionMap)
            throws Exception
    {
        
        logger.info("----------/ policy server api ip and port" + ip + " "+ port);
        try{


            // A non-numeric port, a null response or an unsuccessful response all end as the
            // generic "Cannot retrieve LogServer" exception below.
            ConfigResponse configResponse =ConfigDManagerImpl
            .getDataBaseParamConfig("000026",null,null,ip,Integer.parseInt(port),20000);
    
            if(configResponse==null||!configResponse.isSuccess()){
                // Fetching the parameters failed, throw exception.  
                throw new Exception();
            }   
    
            ConfigParam configParam = configResponse.getConfigParam();
            if(configParam!=null){
                HashMap<String,String> parameters = configParam.getParameters();
                if(parameters!=null){
                    // SERVER_IP is written here and again below with the same DatabaseIP value, so
                    // the second write has no effect.
                    connectionMap.put("SERVER_IP", parameters.get("DatabaseIP"));
                    
                    ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
                    
                    connectionMap.put("PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
                    String tempUserName = parameters.get("Username");
                    // Same backslash split as the QLog variant, but the trusted branch sets no
                    // NTLMv2 key.
                    String [] name = tempUserName.split("\\\\");
                    if(name!=null&&name.length>1){
                    	connectionMap.put("DB_DOMAIN", name[0]);
                        connectionMap.put("UID", name[1]);
                        connectionMap.put("B_TRUSTED_CONN","true");
                    }else{
                        connectionMap.put("UID", tempUserName);
                        connectionMap.put("B_TRUSTED_CONN","false");
                    }
                    connectionMap.put("SERVER_IP", parameters
                            .get("DatabaseIP"));
                    // As in the QLog variant, an unparsable DatabasePort is logged and leaves
                    // iPort at 0, so SERVER becomes the DatabaseIP alone.
                    int iPort = 0;
                    try
                    {                    
                        String tempPort = parameters.get("DatabasePort");
                        if (tempPort != null && tempPort.trim().length() > 0)
                            iPort = Integer.parseInt(tempPort);
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex, ex);
                    }
                    if (iPort > 0)
                    {
                        connectionMap.put("SERVER", parameters.get("DatabaseIP")
                                + "," + iPort);
                    }
                    else
                    {
                        connectionMap.put("SERVER", parameters
                                .get("DatabaseIP"));
                    }
                    // The key and the fallback name come from Constants, not from literals as in
                    // the QLog variant.
                    String database_name = parameters.get(Constants.database_name);
                    if (database_name == null || database_name.trim().length() == 0)
                    {
                        database_name = Constants.DATABASE_NAME_DEFAULT;
                    }
                    connectionMap.put("DATABASE",database_name);
                    connectionMap.put("LOGIN_TIMEOUT", Constants.DB_LOGIN_TIMEOUT_DEFAULT);
                    connectionMap.put("SOCKET_TIMEOUT", Constants.DB_SOCKET_TIMEOUT_DEFAULT);

                }

            }
        
        }catch(Exception e){
            // Unknown status, throw exception.
            logger.error(e, e);
            String msg = "Cannot retrieve LogServer connection info from PolicyServer";
            logger.warn(msg);
            throw new Exception(msg);
        }  
            
    }

    
    
    
    private static String License = "License";

    private static String APIVersion = "APIVersion";

    private static String DeviceID = "DeviceID";

    private static String WorkMode = "WorkMode";

    private static String IP = "IP";

    private static String State = "State";

    /**
     * The config daemon address comes from dto.getManagerIP and getManagerPort, and dto itself is
     * filled in and becomes the first list element.
     */
    @Override
	public List<DeviceDTO> getOnboxDeviceList(String license, String version, DeviceDTO dto, UserContext userContext)
    {
		// A cached list is returned as is, whatever the arguments, until something clears
		// ONBOX_DEVICE_LIST.
		List<DeviceDTO> dtos = (List<DeviceDTO>) getCacheManager().getValue("ONBOX_DEVICE_LIST");
		if (dtos != null)
		{
			return dtos;
		}
        HashMap<String, String> attributes = new HashMap<String, String>();
	    // LinkedHashMap keeps the request parameters in insertion order: Type, then APIVersion,
	    // then License.
	    Map<String, String> parameters = new LinkedHashMap<String, String>();
	    attributes.put("Action", "show");
	    parameters.put("Type", "eip_registration");
	    parameters.put(APIVersion, "");
	    parameters.put(License, "");	
	    byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
	    ConfigResponse response = null;
		try {
			// A non-numeric manager port or any other failure is logged and leaves response null,
			// so the method returns null.
			response = ConfigResponseManager.getConfigResponse(request, dto
					.getManagerIP(), Integer.parseInt(dto.getManagerPort()),
					120000);
		} catch (NumberFormatException e) {
			logger.error(e, e);
			logger.error("get device list fail getOnboxDeviceList NumberFormatException");
			e.printStackTrace();
		} catch (Exception e) {
			logger.error(e, e);
			logger.error("get device list fail getOnboxDeviceList Exception");
			e.printStackTrace();
		}
		if (response == null) {
			logger.warn("get device list fail getOnboxDeviceList response == null");
			return null;
		}
		// On a non-success result a message is added and dtos is still null from the cache miss,
		// so null is returned and nothing is cached.
		if (!response.getResult().equalsIgnoreCase("success"))
		{

			addMessage("error_response_unknow" , "configD have error occur");
			logger.debug("get onbox device list is failed , response error string is : " + response.getErrmsg());
		}else{
	        // A success with no parameters returns this empty list without caching it, so the next
	        // call queries again.
	        dtos = new ArrayList<DeviceDTO>();
	        HashMap<String,String> pars = response.getParameters();
	        if (pars != null && pars.size() > 0){
	        	// The caller's dto is updated in place and added as the primary entry.
	        	dto.setDeviceId(pars.get(DeviceID));
	        	dto.setLicense(pars.get(License));
	        	dto.setVersion(pars.get(APIVersion));
	        
	        	String workmode = pars.get(WorkMode);
	        	dto.setWorkingMode(workmode);
	        	dtos.add(dto);

	        	// Slaves are added only when WorkMode is exactly "master"; any other mode returns
	        	// the primary alone.
	        	if(workmode != null && workmode.equals("master")){           
	        		List<DynamicParam> dps = response.getDynamicParam();
	        		String primayId = dto.getDeviceId();
	        		if(dps != null){
	        			int i = 1;
	        			for(DynamicParam dp:dps){
	        				HashMap<String,String> ps = dp.getParameters();
	        				if(ps != null){
	        					// Slave names are the primary name plus a counter, so a primary
	        					// named gw yields gw1, gw2 and so on. The counter advances only
	        					// for entries with non-null parameters, and the manager port and
	        					// description are copied from the primary.
	        					DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+i
	        							,"slave", ps.get(IP), dto.getManagerPort(), ps.get(IP), dto.getDeviceId(), ps.get(State));
	        					dtoSlave.setDescription(dto.getDescription()+" : slave");
	        					dtoSlave.setPrimaryId(primayId);
	        					dtos.add(dtoSlave);
	        					i++;
	        				}
	        			}
	        		}
	        	}
	        	// Cached only after a success with non-empty parameters; later calls then return
	        	// this list regardless of their dto.
	        	getCacheManager().setValue("ONBOX_DEVICE_LIST", dtos);
	        	logger.debug("get onbox device list successful");
	        }
		}

		return dtos;
	}

    /*******************************************************************************************
      Method name  : isMessageExist
      Description  : check whether the message exists for the user
      Arguments    : username, messageId 
      Return value : true when the message exists 
     ******************************************************************************************/
	@Override
	public boolean isMessageExist(final String username, final String messageId)
	{
		// messageId must parse as a long. A non-numeric value throws NumberFormatException while
		// the statement is being created.
		Boolean result = jdbcTemplate.execute(new CallableStatementCreator(){
			@Override
			public CallableStatement createCallableStatement(Connection con) throws SQLException {
				String storedProc = "{call dbo.usp_esg_wsm_if_exists_message(?,?)}";
				CallableStatement cs = con.prepareCall(storedProc);
				cs.setString(1, username);
				cs.setLong(2, new Long(messageId));
        		Object[] params = new Object[2];
        		params[0] = username;
        		// The ID is logged as the original string, not the parsed long.
        		params[1] = messageId;
        		DatabaseLoggerUtils.logSQL("dbo.usp_esg_wsm_if_exists_message", params, logger);
				return cs;
			}}, 
			new CallableStatementCallback<Boolean>(){
				public Boolean doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					ResultSet rs = null;
					if (cs.execute())
					{
						rs = cs.getResultSet();
					}

					// Stays 0 when no result set or no row comes back. Only a first column of
					// exactly 1 gives true, so a value of 2 gives false.
					int ret = 0;
					if (rs != null && rs.next())
					{
						ret = rs.getInt(1);
					}
					
					if (ret == 1) {
						return true;
					}
					else {
						return false;
					}
				}
			});

		return result; 
	}
}
