/*
 * Records one socket connection failure: the exception, the destination IP and port, and when it
 * happened.
 */
package com.welrizo.esg.server.daemonservices.comm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SocketConnError {
	/**
	 * Formats timeString to millisecond precision in the JVM's default time zone.
	 */
	private final SimpleDateFormat SDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	private Exception errorException;
	private String timeString;
	private String destIP;
	private int port;
	private long timeInMills;

	public Exception getErrorException() {
		return errorException;
	}

	public void setErrorException(Exception errorException) {
		this.errorException = errorException;
	}

	public String getTimeString() {
		return timeString;
	}

	public String getDestIP() {
		return destIP;
	}

	public void setDestIP(String destIP) {
		this.destIP = destIP;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getTimeInMills() {
		return timeInMills;
	}

	/**
	 * timeString has no setter and is derived here. It stays null until setTimeInMills is called,
	 * and after that it always matches timeInMills.
	 */
	public void setTimeInMills(long timeInMills) {
		this.timeInMills = timeInMills;
		this.timeString = SDF.format(new Date(getTimeInMills()));
	}

	@Override
	public String toString() {
		return "SocketConnError [errorException=" + errorException
				+ ", timeString=" + timeString + ", destIP=" + destIP
				+ ", port=" + port + ", timeInMills=" + timeInMills + "]";
	}

}
