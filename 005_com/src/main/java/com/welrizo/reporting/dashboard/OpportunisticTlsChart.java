/*
 * Builds the 'Opportunistic TLS' outbound chart, with one series for TLS delivery and one for
 * plain text delivery. getQueryStatement picks the today, history or drill-down call to the
 * out_opportunistic_TLS procedures and sets render type and drill-down on the item and chart.
 * customizeSeries adds the series the item enables.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class is designed for 'Opportunistic TLS' chart display.
 * 
 */
public class OpportunisticTlsChart extends NewStyleChartBase {
	// logger
	private Logger logger = Logger.getLogger(OpportunisticTlsChart.class);

	private static final String TLS="TLS delivery using opportunistic TLS";
	private static final String TEXT="Plain text delivery using opportunistic TLS";

	public OpportunisticTlsChart(DashboardItemDTO item, boolean ifReload,
			Locale locale) {
		super(item, ifReload, locale);
	}

	@Override
	public String getQueryStatement() {
		String qry = "";
		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		// not drill down
		if (item.getDrillDownData() == null) {
			if ("0".equals(getItem().getTimeSlice())) {
				qry = this.getPrefix()
						+ "out_opportunistic_TLS_vol_sum_today"
						+ this.getSuffix();
				getItem().setRenderType(NewStyleChartBaseInterface.HOURLY);
				setDrillDownAble(false);
			} else {
				qry = this.getPrefix()
						+ "out_opportunistic_TLS_vol_sum_history"
						+ this.getSuffix();
				getItem()
						.setRenderType(1);
				setDrillDownAble(true);
			}
			// drill down from daily to hourly
		} else {
			String date = item.getDrillDownData();
			date = date.replace(".", "-");
			// escape quotes so the date stays a single SQL literal
			date = date.replace("'", "''");
			qry = this.getPrefix()
					+ "out_opportunistic_TLS_vol_sum_today"
					+ "'" + date + "'";
			getItem()
					.setRenderType(NewStyleChartBaseInterface.HOURLY);
			setDrillDownAble(false);
		}

		logger.info("Statement is " + qry);
		this.setScaleUnit(2);
		return qry;
	}

	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData data) {
		// The TLS series follows the item's inbound message-volume flag and the plain text series
		// its outbound flag. Each keeps its own color index whether or not the other is shown.
		if (getItem().isMessageVolumeInbound()) {
			data.addSeries(TLS);
			data.getSeriesColor().put(TLS,
					DashboardUtil.standardColors4Stack[0]);
		}
		if (getItem().isMessageVolumeOutbound()) {
			data.addSeries(TEXT);
			data.getSeriesColor().put(
					TEXT,
					DashboardUtil.standardColors4Stack[1]);
		}
		return data;
	}
}
