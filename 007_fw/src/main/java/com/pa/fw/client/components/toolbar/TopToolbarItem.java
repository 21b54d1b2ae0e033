/*
 * JSF panel-group component for one item of a top toolbar, drawn by the renderer type its
 * constructor sets. It keeps a separator string that lasts across requests through saveState and
 * restoreState. It also holds one ButtonConfig, handed to it through the ButtonContainer
 * interface.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

public class TopToolbarItem extends HtmlPanelGroup implements ButtonContainer {

    public static final String COMPONENT_TYPE   = "pa.TopToolbarItem";
    
    public static final String COMPONENT_FAMILY = COMPONENT_TYPE;
    
    public static final String DEFAULT_RENDERER = "com.pa.TopToolbarItemRenderer";

    private String separator;

    private ButtonConfig buttonConfig;
    
    public TopToolbarItem() {
        super();
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state and slot 1 the separator; restoreState reads them back
        // in this same order.
        Object[] values = new Object[2];

        values[0] = super.saveState(context);
        values[1] = separator;

        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;

        super.restoreState(context, values[0]);
        this.separator = (String) values[1];
    }

    public String getSeparator() {
        // The name "separator" matches the one TopToolbarItemTag passes to setValueExpression, and
        // null is given as the default.
        return JSF12ComponentsUtil.getObjectProperty(this, separator, "separator", null);
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
        this.buttonConfig = buttonConfig;
        return true;
    }
    
    public ButtonConfig getButtonConfig() {
        return buttonConfig;
    }
}
