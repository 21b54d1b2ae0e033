/*
 * Holds the display settings of one chart, mostly strings and int flags, plus a list of series
 * colours. getNextColor hands out one colour per call as a six-digit uppercase hex string and goes
 * back to the first colour after the last. Its iterator is state kept between calls. Two getters
 * fill in defaults: the colour list falls back to four ChartConsts colours, and the division line
 * colour falls back to 96A1AE.
 */
package com.pa.fw.web.component.charts;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChartGraphicElements
{
	private String title;
	private String width;
	private String height;
	private String xlabel;
	private String ylabel;
	private int isLegend;
	/**
	 * The constructor starts this as an empty list; getNextColor switches to the default colours
	 * only after it has been set to null.
	 */
	private List<SeriesProperties> colorList;
	private String labelMaxLength;
	private String labelDisplay;
	private String subtitle;
	private int showValues;
	private int slantLabels;
	private int animation;
	private Map<String,String> attributesMap;
	private String divLineColor;
	private String yaxisMinValue;
	private String yaxisMaxValue;
	private String legendPosition;
	private List<SeriesProperties> defaultSeriesColor;
	/**
	 * Position in the current colour cycle; setColorList does not reset it, so the new list is
	 * used only when the cycle restarts.
	 */
	private Iterator<SeriesProperties> colorsIterator;
	
	public String getLabelDisplay() {
		return labelDisplay;
	}
	public void setLabelDisplay(String labelDisplay) {
		this.labelDisplay = labelDisplay;
	}

	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getShowValues() {
		return showValues;
	}
	public void setShowValues(int showValues) {
		this.showValues = showValues;
	}

	public String getWidth()
	{
		return width;
	}
	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getHeight()
	{
		return height;
	}
	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getXlabel()
	{
		return xlabel;
	}
	public void setXlabel(String xlabel)
	{
		this.xlabel = xlabel;
	}

	public String getYlabel()
	{
		return ylabel;
	}
	public void setYlabel(String ylabel)
	{
		this.ylabel = ylabel;
	}

	public int getIsLegend()
	{
		return isLegend;
	}
	public void setIsLegend(int isLegend)
	{
		this.isLegend = isLegend;
	}

	public List<SeriesProperties> getColorList()
	{
		return colorList;
	}
	public void setColorList(List<SeriesProperties> colorList)
	{
		this.colorList = colorList;
	}

	public String getLabelMaxLength() {
		return labelMaxLength;
	}
	public void setLabelMaxLength(String labelMaxLength) {
		this.labelMaxLength = labelMaxLength;
	}

	public ChartGraphicElements()
	{
		colorList = new ArrayList<SeriesProperties>();
	}

	public int getSlantLabels() {
		return slantLabels;
	}

	public void setSlantLabels(int slantLabels) {
		this.slantLabels = slantLabels;
	}

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	/**
	 * Builds a new four-entry list on each call: AQUA_BLUE, LIGHT_BLUE, BLUE and PERTOL, in that
	 * order.
	 */
	public List<SeriesProperties> getDefaultSeriesColor() {
		List<SeriesProperties> colorList = new LinkedList<SeriesProperties>();
		SeriesProperties p = new SeriesProperties();
		p.setSeriesColor(ChartConsts.AQUA_BLUE);
		colorList.add(p);
		p = new SeriesProperties();
		p.setSeriesColor(ChartConsts.LIGHT_BLUE);
		colorList.add(p);
		p = new SeriesProperties();
		p.setSeriesColor(ChartConsts.BLUE);
		colorList.add(p);
		p = new SeriesProperties();
		p.setSeriesColor(ChartConsts.PERTOL);
		colorList.add(p);
		return colorList;
	}
	
	/**
	 * Example with the default list: successive calls return 10D0EC, 9AD3FF, 1672BA, 2A9FD1, then
	 * 10D0EC again. An empty colorList gives 000000 every time, because a fresh iterator over it
	 * has no next element.
	 */
	public String getNextColor() {
		String result = "000000";
		if (null == colorList) {
			colorList = getDefaultSeriesColor();
		}
		if (null == colorsIterator || !colorsIterator.hasNext()) {
			// A new iterator is made when none exists or the last cycle is used up. It walks a
			// copy, so edits to colorList mid-cycle do not disturb it.
			colorsIterator = new ArrayList<SeriesProperties>(colorList).iterator();
		}
		if (null != colorsIterator && colorsIterator.hasNext()) {
			SeriesProperties p = colorsIterator.next();
			Color color = p.getSeriesColor();
			// %02X pads each component to two uppercase hex digits, so DARK_BLUE (9, 46, 76)
			// becomes 092E4C.
			result = String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		}
		return result;
	}
	public Map<String, String> getAttributesMap() {
		return attributesMap;
	}
	public void setAttributesMap(Map<String, String> attributesMap) {
		this.attributesMap = attributesMap;
	}
	public String getDivLineColor() {
		// The default is stored on first read; setting null later brings it back on the next read.
		if (null == divLineColor) {
			divLineColor = "96A1AE";
		}
		return divLineColor;
	}
	public void setDivLineColor(String divLineColor) {
		this.divLineColor = divLineColor;
	}
	public String getYaxisMinValue() {
		return yaxisMinValue;
	}
	public void setYaxisMinValue(String axisMinValue) {
		this.yaxisMinValue = axisMinValue;
	}
	public String getYaxisMaxValue() {
		return yaxisMaxValue;
	}
	public void setYaxisMaxValue(String axisMaxValue) {
		this.yaxisMaxValue = axisMaxValue;
	}
	public String getLegendPosition() {
		return legendPosition;
	}
	public void setLegendPosition(String legendPosition) {
		this.legendPosition = legendPosition;
	}


}
