/*
 * Builds the inbound throughput query and turns its result set into a two-series chart of peak and
 * average values. getQueryStatement accepts only time slice "0". customizeSeries registers the two
 * series with their colors, and parseMultiSeries fills both series row by row under the same
 * names. The result set from getData is read once and closed in parseMultiSeries, whether parsing
 * succeeds or fails.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Get Inbound Messages Throughput Peak vs. Average
 * 
 */
public class InboundThroughputChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(InboundThroughputChart.class);

	public InboundThroughputChart(DashboardItemDTO item, boolean staticFlag,
			Locale locale) {
		super(item, staticFlag, locale);
	}

	@Override
	public String getQueryStatement() {
		// Drill-down data is never consulted and the drill-down flag is not changed here.
		String statement = "";
		DashboardItemDTO item = this.getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");
		
		// Render Multi Series Chart
		if ("0".equals(this.getItem().getTimeSlice())) {
			statement = getPrefix() + "inbound_throughput" + getSuffix();
			this.getItem().setRenderType(0);	
		}
		else
			throw new RuntimeException("InboundThroughputChart does not support time slice!");
		
		logger.info("Statement is " +statement);
		// Scale unit 2 is set only on the accepted path.
		setScaleUnit(2);
		return statement;
	}

	
	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.NewStyleChartBase#customizeSeries(com.welrizo.reporting.dashboard.MultiSeriesData)
	 */
	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData series) {
		// Peak takes the first standard color and Average the second; the names must match those
		// used in parseMultiSeries.
		series.addSeries(PEAKSERIESNAME);
		series.getSeriesColor().put(PEAKSERIESNAME, DashboardUtil.standardColors[0]);
		
		series.addSeries(AVGSERIESNAME);
		series.getSeriesColor().put(AVGSERIESNAME, DashboardUtil.standardColors[1]);
		return series;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.NewStyleChartBase#parseMultiSeries(com.welrizo.reporting.dashboard.ResultSetColumnInfo)
	 */
	@Override
	public MultiSeriesData parseMultiSeries(ResultSetColumnInfo info) {

		// A missing result set is treated as an error rather than an empty chart.
		if (this.getData() == null) 
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());  
	
		MultiSeriesData series = new MultiSeriesData();
		
		try {
			while (this.getData().next()) {
				// Get label value 
				String label = null;
				// Column 1 is read as an int and turned into text, so a value of 7 becomes the
				// label "7".
				label = getData().getInt(1) + "";
				
				String data_1 = getData().getString(2);
				String data_2 = getData().getString(3);
				
				// Each row adds one point to both series under the same label, with column 2 as
				// peak and column 3 as average.
				series.addData(label, PEAKSERIESNAME, data_1, PEAKSERIESNAME);
				series.addData(label, AVGSERIESNAME, data_2, AVGSERIESNAME);
				
			}
			
		} catch (Exception e) {
			// Throw SystemException directly as there is no recovery way
			logger.error("Exception happen when build data: " + getItem(), e);	
			// Any failure, SQL or otherwise, is logged with the item and rethrown as
			// SystemException; the finally block still closes the result set.
			throw new SystemException(e);
		} finally {
			try {
				if (this.getData() != null)
					this.getData().close();
			} catch (SQLException e) {
				// A close failure is only logged, so an exception already thrown from the try
				// block still propagates.
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}

		return series;
	}

	//~ Members =========================================================================================================
	
    private static String PEAKSERIESNAME = "Peak";      // multiseries chart type , first series (peak)
	/**
	 * Series keys are shared by customizeSeries and parseMultiSeries; both methods must use the
	 * same key for a series.
	 */
	private static String AVGSERIESNAME = "Average";    // multiseries chart type , second series (average)
	
}
