/*
 * Builds the 'Message Volume by Direction' chart with one series per enabled direction.
 * getQueryStatement chooses among the today, history and drill-down queries and records the render
 * type and drill-down flag on the item and this chart. customizeSeries then adds the series the
 * item has switched on, each with a fixed color.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class is designed for 'Message Volume by Direction' chart display.
 * 
 */
public class MessageVolumeByDirectionChart extends NewStyleChartBase {
	private Logger logger = Logger
			.getLogger(MessageVolumeByDirectionChart.class);

	private static final String INBOUND = "Inbound";
	private static final String OUTBOUND = "Outbound";
	private static final String INTERNAL = "Internal";
	private static final String OPEN_RELAY = "Open Relay";

	public MessageVolumeByDirectionChart(DashboardItemDTO item,
			boolean ifReload, Locale locale) {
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
						+ "msg_direction_vol_sum_today"
						+ this.getSuffix();
				getItem().setRenderType(NewStyleChartBaseInterface.HOURLY);
				setDrillDownAble(false);
			} else {
				qry = this.getPrefix()
						+ "msg_direction_vol_sum_history"
						+ this.getSuffix();
				getItem()
						.setRenderType(1);
				setDrillDownAble(true);
			}
			// drill down from daily to hourly
		} else {
			String date = item.getDrillDownData();
			// The drill-down day arrives with dots as separators, which become dashes. The quoted
			// day then takes the place of getSuffix() as the procedure argument.
			date = date.replace(".", "-");
			// escape quotes so the date stays a single SQL literal
			date = date.replace("'", "''");
			qry = this.getPrefix()
					+ "msg_direction_vol_sum_today"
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
		// Each color index belongs to its direction, not to the series position. With only
		// Outbound and Open Relay enabled, the chart has two series colored with entries 1 and 3.
		if (getItem().isMessageVolumeInbound()) {
			data.addSeries(INBOUND);
			data.getSeriesColor().put(INBOUND,
					DashboardUtil.standardColors4Stack[0]);
		}
		if (getItem().isMessageVolumeOutbound()) {
			data.addSeries(OUTBOUND);
			data.getSeriesColor().put(OUTBOUND,
					DashboardUtil.standardColors4Stack[1]);
		}
		if (getItem().isMessageVolumeInternal()) {
			data.addSeries(INTERNAL);
			data.getSeriesColor().put(INTERNAL,
					DashboardUtil.standardColors4Stack[2]);
		}
		if (getItem().isMessageVolumeOpenRelay()) {
			data.addSeries(OPEN_RELAY);
			data.getSeriesColor().put(OPEN_RELAY,
					DashboardUtil.standardColors4Stack[3]);
		}
		return data;
	}
}
