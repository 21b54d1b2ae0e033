/*
 * A plain mutable holder for the settings of one report run: each setter stores its value as
 * given, with no check, and each getter hands it back unchanged.
 */
package com.welrizo.esg.reporting.reporter.bb;

import java.io.Serializable;
import java.util.Date;

/**
 * The parameters of a report run, kept in the session under "REPORT_PARAM_HOLDER" from the
 * wizard until the progress bean runs the report.
 */
public class ReportParameterHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reportName;
	private String reportFormat;
	/**
	 * No order between start and end date is enforced here, and the Date objects are kept as
	 * passed, not copied.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Both int fields read 0, and the other fields null, until their setters run.
	 */
	private int reportId;
	private int topN;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportFormat() {
		return reportFormat;
	}

	public void setReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getReportId() {
		return reportId;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getTopN() {
		return topN;
	}

	public void setTopN(int topN) {
		this.topN = topN;
	}
}
