/*
 * Builds the query and label layout for a bar-style chart of the share of outbound messages that
 * contain an embedded URL, broken down by scan result. Both time slices use render type 2 with
 * drill-down off and differ only in statement name. customizeLabel replaces whatever labels the
 * data carries with four fixed results and sets the axis names. getResultSetColumnInfo maps the
 * label and id to column 2, the total to column 3 and the value to column 4.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class OutgoingUrlPercentageChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(OutgoingUrlPercentageChart.class);
	
	private String CLEAN = "Clean";
	private String DLP = "Data Loss Prevention";
	private String SPAM = "Spam";
	private String VIRUS = "Virus";

	private String xAxisName4Percent = "Message Scanning Results";

	private String yAxisName4Percent = "Messages Containing at Least 1 Embedded URL (%)";
	
	public OutgoingUrlPercentageChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}

		if ("0".equals(item.getTimeSlice())) {
			statement = getPrefix() + "out_go_url_sum_today" + getSuffix();

			getItem().setRenderType(2);
			setDrillDownAble(false);
		} else {
			statement = getPrefix() + "out_go_url_sum_history" + getSuffix();

			getItem().setRenderType(2);
			setDrillDownAble(false);
		}

		logger.info("Statement is " + statement);
		setScaleUnit(4);

		return statement;
	}

	@Override
	public SingleSeriesData customizeLabel(SingleSeriesData data) {
		// The labels are cleared first, so the chart shows exactly these four, in this order,
		// whatever the query returned.
		data.getLabels().clear();


		data.getLabels().add(DLP);
		data.getLabels().add(SPAM);
		data.getLabels().add(VIRUS);
		data.getLabels().add(CLEAN);
		setxAxisName(xAxisName4Percent);
		setyAxisName(yAxisName4Percent);

		return data;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo info = new ResultSetColumnInfo();
		
		info.setLabelType(1);
		info.setLabelPos(2);
		info.setIdPos(2);
		info.setLabelType(1);

		// The value comes after the total (column 4 versus column 3), unlike the percent charts
		// that read the value from column 2.
		info.setValuePos(4);
		info.setValueType(2);

		info.setTotalPos(3);
		info.setTotalType(2);

		return info;
	}
}
