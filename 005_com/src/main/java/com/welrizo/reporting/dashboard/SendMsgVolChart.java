/*
 * Builds a statement of the same shape as the size chart, but against the volume procedures and
 * with scale unit 2. It sets render type 2, turns top-N on and drill-down off, and appends
 * getTopNValue() after a comma. Only a time slice of exactly "0" selects today's data.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Top-N sent message volume, for today or for history.
 * */
public class SendMsgVolChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(SendMsgVolChart.class);

	public SendMsgVolChart(DashboardItemDTO item, boolean isTrend, Locale locale) {
		super(item, isTrend, locale);
	}


	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		setTopNType(true);
		getItem().setRenderType(2);
		this.setDrillDownAble(false);
		if ("0".equals(item.getTimeSlice())) {
			statement = getPrefix() + "send_msg_vol_top5_today" + getSuffix()+","+getTopNValue();
		} else {
			statement = getPrefix() + "send_msg_vol_top5_history" + getSuffix()+","+getTopNValue();
		}
		logger.info("Statement is " + statement);
		this.setScaleUnit(2);
		return statement;
	}

}
