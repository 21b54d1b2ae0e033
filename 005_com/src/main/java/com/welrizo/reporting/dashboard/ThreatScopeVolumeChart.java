/*
 * Builds the query for the incoming-volume chart and records on the item how it renders. Without
 * drill-down data, the time slice "0" gives render type 0 with drilling off; any other slice gives
 * render type 1 with drilling on. With drill-down data, the value is always passed to the "today"
 * procedure with render type 0.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ThreatScopeVolumeChart extends NewStyleChartBase{
	private Logger logger = Logger.getLogger(ThreatScopeVolumeChart.class);

	public ThreatScopeVolumeChart(DashboardItemDTO dto, boolean initCall,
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
		if(dto.getDrillDownData() == null){
			if("0".equals(dto.getTimeSlice())){
				statement = this.getPrefix() + "in_ts_sum_today" + this.getSuffix();
				getItem().setRenderType(0);
				this.setDrillDownAble(false);
			}else{
				statement = this.getPrefix() + "in_ts_sum_history" + this.getSuffix();
				getItem().setRenderType(1);
				this.setDrillDownAble(true);
			}
		}else{
			String drillDownData = dto.getDrillDownData();
			// Dots become hyphens and single quotes are doubled; for example, "a.b.c" becomes
			// "a-b-c".
			drillDownData = drillDownData.replace(".","-").replace("'","''");
			// In this branch the quoted value follows the procedure name directly, without
			// `getSuffix()`.
			statement = this.getPrefix() + "in_ts_sum_today" + "'"+drillDownData+"'";
			getItem().setRenderType(0);
			this.setDrillDownAble(false);
		}
		logger.info("Statement is " + statement);
		return statement;
	}
}
