/*
 * Opens a client connection to a daemon service and exchanges framed requests with it over a plain
 * TCP socket or a TLS socket. The plain constructor only connects. The two SSL constructors start
 * an SslSocketFactoryInner task that builds the socket, poll until it appears, then send a
 * one-line CONNECT handshake carrying a shared key and version-control letters, and for the config
 * port also check the device id. sendRequest writes a request head plus an upload stream or byte
 * data, then getResponse reads CRLF header lines through readln until a blank line and reads the
 * body by content-length. Static state is shared by all instances: the id counter, the per-host
 * failure map that throttles new SSL attempts, and the cached shared key guarded by lock.
 */
package com.welrizo.esg.server.daemonservices.comm;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.exception.ConnectTimeoutException;
import com.welrizo.esg.common.exception.DeviceIdNotEqualException;
import com.welrizo.esg.common.exception.VersionControlFailException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ClientType;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.comm.constants.ServiceConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.service.ServiceType;
import com.welrizo.esg.server.daemonservices.ssl.ESGTrustManager;
import com.welrizo.esg.server.util.KeyValue;
import com.welrizo.esg.utils.DeviceVersionUpdateUtil;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.esg.utils.StringToolKit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

/**
 * BUFFER and CONFIG_PORT are used unqualified below and come from ServiceConstants, the only
 * supertype named here.
 */
public class SockectConnection implements ServiceConstants {

	/**
	 * Read and advanced only inside nextId under the class lock, so ids are "0", "1", "2" and so
	 * on, and they are unique within one class loader.
	 */
	private static int counter = 0;
	/**
	 * Parameter name sent, with an empty value, in the device-id request built by isDeviceIdEqual.
	 */
	private static String License = "License";
	private static String APIVersion = "APIVersion";
	/**
	 * Key read from the config daemon's response parameters to get the appliance's device id.
	 */
	private static String DeviceID = "DeviceID";

	private String id = null;

	private Socket socket = null;
	private BufferedInputStream in;
	private BufferedOutputStream out;

	/**
	 * Scratch space for readln. At most buffer.length - 1 bytes of a line are stored; any longer
	 * line is still read to its CRLF, but its extra bytes are dropped.
	 */
	private byte[] buffer = new byte[BUFFER];

	private String svcType;

	/**
	 * Written through a synchronized setter and read without a lock; nothing in this class reads
	 * it itself.
	 */
	private boolean used = false;

	private static Logger logger = Logger.getLogger(SockectConnection.class);

	/**
	 * Keyed by host alone, so a failure on one SSL port also blocks other ports of the same host
	 * for the interval. Only the SSL constructors write it, a newer failure replaces the older
	 * entry, and nothing in this class removes entries.
	 */
	private static Map<String, SocketConnError> SOCKET_CONN_MAP = Collections.synchronizedMap(new HashMap<String, SocketConnError>());

	private static final int defaultTimeOut = 30000;

	private static synchronized int nextId() {
		return counter++;
	}

