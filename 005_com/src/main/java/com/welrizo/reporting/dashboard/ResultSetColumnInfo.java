/*
 * Describes where a chart's query result holds its label, series, value, id and total columns, and
 * how each one is typed, using the int codes declared below. Chart classes start from a new
 * instance or from the base class's instance and override only the positions and types where their
 * query differs. Fields they do not touch keep the defaults: label and id both read column 1,
 * series column 2, value column 3 and total column 4.
 */
package com.welrizo.reporting.dashboard;

import java.util.Map;

public class ResultSetColumnInfo {
	/**
	 * These are the type codes for the *Type fields. Chart code also passes them as bare numbers,
	 * so setLabelType(3) means DATE and setIdType(4) means INT.
	 */
	public static final int STRING = 1;
	public static final int LONG = 2;
	public static final int DATE = 3;
	public static final int INT=4;

	private int labelPos = 1;

	private int labelType = STRING;

	private int seriesPos = 2;

	private int seriesType = STRING;

	private int valuePos = 3;

	private int valueType = STRING;

	/**
	 * By default the id shares column 1 with the label, so a row's id and label come from the same
	 * column unless a chart moves one of them.
	 */
	private int idPos = 1;

	private int idType = STRING;

	private int totalPos = 4;

	private int totalType = LONG;

	public int getLabelPos() {
		return labelPos;
	}

	public void setLabelPos(int labelPos) {
		this.labelPos = labelPos;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public int getSeriesPos() {
		return seriesPos;
	}

	public void setSeriesPos(int seriesPos) {
		this.seriesPos = seriesPos;
	}

	public int getSeriesType() {
		return seriesType;
	}

	public void setSeriesType(int seriesType) {
		this.seriesType = seriesType;
	}

	public int getValuePos() {
		return valuePos;
	}

	public void setValuePos(int valuePos) {
		this.valuePos = valuePos;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
	/**
	 * This stays null unless a caller sets it, and the getter returns the map that was set without
	 * copying it.
	 */
	private Map<String,String> seriesMapping=null;

	/**
	 * @return the seriesMapping
	 */
	public Map<String, String> getSeriesMapping() {
		return seriesMapping;
	}

	/**
	 * @param seriesMapping the seriesMapping to set
	 */
	public void setSeriesMapping(Map<String, String> seriesMapping) {
		this.seriesMapping = seriesMapping;
	}

	public int getIdPos() {
		return idPos;
	}

	public void setIdPos(int idPos) {
		this.idPos = idPos;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	/**
	 * @return the totalPos
	 */
	public int getTotalPos() {
		return totalPos;
	}

	/**
	 * @param totalPos the totalPos to set
	 */
	public void setTotalPos(int totalPos) {
		this.totalPos = totalPos;
	}

	/**
	 * @return the totalType
	 */
	public int getTotalType() {
		return totalType;
	}

	/**
	 * @param totalType the totalType to set
	 */
	public void setTotalType(int totalType) {
		this.totalType = totalType;
	}

	/**
	 * @return the long
	 */
	public static int getLong() {
		return LONG;
	}


}
