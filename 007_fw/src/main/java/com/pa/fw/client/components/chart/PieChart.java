/*
 * Turns a Chart component's map of labels to numbers into a JFreeChart pie, either flat or 3D.
 * generateChart calls buildDataset to turn the map into a pie dataset with shortened,
 * de-duplicated keys, then creates the plot through ChartFactory. It hands both the chart and the
 * dataset to formatChart, which colours each slice by its position in the dataset and styles the
 * labels, title and legend. formatChart reads the dataset's item count and keys, so it needs the
 * same dataset instance the chart was built from.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PieLabelLinkStyle;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class PieChart extends AbstractChartHandler {

    @Override
    public JFreeChart generateChart(Chart chartComponent) {

        JFreeChart chart = null;
        // buildDataset returns a DefaultPieDataset whenever it returns, so this cast holds.
        PieDataset pieDataSet = (PieDataset) buildDataset(chartComponent);
        boolean legend = chartComponent.getIsLegend();
        String title = chartComponent.getTitle();

        if (chartComponent.getIs3d()) {
            // The three flags are legend (from the component), tooltips on and URLs off.
            // createPieChart3D puts a PiePlot3D in the chart, which the cast below relies on.
            chart = ChartFactory.createPieChart3D(title, pieDataSet, legend, true, false);
            PiePlot3D plot = (PiePlot3D) chart.getPlot();
            // Depth is read as a percentage: a depth of 15 gives a depth factor of 0.15. Zero or
            // negative values keep the library's own depth.
            if (chartComponent.getDepth() > 0) {
                plot.setDepthFactor(chartComponent.getDepth() / 100.0f);
            }
        } else {
            chart = ChartFactory.createPieChart(title, pieDataSet, legend, true, false);
        }
        // Runs for both variants; PiePlot3D extends PiePlot, so formatChart's PiePlot cast works
        // for either.
        formatChart(chart, chartComponent, pieDataSet);
        return chart;
    }

    @Override
    public Dataset buildDataset(Chart chartComponent) {
        Object data = chartComponent.getDatasource();
        HashMap<String, Double> dataMap = null;
        try {
            // Generics are erased, so this cast only checks that the object is a HashMap, not its
            // entry types. A HashMap has no fixed key order, so slice order follows the map's
            // iteration order.
            dataMap = (HashMap<String, Double>) data;
        } catch (Exception e) {
            throw new IllegalArgumentException("Pie chart should get dataset of type HashMap<String,Double>");
        }
        //Create dataset
        DefaultPieDataset pieDataSet = new DefaultPieDataset();

        // Shorten labels
        String labelMaxLength = chartComponent.getLabelMaxLength();
        if (labelMaxLength == null) {
            labelMaxLength = "20";
        }
        //Populate dataset
        for (String strKey : dataMap.keySet()) {
            double value = dataMap.get(strKey);
            String key = strKey;
            // A 25-character key becomes its first 20 characters plus "...", 23 in all. Keys that
            // share those first characters get a numbered suffix so each keeps its own slice.
            // A non-numeric limit throws NumberFormatException.
            if (key.length() > Integer.valueOf(labelMaxLength)) {
                key = key.substring(0, Integer.valueOf(labelMaxLength)) + "...";
            }
            String baseKey = key;
            // getIndex returns -1 for a key the dataset lacks. If "Region..." is taken, the next
            // colliding key tries "Region... (2)", then "Region... (3)", stopping at the first
            // free name.
            for (int n = 2; pieDataSet.getIndex(key) >= 0; n++) {
                key = baseKey + " (" + n + ")";
            }
            // The key is unique by now, so setValue adds a new slice rather than overwriting an
            // earlier one.
            pieDataSet.setValue(key, value);
        }
        return pieDataSet;
    }

    public void formatChart(JFreeChart  chart, Chart chartComponent, PieDataset pieDataSet) {

        // This font name is used for the no-data message, the slice labels, the title and the
        // legend.
        String fontName = getLableFontName(PREFERED_FONTS);

        //Set background color of the chart
        chart.setBackgroundPaint(ChartConsts.WHITE);

        //Get pie plot to format
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setOutlinePaint(ChartConsts.WHITE);
        // The plot draws this message instead of slices when the dataset has no items.
        plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found"));
        plot.setNoDataMessageFont(new Font(fontName, Font.BOLD, 10));
        plot.setNoDataMessagePaint(ChartConsts.GRAY);

        //Get color list
        List<SeriesProperties> colorList = chartComponent.getColorList();

        // Number of slices; it decides how many default colours are built and how far the
        // colouring loop below reads.
        int colorListSize = pieDataSet.getItemCount();

        // A supplied list is matched to slices by position, so it needs one entry per slice.
        if (colorList == null) {
            colorList = new ArrayList();
            colorList.add(new SeriesProperties(ChartConsts.DARK_BLUE));
            colorList.add(new SeriesProperties(ChartConsts.SKY_BLUE));
            colorList.add(new SeriesProperties(ChartConsts.LIGHT_BLUE));
            colorList.add(new SeriesProperties(ChartConsts.AQUA_BLUE));
            colorList.add(new SeriesProperties(ChartConsts.BLUE));
            colorList.add(new SeriesProperties(ChartConsts.PERTOL));

            // Default palette size: up to 6 slices use the 6 blues. Above 6, the list grows to 16,
            // and the loop below adds one olive per slice from the 17th on. For 20 slices that
            // gives 6 + 10 + 4 = 20 entries.
            if (colorListSize > 6) {
                colorList.add(new SeriesProperties(ChartConsts.GREEN));
                colorList.add(new SeriesProperties(ChartConsts.GREEN_LIGHT2));
                colorList.add(new SeriesProperties(ChartConsts.GRAY));
                colorList.add(new SeriesProperties(ChartConsts.TEXT_DARK_GRAY));
                colorList.add(new SeriesProperties(ChartConsts.LIGHT_BLUE2));
                colorList.add(new SeriesProperties(ChartConsts.LIGHT_BLUE3));
                colorList.add(new SeriesProperties(ChartConsts.LIGHT_GRAY2));
                colorList.add(new SeriesProperties(ChartConsts.LIGHT_GRAY3));
                colorList.add(new SeriesProperties(ChartConsts.LIGHT_GREEN));
                colorList.add(new SeriesProperties(ChartConsts.OLIVE));
            }
            // Starts at 17 because 16 entries already exist once there are more than 6 slices.
            // With 16 or fewer slices the loop adds nothing.
            for (int i = 17; i <= colorListSize; i++) {
                colorList.add(new SeriesProperties(ChartConsts.OLIVE));
            }
        }
        int i = 0;

        List<String> keys = pieDataSet.getKeys();
        // Keys come in dataset order, so slice i gets colour i. Each slice is pulled out from the
        // centre by 5% of the radius.
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
            Comparable key = iterator.next();
            SeriesProperties seriesProperties = colorList.get(i);
            plot.setSectionPaint((Comparable<String>) key, seriesProperties.getSeriesColor());
            plot.setExplodePercent((Comparable<String>) key, 0.05);
            i++;
        }

        plot.setShadowPaint(ChartConsts.WHITE);
        plot.setBackgroundPaint(ChartConsts.WHITE);
        plot.setLabelBackgroundPaint(ChartConsts.WHITE);
        plot.setLabelOutlinePaint(ChartConsts.WHITE);
        plot.setLabelLinksVisible(true);
        plot.setLabelLinkPaint(ChartConsts.TEXT_DARK_BLUE);

        Font labelFont = new Font(fontName, Font.PLAIN, 8);
        plot.setLabelFont(labelFont);
        // An interior gap of 0.02 leaves 2% of the plot area around the pie. The maximum label
        // width of 0.2 below limits each label to 20% of the plot width.
        plot.setInteriorGap(0.02);

        plot.setMaximumLabelWidth(0.2);
        plot.setLabelLinkStyle(PieLabelLinkStyle.CUBIC_CURVE);
        plot.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
        plot.setLabelBackgroundPaint(ChartConsts.WHITE);
        // The template {2} shows only the slice's share, formatted by the third argument: a share
        // of 0.1234 prints as "12.3%". The second format applies to {1}, the raw value, which this
        // template does not show.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{2}", new DecimalFormat("0.00'%'"), new DecimalFormat("0.0%")));
        // A null shadow paint draws no shadow behind labels.
        plot.setLabelShadowPaint(null);
        plot.setLabelGap(0.0);

        //Set tittle
        Font titleFont = new Font(fontName, Font.PLAIN, 11);
        // The title text was set in generateChart; only its font, colour and left alignment change
        // here.
        chart.getTitle().setFont(titleFont);
        chart.getTitle().setPaint(ChartConsts.TEXT_DARK_GRAY);
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);

        //Set Legends
        boolean legend = chartComponent.getIsLegend();
        if (legend) {
            // getLegend has a legend only when the chart was created with the legend flag. Both
            // places read the same getIsLegend value, so this guard keeps a missing legend from
            // being touched.
            LegendTitle chartLegend = chart.getLegend();
            Font regFont = new Font(fontName, Font.PLAIN, 9);
            chartLegend.setItemFont(regFont);
            chartLegend.setItemPaint(ChartConsts.BLACK);
            chartLegend.setBorder(BlockBorder.NONE);
            chartLegend.setPosition(RectangleEdge.RIGHT);
            chartLegend.setVerticalAlignment(VerticalAlignment.CENTER);
        }

    }
}
