/*
 * Builds the query for a pre-filter size sum chart with two fixed series, Accept and Drop. A time
 * slice of "0" selects the hourly procedure and render type 0; any other value selects the history
 * procedure and render type 1. The statement is the procedure name wrapped in the base class's
 * prefix and suffix.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class SaasPreFltSizeSumChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(SaasPreFltSizeSumChart.class);

	private final static String ACCEPT = "Accept";

	private final static String DROP = "Drop";


	public SaasPreFltSizeSumChart(DashboardItemDTO item, boolean isTrend, Locale locale) {
		super(item, isTrend, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		// Unlike the "0".equals form used by the sibling charts, this comparison needs a non-null
		// time slice.
		if (item.getTimeSlice().equals("0")) {
			statement = getPrefix() + "saas_pre_flt_size_sum_hour"
					+ getSuffix();
			getItem().setRenderType(0);
		} else {
			statement = getPrefix() + "saas_pre_flt_size_sum_history"
					+ getSuffix();
			getItem().setRenderType(1);
		}
		logger.info("Statement is " + statement);
		this.setScaleUnit(1);
		return statement;
	}

	@Override
	public MultiSeriesData customizeSeries(MultiSeriesData data) {
		data.addSeries(ACCEPT);
		data.getSeriesColor().put(ACCEPT,
				DashboardUtil.standardColors4Stack[3]);

		data.addSeries(DROP);
		data.getSeriesColor().put(DROP,
				DashboardUtil.standardColors4Stack[0]);
		return data;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		// Keeps the base layout but reads the series name from column 3 and the value from column
		// 4.
		ResultSetColumnInfo ret = super.getResultSetColumnInfo();
		ret.setSeriesPos(3);
		ret.setValuePos(4);
		return ret;
	}
}
