package com.pa.fw.client.components.tableproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag to emit the HtmlDataTableDetail UI component.
 * 
 */
public class HtmlDataTableDetailTag extends UIComponentELTag
{
    private ValueExpression style;

    private ValueExpression styleClass;

    private ValueExpression searchData;

    /**
     * Get the component type for this JSF UI component
     */
    public String getComponentType()
    {
        // The same string serves as component type and renderer type, so both registrations must
        // use it.
        return "com.pa.proxy.HtmlDataTableDetail";
    }

    /**
     * Get the component renderer type for this JSF UI component
     */
    public String getRendererType()
    {
        return "com.pa.proxy.HtmlDataTableDetail";
    }

    /**
     * Clear out the values for the component
     */
    @Override
    public void release()
    {
        super.release();
        style = null;
        styleClass = null;
        // All attributes are cleared so a reused tag instance starts empty.
        searchData = null;
    }

    /**
     * Process the component tag attributes - bind to real properties in the
     * component.
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component, "style", style);
        UIComponentELTagUtils.setStringProperty(component, "styleClass", styleClass);
        // searchData is set as a boolean property, while style and styleClass are passed as
        // strings.
        UIComponentELTagUtils.setBooleanProperty(component, "searchData", searchData);
    }

    // Property Accessor Methods --------------------------------------------

    public ValueExpression getStyle()
    {
        return style;
    }

    public void setStyle(ValueExpression style)
    {
        this.style = style;
    }

    public ValueExpression getStyleClass()
    {
        return styleClass;
    }

    public void setStyleClass(ValueExpression styleClass)
    {
        this.styleClass = styleClass;
    }

    public ValueExpression getSearchData()
    {
        return searchData;
    }

    public void setSearchData(ValueExpression searchData)
    {
        this.searchData = searchData;
    }

}
