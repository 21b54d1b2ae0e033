/*
 * Builds a JFreeChart line chart from a Chart component whose data source is a map of maps of
 * numbers. buildDataset turns the outer keys into plotted series and the inner keys into points
 * along the category axis, shortening long names. generateChart picks the 2D or 3D factory, and
 * formatChart then applies fonts, colours, gridlines, per-series colours and line strokes.
 * calculateSeriesNumber counts the series so that the colour and stroke loops cover each one.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

/**
 * Line chart
 * 
 */

public class LineChart extends BarChart {

    @Override
    public JFreeChart generateChart(Chart chartComponent) {
        JFreeChart chart = null ;
        CategoryDataset dataset = (CategoryDataset) buildDataset(chartComponent) ;
        PlotOrientation plotOrientation = getPlotOrientation(chartComponent.getOrientation()) ;
        String xAxis = chartComponent.getXlabel() ;
        String yAxis = chartComponent.getYlabel() ;
        boolean is3d = chartComponent.getIs3d() ;
        boolean legend = chartComponent.getIsLegend() ;
        String title = chartComponent.getTitle() ; 
   
        // Both factories get the same labels, data, orientation and legend flag, with tooltips on
        // and URLs off; only the 3D flag decides which one runs.
        if (is3d) {
            chart = ChartFactory.createLineChart3D(title, // chart
                                                                            // title
                    xAxis, // domain axis label
                    yAxis, // range axis label
                    dataset, // data
                    plotOrientation, // orientation
                    legend, // include legend
                    true, // tooltips
                    false // urls
            ) ;
        } else {
            chart = ChartFactory.createLineChart(title, // chart
                                                                            // title
                    xAxis, // domain axis label
                    yAxis, // range axis label
                    dataset, // data
                    plotOrientation, // orientation
                    legend, // include legend
                    true, // tooltips
                    false // urls
            ) ;
        }
        // Formatting has to follow creation because it works on the plot, renderer, legend and
        // axes that the factory built.
        formatChart(chart, chartComponent) ;
        return chart ;
    }

    @Override
    public Dataset buildDataset(Chart chartComponent) {

        Object data = chartComponent.getDatasource() ;
        LinkedHashMap<String, LinkedHashMap<String, Double>> dataMap = new LinkedHashMap<String, LinkedHashMap<String, Double>>() ;
        // A data source that is not a LinkedHashMap fails the cast here and is reported as
        // IllegalArgumentException; a null data source leaves the empty map and so an empty
        // dataset.
        try {
            if (data != null) {
                dataMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) data ;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Line chart should get dataset of type LinkedHashMap<String,LinkedHashMap<String, Double>>") ;
        }
        DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset() ;
        // maximum length of series labels
        String labelMaxLength = chartComponent.getLabelMaxLength() ;
        // Defaults to 25 when the tag gave no labelMaxLength; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException below.
        if (labelMaxLength == null) {
            labelMaxLength = "25" ;
        }
        Iterator<String> catIter = dataMap.keySet().iterator() ;
        String category ;
        String shortenCategory = null ;
        while (catIter.hasNext()) {

            category = catIter.next() ;
            LinkedHashMap<String, Double> currSeries ;
            currSeries = dataMap.get(category) ;
            // The lookup above used the original key, so a null key still finds its inner map
            // before being renamed to a single space.
            if (category == null) {
                category = " " ;
            }
            // Outer keys are shortened through ReportDisplayUtils with a fixed 25, independent of
            // labelMaxLength.
            shortenCategory = ReportDisplayUtils.shortenString(category, 25, 3, "...");
            Iterator<String> seriesIter = currSeries.keySet().iterator() ;
            while (seriesIter.hasNext()) {
                String seriesName = seriesIter.next() ;
                Double seriesValue = currSeries.get(seriesName) ;
                // Inner keys longer than the limit keep their first labelMaxLength characters plus
                // "...": with a limit of 5, "January" becomes "Janua...".
                if (seriesName.length() > Integer.valueOf(labelMaxLength).intValue()) {
                    seriesName = seriesName.substring(0, Integer.valueOf(labelMaxLength).intValue()) + "..." ;
                }
                // The outer key is the row key, so each outer entry becomes one line, and the
                // inner key is the column on the category axis; keys that shorten to the same text
                // share a cell, the later value replacing the earlier.
                categoryDataset.addValue(seriesValue, shortenCategory, seriesName) ;

            }
        }
        return categoryDataset ;
    }

    public void formatChart(JFreeChart chart, Chart chartComponent) {

        String fontName = getLableFontName(PREFERED_FONTS) ;
        
        // settle chart background
        chart.setBackgroundPaint(ChartConsts.WHITE) ; 
        CategoryPlot plot = chart.getCategoryPlot() ; 
        // Add NoData messages to the plot
        
        plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found")); 
        plot.setNoDataMessageFont(new Font(fontName,Font.BOLD,10));
        plot.setNoDataMessagePaint(ChartConsts.GRAY); 
        // A null plot background lets the white chart background set above show through.
        plot.setBackgroundPaint(null) ;

        // edit the range axis (y) grid properties
        plot.setDomainGridlinePaint(ChartConsts.GRAY) ;
        plot.setRangeGridlinePaint(ChartConsts.GRAY) ;
        Stroke strock = new BasicStroke(1f) ;
        // One 1-pixel stroke is shared by both gridline sets.
        plot.setRangeGridlineStroke(strock) ;
        plot.setDomainGridlineStroke(strock) ;

        // make the range axis be in the left position
        plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT) ;
        
