package com.pa.fw.client.components.controlledLength;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

/**
 * Extends HtmlOutputText to add the ability to shorten the text displayed. The string displayed
 * can be modified so that only part of the string displays, and the full string can be seen by mouse hover and
 * when printing.
 * 
 * The string can be shortened from at the beginning, in the middle, at the end
 */
public class ControlledLengthOutputText extends HtmlOutputText {

    /**
     * The component type.
     */
    public static final String COMPONENT_TYPE = "pa.output.controlledTextLength";

    /**
     * The component family.
     */
    public static final String COMPONENT_FAMILY = "javax.faces.Text";

    /**
     * The default renderer.
     */
    public static final String DEFAULT_RENDERER = "com.pa.controlledTextLengthRenderer";

    /**
     * The public constants for the display style
     */
    public static final int DISPLAY_STYLE_BREAK_FOR_PRINT = 10;

    /**
     * The fields corresponding to the properties
     */
    public String shortIndicator = "...";
    public Integer displayStyle = 0;
    public Integer maxStringLength = 10;
    public Integer maxTooltipLength = 1000;
    public Boolean addSemiColon = false;
    public String emptyValue = "&nbsp;";
    public boolean renderSpecialTooltip = false;
    private String tooltipTitle = null;
    private String tooltipTitleStyleClass = null;
    private String tooltipWidth = null;
    private boolean fitTooltipHeightPosition = false;
    private Boolean showTooltip = null;

