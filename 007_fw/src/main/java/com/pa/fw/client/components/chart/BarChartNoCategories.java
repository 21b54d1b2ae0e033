/*
 * Renders a bar chart, flat or 3D, in which every entry of a flat label-to-value map becomes its
 * own series within one unnamed category. generateChart builds the dataset, creates the chart and
 * calls formatChart, which styles it like the grouped bar chart but hides category tick labels,
 * leaving legend and colours to tell the bars apart.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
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
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

/**
 * Bar chart without category labels. Each data entry becomes its own series.
 */
public class BarChartNoCategories extends AbstractChartHandler {

	public JFreeChart generateChart(Chart chartComponent) {
		JFreeChart chart = null;
		CategoryDataset dataset = (CategoryDataset) buildDataset(chartComponent);

		PlotOrientation plotOrientation = getPlotOrientation(chartComponent.getOrientation());
		String xAxis = chartComponent.getXlabel();
		String yAxis = chartComponent.getYlabel();
		boolean is3d = chartComponent.getIs3d();
		boolean legend = chartComponent.getIsLegend();
		String title = chartComponent.getTitle();

		if (is3d) {
			chart = ChartFactory.createBarChart3D(title, xAxis, yAxis, dataset, plotOrientation, legend, true, false);
		} else {
			chart = ChartFactory.createBarChart(title, xAxis, yAxis, dataset, plotOrientation, legend, true, false);
		}

		formatChart(chart, chartComponent, is3d);

		return chart;
	}

	public Dataset buildDataset(Chart chartComponent) {
		Object data = chartComponent.getDatasource();

		LinkedHashMap<String, Double> dataMap = null;

		try {
			// Only the raw LinkedHashMap type is checked at runtime; another class becomes an
			// IllegalArgumentException. The map must be non-null, since the loop reads it
			// directly.
			dataMap = (LinkedHashMap<String, Double>) data;
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Bar chart no categories should get dataset of type LinkedHashMap<String, Double>");
		}

		DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();

		// The limit defaults to 20 and is parsed as a decimal integer for each entry, so
		// non-numeric text throws NumberFormatException.
		String labelMaxLength = chartComponent.getLabelMaxLength();
		if (labelMaxLength == null) {
			labelMaxLength = "20";
		}

		for (Map.Entry<String, Double> entry : dataMap.entrySet()) {
			String key = entry.getKey();
			if (key.length() > Integer.valueOf(labelMaxLength).intValue()) {
				// With a limit of 3, North becomes Nor...; keys that truncate to the same text
				// share one series and the later value replaces the earlier.
				key = key.substring(0, Integer.valueOf(labelMaxLength).intValue()) + "...";
			}
			// Every value goes into the same empty-string column, so the chart has one category
			// and one bar per entry, in the map's insertion order.
			categoryDataset.addValue(entry.getValue(), key, "");
		}

		return categoryDataset;
	}

	public void formatChart(JFreeChart chart, Chart chartComponent, boolean is3d) {
		Color color = null;
		String chartBackGroundColor = chartComponent.getChartBackGroundColor();

		if (chartBackGroundColor != null && chartBackGroundColor.length() != 0) {
			// The colour is a decimal RGB integer, so 16777215 gives white; unparsable text throws
			// NumberFormatException.
			color = new Color(Integer.parseInt(chartBackGroundColor));
		}

 
		String fontName = getLableFontName(PREFERED_FONTS);		

		if (color != null) {
			chart.setBackgroundPaint(color);
		} else {
			chart.setBackgroundPaint(ChartConsts.WHITE);
		}

		CategoryPlot plot = chart.getCategoryPlot();
		BarRenderer renderer = (BarRenderer) plot.getRenderer();

		plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found"));
		plot.setNoDataMessageFont(new Font(fontName, Font.BOLD, 10));
		plot.setNoDataMessagePaint(ChartConsts.GRAY);
		// May be null when no colour was given; the plot then paints no background and the chart's
		// white shows through.
		plot.setBackgroundPaint(color);
		plot.setDomainGridlinesVisible(false);

		plot.setRangeGridlinePaint(ChartConsts.GRAY);
		Stroke strock = new BasicStroke((float) 1.0);
		plot.setRangeGridlineStroke(strock);

		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		plot.setRangeGridlinesVisible(true);
		if (color != null) {
			plot.setOutlinePaint(color);
		} else {
			plot.setOutlinePaint(ChartConsts.WHITE);
		}
		Stroke oulineStrock = new BasicStroke((float) 0);
		plot.getRenderer().setOutlineStroke(oulineStrock);

		List<SeriesProperties> colorList = chartComponent.getColorList();
		if (colorList != null) {
			int i = 0;
			for (SeriesProperties seriesProperties : colorList) {
				// Series follow the map's insertion order, so the i-th colour paints the bar of
				// the i-th entry; without a list only the first three entries get fixed colours.
				plot.getRenderer().setSeriesPaint(i++, seriesProperties.getSeriesColor());
			}
		} else {
			plot.getRenderer().setSeriesPaint(0, ChartConsts.GREEN);
			plot.getRenderer().setSeriesPaint(1, ChartConsts.OLIVE);
			plot.getRenderer().setSeriesPaint(2, ChartConsts.GREEN_LIGHT2);
		}
		boolean legend = chartComponent.getIsLegend();

		// The legend exists only when the flag was passed as true to ChartFactory; with tick
		// labels hidden it holds the only labels naming the bars.
		if (legend) {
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
		Font titleFont = new Font(fontName, Font.PLAIN, 11);
		// JFreeChart creates a title object only for a non-null title string, so this expects the
		// component to supply one.
		chart.getTitle().setFont(titleFont);
		chart.getTitle().setPaint(ChartConsts.TEXT_DARK_GRAY);
		chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);

		NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		yAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		plot.setRangeAxis(yAxis);

		CategoryAxis axisd = plot.getDomainAxis();
		axisd.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		axisd.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);

		// Tick labels are hidden because the single category's label is an empty string.
		axisd.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		axisd.setTickLabelsVisible(false);

		if (is3d) {
			BarRenderer3D barRenderer = (BarRenderer3D) plot.getRenderer();
			// The 3D factory installs a BarRenderer3D and the flat one a BarRenderer, so this cast
			// follows the is3d flag from generateChart; the widest bar is capped at 10 percent of
			// the axis length.
			barRenderer.setMaximumBarWidth(0.10);
		} else {
			BarRenderer barRenderer = (BarRenderer) plot.getRenderer();
			barRenderer.setMaximumBarWidth(0.10);
		}
	}

}
