/*
 * JSP tag handler that creates a PageTitle and copies its three attributes onto it. A literal
 * attribute is set through the component's setter. Any other expression is registered as a value
 * expression under the same property name, and the component's getters pass that name to
 * JSF12ComponentsUtil.
 */
package com.pa.fw.client.components.pagetitle;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class PageTitleTag extends UIComponentELTag
{
	private ValueExpression title = null;
	private ValueExpression style = null;
	private ValueExpression styleClass = null;

    public String getComponentType()
    {
        return PageTitle.COMPONENT_TYPE;
    }

    /**
     * Specify <code>null</code> (the default) to indicate the default renderer for this component
     * type.  You may specify some other rendererType to explicitly disambiguate this component,
     * as long as that renderer generates markup consistent with the component's specification as
     * declared by {@link UIComponent#getFamily}.
     */
    public String getRendererType()
    {
        return null;
    }
    
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        PageTitle pageTitle = (PageTitle)component;

        // An attribute left off the tag stays null here and is not set on the component at all.
        if (style != null)
        {
            if (!style.isLiteralText())
	            pageTitle.setValueExpression("style", style);
            else
            	pageTitle.setStyle(style.getExpressionString());
        }
        
        if (title != null)
        {
            if (!title.isLiteralText())
                pageTitle.setValueExpression("title", title);
            else
            	pageTitle.setTitle(title.getExpressionString());
        }
        
        if (styleClass != null)
        {
            if (!styleClass.isLiteralText())
                pageTitle.setValueExpression("styleClass", styleClass);
            else
            	pageTitle.setStyleClass(styleClass.getExpressionString());
        }
    }

	public ValueExpression getStyle() {
		return style;
	}

	public void setStyle(ValueExpression style) {
		this.style = style;
	}

	public ValueExpression getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(ValueExpression styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Clears the expressions after the base release so a reused handler carries none into its next
	 * tag.
	 */
	public void release()
    {
		super.release();
		title = null;
        style = null;
        styleClass = null;
    }

	public ValueExpression getTitle() {
		return title;
	}

	public void setTitle(ValueExpression title) {
		this.title = title;
	}
}
