/*
 * Binds JSP tag attributes to components of type "pa.navigation.InnerMenuNavigator", rendered with
 * the "com.pa.InnerMenuRenderer" renderer type. Its only attribute is dataModel, stored as an
 * expression and applied in setProperties as the component's "dataModel" value binding. Unlike
 * HTMLInnerMenuNavigator2Tag, it passes no height. release clears the expression so a reused tag
 * starts empty.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLInnerMenuNavigatorTag extends UIComponentELTag
{
    private ValueExpression dataModel;

    public String getComponentType()
    {
        return "pa.navigation.InnerMenuNavigator";
    }

    public String getRendererType()
    {
        return "com.pa.InnerMenuRenderer";
    }

    public void release()
    {
        super.release();
        this.dataModel = null;
    }

    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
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
}
