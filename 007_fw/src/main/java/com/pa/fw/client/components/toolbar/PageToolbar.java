/*
 * Component that holds per-button attribute maps for a page toolbar. It writes no markup itself;
 * the renderer named by DEFAULT_RENDERER, set in the constructor, does the encoding. The map is
 * saved and restored with the component state as a single object.
 */
package com.pa.fw.client.components.toolbar;

import java.util.Map;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class PageToolbar extends UIComponentBase
{	
	public static final String COMPONENT_TYPE = "pa.PageToolbar";
	
	public static final String COMPONENT_FAMILY = "pa.PageToolbar";
	
	public static final String DEFAULT_RENDERER = "com.pa.PageToolbarRenderer"; 
	
	/**
	 * Null until set. The getter and setter neither copy nor wrap the map, so callers share one
	 * instance.
	 */
	private Map<ToolbarButtonType, Map<String, Object>> buttonsAttributesMap = null;
	
	public PageToolbar()
	{
		super();
		// Without this renderer type, encoding would find no renderer and the toolbar would
		// produce no output.
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily() 
	{
		return COMPONENT_FAMILY;
	}
		
	public Object saveState(FacesContext context)
	{
		Object[] values = new Object[2];
		values[0] = super.saveState(context);
		values[1] = buttonsAttributesMap;
		return values;
    }
	
	public void restoreState(FacesContext context, Object state)
	{
		Object[] values = (Object[])state;
		super.restoreState(context, values[0]);
		// This is an unchecked cast that relies on saveState storing the same map type at index 1.
		buttonsAttributesMap = (Map<ToolbarButtonType, Map<String, Object>>)values[1];
	}

	public Map<ToolbarButtonType, Map<String, Object>> getButtonsAttributesMap() {
		return buttonsAttributesMap;
	}

	public void setButtonsAttributesMap(
			Map<ToolbarButtonType, Map<String, Object>> buttonsAttributesMap) {
		this.buttonsAttributesMap = buttonsAttributesMap;
	}
		

}
