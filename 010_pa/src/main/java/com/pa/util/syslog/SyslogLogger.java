package com.pa.util.syslog;

public interface SyslogLogger {
	void error(Object message);
	void warn(Object message);
	void info(Object message);
	
	/**
	 * Reconfigures the logger, recreating its syslog appender.
	 * @param config the new syslog configuration
	 */
	void reConfigure(SyslogConfiguration config);
}
