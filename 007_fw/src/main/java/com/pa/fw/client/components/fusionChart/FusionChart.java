package com.pa.fw.client.components.fusionChart;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * <p>
 * Output component for a FusionChart chart.
 * </p>
 * 
 */
public class FusionChart extends UIOutput {

	
	// Component identifier.
	public static final String COMPONENT_TYPE = "pa.FusionChart";

	// Component family.
	public static final String COMPONENT_FAMILY = "pa.FusionChart";

	// Default renderer.
	public static final String DEFAULT_RENDERER = "pa.FusionChartRenderer";

	// Unique identifier.
	private String id = null;
	//Setting initial width for chart as default
	private String width= "320";
	//Setting initial height for chart as default
	private String height="120";

	// Main title of chart.
	private String title = "";
	
	// Type of our chart.
	private String type = null;
	
	// X-Axis Label (column headers)
	private String xlabel = "";

	// Y-Axis Label
	private String ylabel = "";
	
	// Data source of the chart
	private Object datasource = null;
	
	// Define if legend will be added to our graph
	private boolean isLegend = true;

	// Series properties (colors) to use for the data series.
	private List<SeriesProperties> colorList = null;

	
	//Controls the maximum length in characters of any label.
	private String labelMaxLength = null;
	
	// Method to be applied on labels for display, WRAP by default.
	private String labelDisplay = "WRAP";
	
	//Chart SubTitle
	private String subtitle = "";
	
	// Slant labels for the column chart.
	private boolean slantLabels = false;
	
	// Showing data values on the chart
	private boolean showValues = false;
	
	// Animation of charts
	private boolean animation = false;
	
	// Type of series to draw
	private String seriesType = null;
		
	//Attribute map  to add custom properties dynamically into chart
	private Map<String, String> attributesMap = null;
	/**
     * Map of styles (name, value pairs) applicable to this component.
     */
    private Map<String, Map<String, String>> stylesMap;
    /**
     * Specifying the styles names those are can be applicable to specified elements.
     */
    private Map<String, String> stylesAppliedToMap;
	// Minimum value of Y-Axis
	private String yaxisMinValue = null;
	
	// Maximum value of Y-Axis
	private String yaxisMaxValue = null;

	// FusionCharts version used by the chart
	private String fcversion = "3.3.1";
	
	// Provides DivLine color
	private String divLineColor;
	
	// Legend position
	private String legendPosition = null;
	
	// Whether custom tooltips are used
	private Boolean hasCustomTooltip = false;
	

	//default constructor
	public FusionChart() {
		// Only fixes the renderer. Every other field starts at its declared default: width "320",
		// height "120", labelDisplay "WRAP" and isLegend true.
		super();
			
		// Set here so the component renders with the same renderer whether FusionChartTag created
		// it or not. FusionChartTag.getRendererType returns the same constant.
		setRendererType(DEFAULT_RENDERER);
	}
	
	/**
	 * Like the other getters, this passes three things to JSF12ComponentsUtil.getObjectProperty:
	 * the local field, the attribute name and a fallback. The name must match the one
	 * FusionChartTag registers a value expression under, or the two refer to different attributes.
	 */
	public List<SeriesProperties> getColorList() {
		return JSF12ComponentsUtil.getObjectProperty(this, colorList, "colorList", null);
	}
	
	/**
	 * @param colorList the colorList to set
	 */
	public void setColorList(List<SeriesProperties> colorList) {
	
		this.colorList = colorList;
	}
	

	@Override
	public String getFamily() {
		// The family string is the same as COMPONENT_TYPE.
		return COMPONENT_FAMILY;
	}
	
	@Override
	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state and slots 1 to 25 hold one field each. The array size
		// and every index must stay in step with restoreState.
		Object[] values = new Object[26];
		
		// Goes first so UIOutput's own state, including the value expressions registered by the
		// tag, is kept with the fields below.
		values[0] = super.saveState(context);
		values[1] = this.id;
		values[2] = this.width;
		values[3] = this.height;
		values[4] = this.title;
		values[5] = this.type;
		values[6] = this.xlabel;
		values[7] = this.ylabel;
		// The primitive booleans are boxed here, so these slots are never null. restoreState
		// unboxes them.
		values[8] = this.isLegend;
		values[9] = this.colorList;
		values[10] = this.labelMaxLength;
		values[11] = this.labelDisplay;
		values[12] = this.subtitle;
		values[13] = this.showValues;
		values[14] = this.slantLabels;
		values[15] = this.animation;
		values[16] = this.seriesType;
		values[17] = this.attributesMap;
		values[18] = this.stylesMap;
		values[19] = this.stylesAppliedToMap;
		values[20] = this.divLineColor;
		values[21] = this.yaxisMinValue;
		values[22] = this.yaxisMaxValue;
		values[23] = this.legendPosition;
		// hasCustomTooltip is a boxed Boolean, so this slot may hold null.
		values[24] = this.hasCustomTooltip; 
		values[25] = this.fcversion;
		 
