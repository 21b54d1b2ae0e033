/*
 * JSP tag handler that creates the pa.PageError component with no named renderer and passes it the
 * globalOnly attribute.
 */
package com.pa.fw.client.components.pageerror;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class PageErrorTag extends UIComponentELTag {
    
    private ValueExpression globalOnly;

    public PageErrorTag() {
    }

    @Override
    public String getComponentType() {
        return "pa.PageError";
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Throws ClassCastException if pa.PageError is registered to another class.
        PageError pageError = (PageError) component;
        // Set GlobalOnly
        if (globalOnly != null) {
            // A deferred expression is bound to the component for later evaluation, while literal
            // text such as true is handed over as its raw string through setGlobalOnly; an absent
            // attribute leaves the component untouched.
            if (!globalOnly.isLiteralText()) {
                pageError.setValueExpression("globalOnly", globalOnly);
            } else {
                pageError.setGlobalOnly(globalOnly.getExpressionString());
            }
        }
    }
    
    @Override
    public void release() {
        super.release();
        globalOnly = null;
    }

    /**
     * @return the globalOnly
     */
    public ValueExpression getGlobalOnly() {
        return globalOnly;
    }

    /**
     * @param globalOnly the globalOnly to set
     */
    public void setGlobalOnly(ValueExpression globalOnly) {
        this.globalOnly = globalOnly;
    }
}
