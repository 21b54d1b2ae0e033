package com.pa.fw.client.components.breadcrumbs;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;

import java.util.Collections;
import java.util.List;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Class for displaying a Breadcrumb trail. It requires an input of a list of BreadCrumbsPage objects. It will proxy
 * the parent for saving/restoring the state
 */

public class Breadcrumbs extends HtmlPanelGroup {
    public static final String COMPONENT_TYPE = "pa.Breadcrumbs";
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";
    public static final String DEFAULT_RENDERER = "com.pa.BreadcrumbsRenderer";
    private List<BreadCrumbsPage> list;

    /**
     * Constructor setting default renderer
     */
    public Breadcrumbs() {
        super();
        // Together with COMPONENT_FAMILY, this selects the renderer registered under
        // DEFAULT_RENDERER.
        setRendererType(DEFAULT_RENDERER);
    }

    /**
     * Get family
     */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /**
     * Decode the component; nothing to decode
     */
    @Override
    public void decode(FacesContext context) {
    }

    /**
     * Save state
     */
    @Override
    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state and slot 1 holds the list. restoreState must read the
        // same slots.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = list;
        return values;
    }

    /**
     * Restore state
     */
    @SuppressWarnings("unchecked")
    @Override
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        // Only the locally set list is kept here. A value expression bound to "list" travels in
        // the superclass state.
        this.list = (List) values[1];
    }

    /**
     * Get the list of BreadCrumbsPage objects to be displayed
     * 
     * @return the list of BreadCrumbsPage objects
     */
    @SuppressWarnings("unchecked")
    public List<BreadCrumbsPage> getList() {
        // Resolves the "list" property that BreadcrumbsTag binds, with an empty list as the
        // default.
        return JSF12ComponentsUtil.getObjectProperty(this, this.list, "list",
                Collections.EMPTY_LIST);
    }

    /**
     * Set the list of BreadCrumbsPage objects to be displayed
     * 
     * @param list
     */
    public void setList(List<BreadCrumbsPage> list) {
        this.list = list;
    }

}
