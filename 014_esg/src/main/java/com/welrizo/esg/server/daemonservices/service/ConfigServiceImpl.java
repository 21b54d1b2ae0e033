/*
 * Talks to the config daemon over socket connections and normalises its replies. Instance calls go
 * through doExecute, which borrows a connection from the PoolManager built in the constructor and
 * returns it afterwards. The static helpers each open one connection, send one request and close
 * it. Every path splits the reply's "responseCode" string, laid out as code, space, description,
 * into a numeric code and a description. A missing, malformed or unlisted code throws. The device
 * DAO is a static field shared by all instances, and the static helpers use it to refresh shared
 * keys after an authentication failure.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ClientType;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.daemonservices.comm.PoolManager;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.VariableUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigServiceImpl implements Service {
	/**
	 * Name given to the pool manager and used as the prefix of error log lines.
	 */
	private final static String CONFIG_DAEMON_NAME = "ConfigDaemon";
	/**
	 * Thirty seconds; used only by getLicense when it queries the local config daemon.
	 */
	private final static int defaultTimeOut = 30 * 1000;// (unit:ms)

	/**
	 * Parameter key that holds the license value in the reply read by getLicense.
	 */
	public static final String SubKey = "SubKey";
	/**
	 * Config tree node that getLicense requests.
	 */
	public static final String License_type = "license_status";
	/**
	 * Static, so the value set by the DAO constructor or by setDeviceDAO is seen by every instance
	 * and by the static helpers.
	 */
	private static DeviceDAO deviceDAO;

	/**
	 * Created by either constructor; doExecute and stop dereference it without a null check.
	 */
	private PoolManager poolManager = null;

	private static Logger logger = Logger.getLogger(ConfigServiceImpl.class);

	public ConfigServiceImpl(Properties pro) {
		init(pro);
	}

	public ConfigServiceImpl(DeviceDAO dao) {
		// The DAO is stored before init runs so that the pool manager is built with it.
		deviceDAO = dao;
		init();
	}

	/**
	 * Host and port are read from the current ESG address on every call, so each pool lookup uses
	 * whatever address is current at that moment.
	 */
	private String getIP() {
		return CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
	}

	private String getPort() {
		return CurrentEsgFactory.getCurrentESGAddress().getConfigDPort();
	}

	/**
	 * Sends the request over a pooled connection and fills in the numeric code and description. A
	 * blank response code, or a numeric code of 123212343, makes it destroy every pooled
	 * connection for this host and port. It then resends once on a fresh connection.
	 */
	public SocketResponse doExecute(SocketRequest request) throws Exception {
		SocketResponse response = null;
		// A local flag, so each call retries at most once.
		boolean isRetry = false;
		SockectConnection conn = poolManager.getConnection(getIP(), getPort());
		try {
			response = conn.sendRequest(request);
			if(response==null){
				logger.error("config deamon response is null , throw exception");
				throw new Exception("response is null");
			}
			String responseCode = response.getString("responseCode");
			if((responseCode==null || responseCode.length()==0 || response.getResponseCode()==123212343) && (!isRetry)){
				isRetry=true;
				logger.warn("response code is error . will send request again , response code is :"+responseCode);
				// The failed connection is released with the true flag, as on the error path,
				// before the pool is emptied.
				poolManager.getPool(getIP(), getPort()).releaseConnection(conn, true);
				// Clears the shared socket-error flag before reconnecting.
				CurrentEsgFactory.setHaveSocketError(false);
				poolManager.getPool(getIP(), getPort()).destroyAllConnections();
				conn = poolManager.getConnection(getIP(), getPort());
				response = conn.sendRequest(request);
				if(response==null){
					logger.error("response is null , throw exception");
					throw new Exception("response is null");
				}
				responseCode = response
				.getString("responseCode");
			}				
			// After a retry, only the second response is judged, and a blank code now fails the
			// call.
			if (responseCode == null
					|| responseCode.length() == 0) {
				throw new Exception(
						"error response from config daemon");
			} else {
				// Example: "200 done" gives space 3, code "200" and description "done", provided
				// "200" is listed in RETURN_CODE. A string with no space, a leading space or a
				// trailing space throws.
				int space = responseCode
						.indexOf(" ");
				if (space == -1 || space == 0
						|| space == responseCode.length() - 1) {
					throw new Exception(
							"error response from config daemon");
				}
				String code = responseCode.substring(0,
						space);
				if (StringToolKit.containValue(
						ConfigConstants.RETURN_CODE, code)) {					
					// parseInt runs only on codes already found in RETURN_CODE.
					response.setResponseCode(Integer
							.parseInt(code));
				} else {
					throw new Exception(
							"response code undefined");
				}
				response.setResponseDescription(responseCode
						.substring(space + 1));
			}	
		} catch (Exception e) {
			// Any failure, including the checks above, releases the current connection with true
			// and rethrows the same exception.
			logger.error(e,e);
			logger.warn(CONFIG_DAEMON_NAME + " : get response error");
			poolManager.getPool(getIP(), getPort())
					.releaseConnection(conn, true);
			throw e;
		}
		// Reached only on success; the connection goes back to the pool with false.
		poolManager.getPool(getIP(), getPort()).releaseConnection(conn, false);		
		return response;
	}

	/**
	 * Takes the port from daemon.config.port, falling back to CONFIG_PORT. A non-numeric value
	 * throws NumberFormatException out of the constructor.
	 */
	private void init(Properties pro) {
        String  host = "127.0.0.1";
        int  port = CONFIG_PORT;
        if (pro!=null){
            String tempHost = pro.getProperty("daemon.host");
            if (tempHost!=null){
                host = pro.getProperty("daemon.host");  
            }
            String tempPort = pro.getProperty("daemon.config.port");
            if (tempPort !=null)
            {
                port = Integer.parseInt(tempPort);                
            }
        }
        // This pool is built without a DAO, unlike the one built by the no-argument init.
        poolManager = new PoolManager(CONFIG_DAEMON_NAME,port,ServiceConfig.getConfigConnectionNum());
	}
	
	private void init()
	{
		String host = (String)VariableUtil.getInitialContectVariable("java:comp/env/EsgPolicyIp");
		String portStr = (String)VariableUtil.getInitialContectVariable("java:comp/env/configDPort");
		if (host == null)
			host = "127.0.0.1";
		int port;
		if(portStr == null)
		{
			port = CONFIG_PORT;
		}
		else
		{
			port = Integer.parseInt(portStr);
		}
		logger.warn("Config Daemon Max Connection:" + ServiceConfig.getConfigConnectionNum());
		poolManager = new PoolManager(CONFIG_DAEMON_NAME,port,ServiceConfig.getConfigConnectionNum(),deviceDAO);
	}
	
	public void stop(){
		// Destroys every pool held by this instance's pool manager.
		poolManager.destroyAllPools();
	}

	/**
	 * Opens a one-off connection to hostIp on the config port, taken from JNDI or from
	 * CONFIG_PORT. The port argument is passed on to createInstance along with the timeout and a
	 * true flag. It sends one request, parses the reply and closes the connection in finally.
	 */
	public static SocketResponse getResponse(SocketRequest request,String hostIp,int port,int timeout) throws Exception
	{
		String portStr = null;
		try
		{
			// A failed JNDI lookup is only logged; portStr stays null, so the default port is
			// used.
			portStr = (String)VariableUtil.getInitialContectVariable("java:comp/env/configDPort");
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		int configPort = 0;
		if(portStr==null)
		{
			configPort = CONFIG_PORT;
		}
		else
		{
			configPort = Integer.parseInt(portStr);
		}
		
		SocketResponse response = null;
		SockectConnection conn = null;
		try 
		{
			try
			{
				conn = SockectConnection.createInstance(hostIp, configPort,"",timeout,true,port);
			}
			catch(Exception e)
			{
				logger.error(e,e);
				// Only an authentication failure is retried. The device cache is cleared, the
				// devices are reloaded, and each device's share key is copied into the cached
				// Address with the same device id before one more connect attempt. Devices with no
				// cached address are skipped.
				if(e instanceof ConnectAuthFailedException)
				{
					CurrentEsgFactory.setHaveSocketError(false);
					logger.info("there are connectAuthFailedException occur, and need to get connection again after refrush device list");
					// With no DAO, no devices or no cached addresses, the original exception is
					// rethrown.
					if(deviceDAO == null)
					{
						logger.error("can't get device dao from spring container");
						throw e;
					}
					deviceDAO.clearDeviceListCacheForUpdating();
					List<DeviceDTO> allDevice = deviceDAO.getAllDevice(false, null);
					if(allDevice == null)
					{
						logger.error("there isn't device in DB");
						throw e;
					}
					HashMap<String, Address> allAddress = CurrentEsgFactory.getCurrentESGAddress().getAllDeviceAddress();
					if(allAddress == null)
					{
						logger.error("there is no device in curren Address");
						throw e;
					}					
					for(DeviceDTO dto : allDevice)
					{
						Address address = allAddress.get(dto.getDeviceId());
						if(address != null)
						{
							address.setShareKey(dto.getShareKey());
						}
					}
					logger.info("try to get connection after refrush device list shared key");
					// A second failure here escapes to the outer catch, where it is logged and
					// rethrown.
					conn = SockectConnection.createInstance(hostIp, configPort,"",timeout,true,port);
				}
				else
				{
					logger.info("other exception don't need to be cared");
					throw e;
				}
			}
			response = conn.sendRequest(request);
			
			// A null reply becomes an exception, so it is logged and rethrown like a bad code.
			if(response==null){
				logger.error("reponse is null, have connection error happen");
				throw new Exception();
			}
		    String responseCode = response.getString("responseCode");
		    if (responseCode == null|| responseCode.length() == 0) {
				throw new Exception("error response from config daemon");
			} else {
				int space = responseCode.indexOf(" ");
				if (space == -1 || space == 0 || space == responseCode.length() - 1) {
					throw new Exception("error response from config daemon");
				}
				String code = responseCode.substring(0,space);
				if (StringToolKit.containValue(ConfigConstants.RETURN_CODE, code)) {					
					response.setResponseCode(Integer.parseInt(code));
				} else {
					throw new Exception("response code undefined");
				}
				response.setResponseDescription(responseCode.substring(space + 1));
			}
		} catch (Exception e) {
			logger.error(CONFIG_DAEMON_NAME + " : get response error",e);
			throw e;
		} finally {
        	// The connection is closed on both success and failure; it never goes back to a pool.
        	if(conn != null)
        	{
        		conn.close();
        	}
        }
		return response;
	}
	/**
	 * Returns the subscription license. PEM clients read the SubKey parameter from the
	 * license_status tree of the local config daemon on port 6666; other clients take it from
	 * PropertiesFactory. Any exception is logged and yields null, and so does a missing reply or
	 * parameter map.
	 */
	private static String getLicense(){
		String license = null; 
		try{
			ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
			if(ct!=null&&ct.equals(ClientType.PEM)){
				String host = "127.0.0.1";
				byte[] request = ConfigRequestManager.getShowConfigTreeRequest(License_type,null,null,null);
				ConfigResponse cr = ConfigResponseManager.getResponseFromLocalHostConfigDaemon(request,host,6666,defaultTimeOut);
				if(cr!=null){
					HashMap<String,String> pars = cr.getParameters();
					if(pars!=null){
						license = pars.get(SubKey);
					}
				}
				
			}else{
				license = PropertiesFactory.getSubscriptionFromEIP();
			}
		}
		catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		return license;
	}
	
	/**
	 * Works like getResponse, but connects through createInstanceWithSharedKey with the license
	 * from getLicense, which may be null. It does not retry after an authentication failure, and
	 * its default config port is 6666.
	 */
	public static SocketResponse register(SocketRequest request,String hostIp,int port,int timeout) throws Exception
	{
		String portStr = null;
		try
		{
			portStr = (String)VariableUtil.getInitialContectVariable("java:comp/env/configDPort");
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		int configPort = 0;
		if(portStr==null)
		{
			configPort = 6666;
		}
		else
		{
			configPort = Integer.parseInt(portStr);
		}
		
		SocketResponse response = null;
		SockectConnection conn = null;
		try 
		{
			String license = getLicense();
			conn = SockectConnection.createInstanceWithSharedKey(hostIp, configPort,"",timeout,true,port,license);
			response = conn.sendRequest(request);

		    String responseCode = response.getString("responseCode");
		    if (responseCode == null|| responseCode.length() == 0) {
				throw new Exception("error response from config daemon");
			} else {
				int space = responseCode.indexOf(" ");
				if (space == -1 || space == 0 || space == responseCode.length() - 1) {
					throw new Exception("error response from config daemon");
				}
				String code = responseCode.substring(0,space);
				if (StringToolKit.containValue(ConfigConstants.RETURN_CODE, code)) {					
					response.setResponseCode(Integer.parseInt(code));
				} else {
					throw new Exception("response code undefined");
				}
				response.setResponseDescription(responseCode.substring(space + 1));
			}
		} catch (Exception e) {
			logger.error(CONFIG_DAEMON_NAME + " : get response error",e);
			throw e;
		} finally {
        	if(conn != null)
        	{
        		conn.close();
        	}
        }
		return response;
	}
	/**
	 * Connects to the given port directly rather than to the JNDI config port, using the
	 * four-argument createInstance. It retries once after an authentication failure, just as
	 * getResponse does.
	 */
	public static SocketResponse getResponseFromConfigDaemon(SocketRequest request,String hostIp,int port,int timeout) throws Exception
	{
		SocketResponse response = null;

		SockectConnection conn = null;
		try {
			try
			{
				conn = SockectConnection.createInstance(hostIp, port,"",timeout);
			}
			catch(Exception e)
			{
				logger.error(e,e);
				if(e instanceof ConnectAuthFailedException)
				{
					CurrentEsgFactory.setHaveSocketError(false);
					logger.info("there are connectAuthFailedException occur, and need to get connection again after refrush device list");
					if(deviceDAO == null)
					{
						logger.error("can't get device dao from spring container");
						throw e;
					}
					deviceDAO.clearDeviceListCacheForUpdating();
					List<DeviceDTO> allDevice = deviceDAO.getAllDevice(false, null);
					if(allDevice == null)
					{
						logger.error("there isn't device in DB");
						throw e;
					}
					HashMap<String, Address> allAddress = CurrentEsgFactory.getCurrentESGAddress().getAllDeviceAddress();
					if(allAddress == null)
					{
						logger.error("there is no device in curren Address");
						throw e;
					}					
					for(DeviceDTO dto : allDevice)
					{
						Address address = allAddress.get(dto.getDeviceId());
						if(address != null)
						{
							address.setShareKey(dto.getShareKey());
						}
					}
					logger.info("try to get connection after refrush device list shared key");
					conn = SockectConnection.createInstance(hostIp, port,"",timeout);
				}
				else
				{
					logger.info("other exception don't need to be cared");
					throw e;
				}
			}
			response = conn.sendRequest(request);
			String responseCode = null;
			// A null reply leaves responseCode null, so it fails at the blank-code check below.
			if (response != null)
			{
				responseCode = response.getString("responseCode");
			}
			if (responseCode == null
					|| responseCode.length() == 0) {
				throw new Exception(
						"error response from config daemon");
			} else {
				int space = responseCode
						.indexOf(" ");
				if (space == -1 || space == 0
						|| space == responseCode.length() - 1) {
					throw new Exception(
							"error response from config daemon");
				}
				String code = responseCode.substring(0,
						space);
				if (StringToolKit.containValue(
						ConfigConstants.RETURN_CODE, code)) {					
					response.setResponseCode(Integer
							.parseInt(code));
				} else {
					throw new Exception(
							"response code undefined");
				}
				response.setResponseDescription(responseCode
						.substring(space + 1));
			}			
		} catch (Exception e) {
			logger.error(CONFIG_DAEMON_NAME + " : get response error",e);
			throw e;
		} finally {
        	if(conn != null)
        	{
        		conn.close();
        	}
        }
		return response;
	}

	 /**
     * @param deviceDAO
     */
    public void setDeviceDAO(DeviceDAO deviceDAO) {
        // Replacing the field after construction does not change the DAO object that an existing
        // pool manager was already given.
        ConfigServiceImpl.deviceDAO = deviceDAO;
    }

    /**
     * @return the deviceDAO
     */
    public DeviceDAO getDeviceDAO() {
        return deviceDAO;
    }
}
