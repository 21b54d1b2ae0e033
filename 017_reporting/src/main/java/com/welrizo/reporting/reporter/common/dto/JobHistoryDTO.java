/*
 * A serializable data holder with a getter and setter per field and no logic; unset numbers stay 0
 * and unset strings stay null.
 */
package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * One history row of a scheduled report job: one report run by the job. The dates are kept as
 * the text to display.
 */
public class JobHistoryDTO implements Serializable {
	/**
	 * Changing this value makes streams written with the old one fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5309462278150472613L;
	private int schedulerHistoryId = 0;
	/**
	 * A long, while the history row id and the report spec id are int.
	 */
	private long schedulerId = 0;
	private String jobName = null;
	private int reportSpecId = 0;
	private String reportName = null;
	/**
	 * Status and message are free text; nothing here checks their values.
	 */
	private String status = null;
	private String message = null;
	/**
	 * Kept as display text, so nothing here parses or formats them, and null means unset.
	 */
	private String startDate = null;
	private String endDate = null;

	public int getSchedulerHistoryId() {
		return schedulerHistoryId;
	}

	public void setSchedulerHistoryId(int schedulerHistoryId) {
		this.schedulerHistoryId = schedulerHistoryId;
	}

	public long getSchedulerId() {
		return schedulerId;
	}

	public void setSchedulerId(long schedulerId) {
		this.schedulerId = schedulerId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public int getReportSpecId() {
		return reportSpecId;
	}

	public void setReportSpecId(int reportSpecId) {
		this.reportSpecId = reportSpecId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
