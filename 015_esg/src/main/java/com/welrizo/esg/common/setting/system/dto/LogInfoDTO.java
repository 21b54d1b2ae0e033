/*
 * Plain holder of one log entry's date and content, both kept as strings exactly as set and null
 * until set.
 */
package com.welrizo.esg.common.setting.system.dto;

/**
 * One line of the backup/restore log.
 */
public class LogInfoDTO {

	private String logDate;
	private String logContent;

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

}
