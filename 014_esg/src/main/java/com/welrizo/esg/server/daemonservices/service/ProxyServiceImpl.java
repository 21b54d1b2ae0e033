/*
 * Sends requests to a proxy daemon over pooled socket connections and turns the daemon's "code
 * description" reply string into a numeric response code and a description. Either constructor
 * builds one PoolManager. doExecute then chooses the target on every call from the current ESG
 * address, using the quarantine endpoint or the config endpoint. If getting a connection fails
 * with ConnectAuthFailedException, shared keys are reloaded through the DeviceDAO into the cached
 * device addresses and one more connection attempt is made. Upload data is buffered in memory so
 * the request can be resent once when the reply is empty or flagged.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.daemonservices.comm.PoolManager;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.comm.constants.ProxyConstants;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.StringToolKit;
import com.welrizo.esg.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ProxyServiceImpl implements Service {

    private Logger logger = Logger.getLogger(ProxyServiceImpl.class);

    private static final String PROXY_DAEMON_NAME = "ProxyDaemon";

    /**
     * Supplies device shared keys for the auth-failure path. The pool manager receives whatever
     * value this field holds at construction time, so a later setDeviceDAO call does not reach it.
     */
    private DeviceDAO deviceDAO;

    /**
     * Built once by either init method and shared by every doExecute and stop call; pools inside
     * it are looked up by the ip/port pair.
     */
    private PoolManager poolManager = null;

    public ProxyServiceImpl(Properties pro) {
        this.init(pro);
    }

    public ProxyServiceImpl(DeviceDAO  dao) {
        this.deviceDAO = dao;
        this.init();
    }

    /**
     * Takes the port from daemon.proxy.port, defaulting to 6666; a non-numeric value makes
     * Integer.parseInt throw out of the constructor. The pool size comes from
     * ServiceConfig.getProxyConnectionNum.
     */
    private void init(Properties pro) {

        String host = "127.0.0.1";
        int port = 6666;
        if (pro != null) {
            String tempHost = pro.getProperty("daemon.host");
            if (tempHost != null) { host = tempHost;}

            String tempPort = pro.getProperty("daemon.proxy.port");
            if (tempPort != null) { port = Integer.parseInt(tempPort);}
        }
        
		poolManager = new PoolManager(PROXY_DAEMON_NAME, port,
				ServiceConfig.getProxyConnectionNum(), this.deviceDAO);
        
 
    }
    
    /**
     * Takes the port from the JNDI entry java:comp/env/proxyPort and falls back to PROXY_PORT when
     * it is absent. The DAO set by the constructor is passed to the pool manager.
     */
    private void init() {
    	
    	String host = (String)VariableUtil.getInitialContectVariable("java:comp/env/EsgPolicyIp");
    	String portStr = (String)VariableUtil.getInitialContectVariable("java:comp/env/proxyPort");
    	if (host == null){
    		host = "127.0.0.1";
    	}
    	
    	int port = 0;
    	if (portStr == null){
    		port = PROXY_PORT;
    	}else{
    		port = Integer.parseInt(portStr);
    	}
    	logger.warn("Proxy Daemon Max Connection:" + ServiceConfig.getProxyConnectionNum());
		poolManager = new PoolManager(PROXY_DAEMON_NAME, port,
				ServiceConfig.getProxyConnectionNum(), this.deviceDAO);
    }
    
    /**
     * Both getIP and getPort branch on the same isAccessQD flag, so they return a matching
     * quarantine pair or a matching config pair. They are evaluated again on each call.
     */
    private String getIP(){
    	if (CurrentEsgFactory.getCurrentESGAddress().isAccessQD()){
    		return CurrentEsgFactory.getCurrentESGAddress().getQuarentineIp();
    	}else{

    		return CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
    	}
    }
    
    private String getPort(){
    	if (CurrentEsgFactory.getCurrentESGAddress().isAccessQD()){
    		return CurrentEsgFactory.getCurrentESGAddress().getQuarentinePort();
    	}else{
    		return CurrentEsgFactory.getCurrentESGAddress().getConfigDPort();
    	}
    }

    public SocketResponse doExecute(SocketRequest request) throws Exception {
        SocketResponse response = null;
        boolean isRetry = false;
        SockectConnection conn = null;
        try {
        	
        	// First connection attempt. Only the recovery branch below makes a second attempt.
        	conn = poolManager.getConnection(getIP(), getPort());
        	
        } catch (Exception e) {
        //进行一下异常的判断
        	logger.error(e,e);
        	// Only ConnectAuthFailedException leads to the key refresh; every other failure is
        	// rethrown unchanged.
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
        		// The DAO's device list cache is cleared before getAllDevice so the list is
        		// rebuilt before keys are copied from it.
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
    			// Copies each device's shared key onto the cached Address with the same device id;
    			// devices with no cached address are skipped.
    			for(DeviceDTO dto:allDevice)
    			{
    				Address address = allAddress.get(dto.getDeviceId());
    				if(address!=null)
    				{
    					address.setShareKey(dto.getShareKey());
    				}
    			}
    			logger.info("try to get connection after refrush device list shared key");
    			// If this second attempt fails, the exception propagates directly and no further
    			// retry is made.
    			conn = poolManager.getConnection(getIP(), getPort());
        	}
        	
        }
        try {
        	// Reads the whole upload stream byte by byte into memory and replaces it with a
        	// ByteArrayInputStream over the copy, so the same bytes can be sent twice. For
        	// example, a 10,240-byte upload yields a 10,240-byte array that feeds both sends.
        	ByteArrayOutputStream bufferStream=new ByteArrayOutputStream();
        	if(request.getUploadInputstream()!=null)
        	{
        		logger.info("input stream available: "+request.getUploadInputstream().available());
        		int chart=request.getUploadInputstream().read();
        		
        		while(chart != -1)
            	{
            		bufferStream.write(chart);
            		chart=request.getUploadInputstream().read();
            	}
            	
            	logger.info("buffered stream available: "+bufferStream.size());
            	request.setUploadInputstream(new ByteArrayInputStream(bufferStream.toByteArray()));
        	}
        	
        	response = conn.sendRequest(request);

            if (response == null) {
                logger.error("file transerfer response is null , throw exception");
                throw new Exception("response is null");
            }

            String responseCode = response.getString("responseCode");
            
            // Resends when the responseCode string is missing or empty, or when the numeric code
            // equals 123212343. isRetry is still false at this point, so the first match always
            // produces exactly one resend.
            if (responseCode == null || responseCode.length() == 0 || response.getResponseCode() == 123212343)
            {
                if (!isRetry)
                {
                    logger.warn("response code is error . "
                            + "will send request again , response code is :" + responseCode);
                    isRetry = true;
                    // The old connection is released as broken and every connection in that pool
                    // is destroyed, so the resend goes over a newly opened connection.
                    poolManager.getPool(getIP(), getPort()).releaseConnection(conn, true);
                    poolManager.getPool(getIP(), getPort()).destroyAllConnections();
                    CurrentEsgFactory.setHaveSocketError(false);
                    conn = poolManager.getConnection(getIP(), getPort());
                    
                    // A fresh stream is needed because the first send consumed the previous one.
                    // When the request had no upload, this sets a zero-length stream instead of
                    // null.
                    request.setUploadInputstream(new ByteArrayInputStream(bufferStream.toByteArray()));
                    logger.info("After re-connection, request restored and  available: "+request.getUploadInputstream().available());
                    response = conn.sendRequest(request);

                    if (response == null) {
                        logger.error("response is null , throw exception");
                        throw new Exception("response is null");
                    }

                    responseCode = response.getString("responseCode");
                }
            }

            // Still empty after the optional resend, so the reply is rejected.
            if (responseCode == null || responseCode.length() == 0) {
                throw new Exception("error response from FT-proxy daemon");
            }
            
            // Example: "200 OK" gives space=3, code "200" and description "OK". A reply with no
            // space, or with the space first or last (such as "200 "), is rejected.
            int space = responseCode.indexOf(" ");
            if (space == -1 || space == 0 || space == responseCode.length()-1) {
                throw new Exception("error response from FT-proxy daemon");
            }

            String code = responseCode.substring(0,space);
            // The code must be listed in ProxyConstants.RETURN_CODE. A listed code that is not
            // numeric would still make parseInt throw, and the catch below handles that.
            if (!StringToolKit.containValue(ProxyConstants.RETURN_CODE, code)) {
                throw new Exception(" response code undefined");
            }

            response.setResponseCode(Integer.parseInt(code));
            response.setResponseDescription(responseCode.substring(space+1));

        } catch (Exception e) {
            // On any failure after the connection was obtained, the connection goes back to the
            // pool marked broken and the exception is rethrown.
            logger.error(e,e);
            // 已经断进，不在回笼子
            logger.warn("FT-Proxy : get response error");
            poolManager.getPool(getIP(), getPort()).releaseConnection(conn, true);
            throw e;
        }
        // Only the success path returns the connection as reusable.
        poolManager.getPool(getIP(), getPort()).releaseConnection(conn, false);
        return response;
    }

    /**
     * Destroys every pool the manager holds; doExecute needs a new instance after this.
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
