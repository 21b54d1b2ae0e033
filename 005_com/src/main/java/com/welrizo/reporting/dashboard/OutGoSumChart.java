/*
 * Builds the 'Outgoing Messages' stacked chart by scanning result. getQueryStatement picks the
 * today or history procedure by time slice and sets render type and scale unit. customizeSeries
 * adds ten fixed series with fixed colors. getResultSetColumnInfo adjusts the inherited column
 * layout so series and value are read from different columns for today and history.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class is designed for "Outgoing Messages" display. It has the ability of
 * displaying the data of both hours and days
 * 
 */
public class OutGoSumChart extends NewStyleChartBase {

	private Logger logger = Logger.getLogger(OutGoSumChart.class);
	private static final String SPAM = "Spam";
	private static final String VIRUS = "Virus";
	private static final String CLEAN = "Clean";
	private static final String DLP = "Data Loss Prevention";
	private static final String BULK = "Commercial Bulk";
	private static final String CONTENT = "Custom Content";
	private static final String THREATSCOPE = "Advanced File Analysis";
	private static final String URLANALYSIS = "URL Analysis";
	private static final String SPOOF = "Spoofed Email";
	private static final String ATTACHMENT = "Email Attachment";

	public OutGoSumChart(DashboardItemDTO item, boolean ifReload, Locale locale) {
		super(item, ifReload, locale);
	}

	@Override
	public String getQueryStatement() {
		String qry = "";
		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}

		// There is no drill-down branch and setDrillDownAble is not called here, so the flag keeps
		// its current value.
		if ("0".equals(getItem().getTimeSlice())) {
			qry = this.getPrefix()
					+ "out_go_sum_today"
					+ this.getSuffix();
			getItem().setRenderType(NewStyleChartBaseInterface.HOURLY);
		} else {
			qry = this.getPrefix()
					+ "out_go_sum_history"
					+ this.getSuffix();
			getItem().setRenderType(1);
		}
		logger.info("Statement is " + qry);
		this.setScaleUnit(2);
		return qry;
	}

	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData data) {
		// Series enter the series list in this order. Colors come from fixed indexes of
		// DashboardUtil.standardColors4Stack that do not follow that order, so Spam takes index 2
		// and Virus index 0.
		data.addSeries(SPAM);
		data.getSeriesColor().put(SPAM,
				DashboardUtil.standardColors4Stack[2]);

		data.addSeries(VIRUS);
		data.getSeriesColor().put(VIRUS,
				DashboardUtil.standardColors4Stack[0]);

		data.addSeries(CLEAN);
		data.getSeriesColor().put(CLEAN,
				DashboardUtil.standardColors4Stack[3]);

		data.addSeries(DLP);
		data.getSeriesColor().put(DLP,
				DashboardUtil.standardColors4Stack[1]);
		// Only DLP gets an entry in the series map, mapped to its own name.
		data.getSeriesMap().put(DLP, DLP);

		data.addSeries(BULK);
		data.getSeriesColor().put(BULK,
				DashboardUtil.standardColors4Stack[5]);

		data.addSeries(CONTENT);
		data.getSeriesColor().put(CONTENT,
				DashboardUtil.standardColors4Stack[4]);

		data.addSeries(THREATSCOPE);
		data.getSeriesColor().put(THREATSCOPE,
				DashboardUtil.standardColors4Stack[7]);

		data.addSeries(URLANALYSIS);
		data.getSeriesColor().put(URLANALYSIS,
				DashboardUtil.standardColors4Stack[9]);

		data.addSeries(SPOOF);
		data.getSeriesColor().put(SPOOF,
				DashboardUtil.standardColors4Stack[10]);

		data.addSeries(ATTACHMENT);
		data.getSeriesColor().put(ATTACHMENT,
				DashboardUtil.standardColors4Stack[11]);

		return data;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		// Starts from the base layout and moves only series and value. Today reads the series from
		// column 2 and the value from column 3; history reads each one column later, from 3 and 4.
		ResultSetColumnInfo ret = super.getResultSetColumnInfo();
		if ("0".equals(getItem().getTimeSlice())) {
			ret.setSeriesPos(2);
			ret.setValuePos(3);
		} else {
			ret.setSeriesPos(3);
			ret.setValuePos(4);
		}
		return ret;
	}

}
