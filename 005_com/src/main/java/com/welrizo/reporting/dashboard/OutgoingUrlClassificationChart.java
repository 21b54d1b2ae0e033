/*
 * Builds a pie-style chart of outbound URL categories, with a caption giving the share of mails
 * that contain URLs. getQueryStatement picks today's or the history statement by time slice and
 * sets render type 2 with top-N mode off. parseSingleSeries reads rows into a category-to-count
 * map and pulls two marker rows out as totals. It then labels each category with its percentage of
 * the counted total, colors them for "Pie2D", and stores the caption. renderChart turns those
 * labels into "set" elements under the base's root element and returns the first label's value.
 */
package com.welrizo.reporting.dashboard;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.reporting.dao.DashboardUtil;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class OutgoingUrlClassificationChart extends NewStyleChartBase {
	private Logger logger = Logger.getLogger(OutgoingUrlClassificationChart.class);

	public OutgoingUrlClassificationChart(DashboardItemDTO item, boolean init, Locale locale) {
		super(item, init, locale);
	}

	@Override
	public String getQueryStatement() {
		String statement = "";

		DashboardItemDTO item = getItem();
		if (item == null) {
			throw new RuntimeException("DashboardItemDTO should not be null!");
		}

		// The render type is fixed at 2 for both time slices; only the statement name changes.
		getItem().setRenderType(2);

		setTopNType(false);
		if ("0".equals(item.getTimeSlice())) {
			statement = getPrefix() + "out_go_url_cat_today" + getSuffix();
		} else {
			statement = getPrefix() + "out_go_url_cat_history" + getSuffix();
		}

		logger.info("Statement is " + statement);

		return statement;
	}

	@Override
	public SingleSeriesData parseSingleSeries(ResultSetColumnInfo info) {
		if (getData() == null) {
			throw new RuntimeException("The result set DB returned is null when render chart: " + getItem());
		}
		SingleSeriesData data = new SingleSeriesData();

		try {
			// totals sums the category rows and is the denominator for the slice percentages,
			// while total and urlTotal come only from the marker rows and feed the caption.
			int id = 0;
			int totals = 0;
			int total = 0;
			int urlTotal = 0;
			int value = 0;
			Map<String, String> map = new LinkedHashMap<String, String>();

			while (getData().next()) {
				id = getData().getInt(1);
				value = 0;
				String category = null;

				// id -2 carries the total number of mails
				if (id == -2) {
					total = getData().getInt(3);
					continue;
				}

				// id -3 carries the number of mails with URLs
				if (id == -3) {
					urlTotal = getData().getInt(3);
					continue;
				}

				// A null or empty category is shown under the name "Safe URLs", which later also
				// picks that slice's fixed color.
				category = getData().getString(2);

				if (category == null || category.equals("")) {
					category = "Safe URLs";
				}
				value = getData().getInt(3);
				// Zero counts are added before being skipped, so they change nothing. A repeated
				// category keeps only its last count in the map while totals still include every
				// occurrence.
				totals += value;

				if (value == 0 || id == -2 
						|| id == -3) {
					continue;
				}

				// The LinkedHashMap keeps rows in query order, and that order becomes the label
				// order and the color assignment order.
				map.put(category, value + "");
			}

			int hasColor = 0;
			// When every count is zero, or there are no category rows, no labels are added and
			// renderChart returns 0.
			if (totals != 0) {
				for (String categoryName : map.keySet()) {
					String percentage = DashboardUtil.convertToPer(Integer.parseInt(map.get(categoryName)), totals);

					// Every per-label entry is keyed by the combined "name percentage" string,
					// while addLabelId keeps the bare category name.
					data.addLabelValue(categoryName + " " + percentage, map.get(categoryName));
					data.addLabel(categoryName + " " + percentage);
					data.addLabelToolText(categoryName + " " + percentage, categoryName + " " + percentage);
					data.addLabelDisplayValue(categoryName + " " + percentage, percentage);

					// Colors are assigned only for the "Pie2D" chart file, and assignment stops
					// once hasColor reaches the length of the color table.
					if (getItem().getSwfFile().equals("Pie2D") && hasColor < DashboardUtil.standardColors.length) {
						if ("Safe URLs".equalsIgnoreCase(categoryName)) {
							data.getLabelsColor().put(categoryName + " " + percentage, DashboardUtil.standardColors[3]);
						} else {
							// Index 3 is reserved for "Safe URLs". For example, with A, B, Safe
							// URLs, C, D in order, the indexes are A=0, B=1, Safe URLs=3, C=2,
							// D=4.
							if (hasColor == 3 ) hasColor++;
							data.getLabelsColor().put(categoryName + " " + percentage, DashboardUtil.standardColors[hasColor]);
							hasColor++;
						}

					}
					data.addLabelId(categoryName + " " + percentage, categoryName);

				}
			}

			String percentageValue = "0%";

			// If either marker row is missing or zero, the caption shows "0%".
			if (total != 0 && urlTotal != 0) {
				logger.info("total number of mail in traffic:" + total + ",emails of url:" + urlTotal);
				percentageValue = DashboardUtil.convertToPer(urlTotal, total);
			}

			StringBuffer caption = new StringBuffer();
			caption.append(Localizer.getMessage("url_catagory_classification_represent", locale));
			caption.append(" ");
			caption.append(percentageValue);
			caption.append(" ");
			caption.append(Localizer.getMessage("url_catagory_classification_outbound_volume", locale));

			setCaption(caption.toString());
		} catch (Exception e) {
			logger.error("Exception happen when build data: " + getItem(), e);
			throw new SystemException(e);
		} finally {
			try {
				if (getData() != null)
				{
					getData().close();
				}
			} catch (SQLException e) {
				logger.error("Failed to close JDBC resoruces " , e);
				
			}
		}

		return data;
	}

	@Override
	public long renderChart(SingleSeriesData data) {
		setChartAttribute(data.getLabels().size());
		
		
		// The attribute is set before the empty check, so even an empty chart gets showValue "0".
		root.setAttribute("showValue", "0");
		long ret = 0;

		if (!data.hasData()){
			return ret;
		}
		

		for (String categoryName : data.getLabels()) {
			Element set = doc.createElement("set");
			set.setAttribute("label", categoryName);

			String value = data.getLabelValue().get(categoryName);
			String toolText = data.getLabelToolText().get(categoryName);
			String color = data.getLabelsColor().get(categoryName);
			String categoryDisplayValue = data.getLabelDisplayValue().get(categoryName);

			set.setAttribute("color", color);

			set.setAttribute("value", value);
			set.setAttribute("toolText", toolText);
			set.setAttribute("displayValue", categoryDisplayValue);

			root.appendChild(set);
		}

		if (getCaption() != null) {
			root.setAttribute("caption", getCaption());
		}
		
		// The return value is the first label's stored count parsed as a long, so a first entry
		// with count "30" returns 30.
		if (!data.getLabels().isEmpty())
		{
			String maxOneCategory = data.getLabels().get(0);
		     String maxOneValue = data.getLabelValue().get(maxOneCategory);
		     ret = Long.valueOf(maxOneValue);
		}

		return ret;
	}
}
