/*
 * Tag handler for the controlled-length output text component. It keeps one ValueExpression per
 * extra attribute, and setProperties hands each one to the component under its property name after
 * the superclass has applied the inherited output-text attributes. release clears them so a reused
 * handler starts empty.
 */
package com.pa.fw.client.components.controlledLength;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlOutputTextTag;

public class ControlledLengthOutputTextTag extends HtmlOutputTextTag 
{
	
    /**
	 * The fields corresponding to the properties for this tag
	 */
	public ValueExpression shortIndicator;
    public ValueExpression displayStyle;
    public ValueExpression maxStringLength;
    public ValueExpression addSemiColon;
    public ValueExpression emptyValue;
    public ValueExpression renderSpecialTooltip;
    
    /**
     * These are reachable only through the accessors below, unlike the public fields above.
     */
    private ValueExpression tooltipTitle;
    private ValueExpression tooltipTitleStyleClass;
    private ValueExpression tooltipWidth;
    private ValueExpression fitTooltipHeightPosition;
    private ValueExpression showTooltip;

    public ControlledLengthOutputTextTag() {}
    
    /**
     * Returns the component's own type constant, so the framework creates a
     * ControlledLengthOutputText for this tag.
     */
    public String getComponentType() {
        return(ControlledLengthOutputText.COMPONENT_TYPE);
    }

    /**
     * Matches the renderer type the component's constructor also sets.
     */
    public String getRendererType() {
        return(ControlledLengthOutputText.DEFAULT_RENDERER);
    }
    
    /** 
     * Releases any allocated resources
     * 
     */
    public void release() 
    {
    	// The superclass is released first, then every field is nulled; a field left set would be
    	// applied again on the next setProperties.
    	super.release();
    	shortIndicator = null;
    	displayStyle = null;
    	maxStringLength = null;
    	addSemiColon = null;
    	emptyValue = null;
    	renderSpecialTooltip = null;
    	
    	tooltipTitle = null;
    	tooltipTitleStyleClass = null;
    	tooltipWidth = null;
    	fitTooltipHeightPosition = null;
    	showTooltip = null;
    }    
    
    /**
     * Sets the properties for the component
     * 
     */
    protected void setProperties(UIComponent component) 
    {
        // Runs before the extra properties so the inherited attributes are in place first.
        super.setProperties(component);
        // The property names are the same strings the component's getters pass to
        // JSF12ComponentsUtil.getObjectProperty, so renaming one on only one side breaks the
        // binding.
        UIComponentELTagUtils.setStringProperty(component, "shortIndicator", shortIndicator);
        // displayStyle and maxStringLength go through the integer setter because the component
        // holds them as Integer; addSemiColon goes through the boolean setter.
        UIComponentELTagUtils.setIntegerProperty(component, "displayStyle", displayStyle);
        UIComponentELTagUtils.setIntegerProperty(component, "maxStringLength", maxStringLength);        
        UIComponentELTagUtils.setBooleanProperty(component, "addSemiColon", addSemiColon);
        UIComponentELTagUtils.setStringProperty(component, "emptyValue", emptyValue);
        
        // Tooltip attributes; when showTooltip is left unset, the component's getShowTooltip falls
        // back to true.
        UIComponentELTagUtils.setBooleanProperty(component, "renderSpecialTooltip", renderSpecialTooltip);
        UIComponentELTagUtils.setStringProperty(component, "tooltipTitle", tooltipTitle);
        UIComponentELTagUtils.setStringProperty(component, "tooltipTitleStyleClass", tooltipTitleStyleClass);
        UIComponentELTagUtils.setStringProperty(component, "tooltipWidth", tooltipWidth);
        UIComponentELTagUtils.setBooleanProperty(component, "fitTooltipHeightPosition", fitTooltipHeightPosition);
        UIComponentELTagUtils.setBooleanProperty(component, "showTooltip", showTooltip);
    }   
    
	/**
	 * These accessors hold and return the unevaluated expression, not its value; evaluation
	 * happens on the component.
	 */
	public ValueExpression getShortIndicator() 
	{
		return shortIndicator;
	}

	public void setShortIndicator(ValueExpression shortIndicator) 
	{
		this.shortIndicator = shortIndicator;
	}

	public ValueExpression getDisplayStyle() 
	{
		return displayStyle;
	}

	public void setDisplayStyle(ValueExpression displayStyle) 
	{
		this.displayStyle = displayStyle;
	}

	public ValueExpression getMaxStringLength() 
	{
		return maxStringLength;
	}

	public void setMaxStringLength(ValueExpression maxStringLength) 
	{
		this.maxStringLength = maxStringLength;
	}

	public ValueExpression getAddSemiColon()
	{
		return addSemiColon;
	}

	public void setAddSemiColon(ValueExpression addSemiColon) 
	{
		this.addSemiColon = addSemiColon;
	}

	public ValueExpression getEmptyValue() 
	{
		return emptyValue;
	}

	public void setEmptyValue(ValueExpression emptyValue) 
	{
		this.emptyValue = emptyValue;
	}

	public ValueExpression getRenderSpecialTooltip() 
	{
		return renderSpecialTooltip;
	}

	public void setRenderSpecialTooltip(ValueExpression renderSpecialTooltip) 
	{
		this.renderSpecialTooltip = renderSpecialTooltip;
	}

	public ValueExpression getTooltipTitle() 
	{
		return tooltipTitle;
	}

	public void setTooltipTitle(ValueExpression tooltipTitle) 
	{
		this.tooltipTitle = tooltipTitle;
	}

	public ValueExpression getTooltipTitleStyleClass() 
	{
		return tooltipTitleStyleClass;
	}

	public void setTooltipTitleStyleClass(ValueExpression tooltipTitleStyleClass) 
	{
		this.tooltipTitleStyleClass = tooltipTitleStyleClass;
	}

	public ValueExpression getTooltipWidth() 
	{
		return tooltipWidth;
	}

	public void setTooltipWidth(ValueExpression tooltipWidth) 
	{
		this.tooltipWidth = tooltipWidth;
	}

	public ValueExpression getFitTooltipHeightPosition() 
	{
		return fitTooltipHeightPosition;
	}

	public void setFitTooltipHeightPosition(
			ValueExpression fitTooltipHeightPosition) 
	{
		this.fitTooltipHeightPosition = fitTooltipHeightPosition;
	}

    public ValueExpression getShowTooltip() 
    {
		return showTooltip;
	}
    
	public void setShowTooltip(ValueExpression showTooltip) 
	{
		this.showTooltip = showTooltip;
	}
}
