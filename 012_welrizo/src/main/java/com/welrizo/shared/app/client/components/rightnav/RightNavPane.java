package com.welrizo.shared.app.client.components.rightnav;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Component: RightNavPane
 *  
 *  Description:
 *  This component is a container for the widgets of the two "Right nav" area on the UI pages.
 * It have to be used as parent element for InfoPanel and HelpLinkPanel
 *  
 *  Attributes:
 *  id -- component id. 
 *  isCollapsed (boolean) the flag indicating the mode of rendering of control.
 *  
 */

public class RightNavPane extends UIComponentBase
{
	public static final String COMPONENT_TYPE =  "welrizo.navigation.RightNavPane";
	public static final String COMPONENT_FAMILY = "com.welrizo.shared.app.client.components.Navigation";
	public static final String DEFAULT_RENDERER = "com.welrizo.RightNavPaneRenderer";
		
	protected static final String ASSETS_RESOURCE_PATH = "web-resources/components/rightnav/";
	
	protected static final String ASSETS_FILE_NAME = "rightNav";
	protected static final String ATTR_ASSETS_ADDED = "rightNavAssetsAdded";
	
	/**
	 * Null means the flag was never set; a Boolean object keeps that unset state distinct from
	 * false through saveState and restoreState.
	 */
	private Boolean isCollapsed = null;
	
	public RightNavPane()
	{
		// The right-nav renderer is set here, so a component created without a tag still renders
		// with it.
		setRendererType(DEFAULT_RENDERER);
	}
	
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}
	
	public void restoreState(FacesContext context, Object state)
    {
        // The slot layout must match saveState: index 0 holds the superclass state and index 1 the
        // collapse flag.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        isCollapsed = (Boolean)values[1];
     }
	
	public Object saveState(FacesContext context)
    {
        Object values[] = new Object[2];
        values[0] = super.saveState(context);                
        values[1] = isCollapsed;
        return values;
    }
	
	public Boolean getIsCollapsed()
	{
		return this.isCollapsed;
	}
	
	public void setIsCollapsed(Boolean isCollapsed)
	{
		this.isCollapsed = isCollapsed;
	}
}
