package com.pa.fw.client.components.navigation.tabpane;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Content of one tab of a tab or sidebar navigator. The navigator finds it by the tab's name and
 * encodes it when the tab is of the COMPONENT type.
 */
public class HTMLTabItem extends HtmlPanelGroup {

    public static final String COMPONENT_TYPE = "pa.Tab";

    public static final String COMPONENT_FAMILY = "javax.faces.Panel";

    public static final String DEFAULT_RENDERER = "javax.faces.Group";

    private String name;

    public HTMLTabItem() {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public Object saveState(FacesContext context) {
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = name;
        return values;
    }

    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        name = (String) values[1];
    }

    public String getName() {
        return JSF12ComponentsUtil.getObjectProperty(this, name, "name", name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
