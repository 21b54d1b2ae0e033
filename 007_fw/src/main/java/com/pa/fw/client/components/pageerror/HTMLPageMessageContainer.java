/*
 * Panel component that holds a message type string and sets the message container renderer in its
 * constructor; the renderer reads the type to choose the box's look.
 */
package com.pa.fw.client.components.pageerror;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLPageMessageContainer extends UIPanel {

    public static final String COMPONENT_TYPE = "ws.page.MessageContainer";
    public static final String COMPONENT_FAMILY = "com.ws.fw.client.components.Page";
    public static final String DEFAULT_RENDERER = "com.ws.fw.clent.MessageContainerRenderer";
    private String messageType;

    public HTMLPageMessageContainer() {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context) {
        // Saved as superclass state, then messageType; restoreState unpacks the same two slots in
        // that order.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = messageType;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        messageType = (String) values[1];
    }

    public String getMessageType() {
        // Passes info as the default to the helper, which matches the look the renderer uses for
        // the info type.
        return JSF12ComponentsUtil.getObjectProperty(this, this.messageType, "messageType", "info");
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

}
