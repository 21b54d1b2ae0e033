/*
 * Builds a JFreeChart stacked bar chart from a Chart component whose data source maps each
 * category to an ordered map of series names and values. generateChart asks buildDataset for a
 * category dataset, in which each series is a row and each category a column. It creates the chart
 * with the orientation, axis labels and legend flag taken from the component, then passes the
 * chart to formatChart. formatChart styles the chart in place: background, gridlines, series
 * colours, legend, title, both axes and the bar renderer.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.StandardGradientPaintTransformer;
import org.jfree.ui.VerticalAlignment;

public class StackedBarChart extends AbstractChartHandler {

    @Override
    public JFreeChart generateChart(Chart chartComponent) {

        JFreeChart chart = null;
        // buildDataset returns a DefaultCategoryDataset whenever it returns, so this cast holds.
        // The chart below is created with tooltips on and URLs off.
        CategoryDataset dataset = (CategoryDataset) buildDataset(chartComponent);
        PlotOrientation plotOrientation = getPlotOrientation(chartComponent.getOrientation());
        String xAxis = chartComponent.getXlabel();
        String yAxis = chartComponent.getYlabel();
        boolean legend = chartComponent.getIsLegend();
        String title = chartComponent.getTitle();

        //Create 'dumb' background chart

        chart = ChartFactory.createStackedBarChart(title, xAxis, yAxis, dataset, plotOrientation, legend, true, false);

        //Format chart by setting special configurations
        formatChart(chart, chartComponent);
        return chart;
    }

    @Override
    public Dataset buildDataset(Chart chartComponent) {
        Object data = chartComponent.getDatasource();
        LinkedHashMap<String, LinkedHashMap<String, Double>> dataMap = null;
        try {
            // Only the outer LinkedHashMap type is checked at run time, not the inner maps. Both
            // levels keep insertion order, so categories and series appear in the order they are
            // first met.
            dataMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) data;
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Stacked Bar chart should get dataset of type LinkedHashMap<String,LinkedHashMap<String, Double>>");
        }
        //Generate Dataset

        DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();
        String labelMaxLength = chartComponent.getLabelMaxLength();
        if (labelMaxLength == null) {
            labelMaxLength = "20";
        }
        String shortenCategory = null;
        for (String category : dataMap.keySet()) {
            // Categories are shortened by ReportDisplayUtils with fixed arguments, so the
            // component's label limit applies only to series names.
            shortenCategory = ReportDisplayUtils.shortenString(category, 20, 2, "...");
            LinkedHashMap<String, Double> series = dataMap.get(category);
            for (String seriesName : series.keySet()) {
                Double seriesValue = series.get(seriesName);
                // shorten category and series names
                if (seriesName.length() > Integer.valueOf(labelMaxLength)) {
                    // With the default limit of 20, a 24-character series name becomes its first
                    // 20 characters plus "...".
                    seriesName = seriesName.substring(0, Integer.valueOf(labelMaxLength)) + "...";
                }
                // The series name is the row key and the shortened category is the column key.
                // addValue replaces any value already stored for the same pair, so names that
                // shorten to the same text share one cell and keep the later value.
                categoryDataset.addValue(seriesValue, seriesName, shortenCategory);
            }
        }
        return categoryDataset;
    }

    /**
     * Format Chart
     * @param chart
     * @param chartComponent
     */
    public void formatChart(JFreeChart chart, Chart chartComponent) {

        //Get color from given chart

        Color color = null;
        String chartBackGroundColor = chartComponent.getChartBackGroundColor();
        // A null or empty colour string leaves color null, which selects white for the chart
        // background and the plot outline below.
        if (chartBackGroundColor != null && chartBackGroundColor.length() != 0) {
            // The string is read as a decimal RGB integer: "16711680" is 0xFF0000, pure red. A
            // string that is not a number throws NumberFormatException.
            color = new Color(Integer.parseInt(chartBackGroundColor));
        }
        String fontName = getLableFontName(PREFERED_FONTS);

        if (color != null) {
            chart.setBackgroundPaint(color);
        } else {
            chart.setBackgroundPaint(ChartConsts.WHITE);
        }

        CategoryPlot plot = chart.getCategoryPlot();
        plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found"));
        plot.setNoDataMessageFont(new Font(fontName, Font.BOLD, 10));
        plot.setNoDataMessagePaint(ChartConsts.GRAY);

        // With no custom colour this sets null, which paints no plot background, so the chart's
        // white shows through.
        plot.setBackgroundPaint(color);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(ChartConsts.GRAY);
        Stroke strock = new BasicStroke(1);
        plot.setRangeGridlineStroke(strock);

        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        plot.setRangeGridlinesVisible(true);

        if (color != null) {
            plot.setOutlinePaint(color);
        } else {
            plot.setOutlinePaint(ChartConsts.WHITE);
        }

        // A zero-width stroke draws the thinnest possible outline around each bar.
        Stroke oulineStrock = new BasicStroke(0);
        plot.getRenderer().setOutlineStroke(oulineStrock);

        // Colours go to series by list position. Series past the end of the list, or past index 2
        // when no list is given, keep the renderer's default paints.
        List<SeriesProperties> colorList = chartComponent.getColorList();

        if (colorList != null) {
            int i = 0;
            for (Iterator<SeriesProperties> iter = colorList.iterator(); iter.hasNext();) {
                SeriesProperties seriesProperties = iter.next();
                plot.getRenderer().setSeriesPaint(i, seriesProperties.getSeriesColor());
                i++;
            }
        } else {
            plot.getRenderer().setSeriesPaint(0, ChartConsts.RED);
            plot.getRenderer().setSeriesPaint(1, ChartConsts.ORANGE);
            plot.getRenderer().setSeriesPaint(2, ChartConsts.YELLOW);
        }

        GroupedStackedBarRenderer renderer = new GroupedStackedBarRenderer();
        renderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));

        //Set Legends
        boolean legend = chartComponent.getIsLegend();
        if (legend) {
            // The legend exists only when the chart was created with this same getIsLegend flag,
            // so the guard keeps a missing legend from being touched. Its background follows the
            // custom chart colour when one was given.
            LegendTitle chartLegend = chart.getLegend();
            Font regFont = new Font(fontName, Font.PLAIN, 9);
            chartLegend.setItemFont(regFont);
            chartLegend.setItemPaint(ChartConsts.BLACK);
            chartLegend.setBorder(BlockBorder.NONE);
            chartLegend.setPosition(RectangleEdge.RIGHT);
            chartLegend.setVerticalAlignment(VerticalAlignment.TOP);
            if (color != null) {
                chartLegend.setBackgroundPaint(color);
            }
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
        yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 8));
        yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        plot.setRangeAxis(yAxis);

        //X axis

        CategoryAxis axisd = plot.getDomainAxis();
        axisd.setLabelFont(new Font(fontName, Font.PLAIN, 8));
        axisd.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        axisd.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
        axisd.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        // Category labels are rotated upward by π/4, that is 45 degrees.
        axisd.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 4.0));
        plot.setDomainAxis(axisd);

        CategoryItemRenderer itemRenderer = plot.getRenderer();
        // createStackedBarChart installs a StackedBarRenderer, which is a BarRenderer, so this
        // cast holds. A maximum width of 0.1 limits each bar to 10% of the axis length.
        BarRenderer barRenderer = (BarRenderer) itemRenderer;
        barRenderer.setMaximumBarWidth(.1);
        barRenderer.setShadowVisible(false);

        // The static default only affects bar renderers created after this call. The next line
        // therefore also sets the painter on this existing renderer, giving flat fills instead of
        // the library's default gradient painter.
        BarRenderer.setDefaultBarPainter(new StandardBarPainter());
        barRenderer.setBarPainter(new StandardBarPainter());

    }
}
