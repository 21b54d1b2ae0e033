/*
 * Builds the top-N query for a recipient chart by message volume, in a pie-style layout. Time
 * slice "0" selects the today statement and any other slice selects history, each followed by a
 * comma and the base's top-N value. Top-N mode is on, render type 2, drill-down off and scale unit
 * 2.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class RcptMsgVolChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(RcptMsgVolChart.class);

	public RcptMsgVolChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);

	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// These are set before the branch, so both time slices share them.
		setTopNType(true);
		getItem().setRenderType(2);
		setDrillDownAble(false);
		
		if ("0".equals(item.getTimeSlice())) {
			statement = getPrefix() + "rcpt_msg_vol_top5_today" + getSuffix()+ "," +
					getTopNValue();
		} else {
			statement = getPrefix() + "rcpt_msg_vol_top5_history" + getSuffix() + "," +
					getTopNValue();
		}

		logger.info("Statement is " + statement);
		setScaleUnit(2);

		return statement;
	}

}
