/*
 * A JSP tag that creates the pa.LogoBanner component with its default renderer. It passes its
 * dataModel expression to the component during setProperties.
 */
package com.pa.fw.client.components.logobanner;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLLogoBannerTag extends UIComponentELTag
{
    private ValueExpression dataModel;


    public String getComponentType()
    {
        return HTMLLogoBanner.COMPONENT_TYPE;
    }

    public String getRendererType()
    {
        return HTMLLogoBanner.DEFAULT_RENDERER;
    }

    @Override
    public void release()
    {
        super.release();
        // Clearing the expression keeps a reused tag instance from carrying it into its next use.
        dataModel = null;
    }
    
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // The binding is stored under the name "dataModel", which is the name
        // HTMLLogoBanner.getDataModel looks up.
        UIComponentELTagUtils.setValueBinding(
                FacesContext.getCurrentInstance(), component, "dataModel",
                dataModel);
    }

    public ValueExpression getDataModel()
    {
        return dataModel;
    }

    public void setDataModel(ValueExpression dataModel)
    {
        this.dataModel = dataModel;
    }

}
