package com.welrizo.reporting.reporter.common.dto;

/**
 * One chart data point.
 */
public class ChartDTO {
	private String dateStr;
	private String series;
	private double value1;
	private double value2;
	private double value3;

	public ChartDTO() {
	}

	/**
	 * Fills value1 and value2 only. value3 stays 0.0.
	 */
	public ChartDTO(String dateStr, String series, double value1, double value2)
	{
		this.dateStr = dateStr;
		this.series = series;
		this.value1 = value1;
		this.value2 = value2;
	}
	/**
	 * The argument order differs from the other constructor: the value comes before the series.
	 * Only value3 is filled; value1 and value2 stay 0.0.
	 */
	public ChartDTO(String dateStr,  double value,String series) {
		this.dateStr = dateStr;
		this.series = series;
		this.value3 = value;
	}

	
	/**
	 * @return the dateStr
	 */
	public String getDateStr() {
		return dateStr;
	}

	/**
	 * @param dateStr
	 *            the dateStr to set
	 */
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	/**
	 * @return the series
	 */
	public String getSeries() {
		return series;
	}

	/**
	 * @param series
	 *            the series to set
	 */
	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * @return the value1
	 */
	public double getValue1() {
		return value1;
	}

	/**
	 * @param value1
	 *            the value1 to set
	 */
	public void setValue1(double value1) {
		this.value1 = value1;
	}

	/**
	 * @return the value2
	 */
	public double getValue2() {
		return value2;
	}

	/**
	 * @param value2
	 *            the value2 to set
	 */
	public void setValue2(double value2) {
		this.value2 = value2;
	}

	/**
	 * @return the value3
	 */
	public double getValue3() {
		return value3;
	}

	/**
	 * @param value3
	 *            the value3 to set
	 */
	public void setValue3(double value3) {
		this.value3 = value3;
	}

	/**
	 * Prints all three values, so the ones no constructor set show as 0.0.
	 */
	public String toString() {
		return "{dateStr:"+dateStr+",series:"+series+",value1:*****"+value1+",value2:*****"+value2+",value3:*****"+value3+"}";
	}
}
