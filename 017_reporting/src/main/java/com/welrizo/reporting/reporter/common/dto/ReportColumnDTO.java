package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * One column of a report: the field id in the log database, the title shown, whether it is a
 * dimension or a measurement, its Java type name, and the names under which the report template
 * takes its value and its total.
 */
public class ReportColumnDTO implements Serializable {
	private static final long serialVersionUID = 2934016551402093745L;
	private int columnId = 0;
	private String columnTitle = null;
	private ReportColumnType columnType = ReportColumnType.UNKNOWN;
	private String columnDataType = null;
	private String columnName = null;
	private String columnTotalName = null;

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getColumnTitle() {
		return columnTitle;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public ReportColumnType getColumnType() {
		return columnType;
	}

	public void setColumnType(ReportColumnType columnType) {
		this.columnType = columnType;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		this.columnDataType = columnDataType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnTotalName() {
		return columnTotalName;
	}

	public void setColumnTotalName(String columnTotalName) {
		this.columnTotalName = columnTotalName;
	}
}
