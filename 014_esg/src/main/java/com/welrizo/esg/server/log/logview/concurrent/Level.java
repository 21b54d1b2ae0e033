package com.welrizo.esg.server.log.logview.concurrent;

/**
 * Kind of the concurrent search's log messages.
 */
public enum Level {
	ThreadPool
}
