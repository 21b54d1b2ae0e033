/*
 * Builds a JFreeChart area chart from a Chart component whose data source maps each series name to
 * dated values. buildDataset formats every date with the pattern of the component's group-by
 * setting, so dates become text column keys and series names become rows. generateChart creates
 * the chart from that dataset with the component's orientation, axis labels and legend flag.
 * formatChart then restyles the plot, series colours, legend, title and axes in place.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class TimeAreaChart extends AbstractChartHandler {

    @Override
    public JFreeChart generateChart(Chart chartComponent) {

        // buildDataset returns a DefaultCategoryDataset whenever it returns, including for null
        // data, so this cast holds.
        CategoryDataset dataset = (CategoryDataset) buildDataset(chartComponent);

        boolean legend = chartComponent.getIsLegend();
        String title = chartComponent.getTitle();
        String xAxis = chartComponent.getXlabel();
        String yAxis = chartComponent.getYlabel();

        PlotOrientation plotOrientation = getPlotOrientation(chartComponent.getOrientation());

        // The legend follows the component; tooltips and URLs are both off.
        JFreeChart chart = ChartFactory.createAreaChart(title, xAxis, yAxis, dataset, plotOrientation, legend, false, false);

        //Format chart by setting special configurations
        formatChart(chart, chartComponent);
        return chart;
    }

    @Override
    public Dataset buildDataset(Chart chartComponent) {
        Object data = chartComponent.getDatasource();

        Map<String, LinkedHashMap<Date, Double>> dataMap = null;
        try {
            // Only the Map type is checked at run time, not the types of its keys or inner maps.
            dataMap = (Map<String, LinkedHashMap<Date, Double>>) data;
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Time area chart should get dataset of type LinkedHashMap<String,LinkedHashMap<Date,Double>>");
        }
        //Generate Dataset
        DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();

        // A null data source gives an empty dataset, so the chart shows the plot's no-data
        // message.
        if (dataMap == null) {
            return categoryDataset;
        }

        String groupBy = chartComponent.getGroupby();
        if (groupBy == null) {
            // Without a group-by setting, dates are grouped by day.
            groupBy = ChartGroupByType.DAY.getName();
        }
        ChartGroupByType groupByEnum = ChartGroupByType.getEnumByName(groupBy);
        // One formatter serves every series, so all series use the same date labels, and points
        // with the same label fall in the same column.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(groupByEnum.getDateFormat());
        for (String category : dataMap.keySet()) {
            Map<Date, Double> series = dataMap.get(category);
            for (Date seriesDate : series.keySet()) {
                String seriesDateStr = simpleDateFormat.format(seriesDate);
                Double seriesValue = series.get(seriesDate);
                // The formatted date is the column key. If two dates in one series format to the
                // same text, addValue replaces the earlier value with the later one, so the values
                // are not summed. New columns are added in the order they are first seen, so the
                // axis follows input order, not date order.
                categoryDataset.addValue(seriesValue, category, seriesDateStr);
            }
        }
        return categoryDataset;

    }

    public void formatChart(JFreeChart chart, Chart chartComponent) {

        String fontName = getLableFontName(PREFERED_FONTS);
        chart.setBackgroundPaint(ChartConsts.WHITE);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found"));
        plot.setNoDataMessageFont(new Font(fontName, Font.BOLD, 10));
        plot.setNoDataMessagePaint(ChartConsts.GRAY);

        // A null background paints nothing behind the areas.
        plot.setBackgroundPaint(null);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(ChartConsts.GRAY);
        Stroke strock = new BasicStroke(1);
        plot.setRangeGridlineStroke(strock);
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setRangeGridlinesVisible(true);
        plot.setOutlinePaint(ChartConsts.WHITE);
        // Half-transparent areas let a series drawn behind another show through where they
        // overlap.
        plot.setForegroundAlpha(0.5F);

        List<SeriesProperties> colorList = chartComponent.getColorList();

        // Colours go to series by list position. Without a list, only the first three series get
        // set colours, and the rest keep the renderer's defaults.
        if (colorList != null) {
            int i = 0;
            for (SeriesProperties seriesProperties : colorList) {
                plot.getRenderer().setSeriesPaint(i++, seriesProperties.getSeriesColor());
            }
        } else {
            plot.getRenderer().setSeriesPaint(0, ChartConsts.OLIVE);
            plot.getRenderer().setSeriesPaint(1, ChartConsts.BLUE2);
            plot.getRenderer().setSeriesPaint(2, ChartConsts.BLUE);
        }
        //Set Legends
        boolean legend = chartComponent.getIsLegend();
        // The legend exists only when the chart was created with this same flag, so the guard
        // keeps a missing legend from being touched.
        if (legend) {
            LegendTitle chartLegend = chart.getLegend();
            Font regFont = new Font(fontName, Font.PLAIN, 9);
            chartLegend.setItemFont(regFont);
            chartLegend.setItemPaint(ChartConsts.BLACK);
            chartLegend.setBorder(BlockBorder.NONE);
            chartLegend.setPosition(RectangleEdge.RIGHT);
            chartLegend.setVerticalAlignment(VerticalAlignment.TOP);
        }
        //Set tittle
        Font titleFont = new Font(fontName, Font.PLAIN, 11);
        chart.getTitle().setFont(titleFont);
        chart.getTitle().setPaint(ChartConsts.TEXT_DARK_GRAY);
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);

        // Y axis
        NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep the range-axis ticks on whole numbers.
        yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        yAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
        yAxis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
        yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        plot.setRangeAxis(yAxis);

        //X axis
        CategoryAxis axisd = plot.getDomainAxis();
        axisd.setLabelFont(new Font(fontName, Font.PLAIN, 9));
        axisd.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        axisd.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
        axisd.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        // Date labels are drawn rotated 45 degrees upward. The axis object is changed in place, so
        // no setDomainAxis call follows.
        axisd.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
    }
}
