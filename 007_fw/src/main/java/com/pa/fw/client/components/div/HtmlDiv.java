/*
 * Component for a plain div around nested content. Its style, class and static-id attributes are
 * fields, read back through JSF12ComponentsUtil.getObjectProperty with the attribute name and a
 * default. They are stored with the component state so they survive between requests, and
 * HtmlDivRenderer writes the markup.
 */
package com.pa.fw.client.components.div;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * A div around the nested content. With useStaticId the div's id is the component id as written
 * in the page, not the client id.
 */
public class HtmlDiv extends UIPanel
{
    public static final String COMPONENT_TYPE = "pa.HtmlDiv";

    public static final String COMPONENT_FAMILY = "pa.HtmlDiv";

    public static final String DEFAULT_RENDERER = "pa.HtmlDivRenderer";

    private String style;

    private String styleClass;

    /**
     * A Boolean rather than a boolean, so null can mark the value as not set; isUseStaticId passes
     * FALSE as the default.
     */
    private Boolean useStaticId;

    public HtmlDiv()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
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

    public boolean isUseStaticId()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, useStaticId, "useStaticId", Boolean.FALSE);
    }

    public void setUseStaticId(boolean useStaticId)
    {
        // Autoboxed, so once the setter is called the field is never null.
        this.useStaticId = useStaticId;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot order is super state, style, styleClass, useStaticId; restoreState reads the same
        // slots and must stay in step.
        Object values[] = new Object[4];
        values[0] = super.saveState(context);
        values[1] = style;
        values[2] = styleClass;
        values[3] = useStaticId;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // Reads the four slots written by saveState; a different order or length would mix up or
        // fail to cast the values.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        style = (String) values[1];
        styleClass = (String) values[2];
        useStaticId = (Boolean) values[3];
    }
}
