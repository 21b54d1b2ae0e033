package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Get Spam Inbound Email Volume
 * History View: Day Drill Down
 * </pre>
 */

public class InboundSpamVolumeChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(InboundSpamVolumeChart.class);

	public InboundSpamVolumeChart(DashboardItemDTO item, boolean staticFlag,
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
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");
		
		// Render Single Chart
		if (item.getDrillDownData() == null) { 
			if ("0".equals(this.getItem().getTimeSlice())) { 
				statement = getPrefix() + "in_spam_vol_sum_today" + getSuffix(); 
				this.getItem().setRenderType(0);	
				this.setDrillDownAble(false); 
			} 
			else { 
				statement = getPrefix() + "in_spam_vol_sum_history" + getSuffix(); 
				this.getItem().setRenderType(1);	
				this.setDrillDownAble(true); 
			} 
		}
		else { 
			// Render Single Chart is user drill down on a time period. 
			String timePeriodSpam = item.getDrillDownData(); 
			timePeriodSpam = timePeriodSpam.replace(".", "-"); 
			// escape quotes so the value stays a single SQL literal
			timePeriodSpam = timePeriodSpam.replace("'", "''");
			statement = getPrefix() + "in_spam_vol_sum_today'" + timePeriodSpam + "'"; 
			this.getItem().setRenderType(0);	
			this.setDrillDownAble(false); 
		}
		logger.info("Statement is " +statement);
		setScaleUnit(2);
		return statement;
	}
}
