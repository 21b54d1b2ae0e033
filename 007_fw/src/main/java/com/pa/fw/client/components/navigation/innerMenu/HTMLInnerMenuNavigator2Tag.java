/*
 * Binds JSP tag attributes to an HTMLInnerMenuNavigator2, taking the component and renderer types
 * from that class's constants. The container stores the height and dataModel expressions through
 * the setters. setProperties then copies them onto the created component: height as a string
 * property, and dataModel as a value binding that the component's getDataModel later evaluates.
 * release clears both fields so a reused tag instance does not carry them into its next use.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLInnerMenuNavigator2Tag extends UIComponentELTag
{
    private ValueExpression dataModel;
    private ValueExpression height;

    public String getComponentType()
    {
        return HTMLInnerMenuNavigator2.COMPONENT_TYPE;
    }

    public String getRendererType()
    {
        return HTMLInnerMenuNavigator2.DEFAULT_RENDERER;
    }

    public void release()
    {
        super.release();

        this.dataModel = null;
        this.height = null;
    }

    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component,"height", this.height);
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "dataModel", this.dataModel);
    }

    public ValueExpression getDataModel()
    {
        return this.dataModel;
    }

    public void setDataModel(ValueExpression dataModel)
    {
        this.dataModel = dataModel;
    }

    public ValueExpression getHeight()
    {
        return this.height;
    }

    public void setHeight(ValueExpression height)
    {
        this.height = height;
    }
}
