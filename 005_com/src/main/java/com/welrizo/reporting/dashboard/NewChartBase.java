/*
 * Base for dashboard charts built from a chart-type string, which names a stored procedure after
 * the usp_esg_dsb_ prefix. The constructor stores type, parameter and time line, then writes fixed
 * display attributes onto the root element inherited from ChartBase. getChart maps eight type
 * strings to their chart classes. getQueryStatement builds the procedure call, with a date range
 * for history types and today's date otherwise, and helpers pad the chart's set elements to a
 * fixed count.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.ChartBase;
import com.welrizo.reporting.dao.DashboardUtil;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class NewChartBase extends ChartBase {
	private String chartType = "";
	protected String param = ""; 
	protected int timeLine = 0;
	
	public NewChartBase(Boolean initCall, Locale locale, String chartType, String param, int timeLine) {
		super(initCall, locale);
		this.chartType = chartType;
		this.param = param;
		this.timeLine = timeLine;
		/*
		 * setting customize attributes
		 */
		setCustomAttributes();
	}

	/**
	 * The chart of that type (its procedure's name after usp_esg_dsb_), or null for a type that no
	 * chart of this kind draws.
	 */
	public static NewChartBase getChart(Boolean initCall, Locale locale, String chartType, String param, int timeLine){
		if ("in_ts_sum_today".equals(chartType)) {
			return new ThreatScopeVolumeToday(initCall, locale, param, timeLine);
		}
		if ("in_ts_sum_history".equals(chartType)) {
			return new ThreatScopeVolumeHistory(initCall, locale, param, timeLine);
		}
		if ("ts_attached_filetype_sum_today".equals(chartType)) {
			return new ThreatScopeMaliciousFileTypeToday(initCall, locale, param, timeLine);
		}
		if ("ts_attached_filetype_sum_history".equals(chartType)) {
			return new ThreatScopeMaliciousFileTypeHistory(initCall, locale, param, timeLine);
		}
		if ("ts_top_attachement_sum_today".equals(chartType)) {
			return new TopMaliciousFileVolumeToday(initCall, locale, param, timeLine);
		}
		if ("ts_top_attachement_sum_history".equals(chartType)) {
			return new TopMaliciousFileVolumeHistory(initCall, locale, param, timeLine);
		}
		if ("ts_top_rcpt_sum_today".equals(chartType)) {
			return new TopThreatScopeRcptVolumeToday(initCall, locale, param, timeLine);
		}
		if ("ts_top_rcpt_sum_history".equals(chartType)) {
			return new TopThreatScopeRcptVolumeHistory(initCall, locale, param, timeLine);
		}
		return null;
	}
	
	
	protected void fillSetElements(int count, int maxCount){
		// Nothing is padded when no real set was written. Otherwise blank-labelled sets are
		// appended until there are maxCount, so count 3 and maxCount 5 adds two. A count at or
		// above maxCount adds none.
		if(count == 0){
			return;
		}
		
		for (;count < maxCount; count ++) {
			Element set = doc.createElement("set");
			set.setAttribute("label", " ");
			root.appendChild(set);
		}
	}
	
	protected void fillSetElementsHourly(int counter){
		// Appends one empty-valued set per remaining hour up to 23. Counter 20 adds 20:00, 21:00,
		// 22:00 and 23:00; counter 24 or more adds none.
		for (;counter < 24;counter ++) {
			Element set = doc.createElement("set");
			set.setAttribute("label", counter + ":00");
			set.setAttribute("value", "");
			set.setAttribute("color", DashboardUtil.Blue[2]);
			root.appendChild(set);
		}		
	}
	
	private void setCustomAttributes(){
		root.setAttribute("decimals", "2");
		root.setAttribute("defaultNumberScale", "");
		root.setAttribute("chartTopMargin",	"10");                    //top margin in pixel
		root.setAttribute("chartBottomMargin",	"10");    //bottom margin in pixel
		root.setAttribute("palette", "3");  //color theme of chart
		root.setAttribute("showValues", "1");     //whether to show the values on the data plot or not
		root.setAttribute("showBorder", "1");						//border
		root.setAttribute("plotGradientColor", "");
		root.setAttribute("canvasRightMargin", "20");
		root.setAttribute("chartRightMargin", "5");
		root.setAttribute("chartLeftMargin", "5");
		root.setAttribute("maxLabelWidthPercent", "30");
		root.setAttribute("setAdaptiveYMin", "0");
		root.setAttribute("placeValuesInside", "1");
	}
	
	protected String getDate(){
		return getFormattedDate(new Date());
	}
	
	protected String getLastThirtDay(){
		Calendar calendar = Calendar.getInstance();
		// Goes back 31 days from the current time, which gives the start of the history range.
		calendar.add(Calendar.DAY_OF_YEAR, -31);
		return getFormattedDate(calendar.getTime());
	}

	
	protected String getFormattedDate(Date date){
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state, and
		// one shared instance is not meant for concurrent use.
		SimpleDateFormat DATEFORMATER = new SimpleDateFormat("yyyy-MM-dd");
		return DATEFORMATER.format(date);
	}
	
	public String getQueryStatement() {
		String ret = "";
		
		// Any type containing "_history" gets a start and an end date, so in_ts_sum_history
		// becomes exec usp_esg_dsb_in_ts_sum_history with the quoted start date and today's date.
		// Other types get today's date only.
		if(chartType.lastIndexOf("_history") != -1){
			ret = "exec usp_esg_dsb_" + chartType + "  '"	+ getLastThirtDay() + "','" + getDate() + "'";
		}else{
			ret = "exec usp_esg_dsb_" + chartType + "'" + getDate() + "'";
		}
		
		return ret;
	}


	public void generateChart(ResultSet rs, Logger logger) {
	}
}
