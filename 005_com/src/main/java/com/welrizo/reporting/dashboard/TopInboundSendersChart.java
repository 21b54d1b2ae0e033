/*
 * Builds the top-senders query, choosing the "today" or "history" procedure by whether the item's
 * time slice is "0". Every call marks the chart as top-N with render type 2 and drilling off,
 * appends `getTopNValue()` as an argument, and sets the scale unit to 2. No column mapping is
 * overridden here.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class TopInboundSendersChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(TopInboundSendersChart.class);

	public TopInboundSendersChart(DashboardItemDTO dto, boolean initCall,
			Locale locale) {
		super(dto, initCall, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO dto = this.getItem();
		if(dto == null){
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		// These flags are set before the statement is built and do not depend on the time slice.
		setTopNType(true);
		getItem().setRenderType(2);
		setDrillDownAble(false);
		if("0".equals(dto.getTimeSlice())){
			statement = this.getPrefix() + "in_sender_sum_today" + this.getSuffix() + "," + this.getTopNValue();
		}else{
			statement = this.getPrefix() + "in_sender_sum_history" + this.getSuffix() + "," + this.getTopNValue();
		}
		logger.info("Statement is " + statement);
		setScaleUnit(2);
		
		return statement;
	}
}
