/*
 * Builds the statement for the top recipients chart and, after a recipient is picked, for that
 * recipient's volume over time. The two top-level branches differ only in procedure name and both
 * append getTopNValue(). Drill-down passes the recipient as a quoted string argument. The column
 * layout is chosen from the render type set here, so getQueryStatement must run first.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ThreatProtectionTopRcptVolumeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(ThreatProtectionTopRcptVolumeChart.class);

	public ThreatProtectionTopRcptVolumeChart(DashboardItemDTO item, boolean isTrend, Locale locale) {
		super(item, isTrend, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		if (item.getDrillDownData() == null) {
			if ("0".equals(item.getTimeSlice())) {
				statement = getPrefix() + "tp_top_rcpt_sum_today" + getSuffix()+","+getTopNValue();
				getItem().setRenderType(2);
				this.setTopNType(true);
				this.setDrillDownAble(true);
			} else {
				statement = getPrefix() + "tp_top_rcpt_sum_history" + getSuffix()+","+getTopNValue();
				getItem().setRenderType(2);
				this.setTopNType(true);
				this.setDrillDownAble(true);
			}
		} else {
			// "|" in the drill-down data stands for a quote inside the SQL string literal
			if ("0".equals(item.getTimeSlice())) {
				// Single quotes are doubled as well, so a'b becomes 'a''b' in the statement.
				statement = getPrefix() + "tp_by_rcpt_per_hour_sum_today" + getSuffix() + ",'" + item.getDrillDownData().replace("'","''").replace("|","''") + "'";
				getItem().setRenderType(0);
				this.setTopNType(false);
				this.setDrillDownAble(false);
			} else {
				statement = getPrefix() + "tp_by_rcpt_per_dt_sum_history" + getSuffix() + ",'" + item.getDrillDownData().replace("'","''").replace("|","''") + "'" ;
				getItem().setRenderType(1);
				this.setTopNType(false);
				this.setDrillDownAble(false);
			}
		}
		logger.info("Statement is " + statement);
		this.setScaleUnit(2);
		return statement;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret = new ResultSetColumnInfo();
		// Render type 1 (history) reads a DATE label and a STRING id from column 1. Render type 0
		// (hourly) reads both from column 1 as INT. Both put the value in column 2.
		if (this.getItem().getRenderType() == 1) {
			ret.setLabelPos(1);
			ret.setLabelType(3);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(1);
		} else if (this.getItem().getRenderType() == 0) {
			ret.setLabelPos(1);
			ret.setLabelType(4);
			ret.setValuePos(2);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(4);
		} else {
				// Render type 2 (the top-N list) reads the recipient label from column 2, the sum
				// from column 3, and the id from column 1 as STRING.
				ret.setLabelPos(2);
				ret.setLabelType(1);
				ret.setValuePos(3);
				ret.setValueType(2);
				ret.setIdPos(1);
				ret.setIdType(1);
		}
		return ret;
	}

}
