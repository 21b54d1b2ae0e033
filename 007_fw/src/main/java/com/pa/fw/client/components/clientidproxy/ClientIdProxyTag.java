/*
 * Builds a pa.ClientIdProxy component from tag attributes. The container calls the setters,
 * setProperties copies the values onto the component, and release clears them for the handler's
 * next use.
 */
package com.pa.fw.client.components.clientidproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class ClientIdProxyTag extends UIComponentELTag {

    public ClientIdProxyTag() {
    }

    public String getComponentType() {
        return ClientIdProxy.COMPONENT_TYPE;
    }

    /**
     * Null means no separate renderer, so the component's own encode methods write the output.
     */
    public String getRendererType() {
        return null;
    }

    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        ClientIdProxy clientIdProxy = (ClientIdProxy) component;

        // An omitted attribute leaves the component's field untouched. A non-literal expression is
        // stored on the component to be evaluated later, and literal text is copied once as a
        // plain string.
        if (staticId != null) {
            if (!staticId.isLiteralText()) {
                clientIdProxy.setValueExpression("staticId", staticId);
            }
            else {
                clientIdProxy.setStaticId(staticId.getExpressionString());
            }
        }

        // The name attribute uses the same split between evaluated and literal values.
        if (name != null) {
            if (!name.isLiteralText()) {
                clientIdProxy.setValueExpression("name", name);
            }
            else {
                clientIdProxy.setName(name.getExpressionString());
            }
        }
    }


    /**
     * JSP tag handlers may be reused, so the attribute fields are reset after the base state is
     * released.
     */
    public void release() {
        super.release();
        staticId = null;
        name = null;
    }

    public ValueExpression getStaticId() {
        return staticId;
    }

    public void setStaticId(ValueExpression staticId) {
        this.staticId = staticId;
    }

    public ValueExpression getName() {
        return name;
    }

    public void setName(ValueExpression name) {
        this.name = name;
    }

    private ValueExpression staticId = null;
    private ValueExpression name = null;
}
