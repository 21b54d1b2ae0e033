/*
 * Shared chart colours as java.awt.Color constants, built from red, green and blue components in
 * the range 0 to 255, plus an identifier prefix string. ChartGraphicElements uses AQUA_BLUE,
 * LIGHT_BLUE, BLUE and PERTOL as its default series colours and formats each one as a six-digit
 * hex string.
 */
package com.pa.fw.web.component.charts;

import java.awt.Color;

/**
 * TODO refactor - check css file
 */
public class ChartConsts {
	public final static Color YELLOW = new Color(255,242,0);
	public final static Color ORANGE = new Color(255,120,0);
	public final static Color RED = new Color(255,30,12);
	public final static Color DARK_BLUE = new Color(9,46,76);
	public final static Color SKY_BLUE = new Color(28,140,229);
	public final static Color LIGHT_BLUE = new Color(154,211,255);
	/**
	 * AQUA_BLUE formats as 10D0EC and is the first entry of the default series colour list.
	 */
	public final static Color AQUA_BLUE = new Color(16,208,236);
	public final static Color BLUE = new Color(22, 114,186);
	public final static Color PERTOL = new Color(42,159,209);
	public final static Color BLACK = new Color(0,0,0);
	public final static Color WHITE = new Color(255,255,255);
	public final static Color TEXT_DARK_BLUE = new Color(16,55,85);
	public final static Color GRAY = new Color(190,189,195);
	/**
	 * TEXT_DARK_GRAY is 96A1AE in hex, the same value ChartGraphicElements returns as its default
	 * division line colour.
	 */
	public final static Color TEXT_DARK_GRAY = new Color(150,161,174);
	public final static Color BLUE2 = new Color(134,152,185);
	public final static Color LIGHT_BLUE2 = new Color(209,213,236);
	public final static Color LIGHT_BLUE3 = new Color(83,186,241);
	public final static Color LIGHT_ORANGE = new Color(252,240,219);
	public final static Color DARK_ORANGE = new Color(247,146,60);
	public final static Color GREEN = new Color(0,168,0);
	public final static Color LIGHT_GREEN = new Color(178,200,138);
	public final static Color GREEN_LIGHT2 = new Color(174,203,192);
	public final static Color DARK_GRAY = new Color(128,130,133);
	public final static Color LIGHT_GRAY = new Color(204,218,226);
	public final static Color LIGHT_GRAY2 = new Color(236,236,231);
	public final static Color LIGHT_GRAY3 = new Color(100,100,100);
	/**
	 * OLIVE and LIGHT_GREEN share the components 178, 200 and 138, so they render identically.
	 */
	public final static Color OLIVE = new Color(178,200,138);
	public final static Color DARK_BLUE2 = new Color(0,92,140);
	public final static Color LILACH = new Color(236,237,247);
	public final static Color PURPLE = new Color(152,165,212);
	public final static Color DARK_ORANGE2 = new Color(255,190,57);
	
	public final static String CHART_ID_PREFIX = "CHART";

	public static final Color FC_SKY_BLUE = new Color(2,106,197);
	public static final Color FC_GRAY = new Color(158,158,158);	
	
}
