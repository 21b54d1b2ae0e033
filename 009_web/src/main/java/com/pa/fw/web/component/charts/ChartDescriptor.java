/*
 * Describes one chart for rendering: identifiers, a series type, a tooltip flag, a version string,
 * style maps and a ChartGraphicElements bundle. The series type selects the JSP template for the
 * chart's data. The graphics bundle is put on the request under the attribute name chartGraphics.
 */
package com.pa.fw.web.component.charts;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ChartDescriptor extends BaseChartDescriptor
{
	private String id;
	private String type;
	private String seriesType;

	private Boolean hasCustomTooltip;
	private String fcversion;
	private ChartGraphicElements chartGraphicsElements;
	private Map<String,Map<String,String>> stylesMap;
	private Map<String,String> stylesAppliedToMap;

	public ChartDescriptor()
	{
		// Defaults are no custom tooltip, version string 3.1.1 and a fresh graphics bundle, so the
		// graphics bundle is non-null unless set to null.
		hasCustomTooltip = Boolean.FALSE;
		fcversion = "3.1.1";
		chartGraphicsElements = new ChartGraphicElements();
	}
	

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public ChartGraphicElements getChartGraphicsElements()
	{
		return chartGraphicsElements;
	}

	public void setChartGraphicsElements(ChartGraphicElements chartGraphicsElements)
	{
		this.chartGraphicsElements = chartGraphicsElements;
	}

	public String getSeriesType() {
		return seriesType;
	}


	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}


	/**
	 * Both style maps are created on first access, and each getter returns the live map, so
	 * callers can add entries without a null check.
	 */
	public Map<String, Map<String, String>> getStylesMap() {
		if (null == stylesMap) {
			stylesMap = new HashMap<String, Map<String, String>>();
		}
		return stylesMap;
	}


	public Map<String, String> getStylesAppliedToMap() {
		if (null == stylesAppliedToMap) {
			stylesAppliedToMap = new HashMap<String, String>();
		}
		return stylesAppliedToMap;
	}


	/**
	 * Looks only at stylesAppliedToMap; entries in stylesMap alone leave this false.
	 */
	public boolean getHasStyles() {
		return !getStylesAppliedToMap().isEmpty();
	}


	public Boolean getHasCustomTooltip() {
		return hasCustomTooltip;
	}


	public void setHasCustomTooltip(Boolean hasCustomTooltip) {
		this.hasCustomTooltip = hasCustomTooltip;
	}


	public String getFcversion() {
		return fcversion;
	}


	public void setFcversion(String fcversion) {
		this.fcversion = fcversion;
	}

	@Override
	public void fillRequestWithAdditionalAttribute(HttpServletRequest request)
	{
		request.setAttribute("chartGraphics", getChartGraphicsElements());
	}

	@Override
	public String getXmlDataTemplateResourceName()
	{
		// Example: seriesType line gives lineChart.jsp, and an unset seriesType gives
		// nullChart.jsp.
		return seriesType + "Chart.jsp";
	}
}
