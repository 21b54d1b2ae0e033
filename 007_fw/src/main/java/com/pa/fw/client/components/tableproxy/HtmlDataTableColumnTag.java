package com.pa.fw.client.components.tableproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag that passes style and styleClass to the proxy data table column component.
 */
public class HtmlDataTableColumnTag extends UIComponentELTag 
{
    private ValueExpression styleClass;
    private ValueExpression style;
    
    /** Get the component type for this JSF UI component */
    public String getComponentType()
    {
        // The same string serves as component type and renderer type, so both registrations must
        // use it.
        return "com.pa.proxy.HtmlDataTableColumn";
    }
    /** Get the component renderer type for this JSF UI component */
    public String getRendererType()
    {
        return "com.pa.proxy.HtmlDataTableColumn";
    }
    /** Clear out the values for the component */
    @Override
    public void release()
    {
        super.release();
        // Cleared so a reused tag instance does not keep styles from its previous use.
        styleClass = null;
        style = null;
    }
    /** Process the component tag attributes - bind to real properties in the component */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        // Property names must match the column component's style accessors.
        UIComponentELTagUtils.setStringProperty(component, "styleClass", styleClass);
        UIComponentELTagUtils.setStringProperty(component, "style", style);
    }

    public ValueExpression getStyleClass()
    {
        return styleClass;
    }
    public void setStyleClass(ValueExpression styleClass)
    {
        this.styleClass = styleClass;
    }
    public ValueExpression getStyle()
    {
        return style;
    }
    public void setStyle(ValueExpression style)
    {
        this.style = style;
    }
    
}
