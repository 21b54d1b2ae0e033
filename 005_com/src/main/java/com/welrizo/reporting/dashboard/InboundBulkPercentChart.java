/*
 * Builds the SQL statement for the commercial bulk share of inbound email and tells the caller
 * which result-set columns hold labels, ids, values and totals. getQueryStatement picks one of
 * three view queries from the item's drill-down data and time slice. It records the chosen render
 * type on the item and sets whether the chart can be drilled into. getResultSetColumnInfo reads
 * that render type back from the item, so it must run after getQueryStatement.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Get Commercial Bulk as Percentage of Inbound Email Volume
 * 
 */
public class InboundBulkPercentChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(InboundBulkPercentChart.class);

	public InboundBulkPercentChart(DashboardItemDTO item, boolean staticFlag,
			Locale locale) {
		super(item, staticFlag, locale);
	}

	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.ChartBase#getQueryStatement()
	 */
	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = this.getItem();
		// A null item throws instead of producing an empty statement.
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		// Render Single Chart
		if (item.getDrillDownData() == null) {
			if ("0".equals(this.getItem().getTimeSlice())) { 
				statement = getPrefix() + "in_commercial_pct_sum_today" + getSuffix(); 
				this.getItem().setRenderType(0);
				this.setDrillDownAble(false); 
			} 
			else { 
				statement = getPrefix() + "in_commercial_pct_sum_history" + getSuffix(); 
				this.getItem().setRenderType(1);
				this.setDrillDownAble(true); 
			} 
		}
		else { 
			// Render Single Chart is user drill down on a time period. 
			String timePeriodNetwork = item.getDrillDownData(); 
			// Each dot in the drill-down text becomes a dash before the text is quoted, so "a.b"
			// becomes "a-b".
			timePeriodNetwork = timePeriodNetwork.replace(".", "-"); 
			// escape quotes so the value stays a single SQL literal
			timePeriodNetwork = timePeriodNetwork.replace("'", "''");
			statement = getPrefix() + "in_commercial_pct_sum_today'" + timePeriodNetwork + "'"; 
			this.getItem().setRenderType(0);
			this.setDrillDownAble(false); 
		}
		logger.info("Statement is " +statement);
		// Scale unit 4 is set on every path that returns; the volume charts use 2.
		setScaleUnit(4);
		return statement;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.reporting.dashboard.ChartBase#getResultSetColumnInfo()
	 */
	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo info = new ResultSetColumnInfo();
		
		// Render type 0 comes from time slice "0" or from a drill-down, and type 1 from any other
		// time slice without a drill-down.
		if (this.getItem().getRenderType() == 0) {
			info.setLabelType(1);
			info.setLabelPos(1);
			info.setIdPos(1);
			info.setLabelType(1);
		}
		else {
			if (this.getItem().getRenderType() == 1) { 
				info.setLabelType(3);
				info.setLabelPos(1);
				info.setIdPos(1);
				info.setIdType(1);
			}
		}
		
		// Columns 2 and 3 hold the value and the total whatever the render type.
		info.setValuePos(2);
		info.setValueType(2);	
		
		info.setTotalPos(3);
		info.setTotalType(2);
		return info;
	}


}
