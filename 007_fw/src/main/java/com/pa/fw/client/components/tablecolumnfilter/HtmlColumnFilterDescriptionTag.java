/*
 * JSP tag handler for the HtmlColumnFilterDescription component. It stores each tag attribute as a
 * ValueExpression and hands them to the component in setProperties. The component and renderer
 * types come from the component's own constants, so the tag and the component stay in step.
 * release clears every stored expression so that a reused handler carries no attribute from an
 * earlier use.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Tag for the HtmlColumnFilterDescription component
 * 
 */
public class HtmlColumnFilterDescriptionTag extends HtmlPanelGroupTag
{
    private ValueExpression columnFilter;
    private ValueExpression addFloatingDiv;
    private ValueExpression addIcon;
    private ValueExpression iconImage;
    private ValueExpression iconImageClassName;

    @Override
    public String getComponentType()
    {
        return HtmlColumnFilterDescription.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType()
    {
        return HtmlColumnFilterDescription.DEFAULT_RENDERER;
    }

    @Override                                                                           
    public void release()
    {
        super.release();
        // Each attribute field is reset after the superclass release, and any new attribute field
        // needs a reset here too.
        this.columnFilter = null;
        this.addFloatingDiv = null;
        this.addIcon = null;
        this.iconImage = null;
        this.iconImageClassName = null;
    }

    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // The flags and icon strings go through the MyFaces UIComponentELTagUtils helpers by
        // property name. These names must match the component's property names, such as
        // addFloatingDiv.
        UIComponentELTagUtils.setBooleanProperty(component, "addFloatingDiv",
                this.addFloatingDiv); 
        UIComponentELTagUtils.setBooleanProperty(component, "addIcon",
                this.addIcon);

        UIComponentELTagUtils.setStringProperty(component, "iconImage",
                this.iconImage);
        UIComponentELTagUtils.setStringProperty(component, "iconImageClassName",
                this.iconImageClassName);

        // columnFilter is registered as a binding under the name columnFilter. That is the same
        // name the component's getColumnFilterExpressionString looks up.
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),
                component, "columnFilter", this.columnFilter);
    }

    public ValueExpression getColumnFilter()
    {
        return columnFilter;
    }

    public void setColumnFilter(ValueExpression columnFilter)
    {
        this.columnFilter = columnFilter;
    }

    public ValueExpression getAddFloatingDiv()
    {
        return addFloatingDiv;
    }

    public void setAddFloatingDiv(ValueExpression addFloatingDiv)
    {
        this.addFloatingDiv = addFloatingDiv;
    }

    public ValueExpression getAddIcon()
    {
        return addIcon;
    }

    public void setAddIcon(ValueExpression addIcon)
    {
        this.addIcon = addIcon;
    }

    public ValueExpression getIconImage()
    {
        return iconImage;
    }

    public void setIconImage(ValueExpression iconImage)
    {
        this.iconImage = iconImage;
    }

    public ValueExpression getIconImageClassName()
    {
        return iconImageClassName;
    }

    public void setIconImageClassName(ValueExpression iconImageClassName)
    {
        this.iconImageClassName = iconImageClassName;
    }
}
