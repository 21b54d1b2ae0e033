package com.welrizo.esg.utils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reads the console's settings from the naming context of the container (java:comp/env/...).
 */
public class JndiAdminUtil {

	static final Logger logger = Logger.getLogger(JndiAdminUtil.class);

	private static final int DEFAULT_MAX_CONNECTIONS = 30;

	/**
	 * Looks up a value in the initial JNDI context; returns null if it cannot be found.
	 *
	 * @param lookup JNDI name to look up
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInitialContectVariable(String lookup) {
		T value = null;
		InitialContext context = null;
		try {
			context = new InitialContext();
			value = (T) context.lookup(lookup);
		} catch (NamingException e) {
			logger.error(e, e);
			logger.error("Cannot locate value for::" + lookup + "::" + e.getMessage() + "::" + e.getCause());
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
	 * Same lookup as above, but a missing name is reported at the given level only, for values
	 * that are optional.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getInitialContectVariable(String lookup, Level level) {
		T value = null;
		InitialContext context = null;
		try {
			context = new InitialContext();
			value = (T) context.lookup(lookup);
		} catch (NamingException e) {
			logger.log(level, "Cannot locate value for::" + lookup + "::" + e.getMessage() + "::" + e.getCause());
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
	 * connection pool size of the log database connections
	 *
	 * @return maximum number of active connections
	 */
	public static Integer getMaxConnections() {
		return DEFAULT_MAX_CONNECTIONS;
	}
}
