/*
 * Adds to the base bar styling an auto-ranged range axis labelled as percentages with two
 * decimals, so a value of 0.1234 reads 12.34%.
 */
package com.welrizo.reporting.customizer;

import java.text.DecimalFormat;

import net.sf.jasperreports.engine.JRChart;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;

public class BarChartPercentageCustomizer extends BarChartBaseCustomizer {

    @Override
    protected void additionalCustomize(JFreeChart chart, JRChart jasperChart) {
        super.additionalCustomize(chart, jasperChart);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        // The range axis must be a NumberAxis, or the cast throws ClassCastException.
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setAutoRange(true);
        rangeAxis.setNumberFormatOverride(new DecimalFormat("0.00%"));
        


    }

}
