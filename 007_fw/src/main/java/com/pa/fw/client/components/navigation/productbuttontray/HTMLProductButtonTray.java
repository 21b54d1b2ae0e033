/*
 * Holds ProductButton configurations by key so the tray renderer can draw them. Entries come in
 * through addButtonConfiguration, which accepts only ProductButton instances. getDataModel
 * supplies the map: either the one bound through a "dataModel" value expression, or a local
 * insertion-ordered map created on first use.
 */
package com.pa.fw.client.components.navigation.productbuttontray;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLProductButtonTray extends UIPanel implements ButtonContainer
{
	// Component type, family and renderer used by the JSF framework for this component.
	public final static String COMPONENT_TYPE = "pa.navigation.ProductButtonTray";

	public final static String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

	public final static String DEFAULT_RENDERER = "com.pa.ProductButtonTrayRenderer";
	
    /**
     * Stays null while a "dataModel" expression is bound, so every getDataModel call evaluates
     * that expression again.
     */
    private Map<String, ProductButton> dataModel;
    
    public HTMLProductButtonTray()
    {
       	super();
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

	/**
	 * @see com.pa.fw.client.components.buttonconfig.ButtonContainer#addButtonConfiguration(java.lang.String,
	 *      com.pa.fw.client.displayableelements.controls.ButtonConfig)
	 */
	@Override
	public boolean addButtonConfiguration(String chmKey, ButtonConfig buttonConfig)
	{
		Map<String, ProductButton> model = getDataModel();

		if (model == null)
		{
			// A bound expression that yields null leaves the button unregistered.
			return false;
		}
		else if (buttonConfig instanceof ProductButton)
		{
	        // In the local LinkedHashMap, a duplicate key replaces the button but keeps its first
	        // position.
	        model.put(chmKey, (ProductButton) buttonConfig);
	        return true;
		}
		else
		{
			// Any other ButtonConfig type, or null, is rejected.
			return false;
		}
	}
	
    public Map<String, ProductButton> getDataModel()
    {
    	if ( dataModel == null )
    	{
	        ValueExpression ve = getValueExpression("dataModel");
	        if ( null == ve )
	        {
	        	// Insertion order is the order in which the renderer draws the buttons.
	        	dataModel = new LinkedHashMap<String, ProductButton>();
	        	return dataModel;
	        }
	
	        // Unchecked cast; the result is not cached in dataModel.
	        return (Map<String, ProductButton>) ve.getValue(FacesContext.getCurrentInstance().getELContext());
    	}
    	else
    	{
    		return dataModel;
    	}

    }
    
    public void setDataModel(Map<String, ProductButton> model)
    {
        dataModel = model;
    }    
    
}
