/*
 * A serializable bean of three fields with plain accessors and no logic.
 */
package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * The version of the log database, or the error met while reading it.
 */
public class ReportingDBVersionDTO implements Serializable {
	private static final long serialVersionUID = 6618254907134513290L;
	private int major = 0;
	private int minor = 0;
	/**
	 * Null when no error was recorded; major and minor stay 0 unless they are set.
	 */
	private String sqlErrorInfo = null;

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public String getSQLErrorInfo() {
		return sqlErrorInfo;
	}

	public void setSQLErrorInfo(String sqlErrorInfo) {
		this.sqlErrorInfo = sqlErrorInfo;
	}
}
