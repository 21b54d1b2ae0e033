/*
 * Data table component with extra height, width and showSearch settings. As a ButtonContainer, it
 * also keeps named button configurations in the order they were first added. The three settings
 * survive between requests through saveState and restoreState. Their getters resolve values
 * through JSF12ComponentsUtil.getObjectProperty, given the property name and a fallback.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;

public class HtmlDataTablePanel extends HtmlDataTable implements ButtonContainer
{
	public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTablePanel";
	public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTablePanel";
	
	private String height;
	private String width;
	private Boolean showSearch;
	/**
	 * LinkedHashMap keeps buttons in first-added order; adding a name again replaces its config
	 * but keeps its position.
	 */
	private Map<String, ButtonConfig> additionalButtons = new LinkedHashMap<String, ButtonConfig>();

	public HtmlDataTablePanel() 
	{
		setRendererType( DEFAULT_RENDERER );
	}
	
	/**
	 * Slot 0 holds the base state and slots 1 to 3 the fields. restoreState reads the same
	 * indices, so adding a field means growing the array and changing both methods together.
	 */
	@Override
	public Object saveState( FacesContext context )
	{
		Object stateValues[] = new Object[4];
		stateValues[0] = super.saveState( context );
		stateValues[1] = height;
		stateValues[2] = width;
		stateValues[3] = showSearch;
		return stateValues;
	}

	@Override
	public void restoreState( FacesContext context, Object savedState )
	{
		Object stateValues[] = (Object[]) savedState;
		super.restoreState( context, stateValues[0] );
		height = (String) stateValues[1];
		width = (String) stateValues[2];
		showSearch = (Boolean)stateValues[3];		
	}

	public String getHeight()
	{
		return JSF12ComponentsUtil.getObjectProperty( this, height, "height", height );
	}

	public void setHeight( String height )
	{
		this.height = height;
	}

	public String getWidth()
	{
		return JSF12ComponentsUtil.getObjectProperty( this, width, "width", width );
	}
	
	@Override
	public void setWidth(String width)
	{
		this.width = width;
	}
	
	/**
	 * Boolean.TRUE is the fallback here, whereas height and width pass their own field as the
	 * fallback.
	 */
	public Boolean getShowSearch()
	{
		return JSF12ComponentsUtil.getObjectProperty( this, showSearch, "showSearch", Boolean.TRUE );		
	}

	public void setShowSearch(Boolean showSearch)
	{
		this.showSearch = showSearch;
	}	

	/**
	 * Always returns true; a repeated name overwrites the earlier config.
	 */
	@Override
	public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
	{
		additionalButtons.put(buttonName, buttonConfig);
		return true;
	}

	/**
	 * Returns a read-only view rather than a copy, so later addButtonConfiguration calls show
	 * through it.
	 */
	public Map<String, ButtonConfig> getAdditionalButtonsMap()
	{
		return Collections.<String,ButtonConfig>unmodifiableMap(additionalButtons);
	}
}
