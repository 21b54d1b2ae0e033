/*
 * Authenticates a user of request type pem_user against the configuration daemon and, on success,
 * builds the administrator profile that login returns. It also supplies device lists and database
 * connection settings read from the same daemon. login first asks the daemon at the current
 * address for the local device, then sends the auth request. If that fails, login walks the other
 * registered devices, repointing the shared current-address object at each one until a device
 * accepts. getDeviceList can rebuild the report and quarantine data sources from daemon-supplied
 * settings when the device query yields null. The DeviceDAO, MultipleAccountDAO and role map must
 * be injected before login runs.
 */
package com.welrizo.esg.server.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserExpirationDateOptionType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;
import com.welrizo.esg.common.database.EsgDatasource;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ClientType;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.server.setting.pem.dao.MultipleAccountDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.ErrorCodeHandler;
import com.welrizo.esg.server.util.PortCommunication;
import com.welrizo.esg.utils.Emailaddress;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.SecurityUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class PemAdminDAOImpl extends ConfigDaemonBaseDaoImpl implements
		PemAdminDAO {

	public Logger logger = Logger.getLogger(PemAdminDAOImpl.class);

	/**
	 * Request keys and values shared by the auth request in login and the response parsing in
	 * getAdminDTO.
	 */
	private static String auth = "auth";

	private static String pem_user = "pem_user";

	private static String EnableWB = "EnableWB";

	private static final String MESSAGE_CACHE = "MessageCache";

	/**
	 * Looked up by one of the four names from getLoginRoleName; if the injected map lacks that
	 * name, the admin gets a null role.
	 */
	private Map<String, Role> permissionRolesMap;

	private DeviceDAO deviceDAO;

	private JdbcTemplate jdbcTemplate;

	private MultipleAccountDAO multipleAccountDAO;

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

	public MultipleAccountDAO getMultipleAccountDAO() {
		return multipleAccountDAO;
	}

	public void setMultipleAccountDAO(MultipleAccountDAO multipleAccountDAO) {
		this.multipleAccountDAO = multipleAccountDAO;
	}

	@Override
	public PemAdminDTO login(String username, String password,
			boolean autoSign, UserContext userContext) {
		ConfigResponse rs = null;
		LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", auth);
		parameters.put("Type", pem_user);
		parameters.put("Username", username);
		parameters.put("Password", password);
		
		// The daemon receives the flag as the literal text enable or disable, not as a boolean.
		String autoSignOn = autoSign ? "enable" : "disable";
		parameters.put("AutoSign", autoSignOn);

		// These are read before the fallback loop below overwrites the shared address, so the
		// first attempt always targets the address current on entry.
		String loginIP = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
		String loginPort = CurrentEsgFactory.getCurrentESGAddress().getConfigDPort();
				
		DeviceDTO deviceDTO = new DeviceDTO();
		deviceDTO.setManagerIP(loginIP);
		deviceDTO.setManagerPort(loginPort);
		DeviceDTO dDto = getDeviceInfo(userContext,deviceDTO);
		String localDeviceId = null;
		// A null device answer leaves rs null, so no auth request goes to the initial address and
		// control falls through to the device loop.
		if(dDto != null){
			localDeviceId = dDto.getDeviceId();
			rs = getConfigManager().getResponse(attributes, parameters);
		}
		/* success return*/
		if (rs != null && rs.isSuccess()) {
			return getAdminDTO(rs, loginIP, loginPort, null, username,
					password, localDeviceId);
		}
		else if(rs!=null && rs.getErrcode() == 2053){
			// configD answered directly; no other device is tried.
		}else{
			// check_me becomes true only when the initial daemon IP is one of this host's
			// interface addresses; only then are devices on local addresses skipped below, so the
			// same host is not asked twice.
			boolean check_me = false;
			//test if this is coming from myself
			List<String> myIPs = new ArrayList<String>();
			try{
				
				for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();)
				{
				    NetworkInterface ni = e.nextElement();
				    for (Enumeration<InetAddress> e2 = ni.getInetAddresses(); e2.hasMoreElements();)
				    {
				    	 InetAddress ia = e2.nextElement();
				         String ip = ia.getHostAddress();
				         myIPs.add(ip);
				    }
				}

				
				if(myIPs.contains(loginIP)){
					check_me = true;
				}
	
			}catch (Exception e) {
				// If interface enumeration fails, check_me stays false and no device is skipped
				// for being local.
				logger.error(e,e);
				logger.error("getLocalHost IP ERROR:"+ e.getMessage());
			}
			
			logger.info(" [NetworkInterface] MyIPs = " + myIPs);
			
			List<DeviceDTO> devices = getDeviceList(userContext);
			if(devices!=null && devices.size()>0){
				for (DeviceDTO dev : devices) {
					// The local device already got the first attempt, so it is not retried here.
					if(localDeviceId!=null && localDeviceId.equals(dev.getDeviceId())){
						continue;
					}
					//using communication IP.
					loginIP = PortCommunication.getCommunicationIp(dev);
					loginPort = dev.getManagerPort();
					
					if(check_me && myIPs.contains(loginIP)){
						logger.info(" [NetworkInterface] myIPs.contains(loginIP) = " + loginIP );
						continue;
					}
					
					// Devices with a blank communication IP or manager port cannot be contacted
					// and are passed over.
					if(loginIP==null || loginIP.trim().equals("") || loginPort ==null || loginPort.trim().equals("")){
						continue;
					}
					// The request arguments never change between attempts, so repointing this
					// shared address is the only thing that moves each attempt to a new device. It
					// stays pointed at the last device tried, whether or not login succeeded.
					CurrentEsgFactory.getCurrentESGAddress().setConfigDIp(loginIP);
					CurrentEsgFactory.getCurrentESGAddress().setConfigDPort(loginPort);
					CurrentEsgFactory.getCurrentESGAddress().setHaveSocketError(false);
					rs = getConfigManager().getResponse(attributes, parameters);
					if (rs != null && rs.isSuccess()) {
						return getAdminDTO(rs, loginIP, loginPort, dev.getDeviceId(), username, password, localDeviceId);
					}
					else if(rs!=null && rs.getErrcode() == 2053){
						//configD answered directly; stop trying other devices.
						break;
					}
				}
			}
		}
		// A null rs is passed to the error handler. A non-null failure, including the 2053 case
		// that stops the loop, adds error_login_fail instead. Both paths return null.
		if (rs == null) {
			ErrorCodeHandler.handleConfigErrorCode(userContext, rs);
			logger.warn("pem admin login is fail ");
		}
		else if (!rs.isSuccess()) {
			addMessage("error_login_fail");
			logger.warn("pem admin login is fail ");
		}
		return null;

	}

	/**
	 * Builds the session profile from a successful auth response. Most password, expiry and
	 * account flags are fixed constants, and only the aliases, names, role, address and cache
	 * option depend on the response and the login arguments.
	 */
	private PemAdminDTO getAdminDTO(ConfigResponse rs, String loginIP,
			String loginPort, String deviceID, String username,
			String password, String localDeviceId) {
		HashMap<String, String> paras = rs.getParameters();
		String enableWB = "";
		String proxyAddress = null;
		if (paras != null) {
			enableWB = paras.get(EnableWB);
			proxyAddress = paras.get("ProxyAddresses") == null ? "" : 
				paras.get("ProxyAddresses").toLowerCase().trim();
		}

		PemAdminDTO admin = new PemAdminDTO();
		admin.setLocalDeviceId(localDeviceId);
		admin.setEnablePermitAndBlockList(ConfigUtil.stringToBoolean(enableWB));
		admin.setUserType(0);
		admin.setLandingPage("isolatedMessagesPage");
		admin
				.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setAccountIsDisabled(false);
		admin.setPasswordChangingLimitation(false);
		admin.setPassword(password);
		admin
				.setChangePasswordType(UserPasswordChangingLimitationType.CANNOT_CHANGE_PASSWORD);
		admin.setExpirationDateOption(UserExpirationDateOptionType.NO_EXPIRATION);
		admin.setEmail("");

		admin.setProxyAddress(proxyAddress);
		List<String> aliasNameList = getAliasNameList(proxyAddress);
		// The primary name is taken before the login name is appended, so a login name outside the
		// proxy list never becomes the primary name unless the list is empty.
		String primaryUserName = getPrimaryUserName(username, aliasNameList);
		
		// A missing or empty ProxyAddresses yields null here, so the list ends up holding just the
		// login name.
		if (aliasNameList == null) {
			aliasNameList = new ArrayList<String>();
		}

		boolean hasAlias = false;
		for (String alias : aliasNameList) {
			if (username.equalsIgnoreCase(alias)) {
				hasAlias = true;
			}
		}
		if (!hasAlias) {
			aliasNameList.add(username);
		}
		admin.setAliasNameList(aliasNameList);
		admin.setName(primaryUserName);
		admin.setLoginUserName(username);
		
		// Only the text enable, in any case, turns on the permit/block role variant; a missing
		// EnableWB key counts as disabled.
		boolean isWBEnabled = "enable".equalsIgnoreCase(enableWB);
		boolean isMAEnabled = getMultAccFeatureState();
		
		String roleName = getLoginRoleName(isWBEnabled, isMAEnabled);
		
		Role role = getPermissionRolesMap().get(roleName);
		admin.setRole(role);
		admin.setLoginIP(loginIP);
		admin.setLoginPort(loginPort);
		admin.setDeviceID(deviceID);
		
		//Check whether 'Display messages cache' option is enabled or not.
		boolean isCacheEnabled = isCacheEnabled();
		admin.setMessageCache(isCacheEnabled);
		
		return admin;
	}

	/**
	 * Entries are split on semicolons, and each trimmed entry that the Emailaddress check rejects
	 * is dropped, so the result can be empty but not null for non-blank input.
	 */
	private List<String> getAliasNameList(String proxyAddress) {
		if (proxyAddress == null || proxyAddress.trim().length() == 0) {
			return null;
		}

		List<String> aliasList = new ArrayList<String>();
		String[] mailboxes = proxyAddress.split(";");
		Emailaddress ea = new Emailaddress(false);
		for (String mailbox : mailboxes) {
			String temp = mailbox.trim();
			if (ea.isEmailaddress(temp)) {
				aliasList.add(temp);
			}
			
		}

		return aliasList;

	}

	private String getPrimaryUserName(String userName, List<String> aliasNameList) {
		if (aliasNameList == null || aliasNameList.size() == 0) {
			return userName;
		}

		return aliasNameList.get(0);
	}

	/**
	 * Any exception from the multiple-account lookup is logged and treated as the feature being
	 * off, so login still completes with a non-multiple-account role.
	 */
	private boolean getMultAccFeatureState() {

		boolean isMAEnabled = false;
		try {
			isMAEnabled = multipleAccountDAO.getMultAccFeatureState();
		} catch (Exception e) {
			logger.error(e,e);
			isMAEnabled = false;
			logger.error("getMultAccFeatureState: " + e.getStackTrace());

		}

		return isMAEnabled;

	}

	/**
	 * Maps the two feature flags to one of four role keys: both on gives
	 * multiple_accout_enable_bwlist, permit/block only gives pem, multiple accounts only gives
	 * multiple_accout_disable_bwlist, and neither gives pem_disable_bwlist.
	 */
	private String getLoginRoleName(boolean isWBEnabled, boolean isMAEnabled) {

		String roleName = "";

		if (isWBEnabled) {
			if (isMAEnabled) {
				roleName = "multiple_accout_enable_bwlist";

			} else {
				roleName = "pem";

			}
		} else {
			if (isMAEnabled) {
				roleName = "multiple_accout_disable_bwlist";

			} else {
				roleName = "pem_disable_bwlist";

			}
		}

		return roleName;
	}

	public void setPermissionRolesMap(Map<String, Role> permissionRolesMap) {
		this.permissionRolesMap = permissionRolesMap;
	}

	public Map<String, Role> getPermissionRolesMap() {
		return permissionRolesMap;
	}

	/**
	 * When the device query returns null and the client type is PEM, the data sources are rebuilt
	 * and the query is retried once; for other client types, null is returned as is.
	 */
	private List<DeviceDTO> getDeviceList(UserContext userContext){
		List<DeviceDTO> dtos = deviceDAO.getAllDevice(false, userContext);
		if (dtos == null) {
			if(CurrentEsgFactory.getCurrentESGAddress()!=null){
				ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
				if (ct!=null && ct.equals(ClientType.PEM)){
					resetPEMDataSource();
					dtos = deviceDAO.getAllDevice(false, userContext);
				}
			}
		}
		return dtos;
	}
	private void resetPEMDataSource()
	{
		// The report data source is reset first and the quarantine one second; an exception in the
		// first step skips the quarantine reset.
		EsgDatasource esgD = (EsgDatasource) JndiAdminUtil.getInitialContectVariable("java:comp/env/jdbc/wbsn-rptDS");
		Map<String, String> connectionMap = new HashMap<String, String>();

		try
		{
			String psIP = "127.0.0.1";
			String psPort = "6671";
			// The loopback address and port are passed as arguments; getLogServerDBConnectionInfo
			// connects to exactly these.
			getLogServerDBConnectionInfo(psIP, psPort, connectionMap);
			esgD.resetPemDatasource(connectionMap, false);
			
			//reset the quarantine DB as well
			resetPEMQuarantineDB();

		}
		catch (Exception e)
		{
			// just show log...
			logger.error(e,e);
			e.printStackTrace();
		}
		// These lines follow the catch, so the success message is logged and the cached device and
		// user-account entries are cleared even when the reset failed.
		logger.info("reset database success in getAllDevice");
		getCacheManager().setValue("DEVICE_LIST", null);
		getCacheManager().setValue("USER_ACCOUNT", null);
	}

	private void resetPEMQuarantineDB(){
		EsgDatasource esgD = (EsgDatasource) JndiAdminUtil.getInitialContectVariable("java:comp/env/jdbc/quarantineDB");
		Map<String, String> connectionMap = new HashMap<String, String>();
		try
		{
			String psIP = "127.0.0.1";
			String psPort = "6671";
			getLogServerDBConnectionInfoQLog(psIP, psPort, connectionMap);
			// The true flag distinguishes this quarantine reset from the report reset, which
			// passes false.
			esgD.resetPemDatasource(connectionMap, true);
		}
		catch (Exception e)
		{
			// just show log...
			logger.error(e,e);
			e.printStackTrace();
		}
		logger.info("qlog reset database success in getAllDevice");
	}
	
	/**
	 * Get quarantine log DB connection info from ConfigD.
	 * 
	 * @param ip
	 * @param port
	 * @param connectionMap
	 * @throws Exception
	 */
	public void getLogServerDBConnectionInfoQLog(String ip, String port, Map<String, String> connectionMap) throws Exception
	{
		String ipA = null;
		String portA = null;
		
		// The current daemon address takes priority; the ip and port arguments are used only for
		// the parts that address lacks, or when there is no address at all.
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		if(address!=null){
			ipA =  address.getConfigDIp();
			portA = address.getConfigDPort();
		}
		if(ipA==null){
			ipA =ip;
		}
		if(portA==null){
			portA = port;
		}
		logger.info("----------/ policy server api ip and port" + ip + " " + port);			

		try
		{
			// A non-numeric port makes parseInt throw inside this try, so it surfaces as the same
			// generic exception as a failed daemon response.
			ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000058".toString(), null, null, ipA, Integer
					.parseInt(portA), 20000);

			if (null == configResponse || (!configResponse.isSuccess()))
			{
				throw new Exception();
			}

			ConfigParam configParam = configResponse.getConfigParam();
			// A missing parameter block returns normally with connectionMap unchanged, so the
			// caller resets the data source with an empty map.
			if (null != configParam)
			{
				HashMap<String, String> parameters = configParam.getParameters();
				if (null != parameters)
				{
					connectionMap.put("Q_SERVER_IP", parameters.get("Host"));
									
					{
						// get decrypted password
						ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
						// The response's Token is applied before its Password is decrypted,
						// keeping these two calls in this order.
						connectionMap.put("Q_PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
					}

					// get user name
					String tempUserName = parameters.get("Username");
					String[] name = tempUserName.split("\\\\");
					if (null != name && name.length > 1)
					{
						connectionMap.put("Q_DB_DOMAIN", name[0]);
						connectionMap.put("Q_UID", name[1]);

						connectionMap.put("Q_B_TRUSTED_CONN", "true");
						connectionMap.put("Q_useNTLMv2", "true");
					}
					else
					{
						connectionMap.put("Q_UID", tempUserName);
						connectionMap.put("Q_B_TRUSTED_CONN", "false");
					}

					int iPort = 0;
					// set server ip and port
					try
					{
						String tempPort = parameters.get("Port");
						if (null != tempPort && tempPort.trim().length() > 0)
						{
							iPort = Integer.parseInt(tempPort);
						}
					}
					catch (Exception ex)
					{
						//log and go on with the default port.
						logger.error(ex,ex);
					}

					// For example, a Host of h with Port 1433 gives Q_SERVER h,1433; an empty or
					// unparsable port leaves the host alone.
					if (iPort > 0)
					{
						connectionMap.put("Q_SERVER", parameters.get("Host") + "," + iPort);
					}
					else
					{
						connectionMap.put("Q_SERVER", parameters.get("Host"));
					}

					// get DB name
					String database_name = parameters.get("DBName");
					if (null == database_name || database_name.trim().length() == 0)
					{
						database_name = "esglogdb76";
					}

					connectionMap.put("Q_DATABASE", database_name);

					connectionMap.put("Q_LOGIN_TIMEOUT", Constants.DB_LOGIN_TIMEOUT_DEFAULT);
					connectionMap.put("Q_SOCKET_TIMEOUT", Constants.DB_SOCKET_TIMEOUT_DEFAULT);
					
					String db_encryption = parameters.get("Encrypt");
					// The comparison is case-sensitive, so only the exact text enable turns
					// encryption on.
					if(db_encryption != null && "enable".equals(db_encryption)){
						connectionMap.put("Q_DB_ENCRYPTION", "true");
					}
					else{
						connectionMap.put("Q_DB_ENCRYPTION", "false");
					}
					
					// The map is logged through the password filter rather than directly.
					logger.info("qlog configuration from configD:" + SecurityUtils.filterQlogPassword(connectionMap));
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e,e);
			String msg = "Cannot retrieve qlog connection info from ConfigD.";
			logger.warn(msg);
			throw new Exception(msg);
		}
	}
	
	
	/**
	 * Get log server DB connection info from policy server.
	 * 
	 * @param ip
	 * @param port
	 * @param connectionMap
	 * @throws Exception
	 */
	public void getLogServerDBConnectionInfo(String ip, String port, Map<String, String> connectionMap) throws Exception
	{	
		logger.info("----------/ policy server api ip and port" + ip + " " + port);			
		try
		{
			ConfigResponse configResponse = ConfigDManagerImpl.getDataBaseParamConfig("000026".toString(), null, null, ip, Integer
					.parseInt(port), 20000);

			if (null == configResponse || (!configResponse.isSuccess()))
			{
				throw new Exception();
			}

			ConfigParam configParam = configResponse.getConfigParam();
			if (null != configParam)
			{
				HashMap<String, String> parameters = configParam.getParameters();
				if (null != parameters)
				{
					connectionMap.put("SERVER_IP", parameters.get("DatabaseIP"));
										
					{
						// get decrypted password
						ConfigSecurityUtil.updateSha1Token(parameters.get("Token"));
						connectionMap.put("PWD", ConfigSecurityUtil.decryptContentWithKey(parameters.get("Password")));
					}

					// get user name
					String tempUserName = parameters.get("Username");
					String[] name = tempUserName.split("\\\\");
					if (null != name && name.length > 1)
					{
						connectionMap.put("DB_DOMAIN", name[0]);
						connectionMap.put("UID", name[1]);

						connectionMap.put("B_TRUSTED_CONN", "true");
					}
					else
					{
						connectionMap.put("UID", tempUserName);
						connectionMap.put("B_TRUSTED_CONN", "false");
					}

					connectionMap.put("SERVER_IP", parameters.get("DatabaseIP"));

					int iPort = 0;
					// set server ip and port
					try
					{
						String tempPort = parameters.get("DatabasePort");
						if (null != tempPort && tempPort.trim().length() > 0)
						{
							iPort = Integer.parseInt(tempPort);
						}
					}
					catch (Exception ex)
					{
						//log and go on with the default port.
						logger.error(ex,ex);
					}

					if (iPort > 0)
					{
						// The SERVER value follows the same host,port rule as Q_SERVER.
						connectionMap.put("SERVER", parameters.get("DatabaseIP") + "," + iPort);
					}
					else
					{
						connectionMap.put("SERVER", parameters.get("DatabaseIP"));
					}

					// get DB name
					String database_name = parameters.get(Constants.database_name);
					if (null == database_name || database_name.trim().length() == 0)
					{
						database_name = Constants.DATABASE_NAME_DEFAULT;
					}

					connectionMap.put("DATABASE", database_name);

					connectionMap.put("LOGIN_TIMEOUT", Constants.DB_LOGIN_TIMEOUT_DEFAULT);
					connectionMap.put("SOCKET_TIMEOUT", Constants.DB_SOCKET_TIMEOUT_DEFAULT);			
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e,e);
			String msg = "Cannot retrieve LogServer connection info from PolicyServer";
			logger.warn(msg);
			throw new Exception(msg);
		}
	}
	
	private static String License ="License";
	private static String APIVersion = "APIVersion";
	private static String DeviceID = "DeviceID";
	private static String WorkMode = "WorkMode";
	private static String IP = "IP";
	private static String State = "State";
	/**
	 * Results are cached under ONBOX_DEVICE_LIST, so later calls return the cached list without
	 * contacting the daemon. The license and version arguments do not affect the request.
	 */
	@Override
	public List<DeviceDTO> getOnboxDeviceList(String license, String version,
			DeviceDTO dto, UserContext userContext) {
		// get info from configD: license, version and work mode
		@SuppressWarnings("unchecked")
		List<DeviceDTO> dtos = (List<DeviceDTO>)getCacheManager().getValue("ONBOX_DEVICE_LIST");
		if(dtos==null){
			HashMap<String, String> attributes = new HashMap<String, String>();
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			attributes.put("Action", "show");
			parameters.put("Type", "eip_registration");
			parameters.put(APIVersion,"");
			parameters.put(License, "");
			byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
			ConfigResponse response = null;
			try {
				response = ConfigResponseManager.getConfigResponse(request,dto.getManagerIP() ,
						Integer.parseInt(dto.getManagerPort()) , 120000);
			} catch (NumberFormatException e) {
				logger.error("get device list fail");
				e.printStackTrace();
			} catch (Exception e) {
				logger.error(e,e);
				logger.error("get device list fail");
				e.printStackTrace();
			}
			if(response == null){
				logger.warn("get device list fail");
				return null;
			}
			// Reaching this branch returns dtos, which is still null here, so a daemon error also
			// gives null; it is not cached.
			if(!response.getResult().equalsIgnoreCase("success")){
				addMessage("error_response_unknow","configD have error occur");
				logger.debug("get onbox device list is failed , response error string is : "+ response.getErrmsg());
				return dtos;
			}
			dtos = new ArrayList<DeviceDTO> ();
			HashMap<String, String> pars = response.getParameters();
			if(pars!=null && pars.size()>0){
				
				// The passed-in dto is updated in place and becomes the first list element.
				dto.setDeviceId(pars.get(DeviceID));
				dto.setLicense(pars.get(License));
				dto.setVersion(pars.get(APIVersion));
				String workmode = pars.get(WorkMode);
				dto.setWorkingMode(workmode);
				dtos.add(dto);
				if(workmode!=null && workmode.equals("master")){
					List<DynamicParam> dps = response.getDynamicParam();
					String primayId = dto.getDeviceId();
					if(dps!=null){
						// Slave names append a counter starting at 1 to the master's name, so a
						// master named esg gives slaves esg1 and esg2. Each slave takes the
						// master's manager port and has the master's device ID as its primary ID.
						int i = 1;
						for(DynamicParam dp: dps){
							HashMap<String, String > ps = dp.getParameters();
							if(ps!=null){
								DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+i, "slave", ps.get(IP), dto.getManagerPort(), ps.get(IP),dto.getDeviceId(), ps.get(State));
								dtoSlave.setDescription(dto.getDescription()+" : slave");
								dtoSlave.setPrimaryId(primayId);
								dtos.add(dtoSlave);
								i++;
							}						
						}
					}
				}
				// Only a response with parameters is cached; a successful but empty response
				// returns an empty, uncached list.
				getCacheManager().setValue("ONBOX_DEVICE_LIST", dtos);
				logger.debug("get onbox device list successful");
			}
		}
		return dtos;
	}

	/**
	 * Sends the same show request as getOnboxDeviceList, but without caching and without changing
	 * dto. It returns null when there is no response or the result is not success, and an empty
	 * DTO when the result is success but carries no parameters; login then proceeds with a null
	 * local device ID.
	 */
	private DeviceDTO getDeviceInfo( UserContext userContext,DeviceDTO dto) {		
		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		attributes.put("Action", "show");
		parameters.put("Type", "eip_registration");
		parameters.put(APIVersion,"");
		parameters.put(License, "");
		byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
		ConfigResponse response = null;
		try {
			response = ConfigResponseManager.getConfigResponse(request,dto.getManagerIP() ,
					Integer.parseInt(dto.getManagerPort()) , 120000);
		} catch (NumberFormatException e) {
			logger.error("get device list fail");
			e.printStackTrace();
		} catch (Exception e) {
			logger.error(e,e);
			logger.error("get device list fail");
			e.printStackTrace();
		}
		if(response == null){
			logger.warn("get device list fail");
			return null;
		}
		DeviceDTO deviceDTO = null;

		if(response.getResult().equalsIgnoreCase("success")){
			deviceDTO = new DeviceDTO();
			HashMap<String, String> pars = response.getParameters();
			if(pars!=null && pars.size()>0){
				
				deviceDTO.setDeviceId(pars.get(DeviceID));
				deviceDTO.setLicense(pars.get(License));
				deviceDTO.setVersion(pars.get(APIVersion));
				String workmode = pars.get(WorkMode);
				deviceDTO.setWorkingMode(workmode);
				
			}
		}else{
			addMessage("error_response_unknow", "configD have error occur");
			logger.debug("get onbox device list is failed , response error string is : "+ response.getErrmsg());
		}
		return deviceDTO;
	}
	
	/**
	 * Every failure path returns false: no response, a non-success result, a missing parameter
	 * block, or an empty parameter set. Only a present MessageCache value is converted.
	 */
	private boolean isCacheEnabled(){
		ConfigResponse response = getConfigManager().getConfig("000053",null,null);
		if (response == null) {
			logger.error("Failed to get response from Config Daemon, set MessageCache option to false.");
			return false;
		}
		//whether success get.
		if("success".equalsIgnoreCase(response.getResult())){
			ConfigParam config= response.getConfigParam();
			HashMap<String, String>pars = config == null ? null : config.getParameters();
			if(pars!=null && pars.size()>0){
				return ConfigUtil.stringToBoolean(pars.get(MESSAGE_CACHE));
			}
		}
		logger.error("MessageCache option is not set, use the false value.");
		return false;
	}

}
