/*
 * A JSF panel component that holds a map from button name to ButtonConfig. The map comes from a
 * "dataModel" value expression bound by the tag, from setDataModel, or from a local map created on
 * first use. addButtonConfiguration reads the map through the same lookup, so entries land in
 * whichever map is current.
 */
package com.pa.fw.client.components.logobanner;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import java.util.HashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLLogoBanner extends UIPanel implements ButtonContainer
{

    public static final String COMPONENT_TYPE = "pa.LogoBanner";
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.LogoBanner";
    public static final String DEFAULT_RENDERER = "com.pa.LogoBannerRenderer";

    /**
     * Local map, filled by setDataModel or created lazily, but only when no "dataModel" expression
     * is bound.
     */
    private Map<String,ButtonConfig> dataModel;

    public HTMLLogoBanner()
    {
        setRendererType(DEFAULT_RENDERER);
    }
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }
    
    public boolean addButtonConfiguration(String buttonName,
            ButtonConfig buttonConfig)
    {
        // Going through getDataModel rather than the field means an EL-bound map receives the
        // entry. False is returned only when that lookup yields null. A repeated button name
        // replaces the earlier config.
        Map<String,ButtonConfig> dataModel = getDataModel();
        if (dataModel == null)
            return false;
        
        dataModel.put(buttonName, buttonConfig);

        return true;
    }
    
    public Map<String,ButtonConfig> getDataModel()
    {
        if(dataModel==null)
        {
           // A bound expression is evaluated on every call and its result is not stored, so only
           // the fallback HashMap is cached in the field.
           ValueExpression ve = getValueExpression("dataModel");
           if(null==ve)
           {
               dataModel = new HashMap<String,ButtonConfig>();
               return dataModel;
           }
           
           return (Map<String,ButtonConfig>)ve.getValue(FacesContext.getCurrentInstance().getELContext());
           
        }
        else
            return dataModel;
        
    }

    public void setDataModel(Map<String,ButtonConfig> dataModel)
    {
        this.dataModel = dataModel;
    }
 
}
