/*
 * Holds the style class and inline style of a data table column, each resolved through
 * JSF12ComponentsUtil with a null default, and carries both across requests in saveState and
 * restoreState. The constructor sets the renderer type to DEFAULT_RENDERER, the same string as
 * COMPONENT_TYPE.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIColumn;
import javax.faces.context.FacesContext;

/**
 * A column of a data table panel item header. Its css class replaces the panel's default column
 * width class, and its inline style goes on the header cell.
 */
public class HtmlDataTableColumn extends UIColumn
{
    public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTableColumn";

    public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTableColumn";

    private String styleClass;

    private String style;

    public HtmlDataTableColumn()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    public String getStyleClass()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", null);
    }

    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

    public String getStyle()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the base state, 1 the style class and 2 the style. restoreState reads them
        // back by the same indexes, so a new property needs a new slot in both methods.
        Object values[] = new Object[3];
        values[0] = super.saveState(context);
        values[1] = styleClass;
        values[2] = style;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        styleClass = (String) values[1];
        style = (String) values[2];
    }
}
