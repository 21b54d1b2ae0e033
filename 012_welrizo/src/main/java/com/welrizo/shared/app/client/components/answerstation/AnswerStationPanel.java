/*
 * A JSF UI component that carries two string properties, searchUrl and searchFilter, and reports a
 * fixed component family and default renderer type. Its view state is saved as a three-element
 * array holding the base state and then the two fields, and restoreState reads them back in the
 * same order. The getters pass the local field, the property name and a null default to
 * WssCustomComponentUtil.getObjectProperty. AnswerStationPanelRenderer reads these getters and the
 * asset constants while drawing the panel.
 */
package com.welrizo.shared.app.client.components.answerstation;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * The component will render AnswerStationPanel
 * (<code>welrizo.userassistance.AnswerStationPanel</code>).
 * It shows 3 sections (Related Info, Walkthru, Support Search).
 */
public class AnswerStationPanel extends UIComponentBase {

    public static final String COMPONENT_TYPE = "welrizo.userassistance.AnswerStationPanel";
    public static final String COMPONENT_FAMILY = "com.welrizo.shared.app.client.components.UserAssistance";
    public static final String DEFAULT_RENDERER = "welrizo.userassistance.answerStationPanelRenderer";

    //path for assets without the base WebResources location
    public static final String ASSETS_RESOURCE_PATH = "web-resources/components/answerstation/";

    //name of the file(s) with the resources - without extension
    public static final String ASSETS_FILE_NAME = "answerStation";

    /**
     * Key passed to WssCustomComponentUtil.addAssetsToHeadIfNeeded together with the assets path
     * and file name.
     */
    public static final String ATTR_ASSETS_ADDED = "answerStationAssetsAdded";

    // tag attribute variables
    private String searchUrl;
    private String searchFilter;

    /**
     * Creates a new instance of <code>AnswerStationPanel</code>
     */
    public AnswerStationPanel() {
        super();
        // Setting the renderer type here gives instances created outside the tag the default
        // renderer too.
        setRendererType(DEFAULT_RENDERER);
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#getFamily()
     */
    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    @Override
    public void restoreState(FacesContext context, Object state) {
        // Indices must match saveState: 0 is the base state, 1 is searchUrl and 2 is searchFilter,
        // so reordering one method without the other swaps or mis-casts the values.
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        this.searchUrl = (String) values[1];
        this.searchFilter = (String) values[2];
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    @Override
    public Object saveState(FacesContext context) {
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = this.searchUrl;
        values[2] = this.searchFilter;

        return values;
    }

    public String getSearchUrl() {
        // AnswerStationPanelTag either stores a literal through the setter or registers a value
        // expression under the name "searchUrl", so this name string must match that key.
        return WssCustomComponentUtil.getObjectProperty(this, this.searchUrl, "searchUrl", null);
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchFilter() {
        return WssCustomComponentUtil.getObjectProperty(this, this.searchFilter, "searchFilter", null);
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }
}
