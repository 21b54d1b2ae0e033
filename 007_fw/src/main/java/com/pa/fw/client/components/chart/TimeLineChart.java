/*
 * Turns a component's per-series date/value maps into a JFreeChart time-series line chart.
 * generateChart calls buildDataset, which picks one period class from the group-by name and
 * buckets every date into it through calcTimeSeries and calcTimePeriod. It then hands the chart to
 * formatChart for fonts, colors, legend, line widths and both axes. The group-by name is read
 * again in formatChart, where an optional x-axis format name can replace it for tick labels only,
 * while the data stays bucketed by the group-by name. The legend flag is read in both
 * generateChart and formatChart and must agree.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartConsts;
import com.pa.fw.web.component.charts.SeriesProperties;
import com.pa.util.values.StringUtils;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.time.Year;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class TimeLineChart extends AbstractChartHandler {
	public TimeLineChart() {
	}

	@Override
	public JFreeChart generateChart(Chart chartComponent) {
		// get the data from the dataset
		TimeSeriesCollection dataset = (TimeSeriesCollection) this.buildDataset(chartComponent);

		// get the chart title, labels and legend flag
		boolean el = chartComponent.getIsLegend();
		String title = chartComponent.getTitle();
		String xAxis = chartComponent.getXlabel();
		String yAxis = chartComponent.getYlabel();

		// createTimeSeriesChart gives an XYPlot with a DateAxis for the domain and a NumberAxis
		// for the range, which formatChart casts to without checking.
		JFreeChart chart = ChartFactory.createTimeSeriesChart(
				title,    // chart title
				xAxis,    // domain axis label
				yAxis,    // range axis label
				dataset,  // data set
				el,         // include legend
				true,     // tool tips
				false     // urls
		);

		formatChart(chart, chartComponent, dataset);

		return chart;
	}

	/**
	 * An absent datasource yields an empty collection, so the chart still renders and shows the
	 * no-data message set in formatChart. Series follow the outer map's insertion order, and that
	 * order fixes each series' index for colors and strokes.
	 */
	@Override
	public Dataset buildDataset(Chart chartComponent) {
		Object data = chartComponent.getDatasource();
		if (data == null) {
			return new TimeSeriesCollection();
		}

		LinkedHashMap<String, LinkedHashMap<Date, Double>> dataMap = null;
		// The cast checks only that the object is a LinkedHashMap, and any other type is rethrown
		// as IllegalArgumentException. Key and value types are not checked here, so wrong inner
		// types fail later with a ClassCastException inside the loop.
		try {
			dataMap = (LinkedHashMap<String, LinkedHashMap<Date, Double>>) data;
		} catch (Exception e) {
			throw new IllegalArgumentException("Time chart should get dataset of type LinkedHashMap<String," +
					"LinkedHashMap<Date,Double>>");
		}

		TimeSeriesCollection dataset = new TimeSeriesCollection();

		// build the dataset...
		String groupBy = chartComponent.getGroupby();
		ChartGroupByType groupByEnum = ChartGroupByType.getEnumByName(groupBy);

		for (String seriesName : dataMap.keySet()) {
			// the name for the lines...
			TimeSeries timeSeries = calcTimeSeries(groupByEnum, seriesName);
			Map<Date, Double> series = dataMap.get(seriesName);
			for (Date seriesDate : series.keySet()) {
				Double seriesValue = series.get(seriesDate);
				RegularTimePeriod timePeriod = calcTimePeriod(groupByEnum, seriesDate);
				// addOrUpdate keeps one value per period, so dates in the same bucket overwrite
				// each other. For example, grouped by hour, 10:05 with 3.0 followed by 10:40 with
				// 5.0 leaves 5.0 for the 10:00 hour.
				timeSeries.addOrUpdate(timePeriod, seriesValue);
			}
			dataset.addSeries(timeSeries);
		}

		return dataset;
	}

	/**
	 * The period class chosen here must match the objects calcTimePeriod builds for the same enum,
	 * because a TimeSeries rejects periods of another class. Both switches list the same cases and
	 * fall back to Day.
	 */
	private TimeSeries calcTimeSeries(ChartGroupByType groupByEnum, String seriesName) {
		TimeSeries timeSeries = null;

		switch (groupByEnum) {
			case MINUTE:
				timeSeries = new TimeSeries(seriesName, Minute.class);
				break;
			case HOUR:
				timeSeries = new TimeSeries(seriesName, Hour.class);
				break;
			case DAY:
				timeSeries = new TimeSeries(seriesName, org.jfree.data.time.Day.class);
				break;
			case WEEK:
				timeSeries = new TimeSeries(seriesName, org.jfree.data.time.Week.class);
				break;
			case MONTH:
				timeSeries = new TimeSeries(seriesName, org.jfree.data.time.Month.class);
				break;
			case YEAR:
				timeSeries = new TimeSeries(seriesName, org.jfree.data.time.Year.class);
				break;
			default:
				timeSeries = new TimeSeries(seriesName, Day.class);
				break;
		}

		return timeSeries;
	}

	/**
	 * Maps a date onto the period that contains it, using the JVM's default time zone as these
	 * period constructors do.
	 */
	private RegularTimePeriod calcTimePeriod(ChartGroupByType groupByEnum, Date seriesDate) {
		RegularTimePeriod timePeriod = null;

		switch (groupByEnum) {
			case MINUTE:
				timePeriod = new Minute(seriesDate);
				break;
			case HOUR:
				timePeriod = new Hour(seriesDate);
				break;
			case DAY:
				timePeriod = new Day(seriesDate);
				break;
			case WEEK:
				timePeriod = new Week(seriesDate);
				break;
			case MONTH:
				timePeriod = new Month(seriesDate);
				break;
			case YEAR:
				timePeriod = new Year(seriesDate);
				break;
			default:
				timePeriod = new Day(seriesDate);
				break;
		}

		return timePeriod;
	}

	/**
	 * Expects an XYPlot whose axes are a NumberAxis and a DateAxis, as createTimeSeriesChart
	 * produces.
	 */
	public void formatChart(JFreeChart chart, Chart chartComponent, TimeSeriesCollection dataset) {

		// set background
		String fontName = getLableFontName(PREFERED_FONTS);
		chart.setBackgroundPaint(ChartConsts.WHITE);

		// get a reference to the plot for further customisation.
		XYPlot plot = (XYPlot) (Object) chart.getPlot();

		plot.setNoDataMessage(Localizer.getMessage("common_no_graph_data", "No Data Found"));
		plot.setNoDataMessageFont(new Font(fontName, Font.BOLD, 10));
		plot.setNoDataMessagePaint(ChartConsts.GRAY);

		// set plot axis and grid line properties
		plot.setBackgroundPaint(null);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinePaint(ChartConsts.GRAY);
		Stroke strock = new BasicStroke(1);

		plot.setRangeGridlineStroke(strock);

		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		plot.setRangeGridlinesVisible(true);
		plot.setOutlinePaint(ChartConsts.WHITE);

		// set chart title
		Font titleFont = new Font(fontName, Font.PLAIN, 11);
		chart.getTitle().setFont(titleFont);
		chart.getTitle().setPaint(ChartConsts.TEXT_DARK_GRAY);
		chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);

		// set chart legend
		boolean legend = chartComponent.getIsLegend();
		// getLegend() is non-null here only because generateChart passed the same flag to the
		// factory.
		if (legend) {
			LegendTitle chartLegend = chart.getLegend();
			Font regFont = new Font(fontName, Font.PLAIN, 9);
			chartLegend.setItemFont(regFont);
			chartLegend.setItemPaint(ChartConsts.BLACK);
			chartLegend.setBorder(BlockBorder.NONE);
			chartLegend.setPosition(RectangleEdge.RIGHT);
			chartLegend.setVerticalAlignment(VerticalAlignment.TOP);
		}

		// set colors for lines
		XYItemRenderer r = plot.getRenderer();
		if (r instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;

			// set series color according to the component's color list if specified
			List<SeriesProperties> colorList = chartComponent.getColorList();
			// Colors are assigned by position: the n-th list entry colors the series at index n,
			// which is the n-th key of the datasource map.
			if (colorList != null) {

				int i = 0;
				for (SeriesProperties seriesProperties : colorList) {
					renderer.setSeriesPaint(i++, seriesProperties.getSeriesColor());
				}

			} else // set series to default color
			{
				renderer.setSeriesPaint(0, ChartConsts.DARK_BLUE2);
				renderer.setSeriesPaint(1, ChartConsts.ORANGE);
				renderer.setSeriesPaint(2, ChartConsts.LIGHT_BLUE);
				renderer.setSeriesPaint(3, ChartConsts.LILACH);
				renderer.setSeriesPaint(4, ChartConsts.LIGHT_BLUE3);

			}
		}

		// set line width:
		Float lineWidth = Float.valueOf(chartComponent.getLineWidth());
		BasicStroke stroke = new BasicStroke(lineWidth);

		// set the line width for the first two series...
		r.setSeriesStroke(1, stroke);
		r.setSeriesStroke(0, stroke);

		// setup the NumberAxis
		NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		// Standard tick sizes let the value axis pick a readable step automatically for any range.
		TickUnits source = (TickUnits) NumberAxis.createStandardTickUnits();
		yAxis.setStandardTickUnits(source);
		yAxis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		yAxis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		yAxis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		plot.setRangeAxis(yAxis);

		// setup the date axis
		Locale locale = Locale.US;
		String xAxisFormat = chartComponent.getGroupby();
		// A non-empty x-axis format name overrides the group-by name for the label pattern only.
		// For example, data grouped per day can be labelled with a monthly pattern while the
		// buckets stay daily.
		if (StringUtils.hasValue(chartComponent.getXaxisFormat())) {
			xAxisFormat = chartComponent.getXaxisFormat();
		}
		ChartGroupByType groupByEnum = ChartGroupByType.getEnumByName(xAxisFormat);

		if (xAxisFormat == null) {
			xAxisFormat = ChartGroupByType.DAY.getName();

		}
		DateFormat formatter = new SimpleDateFormat(groupByEnum.getDateFormat(), locale);

		// The point count comes from the first series alone; with no series it stays 1.
		int toalNumberOfPoints = 1;

		if (dataset.getSeriesCount() > 0) {
			toalNumberOfPoints = dataset.getItemCount(0);
		}

		int dateTickUnit = groupByEnum.getDateUnit();
		int dateTickUnitInterval = groupByEnum.getUnitInterval();
		int numberOfPoints = 1;

		// For weekly grouping the count is multiplied by seven, so 4 weekly points give 28.
		if (groupByEnum == ChartGroupByType.WEEK) {
			toalNumberOfPoints = toalNumberOfPoints * 7;
		}

		TickUnits tickUnitCollection = new TickUnits();

		// The do-while adds at least one unit even when the first series is empty (count 0). With
		// 3 points and an interval of 2 it adds steps of 2, 4 and 6 units.
		do {
			tickUnitCollection.add(new DateTickUnit(dateTickUnit, numberOfPoints * dateTickUnitInterval, formatter));
		} while (++numberOfPoints <= toalNumberOfPoints);

		DateAxis axis = (DateAxis) plot.getDomainAxis();

		// Auto tick selection lets the axis choose its own step, while the override formatter
		// makes every label use the chosen pattern.
		axis.setAutoTickUnitSelection(true, true);
		axis.setDateFormatOverride(formatter);
		axis.setLabelFont(new Font(fontName, Font.PLAIN, 9));
		axis.setLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		axis.setTickLabelFont(new Font(fontName, Font.PLAIN, 9));
		axis.setTickLabelPaint(ChartConsts.TEXT_DARK_BLUE);
		// Vertical labels keep long date patterns from overlapping on dense axes.
		axis.setVerticalTickLabels(true);
		plot.setDomainAxis(axis);
	}

}
