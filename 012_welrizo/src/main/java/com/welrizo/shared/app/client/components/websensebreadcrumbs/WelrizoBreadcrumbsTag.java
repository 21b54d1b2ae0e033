package com.welrizo.shared.app.client.components.websensebreadcrumbs;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

/**
 * The WelrizoBreadcrumbs tag body.
 */
public class WelrizoBreadcrumbsTag extends UIComponentTag {

	/**
     * Returns component type.
     * 
     * @return component type.
     */
    public String getComponentType() {
        return WelrizoBreadcrumbs.COMPONENT_TYPE;
    }
    
    /**
     * Returns renderer type.
     * 
     * @return renderer type.
     */
    public String getRendererType() {
        // Null leaves the renderer type to the component, which sets its own in its constructor.
        return null; 
    }
    
    /**
     * Set properties taken from JSF tag to UIComponent instance.
     * 
     * @param component component instance.
     */
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        
        WelrizoBreadcrumbs breadCrumbs = (WelrizoBreadcrumbs)component;
        
        // Only a list given on the tag is pushed. Otherwise the component keeps its current value.
        if (list != null) {
        	breadCrumbs.setList(list);
        }
    }
    
    public void release() {                
        super.release();
		// Cleared so a reused tag handler does not carry the list into the next tag.
		list = null;
    }
    
	/**
	 * @return the list
	 */
	public String getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(String list) {
		this.list = list;
	}
	
	private String list = null;

}
