package com.pa.fw.client.components.fadeout;

import javax.faces.webapp.UIComponentELTag;

/**
 * Tag with no attributes of its own. It only names the component type and the renderer.
 */
public class FadeoutTag extends UIComponentELTag{
	
	public static final String COMPONENT_TYPE = "pa.fadeout.Fadeout";
	public static final String COMPONENT_FAMILY = "pa.fadeout.Fadeout";
	
	/**
	 * The component type.
	 * @return the component type of this tag.
	 */
	public String getComponentType(){
		return COMPONENT_TYPE;
	}
	
	/**
	 * Get this UIComponent's renderer type.
	 * @return the string representing the renderer-type of this component.
	 */
	public String getRendererType(){
	    // Must match the id FadeoutRenderer is registered under.
	    return "pa.fadeout.FadeoutRenderer";
	}
}
