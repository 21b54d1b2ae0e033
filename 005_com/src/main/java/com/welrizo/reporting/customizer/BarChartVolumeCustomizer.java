/*
 * Adds to the base bar styling whole-number tick units on the range axis, so counts are labelled
 * 1, 2, 3 rather than fractions such as 2.5.
 */
package com.welrizo.reporting.customizer;

import net.sf.jasperreports.engine.JRChart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;

public class BarChartVolumeCustomizer extends BarChartBaseCustomizer {

    @Override
    protected void additionalCustomize(JFreeChart chart, JRChart jasperChart) {
        super.additionalCustomize(chart, jasperChart);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        //Axis
        ValueAxis rangeAxis = plot.getRangeAxis();
        // Ticks are chosen from JFreeChart's standard integer tick set.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    }
}
