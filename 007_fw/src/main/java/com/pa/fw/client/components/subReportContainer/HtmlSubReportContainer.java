/*
 * Holds a sub report inside a panel group and keeps four string attributes (title, width, height
 * and tab height) across requests. The constructor fixes the renderer type. saveState and
 * restoreState carry the four fields alongside the superclass state in one array. Only the title
 * getter goes through JSF12ComponentsUtil; the other getters return the stored field directly.
 */
package com.pa.fw.client.components.subReportContainer;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Panel group component that holds a sub report and keeps its title and size attributes
 * across requests.
 */
public class HtmlSubReportContainer extends HtmlPanelGroup 
{
    /**
     * COMPONENT_TYPE and DEFAULT_RENDERER are also returned by HtmlSubReportContainerTag, so the
     * tag and this component agree on type and renderer.
     */
    public static final String COMPONENT_TYPE = "pa.container.subreport";
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";
    public static final String DEFAULT_RENDERER = "com.pa.SubReportContainerRenderer";

    /**
     * Container title
     */
    private String containerTitle;
    
    private String containerWidth;
    private String containerHeight;

    /** Tab Height */
    private String tabHeight;
    /**
     * Setting the renderer type here means an instance created without the tag still uses the sub
     * report renderer.
     */
    public HtmlSubReportContainer() 
    {
        super();
        setRendererType(DEFAULT_RENDERER);
    }
    
    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#getFamily()
     */
    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#saveState(javax.faces.context.FacesContext)
     */
    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the superclass state and slots 1 to 4 hold the fields. restoreState reads
        // the same indices, so adding a field means growing the array and the reads together.
        Object values[] = new Object[5];
        values[0] = super.saveState(context);
        values[1] = containerTitle;
        values[2] = containerWidth;
        values[3] = containerHeight;
        values[4] = tabHeight;
        return values;
    }
    
    /* (non-Javadoc)
     * @see javax.faces.component.UIComponent#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[])state;
        super.restoreState(context, values[0]);
        containerTitle = (String) values[1];
        containerWidth = (String) values[2];
        containerHeight = (String) values[3];
        tabHeight = (String) values[4];
    }

    public String getContainerTitle() 
    {
        // Passes the field, the property name and a null default to JSF12ComponentsUtil, unlike
        // the other getters.
        return JSF12ComponentsUtil.getObjectProperty (this, containerTitle, "containerTitle", null);
    }

    
    public void setContainerTitle (String containerTitle) 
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
