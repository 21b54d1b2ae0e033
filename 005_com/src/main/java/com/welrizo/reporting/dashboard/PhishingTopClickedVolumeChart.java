/*
 * Builds the top-N query for a phishing chart of the most-clicked items, in a pie-style layout.
 * The statement is "prefix, name, suffix", then a comma and the base's top-N value, with today's
 * or the history name chosen by time slice. Top-N mode is on, render type 2, drill-down off and
 * scale unit 2.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class PhishingTopClickedVolumeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(ThreatScopeTopRcptVolumeChart.class);

	public PhishingTopClickedVolumeChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);

	}


	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// These settings are made before the statement is chosen and apply to both time slices.
		setTopNType(true);
		getItem().setRenderType(2);
		setDrillDownAble(false);
		
		if ("0".equals(getItem().getTimeSlice())) {
			statement = getPrefix() + "phs_clkd_topn_today" + getSuffix() + "," +
					getTopNValue();
		} else {
			statement = getPrefix() + "phs_clkd_topn_history" + getSuffix() + "," +
					getTopNValue();
		}
		logger.info("Statement is " + statement);
		setScaleUnit(2);

		return statement;
	}

}
