/*
 * Renders a grouped bar chart, flat or 3D, from a map of category names to maps of series values.
 * generateChart builds the dataset, creates the chart with the component's title, axis labels,
 * orientation and legend flag, then hands it to formatChart for colours, fonts, legend and axis
 * styling. formatChart casts the renderer by the same is3d flag, so both must agree.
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
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class BarChart extends AbstractChartHandler {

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
			// Tooltips are on and URLs off; the 3D factory installs the BarRenderer3D that
			// formatChart later casts to.
			chart = ChartFactory.createBarChart3D(title, xAxis, yAxis, dataset, plotOrientation, legend, true, false);
		} else {
			chart = ChartFactory.createBarChart(title, xAxis, yAxis, dataset, plotOrientation, legend, true, false);
		}

		formatChart(chart, chartComponent, is3d);
		return chart;
	}

	public Dataset buildDataset(Chart chartComponent) {
		Object data = chartComponent.getDatasource();

		LinkedHashMap<String, LinkedHashMap<String, Double>> dataMap = null;

		try {
			// Only the raw LinkedHashMap type is checked at runtime; another class becomes an
			// IllegalArgumentException, while null passes the cast and yields an empty dataset
			// below.
			dataMap = (LinkedHashMap<String, LinkedHashMap<String, Double>>) data;
		} catch (Exception e) {
			throw new IllegalArgumentException("Bar chart should get dataset of type LinkedHashMap<String,LinkedHashMap<String, Double>>");
		}

		DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();
		if (dataMap == null) {
			return categoryDataset;
		}

		// The limit applies to series names only and defaults to 20; it is parsed as a decimal
		// integer, so non-numeric text throws NumberFormatException.
		String labelMaxLength = chartComponent.getLabelMaxLength();
		if (labelMaxLength == null) {
			labelMaxLength = "20";
		}

		String shortenCategory = null;
		for (String category : dataMap.keySet()) {
			// look up the series with the original key before replacing a null label
			LinkedHashMap<String, Double> series = dataMap.get(category);
			if(category ==null)
				category=" ";
			// Category labels use a fixed length of 20, not labelMaxLength.
			shortenCategory = ReportDisplayUtils.shortenString(category, 20, 3, "...");
			for (String seriesName : series.keySet()) {
				Double seriesValue = series.get(seriesName);
				if (seriesName.length() > Integer.valueOf(labelMaxLength).intValue()) {
					// With a limit of 5, Revenue becomes Reven....
					seriesName = seriesName.substring(0, Integer.valueOf(labelMaxLength).intValue()) + "...";
				}
				// Inner key is the row (series), shortened outer key the column (category); names
				// that shorten to the same text share a cell and the later value replaces the
				// earlier.
				categoryDataset.addValue(seriesValue, seriesName, shortenCategory);
			}
		}
		return categoryDataset;
	}

	public void formatChart(JFreeChart chart, Chart chartComponent, boolean is3d) {
		Color color = null;
		String chartBackGroundColor = chartComponent.getChartBackGroundColor();

		if (chartBackGroundColor != null && chartBackGroundColor.length() != 0) {
			// The colour is a decimal RGB integer, so 16777215 gives white and 255 blue;
			// unparsable text throws NumberFormatException.
			color = new Color(Integer.parseInt(chartBackGroundColor));
		}
 

		// The argument is ignored; the first installed font of the Unicode list, then Tahoma, is
		// used.
		String fontName = getLableFontName(PREFERED_FONTS);

		if (color != null) {
			chart.setBackgroundPaint(color);
		}else{
			chart.setBackgroundPaint(ChartConsts.WHITE);
		}

		CategoryPlot plot = chart.getCategoryPlot();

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
			// The i-th colour paints the i-th series, that is the i-th distinct inner key; without
			// a list only the first three series get fixed colours and the rest keep the
			// renderer's defaults.
			for (SeriesProperties seriesProperties : colorList) {
				plot.getRenderer().setSeriesPaint(i, seriesProperties.getSeriesColor());
				i++;
			}
		} else {

			plot.getRenderer().setSeriesPaint(0, ChartConsts.GREEN);
			plot.getRenderer().setSeriesPaint(1, ChartConsts.OLIVE);
			plot.getRenderer().setSeriesPaint(2, ChartConsts.GREEN_LIGHT2);
			
		}

		boolean legend = chartComponent.getIsLegend();

		// ChartFactory creates a legend only when the legend flag was true, so it is styled only
		// then.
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
		// Integer tick units keep range-axis ticks on whole numbers.
		yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		yAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		plot.setRangeAxis(yAxis);

		CategoryAxis axisd = plot.getDomainAxis();
		axisd.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		axisd.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		axisd.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
		axisd.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		// Category labels are rotated upward by pi/10 radians, 18 degrees.
		axisd.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 10.0));
		if (is3d) {
			BarRenderer3D barRenderer = (BarRenderer3D) plot.getRenderer();
			// The widest bar is capped at 10 percent of the domain axis length.
			barRenderer.setMaximumBarWidth(0.10);
		} else {	
			BarRenderer barRenderer = (BarRenderer) plot.getRenderer();
			barRenderer.setMaximumBarWidth(0.10);
		}
		
	}
}
