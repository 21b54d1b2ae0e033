package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class is designed for 'Outbound Spam Volume' chart display.
 * 
 */
public class OutboundSpamVolumeChart extends NewStyleChartBase {

	// logger
	private Logger logger = Logger.getLogger(OutboundSpamVolumeChart.class);

	public OutboundSpamVolumeChart(DashboardItemDTO item, boolean ifReload,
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
			if ("0".equals(item.getTimeSlice())) {
				qry = this.getPrefix()
						+ "out_spam_vol_sum_today"
						+ this.getSuffix();
				getItem().setRenderType(NewStyleChartBaseInterface.HOURLY);
				setDrillDownAble(false);
			} else {
				qry = this.getPrefix()
						+ "out_spam_vol_sum_history"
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
					+ "out_spam_vol_sum_today"
					+ "'" + date + "'";
			getItem()
					.setRenderType(NewStyleChartBaseInterface.HOURLY);
			setDrillDownAble(false);
		}

		logger.info("Statement is " + qry);
		this.setScaleUnit(2);
		return qry;
	}
}
