/*
 * Renders a titled box across encodeBegin and encodeEnd. encodeBegin writes the outer div, a
 * closed title div and an open content div, so what is encoded between the two calls lands in the
 * content. encodeEnd closes the content div and the outer div. Width and height go on the outer
 * div, and the tab height on the content div.
 */
package com.pa.fw.client.components.subReportContainer;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.ContainerRenderer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Writes an {@link HtmlSubReportContainer}: a sub report box with its title bar and the children
 * below it, the content area taking the tab height when one is given.
 */
public class HtmlSubReportContainerRenderer extends ContainerRenderer
{
    private static final String CSS_PATH = "web-resources/components/subReportContainer/subReportContainer.css";

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        // An unrendered container writes nothing here, and the same check in encodeEnd writes no
        // closing tags, which keeps the markup balanced.
        if (!component.isRendered())
        {
            return;
        }
        HtmlSubReportContainer container = (HtmlSubReportContainer) component;
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

        ResponseWriter writer = context.getResponseWriter();
        writer.write("\n<!-- Sub Report - Start -->\n");
        writer.startElement("div", container);
        writer.writeAttribute("id", container.getClientId(context), null);
        writer.writeAttribute("class", "subReportContainer", null);
        StringBuilder style = sizeStyle(container.getContainerWidth(), container.getContainerHeight());
        // The style attribute is written only when sizeStyle gives a non-empty result.
        if (style.length() > 0)
        {
            writer.writeAttribute("style", style.toString(), null);
        }
        writer.startElement("div", container);
        writer.writeAttribute("class", "subReportTitle", null);
        // A null title still writes the title bar, empty.
        if (container.getContainerTitle() != null)
        {
            writer.writeText(container.getContainerTitle(), null);
        }
        writer.endElement("div");
        writer.startElement("div", container);
        writer.writeAttribute("class", "subReportContent", null);
        if (container.getTabHeight() != null)
        {
            writer.writeAttribute("style", "height:" + container.getTabHeight() + ";", null);
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        if (!component.isRendered())
        {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();
        writer.endElement("div");
        writer.endElement("div");
        writer.write("\n<!-- Sub Report - End -->\n");
    }
}
