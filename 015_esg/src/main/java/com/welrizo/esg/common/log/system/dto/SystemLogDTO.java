/*
 * A mutable bean for one system log row: id, timestamp as a Date and as text, server address,
 * type, full message and a summary. Each value passes through its getter and setter without
 * checks.
 */
package com.welrizo.esg.common.log.system.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.Date;

/**
 * One row of the appliance system log.
 */
public class SystemLogDTO extends BaseLogDTO {

	private long id;
	/**
	 * dateTime and dateTimeStr are stored apart, and setting one does not update the other.
	 */
	private Date dateTime;
	private String dateTimeStr;
	private String serverIp;
	private String type;
	private String message;
	private String messageSummary;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns the stored Date itself, and Date is mutable, so changing the returned object alters
	 * this row.
	 */
	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageSummary() {
		return messageSummary;
	}

	public void setMessageSummary(String messageSummary) {
		this.messageSummary = messageSummary;
	}

}
