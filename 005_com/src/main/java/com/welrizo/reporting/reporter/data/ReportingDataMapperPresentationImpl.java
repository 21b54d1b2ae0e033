/*
 * Builds the parameter map a report template fills itself from: localized labels, column and total
 * titles, measurement unit keys, filter summaries, logo path, dates and chart settings.
 * extractParams does all of this in one pass, calling getLogoFilename, the two unit-type helpers,
 * getTotalTitle and renderGroupTotal. For one chart case it also calls createChart, which uses
 * createDataset and allValueIsZero on the same ChartDTO list. No instance state is kept between
 * calls; each call builds and returns a fresh HashMap. Most values are strings, but the chart
 * render flags are Booleans and chart data is either the row list or a chart renderer.
 */
package com.welrizo.reporting.reporter.data;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.reporter.common.dto.ChartDTO;
import com.welrizo.reporting.reporter.common.dto.MeasurementEnum;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.renderers.JFreeChartRenderer;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;

/**
 * mapping Presentation Data
 */
public class ReportingDataMapperPresentationImpl implements ReportingDataMapper {

    /**
     * Shared by all instances; only used to warn when no message scanning type filter is given.
     */
    static final Logger logger = Logger.getLogger(ReportingDataMapperPresentationImpl.class);

    /** Report parameter, text and image parameters */
    public static final String WSREPORT_PARAM_LOGO = "LOGO";
    /**
     * Fallback file looked up in the same images directory when the spec's own logo file is
     * absent.
     */
    public static final String WSREPORT_DEFAULT_LOGO_FILENAME = "wsReporterlogo.png";
    public static final String WSREPORT_PARAM_REPORT_TITLE = "REPORT_TITLE";
    public static final String WSREPORT_PARAM_REPORT_DESCRIPTION = "REPORT_DESCRIPTION";
    public static final String WSREPORT_PARAM_REPORT_ESG_TITLE = "REPORT_ESG_TITLE";
    public static final String WSREPORT_PARAM_REPORT_CATALOG_NAME = "REPORT_CATALOG_NAME";
    public static final String WSREPORT_PARAM_REPORT_TIMES = "REPORT_TIMES";
    public static final String WSREPORT_PARAM_TOP_N = "TOP_N";
    public static final String WSREPORT_PARAM_ACTUAL_SIZE = "ACTUAL_SIZE";
    public static final String WSREPORT_PARAM_REPORT_TEMPLATE_NAME = "TEMPLATE_NAME";
    public static final String WSREPORT_PARAM_REPORT_MEASURE_UNIT_TYPE = "UNIT_TYPE";
    public static final String WSREPORT_PARAM_GRAND_TOTAL_TXT = "GRAND_TOTAL_TXT";

    /* Localize i18n parameters */
    public static final String WSREPORT_PARAM_PAGE_TXT = "PAGE_TXT";
    public static final String WSREPORT_PARAM_NO_DATA_MSG = "NO_DATA_MSG";
    public static final String WSREPORT_PARAM_TOTAL_TXT = "TOTAL_TXT";

    public static final String WHITE_SPACE = " ";
    public static final String WSREPORT_PARAM_WARN_CHART = "CHART_WARN_MESSAGE";

    public static final String WSREPORT_PARAM_REPORT_DESCRIPTION_TITLE = "REPORT_DESCRIPTION_TITLE";

    /* Report footer date */
    public static final String WSREPORT_PARAM_DATE_FOOTER = "REPORT_DATE_FOOTER";

    /** Report template parameter */
    public static final String RENDER_GROUP_TOTAL = "RENDER_GROUP_TOTAL";

    /** Report Filter Settings */
    public static final String REPORT_FILTER_SENDER = "FILTER_SENDER";
    public static final String REPORT_FILTER_RECIPIENT = "FILTER_RECIPIENT";
    public static final String REPORT_FILTER_TOPN = "TOPN";
    public static final String REPORT_FILTER_TITLE = "FILTER_TITLE";
    public static final String REPORT_FILTER_MESSAGE_SCANNING_TYPE = "FILTER_MESSAGE_TYPE";

