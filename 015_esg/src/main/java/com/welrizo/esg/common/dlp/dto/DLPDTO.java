/*
 * Plain mutable bean of eight string fields describing the appliance's registration: status,
 * method, manager address and port, cluster, communication address and login. Every field starts
 * null and is only assigned by its setter, so no field is filled, parsed or checked from another.
 */
package com.welrizo.esg.common.dlp.dto;

/**
 * The registration of the appliance with the data security manager.
 */
public class DLPDTO {

	private String status;
	private String method;
	private String managerIP;
	/**
	 * Held as text, so no number or range check happens here, and a caller needing an integer must
	 * parse it itself.
	 */
	private String port;
	private String clusterID;
	private String communicationIP;
	private String username;
	/**
	 * Stored and returned exactly as given; this class does no masking or encoding of it.
	 */
	private String password;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getManagerIP() {
		return managerIP;
	}

	public void setManagerIP(String managerIP) {
		this.managerIP = managerIP;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getClusterID() {
		return clusterID;
	}

	public void setClusterID(String clusterID) {
		this.clusterID = clusterID;
	}

	public String getCommunicationIP() {
		return communicationIP;
	}

	public void setCommunicationIP(String communicationIP) {
		this.communicationIP = communicationIP;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
