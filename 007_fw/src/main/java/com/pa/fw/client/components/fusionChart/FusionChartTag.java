package com.pa.fw.client.components.fusionChart;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * <p>
 * Tag for FusionChart component.
 * </p>
 * 
 */
public class FusionChartTag extends UIComponentELTag {

    // ID.
    private String id = null;
    // title.
    private Object title = null;
    // type.
    private ValueExpression type = null;
    // datasource.
    private ValueExpression datasource = null;
    // width.
    private ValueExpression width = null;
    
    // height.
    private ValueExpression height = null;
    // xlabel.
    private Object xlabel = null;
    // ylabel.
    private Object ylabel = null;
    // isLegend.
    private ValueExpression isLegend = null;
    // colorList.
    private ValueExpression colorList = null;
    // labelMaxLength.
    private ValueExpression labelMaxLength = null;
    // labelDisplay.
    private ValueExpression labelDisplay = null;
    // subtitle.
    private Object subtitle = null;
    // showValues.
    private ValueExpression showValues = null;
    // slantLabels.
    private ValueExpression slantLabels = null;
    // animation.
    private ValueExpression animation = null;
    // seriesType.
    private ValueExpression seriesType = null;
    // attributesMap.
    private ValueExpression attributesMap = null;
    // stylesMap.
    private ValueExpression stylesMap = null;
    // stylesAppliedToMap.
    private ValueExpression stylesAppliedToMap = null;
    //divLineColor
    private ValueExpression divLineColor = null;

    // MinimumAxis value.
    private ValueExpression yaxisMinValue = null;
    // Maximum axis Value.
    private ValueExpression yaxisMaxValue = null;
    //legend position
    private ValueExpression legendPosition=null;
    //hascustom tooltip
    private ValueExpression hasCustomTooltip = null;
    //fusionchart version
    private ValueExpression fcversion= null;
    
    /**
     * @return the seriesType
     */
    public ValueExpression getSeriesType() {
        return seriesType;
    }
    
    /**
     * @param seriesType the seriesType to set
     */
    public void setSeriesType(ValueExpression seriesType) {
        this.seriesType = seriesType;
    }

    /**
     * Must name the FusionChart component type, because setProperties casts the created component
     * to FusionChart.
     */
    public String getComponentType() {
        return FusionChart.COMPONENT_TYPE;
    }

    public String getRendererType() {
        // Same renderer that the FusionChart constructor sets.
        return FusionChart.DEFAULT_RENDERER;
    }

    public void release() {
        // The JSP container may reuse a tag handler instance, so every attribute is reset to null
        // here. A new attribute field that is not cleared here carries its value into the next use
        // of the handler. The null checks in setProperties rely on this reset.
        super.release();
        this.id = null;
        this.title = null; 
        this.type = null; 
        this.datasource = null; 
        this.width =null; 
        this.height = null; 
        this.xlabel = null;
        this.ylabel = null;
        this.isLegend = null;
        this.colorList = null;
        this.labelMaxLength = null;
        this.labelDisplay = null;
        this.subtitle = null;
        this.showValues = null;
        this.slantLabels = null;
        this.animation = null;
        this.seriesType = null;
        this.attributesMap = null;
        this.stylesMap = null;
        this.stylesAppliedToMap = null;
        this.divLineColor = null;
        this.yaxisMaxValue = null;
        this.yaxisMinValue = null;
        this.legendPosition = null;
        this.hasCustomTooltip = null;
        this.fcversion = null;
    }

