package com.pa.fw.common.dm;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Adds two flag columns that are not nullable and default to 0 in the database.
 */
@MappedSuperclass
public abstract class BusinessSharedDMWithIdAndName<T extends Serializable> extends BusinessDMWithIdAndName<T> {
	
	/**
	 * The column holds at most three digits, so values must stay within -999..999.
	 */
	@Column(name="MNG_USE", nullable=false, columnDefinition = "NUMBER(3,0) DEFAULT 0")
	private int isManagement;
	
	/**
	 * Stored as a one-digit numeric column.
	 */
	@Column(name="REPORT_USE", nullable=false, columnDefinition = "NUMBER(1,0) DEFAULT 0")
	private boolean isReport;
	
	/**
	 * @return {@link #isManagement}
	 */
	public int getIsManagement() {
		return isManagement;
	}
	/**
	 * Sets the {@link #isManagement}
	 * @param isManagement
	 * 			The {@link #isManagement} to set
	 * 
	 */
	public void setIsManagement(int isManagement) {
		this.isManagement = isManagement;
	}
	/**
	 * @return {@link #isReport}
	 */
	public boolean getIsReport() {
		return isReport;
	}
	/**
	 * Sets the {@link #isReport}
	 * @param isReport
	 * 			The {@link #isReport} to set
	 * 
	 */
	public void setIsReport(boolean isReport) {
		this.isReport = isReport;
	}
}
