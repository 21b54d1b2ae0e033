/*
 * Serves a chart image as PNG for a request naming a chart component and one of its graphs. The
 * component is taken from a map held in the session attribute "ReportsData", and the graph from
 * that component's charts map. The image is sized by the component's width and height, after the
 * legend and axis tick fonts are switched to a TrueType font bundled as a class resource and
 * loaded once for the whole class.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.common.exception.SystemException;
import com.pa.fw.web.utils.HttpServletSupport;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.title.LegendTitle;

public class ChartServlet extends HttpServletSupport {

	private static final long serialVersionUID = 1346337337278224282L;
	private final String RESOURCE_UNICODE_FONT = "/com/pa/fw/client/components/chart/Ubuntu-C.ttf";
	private static Font unicodeFont = null;

	@Override
	public void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
	IOException {
		final ServletOutputStream outputStream = response.getOutputStream();

		final HttpSession session = request.getSession();
		final String chartId = request.getParameter("chartComponentId");
		final String graphId = request.getParameter("graphId");

		// get all the chart component data from session
		@SuppressWarnings("unchecked")
		final Map<String, Chart> reportData = (Map<String, Chart>) session.getAttribute("ReportsData");
		Chart chartComponent = null;

		// get the chart component data
		if ((reportData != null) && reportData.containsKey(chartId)) {
			chartComponent = reportData.get(chartId);
		}
		// Responds 404 when the session has no map, the map lacks the component id, or the
		// component has no graph under graphId.
		if ((chartComponent == null) || (chartComponent.getCharts().get(graphId) == null)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// get the chart instance(graph) for the above chart component.
		JFreeChart chart = chartComponent.getCharts().get(graphId);

		// Width and height must parse as integers, and because these calls sit outside the try, a
		// NumberFormatException propagates unwrapped.
		final int chartWidth = Integer.parseInt(chartComponent.getWidth());
		final int chartHeight = Integer.parseInt(chartComponent.getHeight());

		try {
			response.setContentType("image/png");
			outputStream.flush();
			// setFont changes the chart in place, so the session-held chart keeps the new fonts
			// for later requests.
			chart = setFont(chart);
			ChartUtilities.writeChartAsPNG(outputStream, chart, chartWidth, chartHeight);
		}
		catch (final Exception e) {
			throw new SystemException(e);
		}
	}

	private JFreeChart setFont(final JFreeChart chart) {
		// getCategoryPlot casts the plot, so for a chart with another plot type, such as a pie
		// chart, the legend font is set and the resulting ClassCastException is caught, leaving
		// the axes unchanged.
		try {
			final LegendTitle legend = chart.getLegend();
			if (legend != null) {
				getFontToUse();
				legend.setItemFont(getFontToUse());
			}
			final CategoryPlot plot = chart.getCategoryPlot();
			if (plot != null) {
				// The range axis font is set only when a domain axis exists.
				final CategoryAxis categoryAxis = plot.getDomainAxis();
				if (categoryAxis != null) {
					final Font axisFont = getFontToUse();
					categoryAxis.setTickLabelFont(axisFont);

					final ValueAxis valueAxis = plot.getRangeAxis();
					if (valueAxis != null) {
						valueAxis.setTickLabelFont(axisFont);
					}
				}
			}

		}
		catch (final Exception e) {
		}
		return chart;
	}

	private Font getFontToUse() throws FontFormatException, IOException {
		// The font is loaded on first use and then shared by all requests through the static
		// field.
		if (unicodeFont == null) {
			final Font registeredFont;
			try (InputStream resourceUnicodeFont = ChartServlet.class.getResourceAsStream(RESOURCE_UNICODE_FONT)) {
				final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				registeredFont = Font.createFont(Font.TRUETYPE_FONT, resourceUnicodeFont);
				ge.registerFont(registeredFont);
			}
			// Font.createFont yields a 1-point font, so a new 11-point plain font is built from
			// the registered font's name.
			unicodeFont = new Font(registeredFont.getFontName(), Font.PLAIN, 11);
		}
		return unicodeFont;
	}
}
