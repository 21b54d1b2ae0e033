/*
 * Applies only the base bar styling; its hook just calls the parent's empty additionalCustomize.
 */
package com.welrizo.reporting.customizer;

import net.sf.jasperreports.engine.JRChart;

import org.jfree.chart.JFreeChart;

public class BarChartSizeCustomizer extends BarChartBaseCustomizer {

    @Override
    protected void additionalCustomize(JFreeChart chart, JRChart jasperChart) {
        super.additionalCustomize(chart, jasperChart);
    }
}