    /** Chart Settings */
    public static final String REPORT_CHART_SUMMARY_CHART_REDNER = "SUMMARY_CHART_REDNER";
    public static final String REPORT_CHART_SUMMARY_CHART_WARN_MESSAGE = "SUMMARY_CHART_WARN_MESSAGE";
    public static final String REPORT_CHART_TOP_CHART_REDNER = "TOP_CHART_REDNER";
    public static final String REPORT_CHART_TOP_CHART_WARN_MESSAGE = "TOP_CHART_WARN_MESSAGE";
    /**
     * Holds the ChartDTO list itself; it is set only for charted reports outside the 4075 family,
     * whose chart goes under JFREE_CHART instead.
     */
    public static final String REPORT_CHART_DATA = "CHART_DATA";

    // Uses the report's logo from the images directory, or the default logo if it does not exist
    private String getLogoFilename(ReportSpecDTO reportSpecDTO, String reportsDir) {
        // Example: reportsDir "/r" and logo name "a.png" give "/r/images/a.png" with the Unix
        // separator; the default logo path is built from the same directory.
        String logoPath = reportsDir + File.separator + "images" + File.separator;
        String logoFile = logoPath + reportSpecDTO.getLogoFileName();
        File f = new File(logoFile);
        if (!f.exists()) {
            // The default file's own existence is not checked, so the returned path may still
            // point to no file.
            logoFile = logoPath + WSREPORT_DEFAULT_LOGO_FILENAME;
        }
        return logoFile;
    }

