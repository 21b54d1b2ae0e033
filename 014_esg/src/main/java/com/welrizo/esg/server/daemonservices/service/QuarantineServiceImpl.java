/*
 * Sends requests to the quarantine daemon over pooled socket connections, always at the current
 * ESG quarantine address, and parses the daemon's "code description" reply. Before sending,
 * updateAuditInfo copies the logged-in admin, the client address and the audit attributes from
 * CurrentEsgFactory into the request parameters. If getting a connection fails with
 * ConnectAuthFailedException, device shared keys are refreshed through the DeviceDAO and one more
 * attempt is made. An empty or flagged reply triggers one resend of the same request object on a
 * new connection. The parsed code is not checked against a list of allowed codes.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.daemonservices.comm.PoolManager;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.VariableUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class QuarantineServiceImpl implements Service {

    private Logger logger = Logger.getLogger(QuarantineServiceImpl.class);

    private static final String QUARANTINE_DAEMON_NAME = "QuarantineDaemon";

    /**
     * Used only on the auth-failure path. The pool manager receives the value present when init
     * runs, which is null for the Properties constructor.
     */
    private DeviceDAO deviceDAO;

    /**
     * Created by either init method and used by every doExecute and stop call; pools are keyed by
     * the quarantine ip/port pair.
     */
    private PoolManager poolManager = null;

    public QuarantineServiceImpl(Properties pro) {
        this.init(pro);
    }

    public QuarantineServiceImpl(DeviceDAO  dao) {
        this.deviceDAO = dao;
        this.init();
    }
    /**
     * Takes the port from daemon.quarantine.port, defaulting to 6666; parseInt throws on a
     * non-numeric value. The pool size comes from ServiceConfig.getQuarantineConnectionNum.
     */
    private void init(Properties pro) {

        String host = "127.0.0.1";
        int port = 6666;
        if (pro != null) {
            String tempHost = pro.getProperty("daemon.host");
            if (tempHost != null) { host = tempHost;}

            String tempPort = pro.getProperty("daemon.quarantine.port");
            if (tempPort != null) { port = Integer.parseInt(tempPort);}
        }
        
		poolManager = new PoolManager(QUARANTINE_DAEMON_NAME, port,
				ServiceConfig.getQuarantineConnectionNum(), deviceDAO);
 
    }
    
    /**
     * Takes the port from the JNDI entry java:comp/env/quarantinePort, falling back to
     * QUARANTINE_PORT. The pool manager is given the DAO set just before by the constructor.
     */
    private void init() {
    	
    	String host = (String)VariableUtil.getInitialContectVariable("java:comp/env/EsgPolicyIp");
    	String portStr = (String)VariableUtil.getInitialContectVariable("java:comp/env/quarantinePort");
    	if (host == null){
    		host = "127.0.0.1";
    	}
    	
    	int port = 0;
    	if (portStr == null){
    		port = QUARANTINE_PORT;
    	}else{
    		port = Integer.parseInt(portStr);
    	}
    	logger.warn("Quarantine Daemon Max Connection:" + ServiceConfig.getQuarantineConnectionNum());
		poolManager = new PoolManager(QUARANTINE_DAEMON_NAME, port,
				ServiceConfig.getQuarantineConnectionNum(), deviceDAO);
    }
    
    /**
     * getIP and getPort always return the quarantine endpoint and ignore the isAccessQD flag that
     * the proxy service checks.
     */
    private String getIP(){
  		return CurrentEsgFactory.getCurrentESGAddress().getQuarentineIp();
   	}
       
    private String getPort(){
  		return CurrentEsgFactory.getCurrentESGAddress().getQuarentinePort();
   	}

    public SocketResponse doExecute(SocketRequest request) throws Exception {
        SocketResponse response = null;
        boolean isRetry = false;
        SockectConnection conn = null;
        try {
        	
        	// Takes the connection directly from the pool for this ip/port with the argument
        	// 1800000, rather than through PoolManager.getConnection.
        	conn = poolManager.getPool(getIP(),getPort()).getConnection(1800000);
        	
        } catch (Exception e) {
        	logger.error(e,e);
        	// Only ConnectAuthFailedException starts the shared key refresh; any other exception
        	// is rethrown as it is.
        	if(!(e instanceof ConnectAuthFailedException))
        	{
        		logger.info("other exception don't need to be cared");
        		throw e;
        	}
        	else
        	{
        		CurrentEsgFactory.setHaveSocketError(false);
        		logger.info("there are connectAuthFailedException occur, and need to get connection again after refrush device list");
        		
        		if(this.deviceDAO==null)
        		{       			
                    logger.error("can't get device dao from spring container");
                    throw e;
        		}
        		// The cache is cleared first so getAllDevice rebuilds the device list before keys
        		// are copied.
        		deviceDAO.clearDeviceListCacheForUpdating();
        		List<DeviceDTO> allDevice = deviceDAO.getAllDevice(false, null);
     		    if(allDevice==null)
     		    {
     		    	logger.error("there isn't device in DB");
     		    	throw e;
     		    }
     		    HashMap<String,Address> allAddress = CurrentEsgFactory.getCurrentESGAddress().getAllDeviceAddress();
     		    if(allAddress==null)
     		    {
     		    	logger.error("there is no device in curren Address");
     		    	throw e;
     		    }
    			// Each device's shared key is written onto the cached Address with the same device
    			// id; ids with no cached address are skipped.
    			for(DeviceDTO dto:allDevice)
    			{
    				Address address = allAddress.get(dto.getDeviceId());
    				if(address!=null)
    				{
    					address.setShareKey(dto.getShareKey());
    				}
    			}
    			logger.info("try to get connection after refrush device list shared key");
    			// Second and last attempt; a failure here leaves the method uncaught.
    			conn = poolManager.getPool(getIP(),getPort()).getConnection(1800000);
        	}
        }
        try {

            // The audit parameters are added before logging and sending, so both the log line and
            // the daemon see them. A resend reuses them because they stay in the request's
            // parameter table.
            updateAuditInfo(request);

            // The full serialized request is logged at warn level on every call.
            logger.warn("\r\nQuarintine request :\r\n" + new String(request.toBytes()));

            response = conn.sendRequest(request);	
                        
            if (response == null) {
                logger.error("response is null , throw exception");
                throw new Exception("response is null");
            }
            
            String responseCode = response.getString("responseCode");
            
            // Resends when responseCode is missing or empty, or when the numeric code equals
            // 123212343. At most one resend happens because isRetry is set first.
            if (responseCode == null || responseCode.length() == 0 || response.getResponseCode() == 123212343)
            {
                if (!isRetry)
                {
                    isRetry = true;
                    logger.warn("response code is error . "
                            + "will send request again , response code is :" + responseCode);
                    // The old connection is released as broken and all pool connections are
                    // destroyed before a new connection is taken. The same request object is then
                    // sent again, with no stream rebuilt.
                    poolManager.getPool(getIP(),getPort()).releaseConnection(conn, true);
                    CurrentEsgFactory.setHaveSocketError(false);
                    poolManager.getPool(getIP(),getPort()).destroyAllConnections();
                    conn = poolManager.getPool(getIP(),getPort()).getConnection(1800000);
                    response = conn.sendRequest(request);
                    logger.warn("Quarintine request : " + new String(request.toBytes()));

                    if (response == null) {
                        logger.error("response is null , throw exception");
                        throw new Exception("response is null");
                    }

                    responseCode = response.getString("responseCode");
                }
            }
            
            // The error message includes the raw code and the current description to help diagnose
            // the daemon reply.
            if (responseCode == null || responseCode.length() == 0) {
                throw new Exception("error response from quarantine daemon." +
                		"                Return code : " + responseCode + " , Return desc : " +response.getResponseDescription());
            }
            
            logger.warn("quarintine response code is " + responseCode);

            // Example: "0 Success" gives space=1, code "0" and description "Success". A reply with
            // no space, or with the space first or last, is rejected. A non-numeric code makes
            // parseInt throw, and the catch below handles it.
            int space = responseCode.indexOf(" ");
            if (space == -1 || space == 0 || space == responseCode.length()-1) {
                throw new Exception("error response code from quarantine daemon." +
                		" " +
                		"                Return code : " + responseCode + " , Return desc : " +response.getResponseDescription());
            }

            String code = responseCode.substring(0,space);

            response.setResponseCode(Integer.parseInt(code));
            response.setResponseDescription(responseCode.substring(space+1));


        } catch (Exception e) {
            // Logs the failing ip and port, then returns the connection to the pool as broken and
            // rethrows.
            logger.error(e,e);
            // 已经断进，不在回笼子
            logger.warn("Quarantine Daemon : get response error = " + e.getMessage());
            logger.warn("IP = " + getIP());
            logger.warn("Port = " + getPort());
            poolManager.getPool(getIP(), getPort()).releaseConnection(conn, true);
            throw e;
        }
        // The connection is returned as reusable only after a fully parsed reply.
        poolManager.getPool(getIP(), getPort()).releaseConnection(conn, false);
        return response;
    }
    /**
     * Writes audit fields into the request's parameter Hashtable. Each value is added only when it
     * is non-null because Hashtable rejects null values, so a missing value becomes an absent key
     * with a warning. The login user is cast to AdminDTO to get its role name.
     */
    public void updateAuditInfo(SocketRequest request) {
        Hashtable<String, Object> params = request.getParams();

        Admin admin = CurrentEsgFactory.getLoginUser();
        String remoteAddress = CurrentEsgFactory.getRemoteAddress();

        if (admin != null) {
            params.put("AUDIT_USER", admin.getName());
            params.put("AUDIT_ROLE", ((AdminDTO)admin).getEsgRole().getName());
        } else {
            logger.warn("audit log: current admin is nul, user and role will be empty!");
        }

        if (remoteAddress != null) {
            params.put("AUDIT_FROM", remoteAddress);
        } else {
            logger.warn("audit log: client ip address is null!");
        }

        // AUDIT_ACTION, AUDIT_ELEMENT and AUDIT_TYPE are copied under the same key names they are
        // read from in CurrentEsgFactory.
        String action = (String)CurrentEsgFactory.getAttribute("AUDIT_ACTION");
        if (action != null) {
            params.put("AUDIT_ACTION", action);
        } else {
            logger.warn("audit log: action is null!");
        }

        String element = (String)CurrentEsgFactory.getAttribute("AUDIT_ELEMENT");
        if (element != null) {
            params.put("AUDIT_ELEMENT", element);
        } else {
            logger.warn("audit log: elment is null!");
        }

        String type = (String)CurrentEsgFactory.getAttribute("AUDIT_TYPE");
        if (type != null) {
            params.put("AUDIT_TYPE", type);
        } else {
            logger.warn("audit log: type is null!");
        }
    }
    
    /**
     * Destroys every pool held by the manager.
     */
    public void stop() {
        poolManager.destroyAllPools();
    }
    
	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}
}
