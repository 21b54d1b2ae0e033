/*
 * JSF panel component for a tooltip, with its own family and renderer type. Its one extra
 * property, attachEvents, is kept across requests through saveState and restoreState.
 */
package com.pa.fw.client.components.tootip;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLTooltip extends UIPanel {
    public static final String COMPONENT_TYPE       = "ws.output.tooltip";
    public static final String COMPONENT_FAMILY     = "com.ws.fw.client.components.output";
    public static final String DEFAULT_RENDERER     = "com.ws.fw.client.tooltipRenderer";
    
    /** True by default; set it to false to render the tooltip text without attaching the mouse event handlers. */
    private Boolean attachEvents;
    
    public HTMLTooltip() {
        super();
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }
    
    @Override
    public Object saveState(FacesContext context) {
        // Slot 0 is the superclass state and slot 1 is attachEvents; restoreState must read them
        // in the same order.
        Object[] values = new Object[2];

        values[0] = super.saveState(context);
        values[1] = attachEvents;
        
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;

        super.restoreState(context, values[0]);
        attachEvents = (Boolean) values[1];
    }

    public Boolean getAttachEvents() {
        // Passes Boolean.TRUE as the default, which is the value the field comment promises when
        // nothing has been set.
        return JSF12ComponentsUtil.getObjectProperty(this, attachEvents, "attachEvents", Boolean.TRUE);
    }

    public void setAttachEvents(Boolean attachEvents) {
        this.attachEvents = attachEvents;
    }
}
