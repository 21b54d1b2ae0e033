package com.pa.fw.client.components.tableproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlCommandLinkTag;

/**
 * JSP tag to emit a HtmlCommandSortHeader UI component.
 * 
 */
public class HtmlCommandSortHeaderTag extends HtmlCommandLinkTag
{

    /**
     * Attributes are held as expressions and handed to the component in setProperties, not
     * evaluated here.
     */
    private ValueExpression columnName;
    private ValueExpression propertyName;
    private ValueExpression arrow;
    private ValueExpression isEmbeddedInAButtonMenu;

    /**
     * Get the component type for this JSF UI component
     */
    public String getComponentType()
    {
        return HtmlCommandSortHeader.COMPONENT_TYPE;
    }

    /**
     * Get the component renderer type for this JSF UI component
     */
    public String getRendererType()
    {
        return HtmlCommandSortHeader.DEFAULT_RENDERER;
    }

    /**
     * Clear out the values for the component
     */
    @Override
    public void release()
    {
        // All four attributes are cleared so a reused tag instance starts without values from its
        // previous use.
        super.release();
        columnName = null;
        propertyName = null;
        arrow = null;
        isEmbeddedInAButtonMenu = null;
    }

    /**
     * Process the component tag attributes - bind to real properties in the
     * component.
     */
    @Override
    protected void setProperties(UIComponent component)
    {

        super.setProperties(component);
        // These property names must match the HtmlCommandSortHeader accessors, or the attribute
        // never reaches the component.
        UIComponentELTagUtils.setStringProperty(component, "columnName", columnName);
        UIComponentELTagUtils.setStringProperty(component, "propertyName", propertyName);
        // arrow and isEmbeddedInAButtonMenu are set as boolean properties, matching the Boolean
        // fields on the component.
        UIComponentELTagUtils.setBooleanProperty(component, "arrow", arrow);
        UIComponentELTagUtils.setBooleanProperty(component, "isEmbeddedInAButtonMenu",
                isEmbeddedInAButtonMenu);
    }

    // Property Accessor Methods --------------------------------------------

    public ValueExpression getColumnName()
    {
        return columnName;
    }

    public void setColumnName(ValueExpression columnName)
    {
        this.columnName = columnName;
    }

    public ValueExpression getPropertyName()
    {
        return propertyName;
    }

    public void setPropertyName(ValueExpression propertyName)
    {
        this.propertyName = propertyName;
    }

    public ValueExpression getArrow()
    {
        return arrow;
    }

    public void setArrow(ValueExpression showArrow)
    {
        arrow = showArrow;
    }

    public ValueExpression getIsEmbeddedInAButtonMenu()
    {
        return isEmbeddedInAButtonMenu;
    }

    public void setIsEmbeddedInAButtonMenu(ValueExpression i_embedded)
    {
        isEmbeddedInAButtonMenu = i_embedded;
    }

}