    /**
     * Basic constructor.
     */
    public ControlledLengthOutputText() 
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context)
    {
    	Object[] values = new Object[13];
        values[0] = super.saveState(context);
        
        values[1] = shortIndicator;
        values[2] = displayStyle;
        values[3] = maxStringLength;
        values[4] = addSemiColon;
        values[5] = emptyValue;
        
        values[6] = renderSpecialTooltip;
        values[7] = tooltipTitle;
        values[8] = tooltipTitleStyleClass;
        values[9] = tooltipWidth;
        values[10] = fitTooltipHeightPosition;
        values[11] = showTooltip;
        values[12] = maxTooltipLength;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        
        shortIndicator = (String)values[1];
        displayStyle = (Integer)values[2];
        maxStringLength = (Integer)values[3];
        addSemiColon = (Boolean)values[4];
        emptyValue = (String)values[5];
        
        renderSpecialTooltip = (Boolean)values[6];
        tooltipTitle = (String)values[7];
        tooltipTitleStyleClass = (String)values[8];
        tooltipWidth = (String)values[9];
        fitTooltipHeightPosition = (Boolean)values[10];
        showTooltip = (Boolean)values[11];
        maxTooltipLength = (Integer)values[12];
    }
    
    /**
     * @return true is ':' should be added to the end of the value - primarily used for labels
     * whose values should end with a colon - when not rendered as a label
     */
    public boolean isAddSemiColon()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, addSemiColon, "addSemiColon", Boolean.FALSE);
    }
    
    /**
     * Sets if ':' should be added to the end of the value - primarily used for labels
     * whose values should end with a colon - when not rendered as a label
     * 
     * @param addSemiColon
     */
    public void setAddSemiColon(boolean addSemiColon)
    {
        this.addSemiColon = addSemiColon;
    }    
    
    public Integer getDisplayStyle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, displayStyle, "displayStyle", Integer.valueOf(0));
    }

    public void setDisplayStyle(Integer displayStyle)
    {
        this.displayStyle = displayStyle;
    }

    public Integer getMaxStringLength()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, maxStringLength, "maxStringLength", 10);
    }

    public void setMaxStringLength(Integer maxStringLength)
    {
        this.maxStringLength = maxStringLength;
    }

    public String getShortIndicator()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, shortIndicator, "shortIndicator", shortIndicator);
    }

    public void setShortIndicator(String shortIndicator)
    {
        this.shortIndicator = shortIndicator;
    }
    
    public String getEmptyValue() 
    {
		return JSF12ComponentsUtil.getObjectProperty(this, emptyValue, "emptyValue", emptyValue);
	}

	public void setEmptyValue(String emptyValue) 
	{
		this.emptyValue = emptyValue;
	}
	
	public Integer getMaxTooltipLength() 
    {
		return JSF12ComponentsUtil.getObjectProperty(this, maxTooltipLength, "maxTooltipLength", maxTooltipLength);
	}
	
	public void setMaxTooltipLength(Integer val) 
	{
		this.maxTooltipLength = val;
	}

    public boolean getRenderSpecialTooltip()
    {
		return JSF12ComponentsUtil.getObjectProperty(this, renderSpecialTooltip, "renderSpecialTooltip", renderSpecialTooltip);
	}
    
    /**
     * 
     * @param renderSpecialTooltip - whether or not to render the "special" tooltip 
     * 				- when true, it renders a div that pops-up on mouseover, including the full value
     * 				- when false, it renders the regular tooltip and will not use the div 
     */
	public void setRenderSpecialTooltip(boolean renderSpecialTooltip) 
	{
		this.renderSpecialTooltip = renderSpecialTooltip;
	}

    public String getTooltipTitle()
    {
		return JSF12ComponentsUtil.getObjectProperty(this, tooltipTitle, "tooltipTitle", tooltipTitle);
	}

	/**
	 * sets the title of the 'special' tooltip
	 * - no tooltip title will be shown if this property is not set
	 * 
	 * @param tooltipTitle
	 */
	public void setTooltipTitle(String tooltipTitle)
	{
		this.tooltipTitle = tooltipTitle;
	}
	
	public String getTooltipTitleStyleClass()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, tooltipTitleStyleClass, "tooltipTitleStyleClass", tooltipTitleStyleClass);
	}
	
	/**
	 * sets the title style of the 'special' tooltip
	 * - without a style class, the title is drawn as a blue bar with white text
	 * 
	 * @param tooltipTitleStyleClass
	 */
	public void setTooltipTitleStyleClass(String tooltipTitleStyleClass) 
	{
		this.tooltipTitleStyleClass = tooltipTitleStyleClass;
	}
	
	public String getTooltipWidth() 
	{
		return JSF12ComponentsUtil.getObjectProperty(this, tooltipWidth, "tooltipWidth", tooltipWidth);
	}
	
	/**
	 * sets the width for special tooltips
	 * - if the width is not set, the default it will use is 100px
	 * 
	 * @param tooltipWidth
	 */
	public void setTooltipWidth(String tooltipWidth) 
	{
		this.tooltipWidth = tooltipWidth;
	}
	
	/**
	 * @return true if the height position of the special tooltip should be based on
	 * 		   what the height the tooltip will be, or false to keep it starting where the
	 * 		   user's mouse was at when it popped up, the default is false
	 */
	public boolean getFitTooltipHeightPosition() 
	{
		return JSF12ComponentsUtil.getObjectProperty(this, fitTooltipHeightPosition, "fitTooltipHeightPosition", Boolean.FALSE);
	}

	/**
	 * sets the height position of the special tooltip to be in the position based on
	 * how tall the tooltip is going to be based on the text, or where the mouse was when
	 * the tooltip was popped up
	 * 
	 * @param fitTooltipHeightPosition - if true, position the tooltip based on its height
	 */
	public void setFitTooltipHeightPosition(boolean fitTooltipHeightPosition) 
	{
		this.fitTooltipHeightPosition = fitTooltipHeightPosition;
	}

    public Boolean getShowTooltip() 
    {
		return JSF12ComponentsUtil.getObjectProperty(this, showTooltip, "showTooltip", Boolean.TRUE);
	}
    
    /**
     * If the title is not shown, the value will still be truncated if the maxStringLength is passed
     * 
     * @param showTT - if 'title=' attribute should be set or not
     */
    public void setShowTooltip(Boolean showTT) 
    {
        this.showTooltip = showTT;
    }
	
}