    /**
     * Reads the spec, filter lists and chart rows without modifying them and returns a fresh map
     * each time; getTopN must not return null, otherwise the toString call below throws
     * NullPointerException.
     */
    @Override
    public Map extractParams(ReportSpecDTO reportSpecDTO, String reportsDir, List<ChartDTO> chartData, List<String> filterSenders, List<String> filterRecipients, List<String> filterMessageTypes,
            int actualSize) {
        Map params = new HashMap();

        String unit_type = "";
        String unit_type_chart = "";
        // Stored as the string "true" or "false", not as a Boolean; only spec 4014 yields "false".
        params.put(RENDER_GROUP_TOTAL, renderGroupTotal(reportSpecDTO.getId()).toString());

        String logoFile = getLogoFilename(reportSpecDTO,reportsDir);
        params.put(WSREPORT_PARAM_LOGO, logoFile);

        params.put(WSREPORT_PARAM_REPORT_DESCRIPTION_TITLE, Localizer.getMessage("report_description"));

        // The leading space separates the description from its title; a null description yields "
        // null" through string concatenation.
        params.put(WSREPORT_PARAM_REPORT_DESCRIPTION, WHITE_SPACE + reportSpecDTO.getDescription());
        params.put(WSREPORT_PARAM_REPORT_ESG_TITLE, "");
        params.put(WSREPORT_PARAM_REPORT_CATALOG_NAME, reportSpecDTO.getName());
        params.put(WSREPORT_PARAM_REPORT_TITLE, reportSpecDTO.getReportTitle());

        // set chart warning message
        String warnMessage = Localizer.getMessage("jasper_report_chart_warn_message");
        params.put(WSREPORT_PARAM_WARN_CHART, warnMessage);

        Collection<ReportColumnDTO> list = reportSpecDTO.getReportColumns();
        String yAxis = "";

        // Each column contributes its title under its own column name, unit keys and a total
        // title. The localized texts and VALUE_TITLE are also put inside this loop, so with an
        // empty column collection those keys are never set.
        for (ReportColumnDTO reportColumnDTO : list) {
            params.put(reportColumnDTO.getColumnName(), reportColumnDTO.getColumnTitle());

            // If several columns are named MEASURE_TITLE3, the last one's title wins, since yAxis
            // is overwritten and VALUE_TITLE is put again on every pass; with no such column it
            // stays empty.
            if (reportColumnDTO.getColumnName().equals("MEASURE_TITLE3")) {
                yAxis = reportColumnDTO.getColumnTitle();
            }

            // Both key names come from the column name, while the unit value comes from the column
            // id below. For example, a MEASURE_TITLE2 column with the BANDWIDTH id sets UNIT_TYPE2
            // to "bandwidth" and UNIT_TYPE_YAXIS2 to "bandwidth-kb".
            unit_type = getUnitTypeTemplateParam(reportColumnDTO);
            unit_type_chart = getChartUnitTypeTemplateParam(reportColumnDTO);

            if (reportColumnDTO.getColumnId() == MeasurementEnum.REQUESTS.getUniqueId()) {
                params.put(unit_type, "requests");
                params.put(unit_type_chart, "requests");
            }
            if (reportColumnDTO.getColumnId() == MeasurementEnum.ATTEMPTS.getUniqueId()) {
                params.put(unit_type, "attempts");
                params.put(unit_type_chart, "attempts");
            }

            // Chart units differ from table units only for bandwidth and browse time, where the
            // chart value carries a unit suffix.
            if (reportColumnDTO.getColumnId() == MeasurementEnum.BANDWIDTH.getUniqueId()) {
                params.put(unit_type, "bandwidth");
                 params.put(unit_type_chart, "bandwidth-kb");
            }

            if (reportColumnDTO.getColumnId() == MeasurementEnum.BROWSETIME.getUniqueId()) {
                params.put(unit_type, "browsetime");
                params.put(unit_type_chart, "browsetime-hr");
            }

            // The total title is stored under the column's own total name, so each column gets its
            // own key even though the text is the same.
            String totalTitle = getTotalTitle(reportSpecDTO, reportColumnDTO);
            params.put(reportColumnDTO.getColumnTotalName(), totalTitle);

            if (reportSpecDTO.getReportTemplateName().equals("ESG_Percentage_4d_1m_1g")) {
                // nothing
            }
            params.put("VALUE_TITLE", yAxis);

            // These localized texts are identical on every pass, so repeating the put only
            // overwrites a key with the same value.
            String sGrandTotalTxt = Localizer.getMessage("report_template_grand_total");
            params.put(WSREPORT_PARAM_GRAND_TOTAL_TXT, sGrandTotalTxt);

            String sPageTxt = Localizer.getMessage("report_template_page");
            params.put(WSREPORT_PARAM_PAGE_TXT, sPageTxt);

            String sNoDataTxt = Localizer.getMessage("report_template_no_data_msg");
            params.put(WSREPORT_PARAM_NO_DATA_MSG, sNoDataTxt);

            String sTotalTxt = Localizer.getMessage("report_template_total");
            params.put(WSREPORT_PARAM_TOTAL_TXT, sTotalTxt);
        }

        String templateName = reportSpecDTO.getReportTemplateName();
        params.put(WSREPORT_PARAM_REPORT_TEMPLATE_NAME, templateName);

        String dateRange = reportSpecDTO.getDateRange();
        params.put(WSREPORT_PARAM_REPORT_TIMES, dateRange);

        // add report date
        String dateFooter = WebDateUtil.formatByLongPattern(new Date());
        params.put(WSREPORT_PARAM_DATE_FOOTER, dateFooter);

        Integer iTopN = reportSpecDTO.getTopN();
        // TOP_N holds the spec's requested limit and ACTUAL_SIZE holds the caller-supplied count,
        // both as strings.
        params.put(WSREPORT_PARAM_TOP_N, iTopN.toString());
        params.put(WSREPORT_PARAM_ACTUAL_SIZE, String.valueOf(actualSize));

        String senderInclude = Localizer.getMessage("report_template_filter_sender_include");
        String allSenders = Localizer.getMessage("report_template_filter_all_sender");
        StringBuilder sendersFilter = new StringBuilder(senderInclude);
        sendersFilter.append(WHITE_SPACE);

        // Specs with ids below 10000 always show the all-senders text and ignore filterSenders.
        // Other specs list the given senders; for example, ["a","b"] gives the include label, a
        // space, then "a, b".
        if (reportSpecDTO.getId() < 10000) {
            sendersFilter.append(allSenders);
        } else {
            // A null or empty list falls back to the all-senders text.
            if (filterSenders != null && !filterSenders.isEmpty()) {
                for (int i = 0; i < filterSenders.size(); i++) {
                    if (i != 0) {
                        sendersFilter.append(", ");
                    }
                    sendersFilter.append(filterSenders.get(i));
                }
            } else {
                sendersFilter.append(allSenders);
            }
        }

        params.put(REPORT_FILTER_SENDER, sendersFilter.toString());

        String recipientInclude = Localizer.getMessage("report_template_filter_recipient_include");
        String allRecipient = Localizer.getMessage("report_template_filter_all_recipient");
        StringBuilder recipientFilter = new StringBuilder(recipientInclude);
        recipientFilter.append(WHITE_SPACE);

        // Same rule as for senders: an id below 10000, or a null or empty list, shows the
        // all-recipients text.
        if (reportSpecDTO.getId() < 10000) {
            recipientFilter.append(allRecipient);
        } else {
            if (filterRecipients != null && !filterRecipients.isEmpty()) {
                for (int i = 0; i < filterRecipients.size(); i++) {
                    if (i != 0) {
                        recipientFilter.append(", ");
                    }
                    recipientFilter.append(filterRecipients.get(i));
                }
            } else {
                recipientFilter.append(allRecipient);
            }
        }

        params.put(REPORT_FILTER_RECIPIENT, recipientFilter.toString());

        String topN = Localizer.getMessage("report_template_filter_topN");
        StringBuilder topNFilter = new StringBuilder(topN);
        topNFilter.append(WHITE_SPACE);
        // iTopN goes through StringBuilder.append(Object), so a spec topN of 5 gives the label, a
        // space and "5".
        topNFilter.append(iTopN);
        params.put(REPORT_FILTER_TOPN, topNFilter.toString());

        String filterTitle = Localizer.getMessage("report_template_filter_criteria");
        params.put(REPORT_FILTER_TITLE, filterTitle);

        String messageScanningTypeFilter = Localizer.getMessage("report_template_filter_message_scanning_type");
        StringBuilder messageTypeFilter = new StringBuilder(messageScanningTypeFilter);
        messageTypeFilter.append(WHITE_SPACE);

        // Unlike senders and recipients, there is no id check and no "all" fallback; with no types
        // the value is just the label and a space, and a warning is logged.
        if (filterMessageTypes != null && !filterMessageTypes.isEmpty()) {
            for (int i = 0; i < filterMessageTypes.size(); i++) {
                if (i != 0) {
                    messageTypeFilter.append(", ");
                }
                messageTypeFilter.append(filterMessageTypes.get(i));
            }
        } else {
            logger.warn("filter messages scanning type is null for reportId:" + reportSpecDTO.getId() + ", reportName:" + reportSpecDTO.getReportTitle());
        }

        params.put(REPORT_FILTER_MESSAGE_SCANNING_TYPE, messageTypeFilter.toString());

        // The summary chart is set up for percentage and summary reports and for spec 4075 or its
        // children, but never for specs 4011 and 4012; other specs get no summary chart keys at
        // all.
        if ((reportSpecDTO.getReportType() == ReportTypeEnum.PERCENTAGE || reportSpecDTO.getReportType() == ReportTypeEnum.SUMMARY
                || 4075 == reportSpecDTO.getId() || 4075 == reportSpecDTO.getParent_spec_id())
                && (reportSpecDTO.getId() != 4011 && reportSpecDTO.getId() != 4012)) {

            // When ReportingUtil reports a range longer than two years, rendering is switched off,
            // a localized warning is given in its place, and no chart data is added.
            if (ReportingUtil.dateRangeGreatThan2Years(reportSpecDTO.getStartDate(), reportSpecDTO.getEndDate())) {
                params.put(REPORT_CHART_SUMMARY_CHART_REDNER, false);
                params.put(REPORT_CHART_SUMMARY_CHART_WARN_MESSAGE, Localizer.getMessage("report_template_chart_warning"));
            } else {
                params.put(REPORT_CHART_SUMMARY_CHART_REDNER, true);
                // With null or empty chartData the render flag is still true, but neither chart
                // data key is set.
                if (chartData != null && !chartData.isEmpty()) {
                    // The 4075 family gets a fully built JFreeChart wrapped for JasperReports
                    // under JFREE_CHART; all other specs pass the raw rows for the template to
                    // chart itself.
                    if (4075 != reportSpecDTO.getId() && 4075 != reportSpecDTO.getParent_spec_id()) {
                        params.put(REPORT_CHART_DATA, chartData);
                    } else {
                        params.put("JFREE_CHART", new JFreeChartRenderer(createChart(chartData)));
                    }
                }
            }

        }

        // This check is independent of the summary block above; it sets only the top chart flag
        // and warning and attaches no chart data.
        if (reportSpecDTO.getReportType() == ReportTypeEnum.TOPN_CHART_SUMMARY) {
            if (ReportingUtil.dateRangeGreatThan2Years(reportSpecDTO.getStartDate(), reportSpecDTO.getEndDate())) {
                params.put(REPORT_CHART_TOP_CHART_REDNER, false);
                params.put(REPORT_CHART_TOP_CHART_WARN_MESSAGE, Localizer.getMessage("report_template_chart_warning"));
            } else {
                params.put(REPORT_CHART_TOP_CHART_REDNER, true);
            }
        }

        return params;
    }

