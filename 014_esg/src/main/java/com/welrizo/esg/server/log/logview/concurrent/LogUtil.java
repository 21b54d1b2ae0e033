/*
 * Static logging helpers that send every message through one log4j logger with a prefix per kind:
 * thread pool messages at debug, common and test case messages at info, and common messages with a
 * throwable at error without a level check.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import org.apache.log4j.Logger;

public class LogUtil {
	private static final Logger log = Logger
			.getLogger(Runner.class);
	public static Level level = Level.ThreadPool; 
	public static void logThreadPoolMessage(Object message) {
		if (log.isDebugEnabled()) {
			log.debug("ThreadPool:" + message);
		}
	}
	public static void logCommonMessage(Object message) {
		if (log.isInfoEnabled()) {
			log.info("CommonMessage:" + message);
		}
	}
	public static void logCommonMessage(Object message, Throwable t) {
		log.error("CommonMessage:" + message, t);
	}
	public static void logTestCaseMessage(Object message) {
		if (log.isInfoEnabled()) {
			log.info("TestCase:" + message);
		}
	}
}
