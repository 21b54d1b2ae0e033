/*
 * Chooses between today's procedure and the history procedure, and turns a drilled-down day into
 * an argument for today's procedure. No scale unit is set here, so it keeps whatever the base
 * class holds.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Threat protection volume: today's totals, or history that can be drilled
 * down into a single day.
 */
public class ThreatProtectionVolumeChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(ThreatProtectionVolumeChart.class);

	public ThreatProtectionVolumeChart(DashboardItemDTO item, boolean isTrend, Locale locale) {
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
				statement = getPrefix() + "in_tp_sum_today" + getSuffix();
				getItem().setRenderType(0);
				this.setDrillDownAble(false);
			} else {
				statement = getPrefix() + "in_tp_sum_history" + getSuffix();
				getItem().setRenderType(1);
				this.setDrillDownAble(true);
			}
		} else {
			String drillDownData = item.getDrillDownData();
			// Dots become dashes and quotes are doubled, so a.b.c becomes 'a-b-c'. The literal is
			// appended straight after the procedure name, without getSuffix().
			drillDownData = drillDownData.replace(".", "-").replace("'", "''");
			statement = getPrefix() + "in_tp_sum_today'" + drillDownData
					+ "'";
			getItem().setRenderType(0);
			this.setDrillDownAble(false);
		}
		logger.info("Statement is " + statement);
		return statement;
	}

}
