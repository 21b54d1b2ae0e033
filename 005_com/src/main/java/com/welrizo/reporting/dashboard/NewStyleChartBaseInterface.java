package com.welrizo.reporting.dashboard;

public interface NewStyleChartBaseInterface {
	public static final int HOURLY = 0;
	public static final int DRILL_DOWN_HOURLY = 1;
	public static final int WEEKLY = 2;
	public static final int DAILY = 3;
	public static final int OTHERS = 4;
	public static final int SINGLE_DEFAULT = 0;
	public static final int MULTI_DEFAULT=1;
	
	/**
	 * launch query statement to fetch data from database
	 * @return SQL statement
	 */
	public String getQueryStatement();
	
	/**
	 * retrieve the column information based on the sored procedure name
	 * @return the reference of ResultSetColumnInfo
	 */
	public ResultSetColumnInfo getResultSetColumnInfo();
	
	public MultiSeriesData customizeSeries(MultiSeriesData series);
	public SingleSeriesData customizeLabel(SingleSeriesData label);
	
	public MultiSeriesData parseMultiSeries(ResultSetColumnInfo column);
	public SingleSeriesData parseSingleSeries(ResultSetColumnInfo column);
	public SingleSeriesData parseSinglePercentageSeries(ResultSetColumnInfo column);
	
	public long renderChart(MultiSeriesData multiSeries);
	public long renderChart(SingleSeriesData singleSeries);
	
}
