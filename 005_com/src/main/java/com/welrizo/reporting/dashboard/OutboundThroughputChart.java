/*
 * Builds the query and the chart data for an outbound throughput chart with two series, peak and
 * average. getQueryStatement accepts only time slice "0", wraps "outbound_throughput" in the base
 * class prefix and suffix, and sets render type 0 and scale unit 2. customizeSeries registers both
 * series with the first two standard colors. parseMultiSeries fills them from the base's result
 * set, one label per row, and closes that result set when done.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;

public class OutboundThroughputChart extends NewStyleChartBase{
	
	private Logger logger = Logger.getLogger(OutboundThroughputChart.class);

	/**
	 * These names are both the series keys in customizeSeries and the series argument in
	 * parseMultiSeries, so the two must match for rows to land in a registered series.
	 */
	private static String PEAKSERIESNAME= "Peak";
	private static String AVGSERIESNAME= "Average";

	public OutboundThroughputChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// A null or any other slice falls through to the exception, so the scale unit is set only
		// when a statement was built.
		if ("0".equals(item.getTimeSlice())) {
			statement = getPrefix() + "outbound_throughput" + getSuffix();

			getItem().setRenderType(0);
		} else {
			throw new RuntimeException("OutboundThroughputChart does not support time slice!");
		}


		logger.info("Statement is " + statement);
		setScaleUnit(2);

		return statement;
	}
	
	
	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData categories) {
		categories.addSeries(PEAKSERIESNAME);
		categories.getSeriesColor().put(PEAKSERIESNAME, DashboardUtil.standardColors[0]);
		
		categories.addSeries(AVGSERIESNAME);
		categories.getSeriesColor().put(AVGSERIESNAME, DashboardUtil.standardColors[1]);

		return categories;
	}

	@Override
	public MultiSeriesData parseMultiSeries(ResultSetColumnInfo info) {
		if (getData() == null) {
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());
		}

		MultiSeriesData data = new MultiSeriesData();

		try {
			while (getData().next()) {
				String label = null;
				
				 // Column 1 is read as an int and turned into text, so 7 becomes the label "7";
				 // under JDBC a SQL NULL reads as 0.
				 label = getData().getInt(1) + "";
				
				String peakValue = getData().getString(2);
				String avgValue = getData().getString(3);

			
				data.addData(label, PEAKSERIESNAME, peakValue, PEAKSERIESNAME);
				data.addData(label, AVGSERIESNAME, avgValue, AVGSERIESNAME);
			}
		} catch (Exception e) {
			logger.error("Exception happen when build data: " + getItem(), e);
			throw new SystemException(e);
		} finally {
			// The result set is closed on success and on failure alike; a close error is only
			// logged, so it cannot replace the parsing exception or the returned data.
			try {
				if (getData() != null)
				{
					getData().close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces " , e);
				
			}
		}

		return data;
	}

	

}
