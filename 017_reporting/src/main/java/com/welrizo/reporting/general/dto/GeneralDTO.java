/*
 * Serializable holder for general reporting settings: an email address, an SMTP value, a report
 * shelf life, warning days and a self-reporting flag, exposed through plain getters and setters.
 */
package com.welrizo.reporting.general.dto;

import java.io.Serializable;

public class GeneralDTO implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable; changing it makes Java serialization
	 * reject data written with the old value.
	 */
	private static final long serialVersionUID = -1156595071961283347L;
	private String emailAddress="";
	private String smtp="";
	private String reportShelfLife="";
	private String warnDays="";
	private boolean selfReporting=false;
	
	
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public boolean getSelfReporting() {
		return selfReporting;
	}
	public void setSelfReporting(boolean selfReporting) {
		this.selfReporting = selfReporting;
	}
	public String getSmtp() {
		return smtp;
	}
	public void setSmtp(String smtp) {
		this.smtp = smtp;
	}
	public String getReportShelfLife() {
		return reportShelfLife;
	}
	public void setReportShelfLife(String reportShelfLife) {
		this.reportShelfLife = reportShelfLife;
	}
	public String getWarnDays() {
		return warnDays;
	}
	public void setWarnDays(String warnDays) {
		this.warnDays = warnDays;
	}

}
