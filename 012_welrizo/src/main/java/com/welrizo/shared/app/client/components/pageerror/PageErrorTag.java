package com.welrizo.shared.app.client.components.pageerror;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * This class provides the JSP tag support for the <b>PageError</b> custom component.
 */
public class PageErrorTag extends UIComponentELTag
{
    /** The global only. */
    private ValueExpression globalOnly;

    /**
     * get Component Type.
     * 
     * @return String
     * @see javax.faces.webapp.UIComponentClassicTagBase#getComponentType()
     */
    @Override
    public String getComponentType()
    {
        return PageError.COMPONENT_TYPE;
    }

    /**
     * get Renderer Type.
     * 
     * @return String
     * @see javax.faces.webapp.UIComponentClassicTagBase#getRendererType()
     */
    @Override
    public String getRendererType()
    {
        // A null renderer type leaves encoding to the component itself, which is why PageError
        // writes its markup in encodeEnd.
        return null;
    }

    /**
     * set Properties.
     * 
     * @param component
     *            the component
     * @see javax.faces.webapp.UIComponentELTag#setProperties(UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        PageError pageError = (PageError) component;

        // If the attribute is absent, nothing is set and the component keeps its own value.
        if (this.globalOnly != null)
        {
            // A dynamic expression is stored on the component so it is evaluated when read.
            // Literal text is copied as a plain string instead.
            if (!this.globalOnly.isLiteralText())
            {
                pageError.setValueExpression("globalOnly", this.globalOnly);
            }
            else
            {
                pageError.setGlobalOnly(this.globalOnly.getExpressionString());
            }
        }
    }

    /**
     * Release. Clearing the private members of the tag.
     * 
     * @see javax.faces.webapp.UIComponentELTag#release()
     */
    @Override
    public void release()
    {
        super.release();
        // The expression is cleared after the base release so a reused tag handler starts without
        // it.
        globalOnly = null;
    }

    /**
     * Get the global only value expression.
     * 
     * @return {@link ValueExpression}
     */
    public ValueExpression getGlobalOnly()
    {
        return globalOnly;
    }

    /**
     * Set the global only value expression.
     * 
     * @param globalOnly
     *            the global only value expression
     */
    public void setGlobalOnly(ValueExpression globalOnly)
    {
        this.globalOnly = globalOnly;
    }

}
