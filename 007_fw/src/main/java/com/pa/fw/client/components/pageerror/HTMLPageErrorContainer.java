/*
 * Panel component that holds one setting, globalOnly, and names the error container renderer in
 * its constructor, so it renders that way even when it is created without a tag.
 */
package com.pa.fw.client.components.pageerror;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class HTMLPageErrorContainer extends UIPanel {

    public static final String COMPONENT_TYPE = "ws.page.ErrorContainer";
    public static final String COMPONENT_FAMILY = "com.ws.fw.client.components.Page";
    public static final String DEFAULT_RENDERER = "com.ws.fw.clent.ErrorContainerRenderer";
    private Boolean globalOnly;

    public HTMLPageErrorContainer() {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public Object saveState(FacesContext context) {
        // State is a two-slot array with superclass state first and globalOnly second;
        // restoreState reads the same slots in the same order, so both methods must change
        // together if a field is added.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = globalOnly;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        globalOnly = (Boolean) values[1];
    }

    public Boolean getGlobalOnly() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.globalOnly, "globalOnly", Boolean.TRUE);
    }

    public void setGlobalOnly(Boolean globalOnly) {
        this.globalOnly = globalOnly;
    }

}