    /**
     * Builds a vertical 3D stacked bar chart of the "Messages" rows on the main axis, with the
     * "Retry" rows on a second axis over the same date categories. The legend is on, and tooltips
     * and URLs are off. It is only called with non-empty chartData.
     */
    private static JFreeChart createChart(List<ChartDTO> chartData) {
        String type1 = "Messages";
        CategoryDataset dataset1 = createDataset(chartData, type1);
        JFreeChart chart = ChartFactory.createStackedBarChart3D("", "", type1, dataset1, PlotOrientation.VERTICAL, true, false, false);

        Font font = new Font("SansSerif", Font.PLAIN, 8);
        Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
        Paint labelColor = new ChartColor(102, 102, 102);

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        // The cast holds because the stacked 3D factory installs a renderer that extends
        // BarRenderer3D; the maximum bar width is a fraction of the plot width.
        BarRenderer3D renderer1 = (BarRenderer3D) plot.getRenderer();
        renderer1.setMaximumBarWidth(0.05);
        renderer1.setSeriesPaint(0, Color.decode("#4271A5"));

        String type2 = "Retry";
        CategoryDataset dataset2 = createDataset(chartData, type2);
        ValueAxis axis2 = new NumberAxis(type2);
        axis2.setTickLabelFont(font);
        axis2.setTickLabelPaint(labelColor);
        axis2.setLabelFont(labelFont);
        axis2.setLabelPaint(labelColor);
        axis2.setAxisLinePaint(labelColor);
        // When every Retry value is zero, auto-ranging is turned off, so the secondary axis keeps
        // its fixed default range instead of auto-ranging over all-zero data.
        axis2.setAutoRange(!allValueIsZero(chartData, type2));

        ValueAxis valueAxis = plot.getRangeAxis();
        valueAxis.setTickLabelFont(font);
        valueAxis.setTickLabelPaint(labelColor);
        valueAxis.setLabelFont(labelFont);
        valueAxis.setLabelPaint(labelColor);
        valueAxis.setAxisLinePaint(labelColor);
        valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Dataset 1 is registered with axis index 1 and explicitly mapped to it; otherwise the
        // Retry values would be scaled against the primary Messages axis.
        plot.setRangeAxis(1, axis2);
        plot.setDataset(1, dataset2);
        plot.mapDatasetToRangeAxis(1, 1);
        // The default category renderer draws lines with shapes, so Retry appears as a line over
        // the bars rather than as another stack.
        CategoryItemRenderer renderer2 = new DefaultCategoryItemRenderer();
        ValueAxis valueAxis1 = plot.getRangeAxis(1);
        // Integer tick units on both axes keep fractional ticks off these count axes.
        valueAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        renderer2.setSeriesPaint(0, Color.decode("#B5494A"));
        plot.setRenderer(1, renderer2);

        CategoryAxis categoryAxis = plot.getDomainAxis();
        categoryAxis.setTickLabelFont(font);
        categoryAxis.setTickLabelPaint(labelColor);
        categoryAxis.setAxisLinePaint(labelColor);
        // Zero insets put the axes flush against the data area, and labels are rotated 45 degrees
        // upward so long date strings fit.
        plot.setAxisOffset(new RectangleInsets(0, 0, 0, 0));
        categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

        LegendTitle legendTitle = chart.getLegend();
        legendTitle.setItemFont(labelFont);
        legendTitle.setItemPaint(labelColor);
        legendTitle.setBorder(new BlockBorder(labelColor));
        plot.setOutlinePaint(labelColor);
        // FORWARD draws dataset 0 first, so the Retry line is painted on top of the bars.
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        chart.setBackgroundPaint(Color.white);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(labelColor);
        plot.setRangeGridlinePaint(Color.decode("#BFBFBF"));

        return chart;
    }

