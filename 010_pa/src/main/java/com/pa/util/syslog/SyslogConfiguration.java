package com.pa.util.syslog;

/**
 * Settings of one syslog destination: host[:port], facility, message layout and the log4j logger
 * that writes to it. It counts as configured once a host is set.
 */
public class SyslogConfiguration {

	private String name;
	private String host;
	private String port;
	private String facility;
	private boolean printHeader;
	private boolean printFacility;
	private String layout;
	private boolean additivity;

	public boolean isConfigured() {
		return host != null && host.trim().length() > 0;
	}

	/**
	 * @return the name of the logger and of its syslog appender, one per configuration name
	 */
	public String getLoggerName() {
		return SyslogConfiguration.class.getPackage().getName() + "." + name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	public boolean isPrintFacility() {
		return printFacility;
	}

	public void setPrintFacility(boolean printFacility) {
		this.printFacility = printFacility;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public boolean isAdditivity() {
		return additivity;
	}

	public void setAdditivity(boolean additivity) {
		this.additivity = additivity;
	}
}
