/*
 * Renders itself as a two-row table: the first row is a tab strip with one selected tab showing
 * the value as escaped text, and the second is a content cell whose div holds the children.
 * encodeBegin opens the table, rows, cell and div and leaves the last cell and div open.
 * encodeChildren encodes each child into that div, and encodeEnd closes the open tags in reverse.
 * The three methods must stay paired, since each writes only part of the markup.
 */
package com.pa.fw.client.components.singeltab;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * A tab pane with a single, always selected tab: the value is the tab's title and the nested
 * content is the tab's body. The body scrolls vertically unless noVerticalScroll is set.
 */
public class SingelTabContainer extends UIPanel
{
    public static final String COMPONENT_TYPE = "pa.SingelTabContainer";

    public static final String COMPONENT_FAMILY = "pa.SingelTabContainer";

    private static final String CSS_PATH = "web-resources/components/tabs/tabs.css";

    private String value;

    private String style;

    private String styleClass;

    private Boolean noVerticalScroll;

    public SingelTabContainer()
    {
        setRendererType(null);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    /**
     * Returning true makes JSF call encodeChildren here instead of encoding the children itself,
     * so they land inside the open content div.
     */
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException
    {
        // Each encode method checks isRendered on its own, so an unrendered container writes
        // neither its opening nor its closing tags.
        if (!isRendered())
        {
            return;
        }
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);
        ResponseWriter writer = context.getResponseWriter();
        writer.write("\n<!-- Single Tab - Start -->\n");
        writer.startElement("table", this);
        writer.writeAttribute("id", getClientId(context), null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("border", "0", null);
        // A style class is added after the fixed one: "wide" gives class "singleTabContainer
        // wide"; without one, only "singleTabContainer" is written.
        writer.writeAttribute("class", (getStyleClass() != null) ? "singleTabContainer " + getStyleClass() : "singleTabContainer", null);
        if (getStyle() != null)
        {
            writer.writeAttribute("style", getStyle(), null);
        }
        writer.startElement("tr", this);
        writer.startElement("td", this);
        writer.writeAttribute("class", "itTabsStrip", null);
        writer.startElement("span", this);
        writer.writeAttribute("class", "itTabSelected itTabNormalText", null);
        // A null value leaves the tab label empty, but the tab is still drawn.
        if (getValue() != null)
        {
            writer.writeText(getValue(), null);
        }
        writer.endElement("span");
        writer.endElement("td");
        writer.endElement("tr");
        writer.startElement("tr", this);
        writer.startElement("td", this);
        writer.writeAttribute("class", "itContentArea", null);
        writer.startElement("div", this);
        // The content div is left open here and is the first tag closed in encodeEnd;
        // noVerticalScroll picks divNoVerticalScroll over divWithScrolls.
        writer.writeAttribute("class", isNoVerticalScroll() ? "divNoVerticalScroll" : "divWithScrolls", null);
    }

    @Override
    public void encodeChildren(FacesContext context) throws IOException
    {
        if (!isRendered())
        {
            return;
        }
        // encodeAll writes each child together with its own children and skips those not rendered.
        for (Object child : getChildren())
        {
            ((UIComponent) child).encodeAll(context);
        }
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException
    {
        if (!isRendered())
        {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        // The closing order reverses the tags left open by encodeBegin: div, td, tr, table; the
        // header row was already closed there.
        writer.endElement("div");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.write("\n<!-- Single Tab - End -->\n");
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slots 1 to 4 hold value, style, styleClass and noVerticalScroll, in the order
        // restoreState reads them back.
        Object values[] = new Object[5];
        values[0] = super.saveState(context);
        values[1] = value;
        values[2] = style;
        values[3] = styleClass;
        values[4] = noVerticalScroll;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        value = (String) values[1];
        style = (String) values[2];
        styleClass = (String) values[3];
        noVerticalScroll = (Boolean) values[4];
    }

    public String getValue()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, value, "value", null);
    }

    public void setValue(String value)
    {
        this.value = value;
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

    public boolean isNoVerticalScroll()
    {
        // The Boolean.FALSE default means the content scrolls unless the property is set to true.
        return JSF12ComponentsUtil.getObjectProperty(this, noVerticalScroll, "noVerticalScroll", Boolean.FALSE);
    }

    public void setNoVerticalScroll(boolean noVerticalScroll)
    {
        // The primitive argument is boxed, so once set the field is never null.
        this.noVerticalScroll = noVerticalScroll;
    }
}