		return values;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// state must be the array built by saveState. Each index is read back into the same field
		// it was written from.
		Object[] values = (Object[]) state;

		// The superclass state is restored before the fields, mirroring the order in saveState.
		super.restoreState(context, values[0]);
		this.id = (String) values[1];
		this.width = (String) values[2];
		this.height = (String) values[3];
		this.title = (String) values[4];
		this.type = (String) values[5];
		this.xlabel = (String) values[6];
		this.ylabel = (String) values[7];
		// Casting straight into a primitive boolean throws NullPointerException if slot 8 is null.
		// The same holds for slots 13, 14 and 15.
		this.isLegend = (Boolean) values[8];
		this.colorList = (List<SeriesProperties>) values[9];
		this.labelMaxLength = (String) values[10];
		this.labelDisplay = (String) values[11];
		this.subtitle = (String) values[12];
		this.showValues = (Boolean) values[13];
		this.slantLabels = (Boolean) values[14];
		this.animation = (Boolean) values[15];
		this.seriesType = (String) values[16];
		this.attributesMap = (Map<String, String>) values[17];
		this.stylesMap = (Map<String, Map<String, String>>) values[18];
		this.stylesAppliedToMap = (Map<String, String>) values[19];
		this.divLineColor = (String) values[20];
		this.yaxisMinValue = (String) values[21];
		this.yaxisMaxValue = (String) values[22];
		this.legendPosition = (String) values[23];
		this.hasCustomTooltip = (Boolean) values[24]; 
		// New fields go after slot 25, with the array in saveState grown to match.
		this.fcversion = (String) values[25];
	}
	
	/**
	 * @return the datasource
	 */
	public Object getDatasource() {
		
		return JSF12ComponentsUtil.getObjectProperty(this, this.datasource, "datasource", null);
	}

	/**
	 * @param datasource the datasource to set
	 */
	public void setDatasource(ValueExpression datasource) {
		this.datasource = datasource;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", null);
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public String getId() {
		// The id is kept in this class's own field rather than in the superclass. saveState stores
		// it in slot 1.
		return id;
	}
	
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		
		return JSF12ComponentsUtil.getObjectProperty(this, this.title, "title", null);
	}
	/**
	 * @return the type
	 */
	public String getType() {
		
		return JSF12ComponentsUtil.getObjectProperty(this, this.type, "type", null);
	}
	/**
	 * @return the version
	 */
	public String getFcversion() {
		
		// The fallback repeats the field's initial value, so both must change together.
		return JSF12ComponentsUtil.getObjectProperty(this, this.fcversion, "fcversion", "3.3.1");
	}
	/**
	 * @param fcversion the version to set
	 */
	public void setFcversion(String fcversion) {
		this.fcversion= fcversion;
	}
	
	/**
	 * @return the width
	 */
	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null);
	}

	/**
	 * @return the xlabel
	 */
	public String getXlabel() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.xlabel, "xlabel", null) ;
	}

	/**
	 * @return the ylabel
	 */
	public String getYlabel() {
				
		return JSF12ComponentsUtil.getObjectProperty(this, this.ylabel, "ylabel", null);
	}
	
	/**
	 * @return the isLegend
	 */
	
	public boolean getIsLegend() {
		// The boxed result is unboxed into the primitive return type.
		return JSF12ComponentsUtil.getObjectProperty(this, this.isLegend, "isLegend", null);
	}
	
	/**
	 * @param isLegend the isLegend to set
	 */
	public void setIsLegend(boolean isLegend) {
		
		this.isLegend = isLegend;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		
		this.title = title;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		
		this.type = type;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		
		this.width = width;
	}
	/**
	 * @param xlabel the xlabel to set
	 */
	public void setXlabel(String xlabel) {
		
		this.xlabel = xlabel;
	}
	/**
	 * @param ylabel the ylabel to set
	 */
	public void setYlabel(String ylabel) {
		
		this.ylabel = ylabel;
	}
	
	/**
	 * @return the labelMaxLength
	 */
	public String getLabelMaxLength() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.labelMaxLength, "labelMaxLength", labelMaxLength);
	}

	/**
	 * @param labelMaxLength the labelMaxLength to set
	 */
	public void setLabelMaxLength(String labelMaxLength) {
		this.labelMaxLength = labelMaxLength;
	}

	/**
	 * @return the labelDisplay
	 */
	public String getLabelDisplay() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.labelDisplay, "labelDisplay", null);
	}

	/**
	 * @param labelDisplay the labelDisplay to set
	 */
	public void setLabelDisplay(String labelDisplay) {
		this.labelDisplay = labelDisplay;
	}
	

	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.subtitle, "subtitle", null);
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @return the showValues
	 */
	public boolean getShowValues() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.showValues, "showValues", null);
	}

	/**
	 * @param showValues the showValues to set
	 */
	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}

	/**
	 * @return the slantLabels
	 */
	public boolean getSlantLabels() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.slantLabels, "slantLabels", null);
	}

	/**
	 * @param slantLabels the slantLabels to set
	 */
	public void setSlantLabels(boolean slantLabels) {
		this.slantLabels = slantLabels;
	}
	

	/**
	 * @return the animation
	 */
	public boolean getAnimation() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.animation, "animation", null);
	}

	/**
	 * @param animation the animation to set
	 */
	public void setAnimation(boolean animation) {
		this.animation = animation;
	}
	
	/**
	 * 
	 * @return seriesType
	 */
	public String getSeriesType() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.seriesType, "seriesType", null);
	}

	/**
	 * 
	 * @param seriesType
	 */
	public void setSeriesType(String seriesType) {
		this.seriesType = seriesType;
	}
	
	/**
	 * 
	 * @return attributesMap
	 */
	public Map<String, String> getAttributesMap() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.attributesMap, "attributesMap", null);
	}

	/**
	 * @param attributes the attributesMap to set
	 */
	public void setAttributesMap(Map<String, String> attributes) {
		this.attributesMap = attributes;
	}
	/**
     * Sets stylesMap with the styles map passed.
     * @param stylesMap
     */
    public void setStylesMap(final Map<String, Map<String, String>> stylesMap) {
        this.stylesMap = stylesMap;
    }
    /**
     * Sets stylesAppliedToMap with the styles map passed.
     * @param stylesAppliedToMap
     */
    public void setStylesAppliedToMap(final Map<String, String> stylesAppliedToMap) {
        this.stylesAppliedToMap = stylesAppliedToMap;
    }
    /**
     * Returns stylesMap.
     * @return stylesMap
     */
    public Map<String, Map<String, String>> getStylesMap() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.stylesMap, "stylesMap", null);
    }
    /**
     * Returns stylesAppliedToMap.
     * @return stylesAppliedToMap
     */
    public Map<String, String> getStylesAppliedToMap() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.stylesAppliedToMap, "stylesAppliedToMap", null);
    }
	/**
	 *  
	 * @return divLineColor
	 */
	public String getDivLineColor() { 
		return JSF12ComponentsUtil.getObjectProperty(this, this.divLineColor, "divLineColor", null);
	}

	/**
	 * @param divLineColor the divLineColor to set
	 */
	public void setDivLineColor(String divLineColor) {
		this.divLineColor = divLineColor;
	}

	/**
	 * @return The minimum Y-Axis value
	 */
	public String getYaxisMinValue() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.yaxisMinValue, "yaxisMinValue", null);
	}
	
	/**
	 * @param axisMinValue the axisMinValue to set
	 */
	public void setYaxisMinValue(String axisMinValue) {
		this.yaxisMinValue = axisMinValue;
	}

	/**
	 * @return The maximum Y-Axis value
	 */
	public String getYaxisMaxValue() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.yaxisMaxValue, "yaxisMaxValue", null);
	}
	
	/**
	 * @param axisMaxValue the axisMaxValue to set
	 */
	public void setYaxisMaxValue(String axisMaxValue) {
		this.yaxisMaxValue = axisMaxValue;
	}

	/**
	 * @return the Legend Postition
	 */
	public String getLegendPosition() {
		// The fallback is "RIGHT", while the field itself starts as null.
		return JSF12ComponentsUtil.getObjectProperty(this, this.legendPosition, "legendPosition","RIGHT");
	}

	/**
	 * @param legendPosition the legendPosition
	 */
	public void setLegendPosition(String legendPosition) {
		this.legendPosition = legendPosition;
	}

	/**
	 * @return the hasCustomTooltip
	 */
	public Boolean getHasCustomTooltip() {
		
		// A boxed Boolean.FALSE is passed as the fallback, so callers get a Boolean object back.
		return JSF12ComponentsUtil.getObjectProperty(this, this.hasCustomTooltip, "hasCustomTooltip", Boolean.FALSE);
	}

	/**
	 * @param hasCustomTooltip the hasCustomTooltip to set
	 */
	public void setHasCustomTooltip(Boolean hasCustomTooltip) {
		
		this.hasCustomTooltip = hasCustomTooltip;
	}
	
}
