/*
 * Builds the chart XML for today's top-recipient message volume. An empty param makes
 * getQueryStatement request today's top recipients and generateChart write one linked bar per row.
 * A numeric param requests that recipient's hourly counts, drawn as one bar per hour up to
 * timeLine. generateChart writes into the inherited doc and root and closes the result set when
 * done.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class TopThreatScopeRcptVolumeToday extends NewChartBase
{
	
	private static String chartType = "ts_top_rcpt_sum_today";

	public TopThreatScopeRcptVolumeToday(Boolean initCall, Locale locale, String param,
			int timeLine) {
		super(initCall, locale, chartType, param, timeLine);
	}



	/**
	 * Failures are logged and rethrown as SystemException; the result set is closed either way.
	 */
	public void generateChart(ResultSet rs, Logger logger) {
		root.setAttribute("plotGradientColor", "");
		root.setAttribute("yAxisName", "Messages");
		long maxValue = 0;
		try {
			int j = 0;
			if ("".equals(param)) {
				while (rs.next()) {
					Element child = doc.createElement("set");
					// Column 2 is the label and column 3 the count. Column 1, read as a long, is
					// passed to detailData after the escaped label.
					child.setAttribute("label", rs.getString(2));
					child.setAttribute("value", rs.getLong(3) + "");
					if (maxValue < rs.getLong(3)) {
						maxValue = rs.getLong(3);
					}
					child.setAttribute("color", DashboardUtil.Blue[2]);
					 
					child.setAttribute("link",	"JavaScript: isJavaScriptCall=true; "
										       + "detailData('topThreatScopeRcptDetail'," 
											       + "'"+StringEscapeUtils.escapeJavaScript(rs.getString(2))+ "'"
											       + ","
											       + "'"+rs.getLong(1)+"'"
											       + ");");
								       
					root.appendChild(child);
					root.appendChild(child);
					j++;
				}
				fillSetElements(j, 5);
			} else {
				root.setAttribute("labelDisplay", "Rotate");
				root.setAttribute("slantLabels", "1");
				root.setAttribute("labelStep", "3");
				Map<String ,String > dataSet	= new HashMap<String, String>(); 
				int counter = 0;
				while(rs.next())
				{
					// Hours are keyed by the integer in column 1 as a string, for example "7", to
					// match the j+"" lookups in the loop below.
					dataSet.put(rs.getInt(1)+ "", rs.getLong(2) + "");	
					if(maxValue <rs.getLong(2))
					{
						maxValue = rs.getLong(2);
					}
				}
				// one entry per hour up to the current time line
				for(j=0; j<=this.timeLine; j++)
				{
					// The loop is inclusive, so timeLine 14 gives 15 bars from 0:00 to 14:00.
					// Hours without a row get an empty value, and bars appear even when there were
					// no rows.
					Element child = doc.createElement("set");
					child.setAttribute("label", j+":00");
					child.setAttribute("value", (dataSet.get(j+"") ==null?"":dataSet.get(j+"")));
					child.setAttribute("color", DashboardUtil.Blue[2]);
					root.appendChild(child);
					counter++;
				}
				// counter holds the number of hourly bars written.
				fillSetElementsHourly(counter);
			}

			// A peak of exactly 1 fixes the axis at 1 with no division lines; any other peak gets
			// the number-scale attributes.
			if (maxValue == 1) {
				root.setAttribute("yAxisMaxValue", "1");
				root.setAttribute("numDivLines", "0");
			} else {
				root.setAttribute("defaultNumberScale", "");
				root.setAttribute("numberScaleValue", "1");
			}
		}
		catch (Exception e) {
			logger.error("Exception happens when building data for "+this.getClass().getName(), e);
			throw new SystemException(e);
		}finally{
			try {
				if(rs!= null)rs.close();
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}
	

    /**
     * The param is trimmed and parsed as a long, so " 42 " is sent as 42 and a non-numeric param
     * throws NumberFormatException.
     */
    public String getQueryStatement()
	{
		String sql = "";
		if("".equals(this.param))
		{
			sql = "exec usp_esg_dsb_ts_top_rcpt_sum_today"+"'"+this.getDate()+"'";
		}
		else
		{
			sql = "exec usp_esg_dsb_ts_by_rcpt_per_hour_sum_today"+"'"+this.getDate()+"',"+Long.parseLong(this.param.trim());
		}
		return sql; 
	}
	
	
}
