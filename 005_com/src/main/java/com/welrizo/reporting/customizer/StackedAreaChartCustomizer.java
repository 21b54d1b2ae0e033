/*
 * Styles a JasperReports stacked area chart through JFreeChart with white backgrounds, dashed
 * light-grey range gridlines, a borderless centred legend, near-zero category margins, 45-degree
 * category labels and whole-number range ticks. All the styling happens in one pass in customize,
 * with no subclass hook such as the bar customizers have.
 */
package com.welrizo.reporting.customizer;

import java.awt.BasicStroke;
import java.awt.Color;

import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartCustomizer;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedAreaRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

public class StackedAreaChartCustomizer implements JRChartCustomizer {

    @Override
    public void customize(JFreeChart chart, JRChart jasperChart) {
        // The renderer must be a StackedAreaRenderer or the cast throws ClassCastException.
        StackedAreaRenderer renderer = (StackedAreaRenderer) chart.getCategoryPlot().getRenderer();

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

        // Reaches the renderer a second time through its plot and casts it to StackedAreaRenderer
        // again.
        CategoryItemRenderer itemrender = plot.getRenderer();
        CategoryPlot itemplot = itemrender.getPlot();
        StackedAreaRenderer render = (StackedAreaRenderer) itemplot.getRenderer();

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
        CategoryAxis categoryAxis = plot.getDomainAxis();
        if (categoryAxis == null) {
            categoryAxis = new CategoryAxis();
        }
        // Margins of 0.001 leave 0.1% of the axis length blank at each end, so the areas reach
        // almost to the plot edges.
        categoryAxis.setLowerMargin(0.001);
        categoryAxis.setUpperMargin(0.001);
        // Math.PI / 4.0 is 45 degrees, so the category labels are tilted upward at that angle.
        categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 4.0));

        ValueAxis rangeAxis = plot.getRangeAxis();
        // Range ticks are limited to whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    }
}
