package com.welrizo.esg.jndi;

import com.welrizo.esg.ConifgD.PolicyServerAPI;

import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class JndiUtil {

	static final Logger logger = Logger.getLogger(JndiUtil.class);

	/**
	 * Looks up a value in the initial JNDI context; returns null if it cannot
	 * be found.
	 *
	 * @param lookup JNDI name to look up
	 */
	public static <T> T getInitialContectVariable(String lookup) {
		InitialContext context = null;
		T value = null;

		try {
			context = new InitialContext();
			// The cast to T is unchecked and erased, so a bound object of the wrong type fails
			// with ClassCastException only where the caller assigns the result.
			value = (T) context.lookup(lookup);
		} catch (NamingException e) {
			logger.error(e, e);
			logger.error("Cannot locate value for::" + lookup + "::"
					+ e.getMessage() + "::" + e.getCause());
		} finally {
			// context stays null when the constructor threw, so close runs only on a created
			// context; a close failure is logged and the looked-up value is still returned.
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					logger.warn(e, e);
				}
			}
		}

		return value;
	}

	public static <T> T getInitialContectVariable(String lookup, Level level) {
		T value = null;
		InitialContext context = null;
		try {
			context = new InitialContext();
			value = (T) context.lookup(lookup);
		} catch (NamingException e) {
			logger.warn(e);
			logger.info(e, e);
			String exStr = "Cannot locate value for::" + lookup + "::"
					+ e.getMessage() + "::" + e.getCause();
			// The exception is logged at warn and info whatever level is given; only INFO, WARN,
			// ERROR and DEBUG also emit the summary, other levels drop it, and a null level throws
			// NullPointerException here.
			if (level.equals(Level.INFO))
				logger.info(exStr);
			else if (level.equals(Level.WARN))
				logger.warn(exStr);
			else if (level.equals(Level.ERROR))
				logger.error(exStr);
			else if (level.equals(Level.DEBUG))
				logger.debug(exStr);
		} finally {
			if (context != null) {
				try {
					context.close();
				} catch (NamingException e) {
					logger.warn(e, e);
				}
			}
		}
		return value;
	}

	/**
	 * warning days before expiring
	 *
	 * @return number of days, 3 if the setting is missing or invalid
	 */
	public static int getWarningDays() {
		String warningDays = null;
		int warningDaysInt = 3;
		String msg = "::warning days fetch failed::assume 3 days";
		try {
			String accessor = "/WelrizoReporter/Settings/WarnBeforeDays";

			// getConfigString catches Exception itself, so this catch sees only Errors or other
			// Throwables it lets through.
			warningDays = getConfigString("ReportWarningDays");

		} catch (Throwable e) {
			logger.error(e, e);
			logger.warn(e.getCause() + msg);
		}

		// Null or empty gives 3; "7" gives 7, while "7d" fails to parse and also gives 3.
		if (StringUtils.isNotEmpty(warningDays))
			try {
				warningDaysInt = Integer.parseInt(warningDays);
			} catch (NumberFormatException e) {
				logger.error(e, e);
				warningDaysInt = 3;
			}
		else
			warningDaysInt = 3;

		return warningDaysInt;
	}

	/**
	 * A new map is filled on each call, so every setting read makes its own getMailSenderInfo
	 * call; the key is read even after a failed fetch and yields null if it was never added.
	 */
	private static String getConfigString(String path) {
		Map<String, String> mailSenderMap = new HashMap<String, String>();
		try {
			PolicyServerAPI.getMailSenderInfo(mailSenderMap);
		} catch (Exception e) {
			logger.error(e, e);
			logger.error("Error to get mail sender info from policy server ");
			e.printStackTrace();
		}
		return mailSenderMap.get(path);
	}

	/**
	 * connection pool size
	 *
	 * @return maximum number of active connections
	 */
	public static Integer getMaxConnections() {
		Integer maxActive = null;

		// maxActive starts null, so this branch sets 30 and the check below never fires; every
		// call returns 30.
		if (maxActive == null) {
			logger.warn("connectionsMaxActive was null:: resetting to 30");
			maxActive = 30;
		}

		if ((maxActive < 10)) {
			logger.warn("connectionsMaxActive was less than 10:: resetting to 30");
			maxActive = 30;
		}

		return maxActive;
	}

	/**
	 * days data is past expiration date
	 *
	 * @return number of days, 5 if the setting is missing or invalid
	 */
	public static int getMaxDays() {
		String maxDays = null;
		int maxDaysInt = 5;
		String msg = "::outputMaxDays fetch failed::assume 5 days";
		try {
			String accessor = "/WelrizoReporter/Settings/ReportsShelfLife";
			maxDays = getConfigString("ReportMaxKeepDays");

		} catch (Throwable e) {
			logger.error(e, e);
			logger.warn(e.getCause() + msg);
		}

		// Same fallback as getWarningDays with 5: null, empty or non-numeric text gives 5, "10"
		// gives 10.
		if ((maxDays != null) && (maxDays.length() > 0))
			try {
				maxDaysInt = Integer.parseInt(maxDays);
			} catch (NumberFormatException e) {
				logger.error(e, e);
				maxDaysInt = 5;
			}
		else
			maxDaysInt = 5;

		return maxDaysInt;
	}

	/**
	 * get ps ip
	 *
	 * @return policy server host, 127.0.0.1 if not configured
	 */
	public static String getPolicyServerIP() {
		String ip = getInitialContectVariable("java:comp/env/ps/default/host");
		if (ip == null) {
			ip = "127.0.0.1";
		}
		return ip;
	}

	/**
	 * get ps port
	 *
	 * @return policy server port, 6666 if not configured
	 */
	public static String getPolicyServerPort() {
		// The bound value must be an Integer or this assignment throws ClassCastException; a
		// missing binding gives the default, returned as "6666".
		Integer port = getInitialContectVariable("java:comp/env/ps/default/port");
		if (port == null) {
			port = 6666;
		}
		return Integer.toString(port);
	}
}