	/**
	 * Plain TCP path: the Socket constructor connects at once, so an unreachable host throws
	 * before any stream exists. Socket is then still null and the cleanup below is skipped. Each
	 * shutdown and close step has its own try so one failure does not stop the next, and the
	 * original exception is rethrown.
	 */
	protected SockectConnection(String id, String host, int port, String svcType, int timeout)
			throws Exception {
		try {
			this.id = id;
			this.svcType = svcType;

			socket = new Socket(host, port);
			socket.setTcpNoDelay(true);
			// Each later blocking read waits at most timeout ms and then throws
			// SocketTimeoutException, an InterruptedIOException, which readln logs and rethrows.
			socket.setSoTimeout(timeout);

			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());
			if (!isConnected()) {
				throw new Exception("Server has some problem.");
			}
		} catch (Exception e) {
			logger.error(e,e);
			logger.debug("NPConnection Error:" + e.getMessage());
			try {
				if(socket!=null){
					socket.shutdownInput();
				}
			} catch (Exception ignore) {
				logger.error(ignore,ignore);
			}
			try {
				if(socket!=null){
					socket.shutdownOutput();
				}
			} catch (Exception ignore) {
				logger.error(ignore,ignore);
			}
			try {
				if(socket!=null){
					socket.close();
				}
			} catch (Exception ignore) {
				logger.error(ignore,ignore);
			}

			throw e;
		}
	}

	/**
	 * Plain TCP connection with a caller-chosen read timeout in milliseconds.
	 */
	public static SockectConnection createInstance(String host, int port, String svcType, int timeout) throws Exception {
		return new SockectConnection(String.valueOf(nextId()), host, port, svcType, timeout);
	}

	/**
	 * Same as above, with a fixed read timeout of 180 * 1000 = 180000 ms, three minutes.
	 */
	public static SockectConnection createInstance(String host, int port, String svcType) throws Exception {
		return new SockectConnection(String.valueOf(nextId()), host, port, svcType, 180 * 1000);
	}

	/**
	 * Always takes the TLS path through sslPort, whatever the ssl flag says. It refuses while
	 * CurrentEsgFactory reports a socket error, and it throws before nextId, so no id is used up.
	 */
	public static SockectConnection createInstance(String host, int port, String svcType, int timeout, boolean ssl, int sslPort) throws Exception {
		if(CurrentEsgFactory.isHaveSocketError()){
			logger.error("there are create socket error happen , should not create socket again ");
			throw new Exception("have create socket error happen");
		}
		return new SockectConnection(String.valueOf(nextId()), host, port, svcType, timeout, sslPort);
	}
	
	/**
	 * A non-null sharedKey, even an empty one, is sent in the handshake in place of the cached or
	 * looked-up key.
	 */
	public  static SockectConnection createInstanceWithSharedKey(String host, int port, String svcType, int timeout, boolean ssl, int sslPort,String sharedKey) throws Exception {
		if (CurrentEsgFactory.isHaveSocketError()){
			logger.error("there are create socket error happen , should not create socket again ");
			throw new Exception("have create socket error happen");
		}
		return new SockectConnection(String.valueOf(nextId()), host, port, svcType, timeout, sslPort,sharedKey);
	}
	
	/**
	 * TLS path with a 180000 ms read timeout. Unlike the variant above, it does not check
	 * CurrentEsgFactory's socket-error flag first.
	 */
	public static SockectConnection createInstance(String host, int port, String svcType, boolean ssl, int sslPort)
	throws Exception {
		return new SockectConnection(String.valueOf(nextId()), host, port, svcType, 180 * 1000, sslPort);
	}

	/**
	 * Socket.isConnected stays true once a connection was made, even after the socket is closed,
	 * so this does not detect a dropped peer.
	 */
	public boolean isConnected() {
		return socket.isConnected();
	}

	/**
	 * Any exception from writing or from getResponse reaches the outer catch. There,
	 * ConnectException, any other SocketException and SSLException give a synthetic response with
	 * code 123212343. Anything else, such as a read timeout (SocketTimeoutException is not a
	 * SocketException), makes the method return null. In both cases the current address is flagged
	 * with a socket error, and nothing is thrown to the caller.
	 */
	public SocketResponse sendRequest(SocketRequest request) throws Exception {
		UUID uuid = null;
		// The UUID only tags info-level log lines, so it is made only when those lines will be
		// written.
		if(logger.isInfoEnabled()){
			uuid = UUID.randomUUID();
		}
		SocketResponse response = null;
		try {
			out.write(request.toBytes());
			out.flush();
			// An upload stream takes precedence. When it is set, any byte data on the request is
			// not sent.
			if (request.getUploadInputstream() != null) {
				logger.info("------->UUID: " + uuid + ", Begin to send File to FT-Proxy.");
				BufferedInputStream bin = new BufferedInputStream(request.getUploadInputstream());
				try {
				byte[] tempArr = new byte[BUFFER];
				int i = 0;
				// Copies the upload in chunks of at most BUFFER bytes until read returns -1, then
				// flushes so the whole file has left the buffer before the response is awaited.
				while (true) {
					i++;
					int read = 0;
					read = bin.read(tempArr);
					if (read == -1){
						out.flush();
						logger.info("------->UUID: " + uuid + ", file sending to FT-Proxy.");
						bin.close();
						logger.info("------->UUID: " + uuid + ", close input stream.");
						tempArr = null;
						logger.debug("upload file successful");
						logger.debug("upload file successful");
						break;
					}

					out.write(tempArr, 0, read);

					logger.info("------->UUID: " + uuid + ", Length: " + read + ", Prepare send " + read + " chars to FT-Proxy.");

				}
				} finally {
					bin.close();
				}
			} else if (request.getByteData() != null && request.getByteData().length > 0) {
				out.write(request.getByteData());
				out.flush();
				logger.debug("write small content successfull");
			}

			try {
				logger.info("------->UUID: " + uuid + ", Prepare to get response.");
				// Blocks on the socket's read timeout until headers and any body have been read.
				response = getResponse(request);
				logger.info("------->UUID: " + uuid + ", Got response.");
			} catch (Exception e) {
				logger.info("------->UUID: " + uuid + ", Error to get response.", e);
				logger.error(e,e);
				logger.error(String.format("ServiceConnection timeout with request [[%s]]", request.toString()));
				throw e;
			}
		} catch (Exception e1) {
			logger.info("------->UUID: " + uuid + ", Error to process sendRequest.", e1);
			logger.error(e1,e1);
			logger.error("have error occur when send request" + e1);
			// ConnectException is itself a SocketException. SSLException is a plain IOException,
			// so it is listed separately.
			if (e1 instanceof ConnectException || e1 instanceof SocketException || e1 instanceof SSLException){

				logger.error("there are socket or connection  error when send request");
				response = new SocketResponse();
				// Callers can tell a transport failure by this code, because a real response's
				// code is parsed later from its status line.
				response.setResponseCode(123212343);
			}
			// The flag is set on the address object and the object is stored back, so later reads
			// through CurrentEsgFactory see it.
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			address.setHaveSocketError(true);
			CurrentEsgFactory.setCurrentESGAddress(address);
		}

		return response;
	}


	/**
	 * TLS path with a text handshake. A failure at any step closes and nulls in, out and socket
	 * and rethrows. The finally block always publishes the localized error message and records the
	 * device version whenever the handshake reply yielded one.
	 */
	protected SockectConnection(String id, String host, int port, String svcType, int timeout, int sslPort)
	throws Exception {
		// Throttle: whole seconds since the host's last failure are compared with the interval.
		// With an interval of 30, a failure 30.9 s ago gives 30 <= 30 and the stored exception is
		// rethrown; one 31.0 s ago lets the attempt proceed.
		if (!PropertiesFactory.ALWAYSCREATESOCKETCONN) {
			SocketConnError existConnErr = SOCKET_CONN_MAP.get(host);
			if (existConnErr != null) {
				long diff =  System.currentTimeMillis() - existConnErr.getTimeInMills();
				if (diff / 1000 <= PropertiesFactory.ALWAYSCREATESOCKETCONNINTERVAL) {
					logger.warn("Skip making socket connection, too close to last failed attempt: " + existConnErr.toString());
					// Rethrows the very exception object stored at the earlier failure, so its
					// stack trace is from that attempt.
					throw existConnErr.getErrorException();
				}
			}
		}


		// Suffix appended to every log line and exception message so it names the target.
		String ipPort = " IP address:" + host + " sslPort:" + sslPort;
		String version = null;
		String socketErrorMessage = "";
		try {


			this.id = id;
			this.svcType = svcType;
			// the SSL socket is created on a separate thread and polled below until it appears
			SslSocketFactoryInner factory = new SslSocketFactoryInner(host, sslPort);

			new Thread(factory).start();
			// The setting is in seconds: "20" becomes 20000 ms, and a missing setting gives 60000.
			// A non-numeric value throws NumberFormatException, which goes through the cleanup
			// catch.
			String socketTimeout = PropertiesFactory.getSocketTimeoutByType("create_socket_timout");
			int socketTimeoutInt;
			if (socketTimeout == null) {
				socketTimeoutInt = 60000;
			}  else {
				socketTimeoutInt = Integer.parseInt(socketTimeout) * 1000;
			}

			// Each pass tests the timeout first, then the worker's error flag, then whether the
			// worker has set socket, and sleeps 500 ms when none holds. A 60000 ms limit therefore
			// allows about 120 sleeps.
			int timeoutInt = 0;
			while (true) {
				logger.info("wait time is " + timeoutInt + ipPort);
				if (timeoutInt >= socketTimeoutInt){
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("create socket timeout , timeout set as " + socketTimeoutInt + ipPort);
					// Set under the factory's monitor, which the worker's assignment block also
					// takes. A socket finished after this point is closed by the worker and never
					// assigned to this abandoned connection.
					synchronized (factory) {
						factory.abandoned = true;
					}
					throw new Exception("create socket time is bigger than " + socketTimeoutInt + ipPort);
				} else if (factory.isCreateSocketError()){
					Exception errorException = new Exception("create socket error the reason is IP can't reachable " + ipPort);
					if (! PropertiesFactory.ALWAYSCREATESOCKETCONN) {
						SocketConnError connError = new SocketConnError();
						connError.setTimeInMills(System.currentTimeMillis());
						connError.setDestIP(host);
						connError.setPort(sslPort);
						connError.setErrorException(errorException);
						SOCKET_CONN_MAP.put(host, connError);
					}
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("create socket error the reason is IP can't reachable" + ipPort);
					throw errorException;
				}  else if (socket != null){
					break;
				}
				logger.info("sleep 500 mil second");
				timeoutInt = timeoutInt + 500;
				Thread.currentThread();
				Thread.sleep(500);
			}

            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.2"});
			// The cast to SSLSocket above holds because the worker makes the socket with an
			// SSLContext socket factory. The read timeout applies only from here on, not to
			// creating the socket.
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(timeout);
			logger.info("socket timeout is " + timeout);
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());

			if (!isConnected()) {
				socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
				throw new Exception("Server has some problem." + ipPort);
			}

			// "BP" is sent when version checking is turned off and "LE" otherwise. The line reads
			// "CONNECT <host>:<port> AUTH <key> VERSIONCONTROL LE|<manager version>" and ends in
			// CRLF.
			String controlLetters = null;
			if (PropertiesFactory.ignoreVesionCheck()) {
				controlLetters = "BP";
			} else {
				controlLetters = "LE";
			}
			String connStr = "CONNECT " + host + ":" + port + " AUTH " + getCachedSharedKey() + " VERSIONCONTROL " + controlLetters + "|" + PropertiesFactory.getVersionFromEIP() + "\r\n";
			// The key is masked as *** in the log; the real key goes only over the socket.
			logger.warn("The SSL connection request string is:CONNECT " + host + ":" + port + " AUTH *** VERSIONCONTROL " + controlLetters);

			// The String overload returns the first reply line without its terminator, and "" on
			// end of stream or any error.
			String res = sendRequest(connStr);
			logger.warn("The SSL connection response string is:" + res);
			if (res != null) {
				// The reply must split on single spaces into exactly four words, w0 w1 w2 w3. w1
				// is the status and w3 the appliance version. An empty reply splits into one word
				// and takes the backend-daemon error branch.
				String[] strArr = res.split(" ");
				if (strArr != null && strArr.length == 4) {
					String status = strArr[1];
					// Taken before the status check, so the finally block stores the version even
					// when the status is AUTHFAILED, TIMEOUT or VERSIONFAILED.
					version = strArr[3];
					if (!status.equals("OK")) {
						if (status.equals("AUTHFAILED")) {
							// Clearing the cache makes the next handshake fetch the key afresh
							// instead of resending one that was refused.
							removeCachedSharedKey();
							logger.error("connection error because license auth fail" + ipPort);
							socketErrorMessage = Localizer.getMessage("error_device_connect_license_mismatch");
							logger.error(socketErrorMessage);

							throw new ConnectAuthFailedException(res + ipPort + socketErrorMessage);
						} else if (status.equals("TIMEOUT")) {
							socketErrorMessage = Localizer.getMessage("error_device_connect_connection_timeout");
							logger.error("connection error because connetion timeout" + ipPort);

							throw new ConnectTimeoutException(res + ipPort + " Connection timeout");

						} else if (status.equals("VERSIONFAILED")) {
							String esgVesion = "";
							try {
								esgVesion = PropertiesFactory.getVersionFromEIP();
							} catch (Exception e) {
								logger.error(e + ipPort, e);
								e.printStackTrace();
							}
							Map<String, Object> paras = new HashMap<String, Object>();
							paras.put("0", esgVesion);
							paras.put("1", version);
							socketErrorMessage = Localizer.getMessage("error_device_connect_version_control_fail", paras);

							logger.error("connection error because version auth fail . appliance version is " + version
									+ " ESG manager version is " + PropertiesFactory.getVersionFromEIP() + ipPort);
							// Only this constructor sets this attribute; the shared-key
							// constructor does not.
							CurrentEsgFactory.setAttribute("renderVersionCompatiable", true);
							throw new VersionControlFailException(res + ipPort + " Version mismatch");

						} else {
							socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
							logger.error("connection error because connection exception" + ipPort);
							throw new Exception("Unknow connection error from ssl proxy. The response is:" + res + ipPort);
						}
					} else {

						// Runs over this already-open TLS connection, since isDeviceIdEqual sends
						// its request through sendRequest on the same streams.
						if(!isDeviceIdEqual(port,host)){
							socketErrorMessage = Localizer.getMessage("error_device_connect_deviceId_different");
							logger.error("the device id is not equal to appliance" + ipPort );
							throw new DeviceIdNotEqualException("the device id is not euqal to appliance's device id" + ipPort );
						}


						logger.debug("sockect connection status is ok");
					}

				} else {
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("connection error because backend demaon exception." + ipPort);
					throw new Exception("connection error because backend demaon exception. The response is:" + res + ipPort);
				}
			} else {
				socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
				logger.warn("this reponse is null" + ipPort);
			}

		} catch (Exception e) {

			// Each close has its own try, and the field is nulled in finally, so a failing close
			// neither stops the later steps nor leaves a half-closed stream referenced.
			logger.error("NPConnection Error:" + e.getMessage() + ipPort, e);
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage() + ipPort, e1);
			} finally {
				in = null;
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage() + ipPort, e1);
			} finally {
				out = null;
			}

			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage() + ipPort, e1);
			} finally {
				socket = null;
			}

			throw e;
		} finally {
			// Always written, so a successful connection overwrites any earlier message with the
			// empty string.
			CurrentEsgFactory.setAttribute("SOCKET ERROR MESSAGE", socketErrorMessage);
			// A non-null version means the reply had four words, even if a later check such as
			// auth or device id failed.
			if (version != null) {
				logger.debug("device version = " + version);
				CurrentEsgFactory.setDeviceVersion(version);
				PropertiesFactory.setEsgVersion(version, host);
				DeviceVersionUpdateUtil.checkAndUpdateDeviceVersion(CurrentEsgFactory.getCurrentDeviceIdByIp(host), host, version);
			} else {
				logger.warn("create socket connection with" + host + ":" + sslPort + "failed");
			}

		}

	}
	/**
	 * Only connections to service port 6666 are checked; every other port counts as equal. An IP
	 * with no stored device id also passes, and so does the on-box login's marker, which is no id. Any exception, or a response code other than 200,
	 * gives false. A 200 with an empty body keeps true. The ids are compared ignoring case.
	 */
	private boolean isDeviceIdEqual(int servicePort , String ip){
		// Starts true, so the ports that are not checked, and the early return, count as a match.
		boolean result = true;
		if(servicePort == CONFIG_PORT ){
			String eipDeviceId = CurrentEsgFactory.getCurrentDeviceIdByIp(ip);
			if(eipDeviceId == null || eipDeviceId.equals(Constants.ON_BOX_LOGIN)){
				logger.info("new added appliance, don't need check deviceID");
				result = true;
				return  result;
			}
			SocketRequest sr = new SocketRequest();
			HashMap<String, String> attributes = new HashMap<String, String>();
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			// The request asks the daemon to "show" type eip_registration. The LinkedHashMap keeps
			// the parameters in the order they were put.
			attributes.put("Action", "show");
			parameters.put("Type", "eip_registration");
			parameters.put(APIVersion,"");
			parameters.put(License,"");

			byte[] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
			logger.info("Request \n\r "+new String(request));
			sr.setDeamonServiceCommand("request");
			sr.setByteData(request);
			try {

				// Fails early if the request is not valid for the config daemon, before anything
				// is written.
				boolean r1 = sr.checkParameter(ServiceType.ConfigDaemon);
				if (!r1) {
					throw new Exception("paramater input incorrectly");
				}
				// This overload does not throw. Null means a non-transport error, and code
				// 123212343 means a transport error, which then fails the code check below.
				SocketResponse response =  sendRequest(sr);

				if(response == null ){
					logger.error("reponse is null, have connection error happen");
					throw new Exception() ;
				}
				// The status line is stored under "responseCode". Take "200 OK": the first space
				// is at 3, so the code is "200" and the description is "OK". "200" with no space,
				// or "200 " with a trailing space, is rejected.
				String responseCode = response.getString("responseCode");
				if (responseCode == null || responseCode.length() == 0) {
					throw new Exception("error response from config daemon");
				}
				int i = responseCode.indexOf(" ");
				if (i == -1 || i == 0 || i == responseCode.length() - 1) {
					throw new Exception("error response from config daemon");
				}
				String code = responseCode.substring(0, i);
				// The code must be one listed in ConfigConstants.RETURN_CODE before it is parsed
				// as an int, so an unknown code fails here instead of in parseInt.
				if (!StringToolKit.containValue(ConfigConstants.RETURN_CODE, code)) {
					throw new Exception("response code undefined");
				}
				response.setResponseCode(Integer.parseInt(code));
				response.setResponseDescription(responseCode.substring(i + 1));
				if(response.getResponseCode() == 200){
					byte[] arr = response.getByteData();
					logger.info("response \n\r "+(arr == null ? "" : new String(arr)));
					// A 200 with no body leaves result true; only a parsed body can make it false.
					if (arr != null && arr.length > 0) {
						ConfigResponse configResponse = ConfigResponseManager.parseResponse(arr);
						if(configResponse == null || ! configResponse.isSuccess()) {
							throw new Exception() ;
						}
						String deviceIdFromAppliance = null;
						HashMap<String, String> pars = configResponse.getParameters();
						if(pars == null){
							logger.warn("configs should not be null");
						}else if(pars.get(DeviceID) != null ){
							deviceIdFromAppliance = pars.get(DeviceID);
						}else{
							logger.warn("device id  should not be null");
						}
						// A missing DeviceID counts as a mismatch, as does any id that differs
						// ignoring case.
						if(deviceIdFromAppliance != null && deviceIdFromAppliance.equalsIgnoreCase(eipDeviceId)){
							logger.info("eip device-id is same from appliance id");
							result = true;
						}else{
							logger.warn("eip device-id is different from appliance id");
							result = false;
						}
					}
				}else{
					logger.warn("get response fail and error string is  " +response.getResponseDescription());
					result = false;
				}
			} catch (Exception e) {
				logger.error(e,e);
				result = false;
				logger.error("get device id from ConfigD error");
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same flow as the constructor above, with these differences: a caller-supplied shared key,
	 * messages without the host and port suffix, no "SOCKET ERROR MESSAGE" attribute, no
	 * version-compatibility attribute, and no action when the reply is null.
	 */
	protected SockectConnection(String id, String host, int port, String svcType, int timeout, int sslPort, String sharedKey)
	throws Exception {
		if (!PropertiesFactory.ALWAYSCREATESOCKETCONN) {
			SocketConnError existConnErr = SOCKET_CONN_MAP.get(host);
			if (existConnErr != null) {
				long diff =  System.currentTimeMillis() - existConnErr.getTimeInMills();
				if (diff / 1000 <= PropertiesFactory.ALWAYSCREATESOCKETCONNINTERVAL) {
					logger.warn("Skip making socket connection, too close to last failed attempt: " + existConnErr.toString());
					throw existConnErr.getErrorException();
				}
			}
		}

		String version = null;
		String socketErrorMessage = "";		
		try {	

			this.id = id;
			this.svcType = svcType;
			// the SSL socket is created on a separate thread and polled below until it appears
			SslSocketFactoryInner factory = new SslSocketFactoryInner(host, sslPort);

			new Thread(factory).start();
			String socketTimeout = PropertiesFactory.getSocketTimeoutByType("create_socket_timout");
			int socketTimeoutInt;
			if (socketTimeout == null) {
				socketTimeoutInt = 60000;
			}  else {
				socketTimeoutInt = Integer.parseInt(socketTimeout) * 1000;
			}

			int timeoutInt = 0;
			while (true) {
				if (timeoutInt >= socketTimeoutInt){
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("create socket timeout , timeout set as " + socketTimeoutInt);
					synchronized (factory) {
						factory.abandoned = true;
					}
					throw new Exception("create socket time is bigger than " + socketTimeoutInt);
				} else if (factory.isCreateSocketError()){
					Exception errorException = new Exception("create socket error the reason is IP can't reachable, ip: "+host+", port:"+sslPort);
					if (! PropertiesFactory.ALWAYSCREATESOCKETCONN) {
						SocketConnError connError = new SocketConnError();
						connError.setTimeInMills(System.currentTimeMillis());
						connError.setDestIP(host);
						connError.setPort(sslPort);
						connError.setErrorException(errorException);
						SOCKET_CONN_MAP.put(host, connError);
					}
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("create socket error the reason is IP can't reachable");
					throw errorException;
				}  else if (socket != null){
					break;
				}
				timeoutInt = timeoutInt + 500;
				Thread.currentThread();
				Thread.sleep(500);
			}

            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.2"});
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(timeout);
			logger.info("socket timeout is " + timeout);
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());

			if (!isConnected()) {
				socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
				throw new Exception("Server has some problem.");
			}


			String controlLetters = null;
			if (PropertiesFactory.ignoreVesionCheck()) {
				controlLetters = "BP";
			} else {
				controlLetters = "LE";
			}
			// The key parameter wins whenever it is non-null; only null falls back to
			// getCachedSharedKey.
			String connStr = "CONNECT " + host + ":" + port + " AUTH " + (sharedKey != null ? sharedKey : getCachedSharedKey()) + " VERSIONCONTROL " + controlLetters + "|" + PropertiesFactory.getVersionFromEIP() + "\r\n";
			String res = sendRequest(connStr);
			if (res != null) {
				String[] strArr = res.split(" ");
				if (strArr != null && strArr.length == 4) {
					String status = strArr[1];
					version = strArr[3];
					if (!status.equals("OK")) {
						if (status.equals("AUTHFAILED")) {
							removeCachedSharedKey();
							logger.error("connection error because license auth fail");
							socketErrorMessage = Localizer.getMessage("error_device_connect_license_mismatch");
							logger.error(socketErrorMessage);
							throw new ConnectAuthFailedException(res+socketErrorMessage);
						} else if (status.equals("TIMEOUT")) {
							socketErrorMessage = Localizer.getMessage("error_device_connect_connection_timeout");
							logger.error("connection error because connection timeout");
							throw new ConnectTimeoutException(res);

						} else if (status.equals("VERSIONFAILED")) {
							String esgVesion = "";
							try {
								esgVesion = PropertiesFactory.getVersionFromEIP();
							} catch (Exception e) {
								logger.error(e,e);
								e.printStackTrace();
							}
							Map<String, Object> paras = new HashMap<String, Object>();
							paras.put("0", esgVesion);
							paras.put("1", version);
							socketErrorMessage = Localizer.getMessage("error_device_connect_version_control_fail", paras);
							logger.error("connection error because version auth fail . appliance version is " + version + " ESG manager version is " + PropertiesFactory.getVersionFromEIP());
							throw new VersionControlFailException(res);

						} else {
							socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
							logger.error("connection error because connection exception");
							throw new Exception("Unknow connection error from ssl proxy. The response is:" + res);
						}
					} else {
						if(!isDeviceIdEqual(port,host)){
							socketErrorMessage = Localizer.getMessage("error_device_connect_deviceId_different");
							logger.error("the device id is not equal to appliance");
							throw new DeviceIdNotEqualException("the device id is not euqal to appliance's device id");
						}
						logger.debug("socket connection status is ok");
					}


				} else {
					socketErrorMessage = Localizer.getMessage("error_device_connect_reach_desc");
					logger.error("connection error because backend demaon exception.");
					throw new Exception("connection error because backend demaon exception. The response is:" + res);
				}
			}

		} catch (Exception e) {
			logger.error("NPConnection Error:" + e.getMessage(),e);

			try {
				if (in!= null) {
					in.close();

				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
			finally{
				in = null;
			}
			try {
				if ( out!= null) {
					out.close();
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
			finally{
				out = null;
			}
			try {
				if (socket!=null){
					socket.close();
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
			finally{
				socket=null;
			}
			throw e;
		}
		finally{
			// Runs on success and failure alike. It stores the version whenever the handshake
			// reply had four words.
			if (version != null) {
				logger.debug("device version = " + version);
				CurrentEsgFactory.setDeviceVersion(version);
				PropertiesFactory.setEsgVersion(version, host);
				logger.info("save version into file");
				DeviceVersionUpdateUtil.checkAndUpdateDeviceVersion(CurrentEsgFactory.getCurrentDeviceIdByIp(host), host, version);
			} else {
				logger.warn("create socket connection with" + host + ":" + sslPort + "failed");
			}

		}

	}
	/**
	 * Guards every read-then-refresh and every reset of cashedSharedkey across connections and
	 * threads.
	 */
	private static Object lock = new Object();
	/**
	 * An empty or whitespace-only value means no key is cached.
	 */
	private static String cashedSharedkey = "";
	/**
	 * Because && binds tighter than ||, caching applies to PEM clients or to an on-box login
	 * device. Every other caller gets a fresh getSharedKey lookup on each call. If fetching
	 * throws, the cache keeps its empty value and the next call tries again.
	 */
	private String getCachedSharedKey(){
		ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
		String ip = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
		String deviceId = CurrentEsgFactory.getCurrentDeviceIdByIp(ip);
		if(ct!=null && ct.equals(ClientType.PEM) || (deviceId!=null && deviceId.equals(Constants.ON_BOX_LOGIN))){
			synchronized(lock){
				if (cashedSharedkey==null || cashedSharedkey.trim().length()==0){
					try{
						cashedSharedkey = getSharedKey();
						// getSharedKey returns a trimmed, non-null string, so the null guard only
						// matters if that changes.
						cashedSharedkey = cashedSharedkey!=null? cashedSharedkey:"";
					
					}catch (Exception e){
						logger.error("Failed to get Shared Key.", e);
					}
				}
			}
			// Read after the lock is released, so a concurrent removeCachedSharedKey may already
			// have cleared the field; the value returned is the one read here.
			return cashedSharedkey;
		}
		return getSharedKey();
		
	}
	private void removeCachedSharedKey(){
		synchronized(lock){
			cashedSharedkey = "";
		}
	}
	/**
	 * Parameter name holding the license in the local config daemon's license_status reply.
	 */
	public static final String SubKey = "SubKey";
	public static final String License_type = "license_status";
	/**
	 * A key stored for the current device id wins. The license is used only when that key is null
	 * or empty. Take a stored key of "" and a license of " abc ": the license is chosen and
	 * trimmed, giving "abc". The result is never null; with neither source it is "".
	 */
	private String getSharedKey() {

		String sharedKey = null;
		String license =null;
		String ip = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
		String deviceId = CurrentEsgFactory.getCurrentDeviceIdByIp(ip);
		logger.info("current ip and device id is : " + ip + " , "+ deviceId);
		sharedKey = CurrentEsgFactory.getSharedKeyByDeviceId(deviceId);

		try{
			ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
			if(ct!=null && ct.equals(ClientType.PEM) || (deviceId!=null && deviceId.equals(Constants.ON_BOX_LOGIN))){
				String host = "127.0.0.1";
				byte[] request = ConfigRequestManager.getShowConfigTreeRequest(License_type, null, null, null);
				ConfigResponse cr = ConfigResponseManager.getResponseFromLocalHostConfigDaemon(request, host, 6666, 30000);
				if(cr!=null){
					HashMap<String,String> pars = cr.getParameters();
					if(pars!=null){
						license = pars.get(SubKey);
					}
				}

				logger.info("Get license from pem type, license found:" + (license != null));
			}
			else{
				license = PropertiesFactory.getSubscriptionFromEIP();
				logger.info("Get license from esg_manager, license found:" + (license != null));
			}
		}catch (Exception e){
			// A failed license lookup is only logged, so a stored key can still be returned.
			logger.error(e.getMessage(), e);
		}
		if ((sharedKey == null || sharedKey.equals(""))) {
			if(license!=null){
				sharedKey = license;
			}
		}

		sharedKey = (sharedKey == null) ? "" : sharedKey;
		logger.info("shared key is " + (sharedKey.isEmpty() ? "empty" : "set") + ", ESG manager license found:" + (license != null));
		return sharedKey.trim();

	}



	/**
	 * Writes the string using the platform default charset and reads one line through a
	 * BufferedReader over in. On any exception it flags the current address with a socket error
	 * and returns "" instead of throwing.
	 */
	public String sendRequest(String req) throws Exception {
		try {
			out.write(req.getBytes());
			out.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String s = "";
			String line;
			line = br.readLine();
			if(line==null){
				return "";
			}else{
				s += line;
			}
			return s;
		} catch (Exception e1) {
			logger.error(e1,e1);
			logger.error(e1.toString());
			logger.error("there are some error when send request");
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			address.setHaveSocketError(true);
			CurrentEsgFactory.setCurrentESGAddress(address);
		}
		return "";
	}

	/**
	 * Header lines are read until readln returns null, meaning a blank line or end of stream. A
	 * line KeyValue cannot split is kept as "responseCode". A key containing "content-length"
	 * (lower case, as a substring) sets the body length.
	 */
	private SocketResponse getResponse(SocketRequest request) throws Exception {
		SocketResponse response = new SocketResponse();
		logger.debug("to read response");
		String content_length = null;
		while (true) {
			String line = readln();

			if (logger.isDebugEnabled()){
				logger.debug(line);
			}
			if (line==null){
				break;
			}
			logger.debug(line);

			KeyValue keyValue = new KeyValue(line);
			if (keyValue.getKey()==null && keyValue.getValue()==null){
				response.set("responseCode", line);
			}
			else {
				response.set(keyValue.getKey(), keyValue.getValue());
				if (keyValue.getKey().indexOf("content-length")!=-1)  {
					content_length = keyValue.getValue().trim();
				}
			}
		}
		byte[] tempArr = new byte[BUFFER];
		OutputStream outputStream = null;
		// With no content-length, or one equal to "0", no body is read, and neither byte data nor
		// a download path is set.
		if (content_length==null||content_length.equalsIgnoreCase("0")){

		} else{
			long totalLen = 0;

			// for ft-get the content is saved into a file on disk, otherwise into a byte array
			if(request.getDeamonServiceCommand().equalsIgnoreCase("ft-get")){
				// The directory sits inside java.io.tmpdir. Each file name carries a random UUID
				// and the length, e.g. "downloadFile<uuid>-5120" for 5120 bytes, so concurrent
				// downloads do not collide.
				String outFilePath = new File(System.getProperty("java.io.tmpdir"), "EsgUploadFileTemp").getPath();
				logger.debug(outFilePath);
				File directoryFile = new File(outFilePath);
				// mkdir creates only the last directory level; java.io.tmpdir itself is expected
				// to exist.
				if(!directoryFile.exists()){
					directoryFile.mkdir();
				}
				outFilePath = outFilePath +
				File.separator + "downloadFile" + UUID.randomUUID().toString() + "-" + content_length;
				outputStream = new BufferedOutputStream(new FileOutputStream(outFilePath));
				try {
				while (true) {
					int read = 0;
					read = in.read(tempArr);
					totalLen = totalLen + read;
					outputStream.write(tempArr, 0, read);
					// Stops only when the running total equals the declared length exactly, and
					// content_length is reparsed as a long on each pass.
					if (totalLen == Long.parseLong(content_length)) {
						break;
					}
				}
				outputStream.flush();
				} finally {
					outputStream.close();
				}
				logger .debug("put content to file success");
				// Callers find the downloaded content through this path, not through getByteData.
				response.setDownloadFilePath(outFilePath);
			}else{
				outputStream = new ByteArrayOutputStream();
				int i = 0;
				while (true) {
					i++;
					int read = 0;
					read = in.read(tempArr);
					totalLen = totalLen + read;
					outputStream.write(tempArr, 0, read);
					if (totalLen == Long.parseLong(content_length)) {
						break;
					}
				}

				// For content-length 5120, the loop stops once 5120 bytes have been gathered and
				// the whole array becomes the response's byte data.
				response.setByteData(((ByteArrayOutputStream) outputStream).toByteArray());
				logger .debug("put content to byte array success");
			}

			if (outputStream != null) {
				outputStream.close();
			}
			tempArr = null;
		}

		return response;
	}

	/**
	 * SSLSocket does not support shutdownInput or shutdownOutput, so the TLS branch closes the
	 * streams and then the socket. The plain branch half-closes each direction before closing.
	 * Both end with socket set to null, so a second call does nothing.
	 */
	public void close() {

		if (socket != null) {
			if (socket instanceof SSLSocket){
				try {
					if (in!= null) {
						in.close();

					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				finally{
					in = null;
				}
				try {
					if ( out!= null) {
						out.close();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				finally{
					out = null;
				}
				try {
					socket.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				finally{
					socket=null;
				}

			} else {
				try {
					socket.shutdownInput();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				try {
					socket.shutdownOutput();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				try {
					socket.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				finally{
					socket=null;
				}
			}
		}
	}

	private void write(byte[] buff, int off, int len) throws Exception {
		out.write(buff, off, len);
	}

	/**
	 * Reads one byte through the buffered stream, giving 0-255 or -1 at end of stream.
	 */
	private int read() throws IOException {
		return in.read();
	}

	/**
	 * Reads bytes until the last two are CR (13) and LF (10). A read timeout is logged with the
	 * bytes read so far and rethrown. End of stream, and any other exception, give null.
	 */
	public String readln() throws InterruptedIOException {
		int byte1 = 0;
		int byte2 = 0;
		int index = 0;
		try {
			while (true) {
				// byte1 and byte2 start at 0, so the first pass always reads.
				if (byte1 == 13 && byte2 == 10) {
					break;
				}
				byte1 = byte2;
				byte2 = read();
				if (index < buffer.length - 1) {
					buffer[index++] = (byte) byte2;
				}

				// -1 is stored as a byte before this check, but null is returned, so the stored
				// byte is never used.
				if (byte2 == -1) {
					return null;
				}
			}
		}
		catch(InterruptedIOException ie)
		{
			logger.error(ie,ie);
			String reply=new String(buffer, 0, index);
			logger.debug(String.format("NPConnection timeout with raw data [[%s]]", reply));

			throw ie;
		}catch (Exception e) {
			logger.error(e,e);
			e.printStackTrace();
			return null;
		}


		// A bare CRLF line returns null, which getResponse treats as the end of the headers.
		if (index == 2 && buffer[0] == 13 && buffer[1] == 10) {
			return null;
		} else {		
			// Trims a trailing CRLF, or a lone CR when a long line's LF was not stored. For
			// "ab\r\n", index is 4 and the string is "ab". Bytes are decoded with the platform
			// default charset.
			return new String(buffer, 0, (buffer[index - 2] == 13 && buffer[index - 1] == 10) ? index - 2 : (buffer[index - 1] == 13 ? index - 1 : index));
		}
	}

	public String getId() {
		return id;
	}

	public synchronized void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isUsed() {
		return used;
	}

	private static final String CLIENT_KEY_STORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

	/**
	 * A non-static inner class, so run can assign the outer instance's socket field directly.
	 */
	class SslSocketFactoryInner implements Runnable{
		private String hostIp;
		private int sslSocketPort;
		private boolean createSocketError = false;
		private boolean abandoned = false;

		public SslSocketFactoryInner(String hostIp,int sslSocketPort){
			this.hostIp = hostIp;
			this.sslSocketPort = sslSocketPort;
		}

		/**
		 * Builds a TLSv1.2 context from a BCFKS keystore loaded into a SunX509 key manager and
		 * from ESGTrustManager, then connects. Any exception sets createSocketError, which the
		 * polling constructor turns into a throttled failure.
		 */
		public void run(){
			FileInputStream fis = null;
			String ipPort = "create socket is ip : port " + hostIp + ": " + sslSocketPort;
			try {
				SSLContext ctx = SSLContext.getInstance("TLSv1.2");
				KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
				KeyStore ks = KeyStore.getInstance("BCFKS");

				// The classpath root URL loses its "file:" prefix and is URL-decoded, so "%20"
				// becomes a space, before the keystore file name is appended.
				String classpath = Thread.currentThread().getContextClassLoader().getResource("/").toString();
				classpath = classpath.substring("file:".length());
				classpath = URLDecoder.decode(classpath,"utf-8");
				fis = new FileInputStream(classpath+"esgManager.keystore.bcfks");
				ks.load(fis, CLIENT_KEY_STORE_PASSWORD.toCharArray());
				kmf.init(ks, CLIENT_KEY_STORE_PASSWORD.toCharArray());

				TrustManager[] tkms=
					new TrustManager[] {
					new ESGTrustManager()
				};	        
				ctx.init(kmf.getKeyManagers(),tkms,null );
				logger.info("create socket is ip : port " + hostIp + ": " + sslSocketPort);
				Socket created = ctx.getSocketFactory().createSocket(hostIp, sslSocketPort);
				// Pairs with the poller's synchronized write of abandoned. Exactly one side keeps
				// the socket: either the connection gets it, or it is closed here after a timeout.
				synchronized (this) {
					if (abandoned) {
						created.close();
					} else {
						socket = created;
					}
				}

			} catch (Exception e) {
				createSocketError = true;
				logger.error(e.getStackTrace() + ipPort);
				logger.error(e + ipPort,e);

			}
			finally{
				// The keystore stream is closed whether loading succeeded or failed.
				GenericObjectCloseUtil.close(fis);
			}	
		}

		public void setHostIp(String hostIp) {
			this.hostIp = hostIp;
		}

		public String getHostIp() {
			return hostIp;
		}

		public void setSslSocketPort(int sslSocketPort) {
			this.sslSocketPort = sslSocketPort;
		}

		public int getSslSocketPort() {
			return sslSocketPort;
		}

		/**
		 * Setting this to true makes the polling constructor fail on its next pass as an
		 * unreachable host.
		 */
		public void setCreateSocketError(boolean createSocketError) {
			this.createSocketError = createSocketError;
		}

		public boolean isCreateSocketError() {
			return createSocketError;
		}

	}
}
