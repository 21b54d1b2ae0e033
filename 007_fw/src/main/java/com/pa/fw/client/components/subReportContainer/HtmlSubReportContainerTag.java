/*
 * JSP tag handler for the sub report container. It holds the four attributes as strings and takes
 * the component type and renderer from HtmlSubReportContainer. setProperties copies the attributes
 * onto the created component, and release clears them so a reused tag instance starts empty.
 */
package com.pa.fw.client.components.subReportContainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

public class HtmlSubReportContainerTag extends HtmlPanelGroupTag 
{

    private String containerTitle;
	private String containerWidth;
	private String containerHeight;
	private String tabHeight;

    public String getComponentType() 
    {
        return HtmlSubReportContainer.COMPONENT_TYPE;
    }

    public String getRendererType() 
    {
        return HtmlSubReportContainer.DEFAULT_RENDERER;
    }

    @Override
    public void release() 
    {
        // Every attribute is reset after super.release(), so values from one use of the tag do not
        // carry into the next.
        super.release();
        containerTitle = null;
        containerWidth = null;
        containerHeight = null;
        tabHeight = null;
    }

    @Override
    protected void setProperties(UIComponent menu) 
    {
        // The superclass call applies the panel group attributes first. The property names below
        // match HtmlSubReportContainer's getters and setters, so renaming one side alone breaks
        // the link.
        super.setProperties(menu);
        setStringProperty(menu, "containerTitle", containerTitle);

        setStringProperty(menu, "containerWidth", containerWidth);
        setStringProperty(menu, "containerHeight", containerHeight);
        setStringProperty(menu, "tabHeight", tabHeight);
    }
    
    public String getContainerTitle()
    {
    	return containerTitle;
    }
    
    public void setContainerTitle(String containerTitle)
    {
        this.containerTitle = containerTitle;
    }
    
    public String getContainerHeight()
    {
        return containerHeight;
    }
    
    public void setContainerHeight(String containerHeight)
    {
        this.containerHeight = containerHeight;
    }

    public String getContainerWidth()
    {
    	return containerWidth;
    }
    
    public void setContainerWidth(String containerWidth)
    {
        this.containerWidth = containerWidth;
    }
    
    public String getTabHeight()
    {
        return tabHeight;
    }

    public void setTabHeight(String tabHeight)
    {
        this.tabHeight = tabHeight;
    }
    
}
