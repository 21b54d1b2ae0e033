/*
 * Holds the style, style class and searchData flag of a data table detail panel. Each is read
 * through JSF12ComponentsUtil, and all three are kept across requests in saveState and
 * restoreState.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * The collapsible details of a data table panel item. An item with a rendered detail can be
 * expanded; with searchData set, the detail text takes part in the panel's search.
 */
public class HtmlDataTableDetail extends UIPanel
{
    public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTableDetail";

    public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTableDetail";

    private String style;

    private String styleClass;

    private Boolean searchData;

    public HtmlDataTableDetail()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getStyle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public String getStyleClass()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", null);
    }

    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

    public boolean getSearchData()
    {
        // searchData defaults to false, so the detail stays out of the search unless the property
        // is set.
        return JSF12ComponentsUtil.getObjectProperty(this, searchData, "searchData", Boolean.FALSE);
    }

    public void setSearchData(boolean searchData)
    {
        // The boolean is boxed on store, so once set the field is never null.
        this.searchData = searchData;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slots 1 to 3 hold style, style class and searchData, in the order restoreState reads
        // them back; the array must grow in both methods together.
        Object values[] = new Object[4];
        values[0] = super.saveState(context);
        values[1] = style;
        values[2] = styleClass;
        values[3] = searchData;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        style = (String) values[1];
        styleClass = (String) values[2];
        searchData = (Boolean) values[3];
    }
}
