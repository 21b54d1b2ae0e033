/*
 * Builds the query and column layout for a chart of malicious attachment file types. With no
 * drill-down data it sums per file type, using render type 2 with drill-down enabled. Once a bar
 * is picked, the drill-down data is parsed as a long id and passed as an extra argument to the
 * per-hour today or per-day history procedure, with render type 0 or 1. getResultSetColumnInfo
 * reads the render type that getQueryStatement sets, so the statement must be built first.
 */
package com.welrizo.reporting.dashboard;

import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.util.Locale;

import org.apache.log4j.Logger;

public class ThreatProtectionMaliciousFileTypeChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(ThreatProtectionMaliciousFileTypeChart.class);

	private final String COMPRESSED = "Archive";

	private final String DATABASE = "Database";

	private final String DESKTOP = "Publishing";

	private final String EXECUTABLE = "Executable";

	private final String HIGHENDGRAPHIC = "High-End Graphics";

	private final String PLANNING = "Project";

	private final String PRESENTATION = "Presentation";

	private final String SOUND = "Audio";

	private final String SPREADSHEET = "Spreadsheet";

	private final String STANDARDGRAPHIC = "Standard Graphics";

	private final String TEXT = "Text";

	private final String VECTORGRAPHIC = "Vector Graphics";

	private final String VIDEO = "Video";

	private final String WORDPROCESSING = "Document";

	private final String OTHER = "Other Files";

 	public ThreatProtectionMaliciousFileTypeChart(DashboardItemDTO item, boolean isTrend,Locale locale) {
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
			setDrillDownAble(true);
			if ("0".equals(item.getTimeSlice()))
				statement = getPrefix() + "tp_attached_filetype_sum_today";
			else
				statement = getPrefix() + "tp_attached_filetype_sum_history";
			statement += getSuffix();
		} else {
			this.setDrillDownAble(false);
			if ("0".equals(item.getTimeSlice())) {
				// Long.parseLong on the trimmed text means only a number reaches the statement: "
				// 12 " becomes 12, and a non-numeric value throws NumberFormatException.
				statement = getPrefix() + "tp_attached_by_filetype_per_hour_sum_today" + getSuffix() + "," + Long.parseLong(item.getDrillDownData().trim());
				getItem().setRenderType(0);
			} else {
				statement = getPrefix() + "tp_attached_by_filetype_per_dt_sum_history" + getSuffix() + "," + Long.parseLong(item.getDrillDownData().trim());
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
		// At the top level the id is in column 1 as LONG, the file type name in column 2 as
		// STRING, and the sum in column 3 as LONG.
		if (this.getItem().getDrillDownData() == null) {
			ret.setLabelPos(2);
			ret.setLabelType(1);
			ret.setValuePos(3);
			ret.setValueType(2);
			ret.setIdPos(1);
			ret.setIdType(2);
		} else {
			// When drilled, label and id both come from column 1, read as STRING for the hourly
			// view (render type 0) or as DATE for history. The value is in column 2.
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
		// Replaces whatever labels were loaded with 15 fixed category names in a set order. Values
		// already keyed by label are left in place.
		data.getLabels().clear();
		data.getLabels().add(COMPRESSED);
		data.getLabels().add(DATABASE);
		data.getLabels().add(DESKTOP);
		data.getLabels().add(EXECUTABLE);
		data.getLabels().add(HIGHENDGRAPHIC);
		data.getLabels().add(PLANNING);
		data.getLabels().add(PRESENTATION);
		data.getLabels().add(SOUND);
		data.getLabels().add(SPREADSHEET);
		data.getLabels().add(STANDARDGRAPHIC);
		data.getLabels().add(TEXT);
		data.getLabels().add(VECTORGRAPHIC);
		data.getLabels().add(VIDEO);
		data.getLabels().add(WORDPROCESSING);
		data.getLabels().add(OTHER);

		return data;
	}


}
