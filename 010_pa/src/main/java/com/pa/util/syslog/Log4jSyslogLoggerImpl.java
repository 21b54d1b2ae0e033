/*
 * Sends error, warn and info messages to a syslog host through a Log4j logger named by the
 * configuration. doConfigure builds or reuses a SyslogAppender and attaches it to that logger. The
 * constructor calls it without forcing a rebuild, and reConfigure calls it with a rebuild. When
 * the configuration is incomplete, the logging methods log a warning through this class's own
 * logger and drop the message.
 */
package com.pa.util.syslog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.net.SyslogAppender;

public class Log4jSyslogLoggerImpl implements SyslogLogger {

	private Logger	logger = Logger.getLogger(getClass());

	private Logger	actualLogger;

	private boolean isConfigured = false;

	private String name;

	public Log4jSyslogLoggerImpl(SyslogConfiguration config) {
		doConfigure(config, false);
	}

	private void doConfigure(SyslogConfiguration config, boolean reConfigure) {
		// Detaches the previous appenders first, so a reconfigure never leaves an old appender
		// sending copies to the earlier host.
		if (actualLogger != null) {
			actualLogger.removeAllAppenders();
			actualLogger = null;
		}

		if (!config.isConfigured()) {
			isConfigured = false;
			return;
		}

		name = config.getLoggerName();

		// An appender already on the root logger under this name is reused on first setup;
		// reConfigure always builds a new one.
		SyslogAppender syslogAppender = (SyslogAppender) Logger.getRootLogger().getAppender(name);
		
		if (reConfigure || null == syslogAppender) {
			syslogAppender = createSyslogAppender(config);
		}

		// The appender is null only when the configuration has no host, and that leaves the writer
		// unconfigured.
		isConfigured = syslogAppender != null;

		if (!isConfigured) {
			return;
		}

		actualLogger = Logger.getLogger(name);
		actualLogger.setAdditivity(config.isAdditivity());
		// Logger level and appender threshold are both DEBUG, so info, warn and error all reach
		// syslog.
		actualLogger.setLevel(Level.DEBUG);
		actualLogger.addAppender(syslogAppender);
	}

	private SyslogAppender createSyslogAppender(SyslogConfiguration config) {
		String hostname = config.getHost();
		if (hostname == null) {
			return null;
		}
		SyslogAppender syslogAppender = new SyslogAppender();

		syslogAppender.setFacility(config.getFacility());
		syslogAppender.setName(config.getLoggerName());
		syslogAppender.setFacilityPrinting(config.isPrintFacility());

		String layout = config.getLayout();
		if (layout == null) {
			// With no layout given, only the message text is sent.
			layout = "%m";
		}

		syslogAppender.setLayout(new PatternLayout(layout));

		String port = config.getPort();
		// A port that is blank or only spaces is ignored, so the host is used alone, as in
		// "loghost" and not "loghost:".
		if (port != null && port.trim().length() != 0) {
			syslogAppender.setSyslogHost(hostname+":"+port);
		} else {
			syslogAppender.setSyslogHost(hostname);
		}

		syslogAppender.setThreshold(Level.DEBUG);
		return syslogAppender;
	}

	@Override
	public synchronized void error(Object message) {
		if (!checkValidToUse()) {
			return;
		}

		actualLogger.error(message);
	}

	@Override
	public synchronized void warn(Object message) {
		if (!checkValidToUse()) {
			return;
		}

		actualLogger.warn(message);
	}

	@Override
	public synchronized void info(Object message) {
		if (!checkValidToUse()) {
			return;
		}

		actualLogger.info(message);
	}

	@Override
	public synchronized void reConfigure(SyslogConfiguration config) {
		doConfigure(config, true);
	}

	private boolean checkValidToUse() {
		if (!isConfigured) {
			logger.warn("You can't use an unconfigured Syslog writer /"+name+"/");
		}
		return isConfigured;
	}
}
