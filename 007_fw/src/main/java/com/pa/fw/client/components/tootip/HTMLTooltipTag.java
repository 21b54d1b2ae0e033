/*
 * JSP tag handler that creates an HTMLTooltip and copies the tag's attachEvents attribute onto it
 * as a Boolean property.
 */
package com.pa.fw.client.components.tootip;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLTooltipTag extends UIComponentELTag {
    private ValueExpression attachEvents;

    public HTMLTooltipTag() {
        super();
    }

    public String getComponentType() {
        return HTMLTooltip.COMPONENT_TYPE;
    }

    public String getRendererType() {
        return HTMLTooltip.DEFAULT_RENDERER;
    }
    
    @Override
    public void release() {
        super.release();
        // Clears the expression so a reused handler does not pass it on to the next tooltip.
        attachEvents = null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Runs after the inherited attributes are set; the name "attachEvents" must match the one
        // HTMLTooltip.getAttachEvents looks up.
        UIComponentELTagUtils.setBooleanProperty(component, "attachEvents", attachEvents);
    }

    public ValueExpression getAttachEvents() {
        return attachEvents;
    }

    public void setAttachEvents(ValueExpression attachEvents) {
        this.attachEvents = attachEvents;
    }

}
