package com.pa.fw.client.components.chart;

import com.pa.util.font.FontUtils;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.Dataset;

public abstract class AbstractChartHandler  {

	/**
	 * Fonts in order of preference: every FontUtils.UNICODE_FONTS entry first, then "Tahoma" as
	 * the last fallback.
	 */
	protected final static String[] PREFERED_FONTS;

	static {
		int pos = 0;
		// One slot larger than UNICODE_FONTS to make room for the trailing "Tahoma".
		PREFERED_FONTS = new String[FontUtils.UNICODE_FONTS.length + 1];
		for (String s : FontUtils.UNICODE_FONTS) {
			PREFERED_FONTS[pos++] = s;
		}
		PREFERED_FONTS[pos] = "Tahoma";
	}

	public abstract JFreeChart generateChart(Chart chartComponent);

	public abstract Dataset buildDataset(Chart chartComponent);

	/**
	 * Returns the first available font from the preferred fonts.
	 * 
	 * @param fontNames not used; the preferred fonts are always checked.
	 * @return the first available font.
	 */
	protected String getLableFontName(String...fontNames) {
		return FontUtils.getFirstAvailable(PREFERED_FONTS);
	}
	
	/**
	 * <p>getPlotOrientation.</p>
	 *
	 * @param chartorientation a {@link java.lang.String} object.
	 * @return a {@link org.jfree.chart.plot.PlotOrientation} object.
	 */
	public PlotOrientation getPlotOrientation(String chartorientation) {
		// Only "horizontal", in any letter case, gives HORIZONTAL. Null and every other value give
		// VERTICAL.
		if (chartorientation != null) {
			if (chartorientation.equalsIgnoreCase("horizontal")) {
				return PlotOrientation.HORIZONTAL;
			}
			return PlotOrientation.VERTICAL;
		}
		return PlotOrientation.VERTICAL;
	}
}
