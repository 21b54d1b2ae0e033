/*
 * Styles a JasperReports stacked 3D bar chart through JFreeChart: a grey border around the legend
 * when one exists, bars capped at 5% of the axis length and whole-number range ticks.
 */
package com.welrizo.reporting.customizer;

import java.awt.Paint;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartCustomizer;

import org.jfree.chart.ChartColor;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;

public class StackedBarChartCustomizer implements JRChartCustomizer {

    @Override
    public void customize(JFreeChart chart, JRChart jasperChart) {
        // RGB 102, 102, 102 is a mid grey used for the legend border.
        Paint labelColor = new ChartColor(102, 102, 102);
        LegendTitle legendTitle = chart.getLegend();
        if (legendTitle != null) {
            legendTitle.setBorder(new BlockBorder(labelColor));
        }

        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        // The plot must be a CategoryPlot and its renderer a BarRenderer3D, or the casts throw
        // ClassCastException.
        BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
        renderer.setMaximumBarWidth(.05);

        //Axis
        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    }
}
