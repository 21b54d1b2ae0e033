/*
 * Serializable holder of one series color, set by constructor or setter; the no-argument
 * constructor leaves it null.
 */
package com.pa.fw.web.component.charts;

import java.awt.Color;
import java.io.Serializable;

public class SeriesProperties implements Serializable {

	private static final long serialVersionUID = 2582372814842747759L;
	private Color seriesColor;

    public SeriesProperties() {
    }

    public SeriesProperties(Color seriesColor) {
        this.seriesColor = seriesColor;
    }

    public Color getSeriesColor() {
        return seriesColor;
    }

    public void setSeriesColor(Color seriesColor) {
        this.seriesColor = seriesColor;
    }
}