    protected void setProperties(UIComponent component) {
        // Lets the base tag apply its own properties before the chart-specific ones below.
        super.setProperties(component);

        
        // Throws ClassCastException if COMPONENT_TYPE maps to a class other than FusionChart.
        FusionChart chart = (FusionChart) component;
        
        // title.
        if(this.title != null) {
            // title, xlabel, ylabel and subtitle are typed Object and may arrive either as a plain
            // String or as a ValueExpression.
            if(this.title instanceof String) {
                chart.setTitle((String) this.title);
            }
            else {
                //title is defined by a ValueExpression, component should be parameterized by this expression.
                ValueExpression ve = (ValueExpression)this.title;
                // A non-literal expression is registered under "title", the name
                // FusionChart.getTitle passes on. A literal expression stores its text directly.
                if (!ve.isLiteralText()) {
                    chart.setValueExpression("title", ve);
                }
                else {
                    // For title="Sales" the expression is literal and its expression string is
                    // "Sales".
                    chart.setTitle(ve.getExpressionString());
                }
            }
        }
        // type.
        if(this.type != null) {
            // type always arrives as a ValueExpression, so only the literal check applies.
            if (!this.type.isLiteralText()) {
                component.setValueExpression("type", this.type);
                
            }
            else {
                chart.setType(this.type.getExpressionString());
            }
        }
        // datasource.
        JSF12TagUtils.applyMandatoryValueExpression(component, "datasource", this.datasource);
        
        
        // stylesMap
        if (this.stylesMap != null) {
            // stylesMap is always registered as a value expression, whether literal or not. There
            // is no branch that sets the field directly.
            component.setValueExpression("stylesMap", this.stylesMap);
        }
        // stylesAppliedToMap
        if (this.stylesAppliedToMap != null) {
            // Same as stylesMap: the expression is always registered under the name the
            // component's getter uses.
            component.setValueExpression("stylesAppliedToMap", this.stylesAppliedToMap);
        }
        
        //width.
        if(this.width != null) {
            if (!this.width.isLiteralText()) {
                // If width is absent, the component keeps its initial "320". A literal such as
                // width="400" is stored as the text "400" without being parsed.
                component.setValueExpression("width", this.width);
            }
            else {
                chart.setWidth(this.width.getExpressionString());
            }
        }
        
        //version.
        if(this.fcversion != null) {
            if (!this.fcversion.isLiteralText()) {
                // If fcversion is absent, the component field keeps its initial value.
                component.setValueExpression("fcversion", this.fcversion);
            }
            else {
                chart.setFcversion(this.fcversion.getExpressionString());
            }
        }
        
        // height.
        if(this.height != null) {
            if (!this.height .isLiteralText()) {
                // If height is absent, the component keeps its initial "120".
                component.setValueExpression("height", this.height);
            }
            else {
                chart.setHeight(this.height.getExpressionString());
            }
        }
        // X-Label.
        if(this.xlabel != null) {
            // Same String-or-ValueExpression handling as title.
            if(this.xlabel instanceof String) {
                chart.setXlabel((String) this.xlabel);
            }
            else {
                //xlabel is defined by a ValueExpression, component should be parameterized by this expression.
                ValueExpression ve = (ValueExpression)this.xlabel;
                if (!ve.isLiteralText()) {
                    chart.setValueExpression("xlabel", ve);
                }
                else {
                    chart.setXlabel(ve.getExpressionString());
                }
            }
        }
        // Y-Label.
        if(this.ylabel != null) {
            // Same String-or-ValueExpression handling as title.
            if (this.ylabel instanceof String) {
                chart.setYlabel((String) this.ylabel);
            }
            else {
                ValueExpression ve = (ValueExpression)this.ylabel;
                if (!ve.isLiteralText()) {
                    chart.setValueExpression("ylabel", ve);
                }
                else {
                    chart.setYlabel(ve.getExpressionString());
                }
            }
        }
        // id.
        if(this.id != null) {
            // Calls FusionChart.setId, which stores the id in the component's own field.
            chart.setId(this.id);
        }
        // isLegend and TRUE is default value for this.
        if(this.isLegend != null) {
            if (!this.isLegend.isLiteralText()) {
                component.setValueExpression("isLegend", this.isLegend);
            }
            else {
                // Boolean.valueOf yields true only for "true", ignoring case. So isLegend="yes" or
                // "1" turns the legend off.
                chart.setIsLegend(Boolean.valueOf(this.isLegend.getExpressionString()));
            }
        }
        
        // colorList.
        if(this.colorList != null) {
            if (!this.colorList.isLiteralText()) {
               
                // chart and component are the same object; the expression is registered under
                // "colorList".
                chart.setValueExpression("colorList", this.colorList);
              
            }
            // A literal text cannot be a list, so it is not applied.
        }
        
        //labelMaxLength
        if(this.labelMaxLength != null) {
            if (!this.labelMaxLength.isLiteralText()) {
                component.setValueExpression("labelMaxLength", this.labelMaxLength);
            }
            else {
                // Kept as text; nothing here checks that the value is a number.
                chart.setLabelMaxLength(this.labelMaxLength.getExpressionString());
            }
        }
        
        //labelDisplay
        if(this.labelDisplay != null) {
            if (!this.labelDisplay.isLiteralText()) {
                component.setValueExpression("labelDisplay", this.labelDisplay);
            }
            else {
                chart.setLabelDisplay(this.labelDisplay.getExpressionString());
            }
        }
        
        // subtitle.
        if(this.subtitle != null) {
            if (this.subtitle instanceof String) {
                chart.setSubtitle((String) this.subtitle);
            }
            else {
                ValueExpression ve = (ValueExpression)this.subtitle;
                if (!ve.isLiteralText()) {
                    chart.setValueExpression("subtitle", ve);
                }
                else {
                    chart.setSubtitle(ve.getExpressionString());
                }
            }
        }
        
        // showValues.
        if(this.showValues != null) {
            if (!this.showValues.isLiteralText()) {
                component.setValueExpression("showValues", this.showValues);
            }
            else {
                // Parsed the same way as isLegend: only "true", ignoring case, gives true.
                chart.setShowValues(Boolean.valueOf(this.showValues.getExpressionString()));
            }
        }

        // slantLabels.
        if(this.slantLabels != null) {
            if (!this.slantLabels.isLiteralText()) {
                component.setValueExpression("slantLabels", this.slantLabels);
            }
            else {
                // Parsed the same way as isLegend: only "true", ignoring case, gives true.
                chart.setSlantLabels(Boolean.valueOf(this.slantLabels.getExpressionString()));
            }
        }
        
        // animation.
        if(this.animation != null) {
            if (!this.animation.isLiteralText()) {
                component.setValueExpression("animation", this.animation);
            }
            else {
                // Parsed the same way as isLegend: only "true", ignoring case, gives true.
                chart.setAnimation(Boolean.valueOf(this.animation.getExpressionString()));
            }
        }
        
        // SeriesType.
        if(this.seriesType != null) {
            if(!(this.seriesType.isLiteralText())) {
                component.setValueExpression("seriesType", this.seriesType);
            }
            else {
                chart.setSeriesType(this.seriesType.getExpressionString()); 
            }
        }
        
        // AttributesMap.
        if (this.attributesMap != null) {
            if (!this.attributesMap.isLiteralText()) {
                // A non-literal map expression is registered under "attributesMap", which
                // FusionChart.getAttributesMap passes on.
                component.setValueExpression("attributesMap", this.attributesMap);
            }
            // A literal text cannot be a map, so it is not applied.
        }
        
        // divLineColor.
        if(this.divLineColor != null) {
            if (!this.divLineColor.isLiteralText()) {
                component.setValueExpression("divLineColor", this.divLineColor);
            }
            else {
                chart.setDivLineColor(this.divLineColor.getExpressionString());
            }
        }
        
        // Maximum Y-Axis value.
        if(this.yaxisMaxValue != null) {
            if (!this.yaxisMaxValue.isLiteralText()) {
                component.setValueExpression("yaxisMaxValue", this.yaxisMaxValue);
            }
            else {
                // Stored as text. Nothing here compares it with yaxisMinValue.
                chart.setYaxisMaxValue(this.yaxisMaxValue.getExpressionString());
            }
        }
        
        // Minimum Y-Axis value.
        if(this.yaxisMinValue != null) {
            if (!this.yaxisMinValue.isLiteralText()) {
                component.setValueExpression("yaxisMinValue", this.yaxisMinValue);
            }
            else {
                chart.setYaxisMinValue(this.yaxisMinValue.getExpressionString());
            }
        }
        
        // Legend position.
        if(this.legendPosition != null) {
            if (!this.legendPosition.isLiteralText()) {
                component.setValueExpression("legendPosition", this.legendPosition);
            }
            else {
                // If legendPosition is absent, the component field stays null and
                // getLegendPosition passes "RIGHT" as its fallback.
                chart.setLegendPosition(this.legendPosition.getExpressionString());
            }
        }
        
        // Setting  has CustomTooltip
        if(this.hasCustomTooltip != null) {
            if (!this.hasCustomTooltip.isLiteralText()) {
                component.setValueExpression("hasCustomTooltip", this.hasCustomTooltip);
            }
            else {
                // The literal is parsed into a Boolean, so any text other than "true", ignoring
                // case, sets false.
                chart.setHasCustomTooltip(Boolean.valueOf(this.hasCustomTooltip.getExpressionString()));
            }
        }
        
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the title
     */
    public Object getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(Object title) {
        this.title = title;
    }

    /**
     * @return the type
     */
    public ValueExpression getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(ValueExpression type) {
        this.type = type;
    }

    /**
     * @return the datasource
     */
    public ValueExpression getDatasource() {
        return datasource;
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
    public ValueExpression getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(ValueExpression height) {
        this.height = height;
    }

    /**
     * @return the width
     */
    public ValueExpression getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(ValueExpression width) {
        this.width = width;
    }
    
    /**
     * @return the version
     */
    public ValueExpression getFcversion() {
        return fcversion;
    }

    /**
     * @param fcversion the fcversion to set
     */
    public void setFcversion(ValueExpression fcversion) {
        this.fcversion = fcversion;
    }

    /**
     * @return the xlabel
     */
    public Object getXlabel() {
        return xlabel;
    }

    /**
     * @param xlabel the xlabel to set
     */
    public void setXlabel(Object xlabel) {
        this.xlabel = xlabel;
    }

    /**
     * @return the ylabel
     */
    public Object getYlabel() {
        return ylabel;
    }

    /**
     * @param ylabel the ylabel to set
     */
    public void setYlabel(Object ylabel) {
        this.ylabel = ylabel;
    }

    /**
     * @return the isLegend
     */
    public ValueExpression getIsLegend() {
        return isLegend;
    }

    /**
     * @param isLegend the isLegend to set
     */
    public void setIsLegend(ValueExpression isLegend) {
        this.isLegend = isLegend;
    }

    /**
     * @return the colorList
     */
    public ValueExpression getColorList() {
        return colorList;
    }

    /**
     * @param colorList the colorList to set
     */
    public void setColorList(ValueExpression colorList) {
        this.colorList = colorList;
    }
    
    /**
     * @return the labelMaxLength
     */
    public ValueExpression getLabelMaxLength() {
        return labelMaxLength;
    }

    /**
     * @param labelMaxLength the labelMaxLength to set
     */
    public void setLabelMaxLength(ValueExpression labelMaxLength) {
        this.labelMaxLength = labelMaxLength;
    }

    /**
     * @return the labelDisplay
     */
    public ValueExpression getLabelDisplay() {
        return labelDisplay;
    }

    /**
     * @param labelDisplay the labelDisplay to set
     */
    public void setLabelDisplay(ValueExpression labelDisplay) {
        this.labelDisplay = labelDisplay;
    }
    
    /**
     * @return the subtitle
     */
    public Object getSubtitle() {
        return subtitle;
    }

    /**
     * @param subtitle the subtitle to set
     */
    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }
   
    /**
     * @return the showValues
     */
    public ValueExpression getShowValues() {
        return showValues;
    }

    /**
     * @param showValues the showValues to set
     */
    public void setShowValues(ValueExpression showValues) {
        this.showValues = showValues;
    }
    /**
     * @return the slantLabels
     */
    public ValueExpression getSlantLabels() {
        return slantLabels;
    }

    /**
     * @param slantLabels the slantLabels to set
     */
    public void setSlantLabels(ValueExpression slantLabels) {
        this.slantLabels = slantLabels;
    }
    
    /**
     * @return the animation
     */
    public ValueExpression getAnimation() {
        return animation;
    }

    /**
     * @param animation the animation to set
     */
    public void setAnimation(ValueExpression animation) {
        this.animation = animation;
    }

    
    /**
     * @return the attributesMap
     */
    public ValueExpression getAttributesMap() {
        return attributesMap;
    }

    /**
     * @param attributesMap the attributesMap to set
     */
    public void setAttributesMap(ValueExpression attributesMap) {
        this.attributesMap = attributesMap;
    }
    
    /**
     * Sets value expression stylesMap.
     * @param stylesMap
     */
    public void setStylesMap(final ValueExpression stylesMap) {

        this.stylesMap = stylesMap;
    }
    
    /**
     * Returns stylesMap value expression.
     * @return stylesMap
     */
    public ValueExpression getStylesMap() {

        return this.stylesMap;
    }
    
    /**
     * Sets Value Expression stylesAppliedToMap.
     * @param stylesAppliedToMap
     */
    public void setStylesAppliedToMap(final ValueExpression stylesAppliedToMap) {

        this.stylesAppliedToMap = stylesAppliedToMap;
    }
    
    /**
     * Returns value expression stylesAppliedToMap.
     * @return stylesAppliedToMap
     */
    public ValueExpression getStylesAppliedToMap() {

        return this.stylesAppliedToMap;
    }
    
    /**
    *  returns divLineColor value
    * @return divLineColor
    */
    public ValueExpression getDivLineColor() {
        return divLineColor;
    }

    /**
     * @param divLineColor the divLineColor to set
     */
    public void setDivLineColor(ValueExpression divLineColor) {
        this.divLineColor = divLineColor;
    }

    /**
     * @return the Y-Axis minimum value.
     */
    public ValueExpression getYaxisMinValue() {
        return yaxisMinValue;
    }

    /**
     * @param axisMinValue the axisMinValue to set
     */
    public void setYaxisMinValue(ValueExpression axisMinValue) {
        this.yaxisMinValue = axisMinValue;
    }

    /**
     * @return the Y-Axis maximum value.
     */
    public ValueExpression getYaxisMaxValue() {
        return yaxisMaxValue;
    }

    /**
     * @param axisMaxValue the axisMaxValue to set
     */
    public void setYaxisMaxValue(ValueExpression axisMaxValue) {
        this.yaxisMaxValue = axisMaxValue;
    }

    /**
     * @return the legend position.
     */
    public ValueExpression getLegendPosition() {
        return legendPosition;
    }

    /**
     * @param legendPosition the legendPosition to set
     */
    public void setLegendPosition(ValueExpression legendPosition) {
        this.legendPosition = legendPosition;
    }

    /**
     * @return the hasCustomTooltip.
     */
    public ValueExpression getHasCustomTooltip() {
        return hasCustomTooltip;
    }

    /**
     * @param hasCustomTooltip the hasCustomTooltip to set
     */
    public void setHasCustomTooltip(ValueExpression hasCustomTooltip) {
        this.hasCustomTooltip = hasCustomTooltip;
    }

    
    
}
