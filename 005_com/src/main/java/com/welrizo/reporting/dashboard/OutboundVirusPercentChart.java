/*
 * Builds the query for an outbound virus percentage chart and describes which result-set columns
 * hold the label, id, value and total. getQueryStatement picks one of three statements: today's
 * summary for time slice "0", the history summary for any other slice, or today's summary followed
 * by a quoted drill-down value. It records the render type on the item, and getResultSetColumnInfo
 * reads that render type back, so the query must be built first.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class OutboundVirusPercentChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(OutboundVirusPercentChart.class);

	public OutboundVirusPercentChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// Drill-down data takes precedence: when it is present, the time slice is ignored.
		if (item.getDrillDownData() == null) {
			if ("0".equals(item.getTimeSlice())) {
				statement = getPrefix() + "out_virus_pct_sum_today" + getSuffix();

				getItem().setRenderType(0);
				setDrillDownAble(false);
			} else {
				statement = getPrefix() + "out_virus_pct_sum_history" + getSuffix();

				getItem().setRenderType(1);
				// Only the history view can be drilled into; both today variants turn drill-down
				// off.
				setDrillDownAble(true);
			}
		} else {
			String drillDownData = item.getDrillDownData();
			// Dots become dashes before quoting, so "a.b.c" is sent as 'a-b-c'.
			drillDownData = drillDownData.replace(".", "-");
			// escape quotes so the value stays a single SQL literal
			drillDownData = drillDownData.replace("'", "''");
			
			statement = getPrefix() + "out_virus_pct_sum_today" +'\''+drillDownData+'\'';

			getItem().setRenderType(0);
			setDrillDownAble(false);
		}
		
		logger.info("Statement is " + statement);
		setScaleUnit(4);
		return statement;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo info = new ResultSetColumnInfo();
		// Render types 0 and 1 differ only in the label type (1 versus 3) and in type 1 also
		// setting an id type. Any other render type leaves these unset but still gets the value
		// and total columns.
		if (getItem().getRenderType() == 0) {
			info.setLabelType(1);
			info.setLabelPos(1);
			info.setIdPos(1);
			info.setLabelType(1);
		} else if (getItem().getRenderType() == 1) {
			info.setLabelType(3);
			info.setLabelPos(1);
			info.setIdPos(1);
			info.setIdType(1);
		}

		info.setValuePos(2);
		info.setValueType(2);

		info.setTotalPos(3);
		info.setTotalType(2);

		return info;
	}
}
