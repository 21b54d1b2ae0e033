/*
 * Builds the single-series 'Outbound Encryption Status' chart. getQueryStatement sets render type
 * WEEKLY and turns drill-down off, then picks the today or history procedure by time slice.
 * customizeLabel swaps the parsed labels for three fixed encryption method names.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class is designed for single series graph "Outbound Encryption Status".
 * 
 */
public class OutboundEncryptionChart extends NewStyleChartBase {

	// logger
	private Logger logger = Logger.getLogger(OutboundEncryptionChart.class);

	// used in label
	private String MANDATORY = "Mandatory TLS";
	private String APPLICATION= "Third-party Application";
	private String HYBRID= "Advanced Email Encryption";


	public OutboundEncryptionChart(DashboardItemDTO item,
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
		getItem().setRenderType(NewStyleChartBaseInterface.WEEKLY);

		setDrillDownAble(false);
		if ("0".equals(getItem().getTimeSlice())) {
			qry = this.getPrefix()
					+ "outbound_encryption_sum_today"
					+ this.getSuffix();
		} else {
			qry = this.getPrefix()
					+ "outbound_encryption_sum_history"
					+ this.getSuffix();
		}

		logger.info("Statement is " + qry);
		this.setScaleUnit(2);
		return qry;
	}

	@Override
	public SingleSeriesData customizeLabel(SingleSeriesData label) {
		// Clearing drops every label read from the result set, so the chart shows exactly these
		// three labels in this order.
		label.getLabels().clear();
		label.getLabels().add(MANDATORY);
		label.getLabels().add(APPLICATION);
		label.getLabels().add(HYBRID);
		return label;
	}

}
