package com.welrizo.esg.utils;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Closes streams, readers, writers, JDBC objects and Hibernate sessions quietly: a null argument
 * is skipped, and a failure to close is logged, never thrown.
 */
public class GenericObjectCloseUtil {

	private static final Logger logger = Logger.getLogger(GenericObjectCloseUtil.class);

	/**
	 * Closes any stream, reader, writer, connection, statement or result set.
	 */
	public static void close(AutoCloseable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			logger.error("failed to close " + closeable.getClass().getName(), e);
		}
	}

	/**
	 * Closes a Hibernate session that is still open.
	 */
	public static void close(Session session) {
		if (session == null) {
			return;
		}
		try {
			if (session.isOpen()) {
				session.close();
			}
		} catch (Exception e) {
			logger.error("failed to close hibernate session", e);
		}
	}
}
