/*
 * Builds one hour-by-hour incoming-volume series for the current date. The query passes the
 * current date to the "today" procedure. `generateChart` maps each row's hour in column 1 to its
 * count in column 2 and emits one slot per hour from 0 through the inherited `timeLine`. The chart
 * is written into the inherited `root` and `doc`, and the ResultSet is closed here.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.welrizo.reporting.dao.DashboardUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class ThreatScopeVolumeToday extends NewChartBase {

	private static String chartType = "in_ts_sum_today";

	public ThreatScopeVolumeToday(Boolean initCall, Locale locale, String param, int timeLine) {
		super(initCall, locale, chartType, param,timeLine);
	}

	@Override
	public void generateChart(ResultSet rs, Logger logger) {
		
		root.setAttribute("plotGradientColor", "");
		root.setAttribute("yAxisName", "Messages");
		long maxValue = 0;
		try {
			root.setAttribute("labelDisplay", "Rotate");
			root.setAttribute("slantLabels", "1");
			root.setAttribute("labelStep", "3");
			Map<String, String> dataSet = new HashMap<String,String>();
			int counter = 0;
			while(rs.next()){
				// Keys such as "9" come from the integer in column 1, so they match the `j + ""`
				// lookups below.
				dataSet.put(rs.getInt(1)+"", rs.getLong(2)+"");
				if(maxValue < rs.getLong(2))
				{
					maxValue = rs.getLong(2);
				}
			}
			
			// one entry per hour up to the current time line
			for(int j=0;j<=timeLine;j++){
				Element child = doc.createElement("set");
				child.setAttribute("label", j+":00");
				child.setAttribute("value", dataSet.get(j+"") == null ? "" : dataSet.get(j+""));
				child.setAttribute("color", DashboardUtil.Blue[2]);
				root.appendChild(child);
				counter++;
			}
			// `counter` ends at `timeLine + 1`.
			fillSetElementsHourly(counter);
			
			// A peak of exactly 1 caps the axis at 1 with no division lines. A peak of 0 or more
			// than 1 takes the number-scale branch.
			if(maxValue == 1)
			{
				root.setAttribute("yAxisMaxValue", "1");
				root.setAttribute("numDivLines", "0");
			}
			else
			{
				root.setAttribute("defaultNumberScale","");
	        	root.setAttribute("numberScaleValue","1");
			}
		} catch (Exception ex) {
			logger.error(
					"Exception happens when building data for "
							+ this.getClass().getName(), ex);
			throw new SystemException(ex);
		} finally {

			// A close failure is only logged, so it never hides an earlier exception.
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces ", e);
			}
		}
	}

	@Override
	public String getQueryStatement() {
		String sql = "";
		sql = "exec usp_esg_dsb_in_ts_sum_today'"
				+ getDate() + "'";
		return sql;
	}
}
