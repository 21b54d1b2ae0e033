/*
 * Defines a JSF panel component that holds the settings for showing a column filter's description:
 * the bound filter, whether to wrap the output in a floating div, and icon options. The
 * constructor fixes its renderer type to DEFAULT_RENDERER, and the tag class copies tag attributes
 * into its properties. The two flags and two icon strings are carried between requests by
 * saveState and restoreState. Every getter except getIconImage passes its local field and property
 * name to JSF12ComponentsUtil.getObjectProperty.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import javax.el.ValueExpression;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Html component description
 * 
 */
public class HtmlColumnFilterDescription extends HtmlPanelGroup
{
    public static final String COMPONENT_TYPE =  "pa.filter.tableColumnFilter.description";

    public static final String COMPONENT_FAMILY =  "javax.faces.Panel";
    /**
     * Set in the constructor and also returned by the tag's getRendererType, so the tag and the
     * component name the same renderer.
     */
    public static final String DEFAULT_RENDERER =  "pa.filter.tableColumnFilterRenderer.description";

    private ColumnFilter<?> columnFilter;
    private Boolean addFloatingDiv;
    private Boolean addIcon;
    private String iconImage;
    private String iconImageClassName;

    public HtmlColumnFilterDescription()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public  String getFamily()
    {
        return COMPONENT_FAMILY;
    }
    
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the superclass state and slots 1 to 4 hold the flag and icon fields.
        // restoreState casts the same indices, so both methods must change together. columnFilter
        // is not included in the array.
        Object values[] = new Object[5];
        values[0] = super.saveState(context);
        values[1] = addFloatingDiv;
        values[2] = addIcon;
        values[3] = iconImage;
        values[4] = iconImageClassName;
        return ((Object) (values));
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        addFloatingDiv = (Boolean) values[1];
        addIcon = (Boolean) values[2];
        iconImage = (String) values[3];
        iconImageClassName = (String) values[4];
    }

    public ColumnFilter<?> getColumnFilter()
    {
        // Passes the local field and the property name to JSF12ComponentsUtil.getObjectProperty.
        // The tag registers this property as a binding rather than calling the setter.
        return (ColumnFilter<?>) JSF12ComponentsUtil.getObjectProperty(this,
                columnFilter, "columnFilter", columnFilter);
    }

    // Returns the expression string bound to "columnFilter".
    // removeClosingBrace - if true, every '}' is removed from the returned string
    public String getColumnFilterExpressionString(boolean removeClosingBrace)
    {
        // Example: with removeClosingBrace true, a binding written as #{bean.filter} yields
        // #{bean.filter. The null check keeps a null expression string from being dereferenced.
        ValueExpression ve = getValueExpression("columnFilter");
        String expressionString = ve.getExpressionString();
        if (removeClosingBrace && (expressionString != null) && 
                expressionString.length() != 0)
        {
            return expressionString.replace("}", "");
        }

        return expressionString;
    }

    public void setColumnFilter(ColumnFilter<?> columnFilter)
    {
        this.columnFilter = columnFilter;
    }

    public Boolean getAddFloatingDiv()
    {
        return JSF12ComponentsUtil.getObjectProperty(this,
                addFloatingDiv, "addFloatingDiv", addFloatingDiv);
    }
    
    public void setAddFloatingDiv(Boolean addFloatingDiv)
    {
        this.addFloatingDiv = addFloatingDiv;
    }

    public Boolean getAddIcon()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, addIcon, "addIcon", addIcon);
    }
    
    public void setAddIcon(Boolean addIcon)
    {
        this.addIcon = addIcon;
    }

    public String getIconImage()
    {
        // Resolution order: a value given to the setter wins, then the iconImage value expression
        // evaluated against the current EL context, then a default help image.
        if (iconImage != null)
        {
            return iconImage;
        }

        ValueExpression ve = this.getValueExpression("iconImage");
        if (ve != null)
        {
            return (String) ve.getValue(getFacesContext().getELContext());
        }

        // default image here
        String classpathResourceAsURI = FacesUtils.getServletContext().getContextPath() +
                ResourceLoaderFilter
                    .getClasspathResourceAsURI("web-resources/components/floatingDiv/images/");

        // The default is the servlet context path plus the resource folder URI with i-help.png
        // appended. It is rebuilt on every call and never stored in the field.
        return (classpathResourceAsURI + "i-help.png");
    }

    public void setIconImage(String iconImage)
    {
        this.iconImage = iconImage;
    }

    public String getIconImageClassName()
    {
        return JSF12ComponentsUtil.getObjectProperty(this,
                iconImageClassName, "iconImageClassName", iconImageClassName);
    }

    public void setIconImageClassName(String iconImageClassName)
    {
        this.iconImageClassName = iconImageClassName;
    }
}
