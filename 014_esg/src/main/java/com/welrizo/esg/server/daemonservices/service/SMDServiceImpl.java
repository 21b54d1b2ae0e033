/*
 * Client for the SMD daemon that sends socket requests over pooled connections and turns the
 * daemon's text status into a numeric code and a description. Either constructor builds a
 * PoolManager sized by ServiceConfig.getSMDConnectionNum(), taking the port from Properties or
 * from JNDI environment entries and falling back to SMD_PORT. doExecute borrows a connection,
 * sends the request, retries once on a fresh pool after a blank or flagged reply, parses the reply
 * and then releases the connection. stop tears down the pools.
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

public class SMDServiceImpl implements Service {

	private Logger logger = Logger.getLogger(SMDServiceImpl.class);
	private DeviceDAO deviceDAO;

	private static final String SMD_DAEMON_NAME = "SMDDaemon";

	private PoolManager poolManager = null;

	public SMDServiceImpl(Properties pro) {
		init(pro);
	}

	/**
	 * deviceDAO is assigned before init() so the PoolManager receives it; the Properties
	 * constructor passes the still-null field instead.
	 */
	public SMDServiceImpl(DeviceDAO dao) {
		this.deviceDAO = dao;
		init();
	}

	private void init(Properties pro) {
		String host = "127.0.0.1";
		int port = SMD_PORT;
		if (pro != null) {
			String tempHost = pro.getProperty("daemon.host");
			if (tempHost != null) {
				host = tempHost;
			}
			String tempPort = pro.getProperty("daemon.smd.port");
			if (tempPort != null) {
				// A non-numeric port value throws NumberFormatException out of the constructor.
				port = Integer.parseInt(tempPort);
			}
		}
		this.poolManager = new PoolManager(SMD_DAEMON_NAME, port,
				ServiceConfig.getSMDConnectionNum(), deviceDAO);
	}

	private void init() {
		String host = (String) VariableUtil
				.getInitialContectVariable("java:comp/env/EsgPolicyIp");
		String portStr = (String) VariableUtil
				.getInitialContectVariable("java:comp/env/smdPort");

		if (host == null) {
			host = "127.0.0.1";
		}
		int port;
		if (portStr == null) {
			port = SMD_PORT;
		} else {
			// A non-numeric smdPort entry throws NumberFormatException out of the constructor.
			port = Integer.parseInt(portStr);
		}
		logger.warn("SMD Daemon Max Connection:"
				+ ServiceConfig.getSMDConnectionNum());

		this.poolManager = new PoolManager(SMD_DAEMON_NAME, port,
				ServiceConfig.getSMDConnectionNum(), deviceDAO);
	}

	private String getIP() {
		return "127.0.0.1";
	}

	private String getPort() {
		return "6671";
	}

	/**
	 * Returns the response with its code and description parsed from the "responseCode" string
	 * field. A successful call releases the connection with the false flag; any failure releases
	 * it with the true flag and rethrows.
	 */
	public SocketResponse doExecute(final SocketRequest request)
			throws Exception {
		SocketResponse response = null;
		boolean isRetry = false;
		String responseCode;
		SockectConnection conn = null;
		try {
			conn = poolManager.getConnection(getIP(), getPort());
			if (logger.isDebugEnabled()) {
				logger.debug("\r\nSMD Request Content:\r\n" + new String(request.toBytes()));
			}
			response = conn.sendRequest(request);
			if (response == null) {
				logger.error("SMD deamon response is null , throw exception");
				throw new Exception("response is null");
			}
			
			responseCode = response.getString("responseCode");
			// A blank code, or the numeric code 123212343, triggers one retry. The connection is
			// released, every pooled connection is destroyed, and the request is resent on a new
			// connection. isRetry starts false on each call, so this happens at most once per
			// call.
			if (responseCode == null || responseCode.length() == 0
					|| response.getResponseCode() == 123212343) {
				
				if (!isRetry) {
					isRetry = true;
					logger
							.warn("response code is error . will send request again , response code is :"
									+ responseCode);
					poolManager.getPool(getIP(), getPort()).releaseConnection(
							conn, true);
					CurrentEsgFactory.setHaveSocketError(false);
					poolManager.getPool(getIP(), getPort())
							.destroyAllConnections();
					conn = poolManager.getConnection(getIP(), getPort());
					if (logger.isDebugEnabled()) {
						logger.debug("\r\nSMD Request Content:\r\n" + new String(request.toBytes()));
					}
					response = conn.sendRequest(request);
					if (response == null) {
						logger.error("response is null , throw exception");
						throw new Exception("response is null");
					}
					responseCode = response.getString("responseCode");
				}
			}
			
			// A code that is still blank after the retry is an error.
			if (responseCode == null || responseCode.length() == 0) {
				throw new Exception("error response from SMD daemon");
			}
			// The text must be a code, then one space, then a description. For example, "0
			// Success" gives space 1, code 0 and description "Success". "0", " x" and "0 " are
			// rejected. A non-numeric code makes parseInt throw, which the catch below handles.
			int space = responseCode.indexOf(" ");
			if (space == -1 || space == 0 || space == (responseCode.length() - 1)) {
				throw new Exception("error response from SMD daemon");
			}
			String code = responseCode.substring(0, space);
			response.setResponseCode(Integer.parseInt(code));
			response.setResponseDescription(responseCode
					.substring(space + 1));

		} catch (Exception e) {
			// Every failure ends here, including a null response or a parse error; the connection
			// is released with the true flag before the exception is rethrown unchanged.
			logger.warn("SMDDaemon : get response error");
			CurrentEsgFactory.setHaveSocketError(false);
			poolManager.getPool(getIP(), getPort()).releaseConnection(conn,
					true);
			throw e;
		}
		poolManager.getPool(getIP(), getPort()).releaseConnection(conn, false);
		return response;
	}

	/**
	 * Destroys all pools held by this client's PoolManager.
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
