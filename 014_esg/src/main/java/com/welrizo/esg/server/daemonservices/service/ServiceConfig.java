/*
 * Holds the maximum connection counts for each daemon's pool, fixed once by a static initializer
 * when the class is first used. The initializer reads a properties file under the catalina.base
 * directory. Depending on whether the bundle.webapp resource bundle loads, it takes either the
 * plain keys or their _wsm counterparts. Static getters then return the chosen values, as
 * SMDServiceImpl does when sizing its PoolManager. Missing keys fall back to 16 for the plain set
 * and to 8 for the _wsm set.
 */
package com.welrizo.esg.server.daemonservices.service;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceConfig {
	private static Logger logger = Logger.getLogger(ServiceConfig.class);
	private static final int DEFAULT_MAX_CONNECTION_NUM = 16;
	private static final int WSM_MAX_CONNECTION_NUM = 8;
	/**
	 * These initial values stay in force for any field the static block does not reach before an
	 * error.
	 */
	private static int connectionNum = DEFAULT_MAX_CONNECTION_NUM;
	private static int quarantineConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
	private static int configConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
	private static int proxyConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
	private static int SMDConnectionNum = DEFAULT_MAX_CONNECTION_NUM;

	private ServiceConfig() {
		// do nothing to prohibit construct driectly
	}

	static {
		try {
			// If catalina.base is unset, the concatenation yields a path starting with the text
			// "null".
			String path = System.getProperty("catalina.base") + File.separator + "configFile" + File.separator + "db_info_file.properties";
			File propsFile = new File(path);
			// With no file, all five counts are 16 and the bundle check is skipped.
			if (!propsFile.exists()) {
				logger.warn("Failed to load " + path);
				connectionNum = DEFAULT_MAX_CONNECTION_NUM;
				quarantineConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
				configConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
				proxyConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
				SMDConnectionNum = DEFAULT_MAX_CONNECTION_NUM;
			} else {
				Properties props = new Properties();
				InputStream in = null;
				// A load failure is logged and leaves props empty, so every key below falls back
				// to its default.
				try {
					in = new BufferedInputStream(new FileInputStream(propsFile));
					props.load(in);
				} catch (Exception e) {
					logger.error(e,e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							logger.error(e,e);
						}
						in = null;
					}
				}

				String qdMax = props.getProperty("quarantine_daemon_max_connection");
				String configMax = props.getProperty("config_daemon_max_connection");
				String proxyMax = props.getProperty("proxy_daemon_max_connection");
				String SMDMax = props.getProperty("smd_daemon_max_connection");
				String qdMaxForWSM = props.getProperty("quarantine_daemon_max_connection_wsm");
				String configMaxForWSM = props.getProperty("config_daemon_max_connection_wsm");
				String proxyMaxForWSM = props.getProperty("proxy_daemon_max_connection_wsm");
				String SMDMaxForWSM = props.getProperty("smd_daemon_max_connection_wsm");
				int qdMaxCon = DEFAULT_MAX_CONNECTION_NUM;
				int configMaxCon = DEFAULT_MAX_CONNECTION_NUM;
				int proxyMaxCon = DEFAULT_MAX_CONNECTION_NUM;
				int SMDMaxCon = DEFAULT_MAX_CONNECTION_NUM;
				int qdMaxConForWSM = WSM_MAX_CONNECTION_NUM;
				int configMaxConForWSM = WSM_MAX_CONNECTION_NUM;
				int proxyMaxConForWSM = WSM_MAX_CONNECTION_NUM;
				int SMDMaxConForWSM = WSM_MAX_CONNECTION_NUM;
				// A single try covers all eight parses, so a non-numeric value stops parsing at
				// that key. Earlier keys keep their parsed values and later ones keep their
				// defaults. For example, a bad config_daemon_max_connection leaves the quarantine
				// value parsed, the proxy and SMD values at 16, and every _wsm value at 8.
				try {
					if (null != qdMax) {
						qdMaxCon = Integer.valueOf(qdMax);
					}
					if (null != configMax) {
						configMaxCon = Integer.valueOf(configMax);
					}
					if (null != proxyMax) {
						proxyMaxCon = Integer.valueOf(proxyMax);
					}
					if (null != SMDMax) {
						SMDMaxCon = Integer.valueOf(SMDMax);
					}
					if (null != qdMaxForWSM) {
						qdMaxConForWSM = Integer.valueOf(qdMaxForWSM);
					}
					if (null != configMaxForWSM) {
						configMaxConForWSM = Integer.valueOf(configMaxForWSM);
					}
					if (null != proxyMaxForWSM) {
						proxyMaxConForWSM = Integer.valueOf(proxyMaxForWSM);
					}
					if (null != SMDMaxForWSM) {
						SMDMaxConForWSM = Integer.valueOf(SMDMaxForWSM);
					}
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}

				ResourceBundle rb = null;
				// getBundle signals a missing bundle by throwing MissingResourceException. Finding
				// the bundle therefore selects the _wsm values with connectionNum 8, and the catch
				// below selects the plain values with connectionNum 16. For example, with
				// smd_daemon_max_connection=32 and no bundle, SMDConnectionNum becomes 32.
				try {
					rb = ResourceBundle.getBundle("bundle.webapp", Locale.ENGLISH);
					if (null == rb) {
						connectionNum = DEFAULT_MAX_CONNECTION_NUM;
						quarantineConnectionNum = qdMaxCon;
						configConnectionNum = configMaxCon;
						proxyConnectionNum = proxyMaxCon;
						SMDConnectionNum = SMDMaxCon;
					} else {
						connectionNum = WSM_MAX_CONNECTION_NUM;
						quarantineConnectionNum = qdMaxConForWSM;
						configConnectionNum = configMaxConForWSM;
						proxyConnectionNum = proxyMaxConForWSM;
						SMDConnectionNum = SMDMaxConForWSM;
					}
				} catch (Exception e) {
					logger.warn("Can not load bundle resource. " + e.getMessage());
					logger.info(e.getMessage(), e);
					connectionNum = DEFAULT_MAX_CONNECTION_NUM;
					quarantineConnectionNum = qdMaxCon;
					configConnectionNum = configMaxCon;
					proxyConnectionNum = proxyMaxCon;
					SMDConnectionNum = SMDMaxCon;
				}

			}
		} catch (Throwable e) {
			// Any other error is only logged, and fields not yet assigned keep their initial 16.
			logger.error(e.getMessage(), e);
		}
	}

	public static int getQuarantineConnectionNum() {
		return quarantineConnectionNum;
	}

	public static int getConfigConnectionNum() {
		return configConnectionNum;
	}

	public static int getProxyConnectionNum() {
		return proxyConnectionNum;
	}

	public static int getConnectionNum() {
		return connectionNum;
	}

	public static int getSMDConnectionNum() {
		return SMDConnectionNum;
	}
}
