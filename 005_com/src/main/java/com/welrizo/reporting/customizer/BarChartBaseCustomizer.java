/*
 * Styles a JasperReports bar chart through JFreeChart: flat 3D bars with no outline and capped
 * width, white backgrounds, dashed light-grey range gridlines, a borderless centred legend and
 * headroom above the tallest bar. customize runs the shared styling in init first and then the
 * additionalCustomize hook, which is empty here, so subclasses add their changes on top of the
 * base look.
 */
package com.welrizo.reporting.customizer;

import java.awt.BasicStroke;
import java.awt.Color;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartCustomizer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarPainter;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

public class BarChartBaseCustomizer implements JRChartCustomizer {

    private void init(JFreeChart chart, JRChart jasperChart) {

        // The renderer must be a BarRenderer3D or the cast throws ClassCastException; the cap of
        // .05 limits each bar to 5% of the category axis length.
        BarRenderer3D renderer = (BarRenderer3D) chart.getCategoryPlot().getRenderer();
        renderer.setMaximumBarWidth(.05);

        // flat bars, no gradient
        BarPainter barPainter = new StandardBarPainter();
        renderer.setBarPainter(barPainter);

        // no bar outline
        renderer.setDrawBarOutline(false);

        //background
        chart.setBackgroundPaint(Color.white);

        //CategoryPlot object
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);

        // A single dash length gives equal segments, 2 units drawn and 2 skipped, on a 0.5-wide
        // line.
        float[] dashes = {2.0f};
        plot.setRangeGridlineStroke(new BasicStroke(0.5f, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f));

        plot.setRangeGridlinesVisible(true);

        // Reaches the renderer a second time through its own plot link; item margin 0 leaves no
        // gap between bars within one category.
        CategoryItemRenderer itemrender = plot.getRenderer();
        CategoryPlot itemplot = itemrender.getPlot();
        BarRenderer3D render = (BarRenderer3D) itemplot.getRenderer();
        render.setItemMargin(0);

        //Legend
        LegendTitle legendTitle = chart.getLegend();
        if (legendTitle != null) {
            legendTitle.setBorder(BlockBorder.NONE);
            // Puts 45 units of margin on the left; the insets below leave 5 units after each
            // legend graphic and 15 after each label.
            legendTitle.setMargin(0, 45d, 0, 0);
            legendTitle.setHorizontalAlignment(HorizontalAlignment.CENTER);
            legendTitle.setLegendItemGraphicPadding(new RectangleInsets(0, 0, 0, 5));
            legendTitle.setItemLabelPadding(new RectangleInsets(0, 0, 0, 15));
        }

        //Axis
        ValueAxis rangeAxis = plot.getRangeAxis();
        // Adds 10% of the range above the highest value, so data peaking at 200 gets an axis top
        // near 220.
        rangeAxis.setUpperMargin(0.10);
    }

    @Override
    public void customize(JFreeChart chart, JRChart jasperChart) {
        // Subclass additions run after the base styling, so they can override it.
        init(chart, jasperChart);
        additionalCustomize(chart, jasperChart);
    }

    protected void additionalCustomize(JFreeChart chart, JRChart jasperChart) {
        
    }
}
