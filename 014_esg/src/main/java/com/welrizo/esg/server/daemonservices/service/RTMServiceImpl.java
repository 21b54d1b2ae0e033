/*
 * Sends requests to the RTM daemon over pooled socket connections. The target is read on every
 * call from the device_rtm_ip and device_proxy_port attributes in CurrentEsgFactory. doExecute
 * sends the request, resends it once on a new connection when the reply is empty or flagged, and
 * parses the "code description" reply into a numeric code and a description. There is no shared
 * key refresh, and any failure, including one while getting the connection, is handled by the
 * single catch.
 */
package com.welrizo.esg.server.daemonservices.service;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.daemonservices.comm.PoolManager;
import com.welrizo.esg.server.daemonservices.comm.SockectConnection;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.VariableUtil;

import java.util.Properties;

import org.apache.log4j.Logger;

public class RTMServiceImpl implements Service {

	private Logger logger = Logger.getLogger(RTMServiceImpl.class);

	private static final String RTM_DAEMON_NAME = "RTMDaemon";

	/**
	 * Passed to the pool manager when init runs; it is null there for the Properties constructor.
	 */
	private DeviceDAO deviceDAO;

	private PoolManager poolManager = null;

	public RTMServiceImpl(Properties pro) {
		this.init(pro);
	}

	public RTMServiceImpl(DeviceDAO dao) {
		this.deviceDAO = dao;
		this.init();
	}

	/**
	 * The port comes from daemon.rtm.port and defaults to RTM_PORT. The pool size comes from
	 * ServiceConfig.getConnectionNum, the same value the JNDI path uses.
	 */
	private void init(Properties pro) {

		String host = "127.0.0.1";
		int port = RTM_PORT;
		if (pro != null) {
			String tempHost = pro.getProperty("daemon.host");
			if (tempHost != null) {
				host = tempHost;
			}

			String tempPort = pro.getProperty("daemon.rtm.port");
			if (tempPort != null) {
				port = Integer.parseInt(tempPort);
			}
		}

		poolManager = new PoolManager(RTM_DAEMON_NAME, port, ServiceConfig
				.getConnectionNum(), this.deviceDAO);

	}

	/**
	 * The port is read from java:comp/env/rtmPort, falling back to RTM_PORT; a non-numeric value
	 * makes parseInt throw from the constructor.
	 */
	private void init() {

		String host = (String) VariableUtil
				.getInitialContectVariable("java:comp/env/EsgPolicyIp");
		String portStr = (String) VariableUtil
				.getInitialContectVariable("java:comp/env/rtmPort");
		if (host == null) {
			host = "127.0.0.1";
		}

		int port = 0;
		if (portStr == null) {
			port = RTM_PORT;
		} else {
			port = Integer.parseInt(portStr);
		}
		logger.warn("RTM Daemon Max Connection:"
				+ ServiceConfig.getConnectionNum());
		poolManager = new PoolManager(RTM_DAEMON_NAME, port, ServiceConfig
				.getConnectionNum(), this.deviceDAO);
	}

	/**
	 * Both values are per-call attributes, so the pool used follows whatever device the current
	 * context has set. The port attribute key is device_proxy_port.
	 */
	private String getIP() {
		return (String) CurrentEsgFactory.getAttribute("device_rtm_ip");
	}

	private String getPort() {
		return (String) CurrentEsgFactory.getAttribute("device_proxy_port");
	}

	public SocketResponse doExecute(SocketRequest request) throws Exception {
		SocketResponse response = null;
		boolean isRetry = false;
		SockectConnection conn = null;
		try {

			conn = poolManager.getConnection(getIP(), getPort());
			// The guard keeps the request from being serialized unless debug logging is on.
			if (logger.isDebugEnabled()) {
				logger.debug("\r\nRTM Request Content:\r\n"
						+ new String(request.toBytes()));
			}
			response = conn.sendRequest(request);
			if (response == null) {
				logger.error("RTM deamon response is null , throw exception");
				throw new Exception("response is null");
			}
			String responseCode = response.getString("responseCode");

			// Resends when responseCode is missing or empty, or when the numeric code equals
			// 123212343. Only one resend happens because isRetry is set before it.
			if (responseCode == null || responseCode.length() == 0 || response.getResponseCode() == 123212343 )
			{
				if (!isRetry)
				{
					logger.warn("response code is error . "
							+ "will send request again , response code is :"
							+ responseCode);
					isRetry = true;
					// Releases the old connection as broken and destroys every connection in the
					// pool, so the resend uses a newly opened connection.
					poolManager.getPool(getIP(), getPort())
							.releaseConnection(conn, true);
					CurrentEsgFactory.setHaveSocketError(false);
					poolManager.getPool(getIP(), getPort())
							.destroyAllConnections();
					conn = poolManager.getConnection(getIP(), getPort());
					
					if (logger.isDebugEnabled()) {
						logger.debug("\r\nRTM Request Content:\r\n"
								+ new String(request.toBytes()));
					}
					response = conn.sendRequest(request);

					if (response == null) {
						logger.error("response is null , throw exception");
						throw new Exception("response is null");
					}

					responseCode = response.getString("responseCode");
				}
			}

			if (responseCode == null || responseCode.length() == 0) {
				throw new Exception("error response from config daemon");
			}

			// Example: "1 done" gives code 1 and description "done". A reply with no space, or
			// with the space first or last, is rejected, and a non-numeric code throws from
			// parseInt.
			int space = responseCode.indexOf(" ");
			if (space == -1 || space == 0 || space == responseCode.length() - 1) {
				throw new Exception("error response from config daemon");
			}

			String code = responseCode.substring(0, space);
			
			response.setResponseCode(Integer.parseInt(code));
			response.setResponseDescription(responseCode.substring(space + 1));

		} catch (Exception e) {
			logger.error(e, e);
			// 已经断进，不在回笼子
			logger.warn("RTMDaemon : get response error");
			// Resets the socket error flag and returns the connection as broken before rethrowing.
			CurrentEsgFactory.setHaveSocketError(false);
			poolManager.getPool(getIP(), getPort()).releaseConnection(conn,
					true);
			throw e;
		}
		// Only a fully parsed reply returns the connection to the pool as reusable.
		poolManager.getPool(getIP(), getPort()).releaseConnection(conn, false);
		return response;
	}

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