    /**
     * Keeps only rows whose series matches type, ignoring case, and adds value3 with the series as
     * row key and dateStr as column key; a later row with the same series and dateStr replaces the
     * earlier value.
     */
    private static CategoryDataset createDataset(List<ChartDTO> chartData, String type) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (ChartDTO chartDTO : chartData) {
            if (type.equalsIgnoreCase(chartDTO.getSeries())) {
                dataset.addValue(chartDTO.getValue3(), chartDTO.getSeries(), chartDTO.getDateStr());
            }
        }
        return dataset;
    }

    /**
     * Returns true when no row of the series is non-zero, including when the series has no rows at
     * all, so an absent Retry series also disables auto-ranging.
     */
    private static boolean allValueIsZero(List<ChartDTO> chartData, String type) {
        for (ChartDTO chartDTO : chartData) {
            if (type.equalsIgnoreCase(chartDTO.getSeries())) {
                if (chartDTO.getValue3() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Always returns the localized total text; the spec and column do not change the result.
     */
    private String getTotalTitle(ReportSpecDTO specDto, ReportColumnDTO reportColumnDTO) {
        String totalTitle = "";
        int reportId = specDto.getId();
        int parentId = specDto.getParent_spec_id();

        totalTitle = Localizer.getMessage("report_template_total");
        return totalTitle;
    }

    /**
     * Spec 4014 is the only one whose group totals are hidden.
     */
    private Boolean renderGroupTotal(int reportSpecId) {
        if (reportSpecId == 4014) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Maps MEASURE_TITLE1 to 3, ignoring case, to UNIT_TYPE1 to 3; any other column name yields an
     * empty string.
     */
    public String getUnitTypeTemplateParam(ReportColumnDTO reportColumnDTO) {
        String unit_type = "";
        if (reportColumnDTO.getColumnName().equalsIgnoreCase("MEASURE_TITLE1")) {
            unit_type = "UNIT_TYPE1";
        } else if (reportColumnDTO.getColumnName().equalsIgnoreCase("MEASURE_TITLE2")) {
            unit_type = "UNIT_TYPE2";
        } else if (reportColumnDTO.getColumnName().equalsIgnoreCase("MEASURE_TITLE3")) {
            unit_type = "UNIT_TYPE3";
        }
        return unit_type;
    }

    /**
     * Only MEASURE_TITLE1 and MEASURE_TITLE2 have y-axis unit keys; MEASURE_TITLE3 and all other
     * names yield an empty string.
     */
    public String getChartUnitTypeTemplateParam(ReportColumnDTO reportColumnDTO) {
        String unit_type = "";
        if (reportColumnDTO.getColumnName().equalsIgnoreCase("MEASURE_TITLE1")) {
            unit_type = "UNIT_TYPE_YAXIS1";
        } else if (reportColumnDTO.getColumnName().equalsIgnoreCase("MEASURE_TITLE2")) {
            unit_type = "UNIT_TYPE_YAXIS2";
        }
        return unit_type;
    }
}
