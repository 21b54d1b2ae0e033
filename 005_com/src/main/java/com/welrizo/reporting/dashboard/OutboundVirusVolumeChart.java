/*
 * Builds the query for an outbound virus volume chart. A drill-down value, when present, selects
 * today's summary followed by that value in quotes, with render type 0 and no further drill-down.
 * Otherwise time slice "0" selects today's summary and any other slice selects the history
 * summary, which gets render type 1 and can be drilled into.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class OutboundVirusVolumeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(OutboundVirusVolumeChart.class);

	public OutboundVirusVolumeChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		if (item.getDrillDownData() == null) {
			if ("0".equals(item.getTimeSlice())) {
				statement = getPrefix() + "out_virus_vol_sum_today" + getSuffix();
	
				getItem().setRenderType(0);
				setDrillDownAble(false);
			} else {
				statement = getPrefix() + "out_virus_vol_sum_history" + getSuffix();
	
				getItem().setRenderType(1);
				setDrillDownAble(true);
			}
		} else {
			String drillDownData = item.getDrillDownData();
			// Dots are turned into dashes first, so "a.b.c" ends up as the literal 'a-b-c'.
			drillDownData = drillDownData.replace(".", "-");
			// escape quotes so the value stays a single SQL literal
			drillDownData = drillDownData.replace("'", "''");
			statement = getPrefix() + "out_virus_vol_sum_today"+'\''+drillDownData+'\'';

			getItem().setRenderType(0);
			setDrillDownAble(false);
		}
		
		logger.info("Statement is " + statement);
		// Every branch shares scale unit 2, so it is set once after the branches.
		setScaleUnit(2);
		return statement;
	}

}
