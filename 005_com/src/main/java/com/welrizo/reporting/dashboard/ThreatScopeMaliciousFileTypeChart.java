/*
 * Follows the same flow as the threat protection file type chart, but against the ts_ procedures.
 * It first shows a per-type summary with render type 2 and drill-down enabled. For a numeric file
 * type id in the drill-down data, it then shows an hourly (render type 0) or daily (render type 1)
 * breakdown. getResultSetColumnInfo depends on the render type set here, so the statement must be
 * built first.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ThreatScopeMaliciousFileTypeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(ThreatScopeMaliciousFileTypeChart.class);

	private final String ZIP = "Archive File";

	private final String EXE = "Executable";

	private final String PDF = "Portable Document";

	private final String XLS = "Spreadsheet";

	private final String DOC = "Document";

	private final String PPT = "PowerPoint";

	public ThreatScopeMaliciousFileTypeChart(DashboardItemDTO item, boolean isTrend, Locale locale) {
		super(item, isTrend, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";
		DashboardItemDTO item = getItem();
		if (item == null)
			throw new RuntimeException("DashboardItemDTO should not be null!");

		if (item.getDrillDownData() == null) {
			getItem().setRenderType(2);
			this.setDrillDownAble(true);
			if ("0".equals(item.getTimeSlice()))
				statement = getPrefix() + "ts_attached_filetype_sum_today";
			else
				statement = getPrefix() + "ts_attached_filetype_sum_history";
			statement += getSuffix();
		} else {
			this.setDrillDownAble(false);
			if ("0".equals(item.getTimeSlice())) {
				// The id is parsed with Long.parseLong after trimming, so a non-numeric value
				// throws NumberFormatException instead of reaching the statement.
				statement = getPrefix() + "ts_attached_by_filetype_per_hour_sum_today" + getSuffix() + "," + Long.parseLong(item.getDrillDownData().trim());
				getItem().setRenderType(0);
			} else {
				statement = getPrefix() + "ts_attached_by_filetype_per_dt_sum_history" + getSuffix() + "," + Long.parseLong(item.getDrillDownData().trim());
				getItem().setRenderType(1);
			}
		}
		logger.info("Statement is " + statement);
		this.setScaleUnit(2);
		return statement;
	}

	@Override
	public ResultSetColumnInfo getResultSetColumnInfo() {
		ResultSetColumnInfo ret = new ResultSetColumnInfo();
		// Summary rows hold a LONG id in column 1, a STRING name in column 2 and a LONG sum in
		// column 3. Drilled rows use column 1 for label and id and column 2 for the value.
		if (this.getItem().getDrillDownData() == null) {
			ret.setLabelPos(2);
			ret.setLabelType(1);
			ret.setValuePos(3);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(2);
		} else {
			if (this.getItem().getRenderType() == 0) {
				ret.setIdPos(1);
				ret.setIdType(1);
				ret.setLabelPos(1);
				ret.setLabelType(1);
			} else {
				ret.setLabelPos(1);
				ret.setLabelType(3);
				ret.setIdPos(1);
				ret.setIdType(1);
			}
			ret.setValuePos(2);
			ret.setValueType(2);
		}
		return ret;
	}

	@Override
	public SingleSeriesData customizeLabel(SingleSeriesData data) {
		// Fixes the six labels in this order, with executable first and archive last, which
		// differs from the field order above.
		data.getLabels().clear();
		data.getLabels().add(EXE);
		data.getLabels().add(PDF);
		data.getLabels().add(XLS);
		data.getLabels().add(DOC);
		data.getLabels().add(PPT);
		data.getLabels().add(ZIP);

		return data;
	}
}