        // make the range and domain axis grid visible through properties
        plot.setRangeGridlinesVisible(chartComponent.isRangeGridlinesVisible());
        // Both visibility flags come from the gridline strings parsed in ChartTag.
        plot.setDomainGridlinesVisible(chartComponent.isDomainGridlinesVisible());
        
        plot.setOutlinePaint(ChartConsts.WHITE) ;

        // Take care of the plot outline paints.
        Stroke oulineStrock = new BasicStroke(0f) ;
        CategoryItemRenderer renderer = plot.getRenderer() ;
        // Items are drawn with a zero-width outline stroke.
        renderer.setOutlineStroke(oulineStrock) ;
        
        List<SeriesProperties> colorList = chartComponent.getColorList() ;
        // Counted before colouring because both the colour loop and the stroke loop run once per
        // series.
        Integer seriesNumber = calculateSeriesNumber(chartComponent.getDatasource(),colorList ) ;                
        
        if (colorList != null && !colorList.isEmpty()) {          
            // j wraps to 0 at the end of the list, so colours cycle: with 2 colours and 5 series,
            // series 0 to 4 get colours 0, 1, 0, 1, 0.
            for (int i = 0, j = 0; i < seriesNumber.intValue(); i++, j++) {
                if(j == colorList.size()) j = 0 ;
                SeriesProperties seriesProperties = colorList.get(j) ;
                renderer.setSeriesPaint(i, seriesProperties.getSeriesColor()) ;
            }
        } else {
            // Setting Series colors palet for a Line chart
            renderer.setSeriesPaint(0, ChartConsts.GREEN) ;
            renderer.setSeriesPaint(1, ChartConsts.OLIVE) ;
            renderer.setSeriesPaint(2, ChartConsts.GREEN_LIGHT2) ;
        }
        
        // The component's line width becomes the stroke for the series within the colour list's
        // length.
        Float lineWidth = Float.valueOf(chartComponent.getLineWidth());
        BasicStroke stroke = new BasicStroke(lineWidth.floatValue());
        
        // series beyond the color list get dashed, then dotted strokes
        for (int i = 0; i < seriesNumber.intValue(); i++) {
            // With 2 colours and 5 series, series 0 and 1 keep the solid lineWidth stroke, 2 and 3
            // get a 2-pixel dashed stroke and 4 gets a dotted one. With a null colour list every
            // series is solid, and with an empty list both checks hit at index 0, so every series
            // is dotted.
            if(colorList != null && i == colorList.size()) {
                stroke = new BasicStroke(
                        2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f,
                        new float[] {10.0f, 4.0f}, 0.0f);
            }
 
            if(colorList != null && i == colorList.size()*2) {
                stroke = new BasicStroke(
                        2.0f, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_ROUND, 1.0f,
                        new float[] {.9f, 6.0f}, 0.0f);
            }
            
            // The current stroke carries over to later series until the next threshold replaces
            // it.
            renderer.setSeriesStroke(i, stroke); 
        }
        
        boolean legend = chartComponent.getIsLegend() ;
        // The factory builds a legend only when asked for one, and the same isLegend flag drives
        // both, so inside this guard chartLegend is non-null.
        if (legend) {
            LegendTitle chartLegend = chart.getLegend() ;
            Font regFont = new Font(fontName,Font.PLAIN,9) ;
            chartLegend.setItemFont(regFont) ;
            chartLegend.setItemPaint(ChartConsts.BLACK) ;
            chartLegend.setBorder(BlockBorder.NONE) ;
            chartLegend.setPosition(RectangleEdge.RIGHT) ;
            chartLegend.setVerticalAlignment(VerticalAlignment.TOP);
        }
        // Title font and color settings
        Font titleFont = new Font(fontName, Font.PLAIN,11) ;
        chart.getTitle().setFont(titleFont) ;
        chart.getTitle().setPaint(ChartConsts.TEXT_DARK_GRAY) ;
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT) ;

        // The cast holds for both factories, since the 3D chart's range axis is a NumberAxis3D, a
        // NumberAxis subclass.
        NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
        // Integer tick units keep y-axis ticks on whole numbers, such as 0, 1, 2 rather than steps
        // of 0.5.
        yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        yAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
        yAxis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE) ;
        yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
        yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE) ;      
        plot.setRangeAxis(yAxis);
        
        CategoryAxis axisd = plot.getDomainAxis() ;
        axisd.setLabelFont(new Font(fontName, Font.PLAIN, 9)) ;
        axisd.setLabelPaint(ChartConsts.TEXT_DARK_BLUE) ;
        axisd.setTickLabelFont(new Font(fontName, Font.PLAIN, 9)) ;
        axisd.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE) ;
        // UP_45 tilts the category labels 45 degrees upward.
        axisd.setCategoryLabelPositions(CategoryLabelPositions.UP_45) ; // Labels rotation on x axis
        
    }

    
    /**
     * Number of series: the category count of the data source, or the
     * color list size when there is no data.
     */
    private Integer calculateSeriesNumber(Object datasource, List<SeriesProperties> colorList) {
        // Example: 3 outer keys give 3 even with 5 colours, empty data with 4 colours gives 4, and
        // empty data with no list gives 0; buildDataset has already rejected a non-map source
        // before formatChart calls this.
        int seriesNumber = colorList != null ? colorList.size() : 0 ;
        LinkedHashMap<String, LinkedHashMap<String, Double>> dataMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) datasource;
        if (dataMap != null && !dataMap.isEmpty()) {
            Set<String> categoriesSet = dataMap.keySet();          
            seriesNumber = categoriesSet.size();
        }
        return seriesNumber ;
    }    
    

}
