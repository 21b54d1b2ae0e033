package com.welrizo.shared.app.client.components.rightnav;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * Tag: RightNavPaneTag
 * 
 *  Description:
 *  This is the tag implementation for the right nav pane component.
 *  This component is a container for the widgets of the two "Right nav" area on the UI pages.
 * It have to be used as parent element for InfoPanel and HelpLinkPanel
 *  
 *  Properties:
 *  isCollapsed -- the flag indicating the mode of rendering of control.
 *     
 */
public class RightNavPaneTag extends UIComponentELTag 
{
	/**
	 * Null until the tag attribute is given; release resets it so a reused tag instance does not
	 * carry the flag into its next use.
	 */
	private Boolean isCollapsed = null;
	
	public String getComponentType()
	{ 
		return RightNavPane.COMPONENT_TYPE;
	}
	
	// Every component has default renderer type.
	@Override
	public String getRendererType()
	{ 
		return RightNavPane.DEFAULT_RENDERER; 
	}


	@Override
	public void release() 
	{
		super.release();
		this.isCollapsed = null;
  }
	
	@Override
	protected void setProperties(UIComponent component)
	{
		RightNavPane rnp = (RightNavPane)component;
		// call the super method
		super.setProperties(component);
		// The value is passed even when null, so a tag without the attribute leaves the component
		// flag unset.
		rnp.setIsCollapsed(isCollapsed);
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
