/*
 * A mutable bean holding the fields needed to reach a database: server address, port, user,
 * password, domain and a trusted-connection switch.
 */
package com.welrizo.esg.common.setting.report.dto;

/**
 * The connection settings of the report (log) database.
 */
public class ReportDBSettingsDTO {

	private String serverIP;
	/**
	 * The port is kept as text, and no range or number check is made here.
	 */
	private String port;
	private String userName;
	private String passwd;
	private String domainName;
	/**
	 * Defaults to false when never set. Nothing here clears the user name or password when it is
	 * true.
	 */
	private boolean trustedConn;

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public boolean isTrustedConn() {
		return trustedConn;
	}

	public void setTrustedConn(boolean trustedConn) {
		this.trustedConn = trustedConn;
	}

}
