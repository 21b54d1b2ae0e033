/*
 * Builds the query for an outbound message-volume chart split by message type and chooses which
 * type series appear. getQueryStatement uses the same three-way choice as the other outbound
 * charts: a drill-down value selects today's summary with that value quoted, time slice "0"
 * selects today's summary, and any other slice selects the history summary with drill-down
 * enabled. customizeSeries then adds one series for each type flag that is set on the item, each
 * with its own stacked-chart color.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class OutboundVolumeByTypeChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(OutboundVolumeByTypeChart.class);

	/**
	 * These display names double as the series keys; the data rows must use the same strings to
	 * match a series.
	 */
	private static final String SPAM="Spam";
	private static final String VIRUS="Virus";
	private static final String CLEAN="Clean";
	private static final String DLP="Data Loss Prevention";
	private static final String CONTENT="Custom Content";
	private static final String URLANALYSIS="URL Analysis";
	private static final String ATTACHMENT="Email Attachment";

	public OutboundVolumeByTypeChart(DashboardItemDTO item, boolean init,
			Locale locale) {
		super(item, init, locale);

	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		
		// Drill-down data overrides the time slice, so a drill-down request always yields render
		// type 0.
		if (item.getDrillDownData() == null) {
			if ("0".equals(getItem().getTimeSlice())) {
				statement = getPrefix() + "out_msg_type_vol_sum_today"
						+ getSuffix();
				getItem().setRenderType(0);
				setDrillDownAble(false);
			} else {
				statement = getPrefix() + "out_msg_type_vol_sum_history"
						+ getSuffix();
				getItem().setRenderType(1);
				setDrillDownAble(true);
			}
		} else {
			String drillDownData = item.getDrillDownData();
			// Dots become dashes before quoting, so "a.b.c" is sent as 'a-b-c'.
			drillDownData = drillDownData.replace(".", "-");
			// escape quotes so the value stays a single SQL literal
			drillDownData = drillDownData.replace("'", "''");
			statement = getPrefix() + "out_msg_type_vol_sum_today"+'\''+drillDownData+'\'';

			getItem().setRenderType(0);
			setDrillDownAble(false);
		}
		logger.info("Statement is " + statement);
		setScaleUnit(2);

		return statement;
	}

	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData data) {
		// The order of these checks fixes the series order: spam, virus, clean, DLP, custom
		// content, URL, attachment. With no flag set, the data comes back with no series added.
		if (getItem().isOutboundVolumeSpam())
		{
			data.addSeries(SPAM);
			// Each type has a fixed index in the stacked color table (2, 0, 3, 1, 4, 9, 11), so a
			// type keeps the same color whichever other types are enabled.
			data.getSeriesColor().put(SPAM, DashboardUtil.standardColors4Stack[2]);
		}

		if (getItem().isOutboundVolumeVirus())
		{
			data.addSeries(VIRUS);
			data.getSeriesColor().put(VIRUS, DashboardUtil.standardColors4Stack[0]);
		}

		if (getItem().isOutboundVolumeClean())
		{
			data.addSeries(CLEAN);
			data.getSeriesColor().put(CLEAN, DashboardUtil.standardColors4Stack[3]);
		}

		if (getItem().isOutboundVolumeDLP())
		{
			data.addSeries(DLP);
			data.getSeriesColor().put(DLP, DashboardUtil.standardColors4Stack[1]);
		}
		if (getItem().isOutboundVolumeCustomContent())
		{
			data.addSeries(CONTENT);
			data.getSeriesColor().put(CONTENT, DashboardUtil.standardColors4Stack[4]);
		}
		
		if (getItem().isOutboundVolumeURL())
		{
			data.addSeries(URLANALYSIS);
			data.getSeriesColor().put(URLANALYSIS, DashboardUtil.standardColors4Stack[9]);
		}
		if (getItem().isOutboundVolumeAttachment())
		{
			data.addSeries(ATTACHMENT);
			data.getSeriesColor().put(ATTACHMENT, DashboardUtil.standardColors4Stack[11]);
		}
		return data;
	}

}
