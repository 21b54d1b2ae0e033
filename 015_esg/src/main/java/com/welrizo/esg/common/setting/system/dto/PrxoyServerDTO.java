/*
 * Plain holder for the update server address and port and the optional proxy settings. Every field
 * starts null or false, is filled only through setters, and no field is checked against another.
 */
package com.welrizo.esg.common.setting.system.dto;

/**
 * The filtering agent update server and the proxy used to reach it.
 */
public class PrxoyServerDTO {

	private String serverAddress;
	/**
	 * Ports are strings, so nothing here checks the value; "8080" and "abc" are both accepted.
	 */
	private String port;
	/**
	 * Defaults to false, and the proxy fields below are stored whatever this flag holds.
	 */
	private boolean enableProxy;
	private String proxyServerAddress;
	private String proxyPort;
	private String proxyUsername;
	private String proxyPassword;

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isEnableProxy() {
		return enableProxy;
	}

	public void setEnableProxy(boolean enableProxy) {
		this.enableProxy = enableProxy;
	}

	public String getProxyServerAddress() {
		return proxyServerAddress;
	}

	public void setProxyServerAddress(String proxyServerAddress) {
		this.proxyServerAddress = proxyServerAddress;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

}
