/*
 * Builds the chart of the share of inbound messages with at least one embedded URL, split by
 * scanning result. getQueryStatement picks the today or history procedure from the item's time
 * slice and fixes render type, drill-down and scale unit. getResultSetColumnInfo says which result
 * columns hold label, value and total. customizeLabel swaps the parsed labels for four fixed
 * category names and sets the axis titles.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Handler for 'Inbound Messages with Embedded URLs' dashboard item
 * 
 */
public class IncomingUrlPercentageChart extends NewStyleChartBase
{
	// logger
	private Logger logger = Logger.getLogger(IncomingUrlPercentageChart.class);
	
	// used in label
	private String CLEAN = "Clean";
	private String DLP = "Data Loss Prevention";
	private String SPAM = "Spam";
	private String VIRUS = "Virus";
	
	// used for xaxis and yaxis	
	private String xAxisName4Percent = "Message Scanning Results";
	private String yAxisName4Percent = "Messages Containing at Least 1 Embedded URL (%)";
	
	public IncomingUrlPercentageChart(DashboardItemDTO item, boolean ifReload,
			Locale locale) {
		super(item, ifReload, locale);
		
	}

	@Override
	public String getQueryStatement() {
		String query = "";
		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}
		// Time slice "0" selects the today procedure; any other value, null included, selects
		// history. Both branches set render type 2, the value of WEEKLY, and turn drill-down off.
		if ("0".equals(getItem().getTimeSlice())) {
			query = this.getPrefix()
					+ "in_com_url_sum_today"
					+ this.getSuffix();
			// using percentage style
			getItem().setRenderType(2);
			
			setDrillDownAble(false);	
		} else {
			query = this.getPrefix()
					+ "in_com_url_sum_history"
					+ this.getSuffix();
			getItem().setRenderType(2);		
			setDrillDownAble(false);
		}
		logger.info("Statement is " + query);
		this.setScaleUnit(4);
		return query;
	}
	
	@Override
	public SingleSeriesData customizeLabel(SingleSeriesData label){
		// Clearing first drops every label read from the result set, so only these four remain, in
		// this order.
		label.getLabels().clear();
		label.getLabels().add(DLP);
		label.getLabels().add(SPAM);
		label.getLabels().add(VIRUS);
		label.getLabels().add(CLEAN);
		setxAxisName(xAxisName4Percent);
		setyAxisName(yAxisName4Percent);
		return label;
	}
	
	@Override
	public ResultSetColumnInfo getResultSetColumnInfo(){
		ResultSetColumnInfo column = new ResultSetColumnInfo();
		column.setLabelType(1);
		column.setLabelPos(2);
		column.setIdPos(2);
		column.setLabelType(1);
		column.setValuePos(4);
		column.setValueType(2);
		column.setTotalPos(3);
		column.setTotalType(2);
		return column;
	}
}
