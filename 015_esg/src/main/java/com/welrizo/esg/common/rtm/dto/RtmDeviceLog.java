package com.welrizo.esg.common.rtm.dto;

import java.util.List;

/**
 * The real-time monitor log lines fetched from one appliance, with the index to ask for next, or
 * the message telling why none came.
 */
public class RtmDeviceLog {

	private String deviceName;
	private String message;
	private long responseStartIndex;
	private long responseNextIndex;
	private List<LogDTO> logList;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getResponseStartIndex() {
		return responseStartIndex;
	}

	public void setResponseStartIndex(long responseStartIndex) {
		this.responseStartIndex = responseStartIndex;
	}

	public long getResponseNextIndex() {
		return responseNextIndex;
	}

	public void setResponseNextIndex(long responseNextIndex) {
		this.responseNextIndex = responseNextIndex;
	}

	public List<LogDTO> getLogList() {
		return logList;
	}

	public void setLogList(List<LogDTO> logList) {
		this.logList = logList;
	}

}
