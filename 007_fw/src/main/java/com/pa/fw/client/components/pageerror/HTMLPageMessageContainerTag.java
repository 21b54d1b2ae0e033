/*
 * JSP tag handler for the message container: it names the container's component type and renderer
 * and copies messageType onto the component as a string property.
 */
package com.pa.fw.client.components.pageerror;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLPageMessageContainerTag extends UIComponentELTag {

    private ValueExpression messageType = null;

    public HTMLPageMessageContainerTag() {
        super();
    }

    @Override
    public String getComponentType() {
        return HTMLPageMessageContainer.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return HTMLPageMessageContainer.DEFAULT_RENDERER;
    }

    @Override
    public void release() {
        super.release();
        // Cleared after super.release so that a pooled handler does not reuse the previous
        // messageType; an unset attribute leaves the component's own default in effect.
        this.messageType = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        UIComponentELTagUtils.setStringProperty(component, "messageType", this.messageType);
    }

    public ValueExpression getMessageType() {
        return this.messageType;
    }

    public void setMessageType(ValueExpression messageType) {
        this.messageType = messageType;
    }

}
