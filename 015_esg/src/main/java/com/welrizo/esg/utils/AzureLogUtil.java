package com.welrizo.esg.utils;

import org.apache.log4j.Logger;

/**
 * Trace of the deployment-platform (Azure or on-premise) decisions, written to the caller's
 * logger so that the steps of an appliance or database setup can be followed in its log.
 */
public class AzureLogUtil {

	private static final String PREFIX = "[Azure] ";

	public static void log(String message, Logger logger) {
		logger.info(PREFIX + message);
	}

	public static void log(Exception e, Logger logger) {
		logger.error(PREFIX + e.getMessage(), e);
	}
}
