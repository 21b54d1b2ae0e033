/*
 * Renders the logo banner, entirely in encodeEnd, as a one-row table of three cells. The cells are
 * an empty cell classed logoBannerLogo, a cell holding the children, and a cell with one link per
 * visible button in the banner's data model, separated by bars. getRendersChildren is true and
 * encodeChildren is empty, so the children are written only inside the middle cell.
 */
package com.pa.fw.client.components.logobanner;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Writes an {@link HTMLLogoBanner}: the product logo on the left, the children next to it, and
 * on the right the links of the configured buttons that are not hidden.
 */
public class HTMLLogoBannerRenderer extends HtmlRenderer
{
    private static final String CSS_PATH = "web-resources/components/logoBanner/logoBanner.css";

    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    /**
     * Writes nothing. encodeEnd renders the children in the content cell, so rendering them here
     * too would write them twice.
     */
    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException
    {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        if (!component.isRendered())
        {
            return;
        }
        HTMLLogoBanner banner = (HTMLLogoBanner) component;
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

        ResponseWriter writer = context.getResponseWriter();
        writer.write("\n<!-- Logo Banner - Start -->\n");
        writer.startElement("table", banner);
        writer.writeAttribute("id", banner.getClientId(context), null);
        writer.writeAttribute("class", "logoBanner", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", banner);

        writer.startElement("td", banner);
        writer.writeAttribute("class", "logoBannerLogo", null);
        writer.endElement("td");

        writer.startElement("td", banner);
        writer.writeAttribute("class", "logoBannerContent", null);
        RendererUtils.renderChildren(context, banner);
        writer.endElement("td");

        writer.startElement("td", banner);
        writer.writeAttribute("class", "logoBannerButtons", null);
        // Links follow the map's iteration order; a null map leaves the buttons cell empty.
        Map<String, ButtonConfig> buttons = banner.getDataModel();
        if (buttons != null)
        {
            // A new set for each render, passed to every onclick builder, so what one button's
            // script records is seen when the next is built.
            Set<String> renderedProxyButtons = new HashSet<String>();
            boolean isFirst = true;
            for (ButtonConfig button : buttons.values())
            {
                // Null and hidden buttons get neither a link nor a separator.
                if (button == null || button.getIsHidden())
                {
                    continue;
                }
                // A bar goes before every link but the first, e.g. three visible buttons give A |
                // B | C.
                if (!isFirst)
                {
                    writer.startElement("span", banner);
                    writer.writeAttribute("class", "logoBannerSeparator", null);
                    writer.write("|");
                    writer.endElement("span");
                }
                isFirst = false;
                // The label is looked up from the button and its display key.
                String label = TabPaneElementsUtils.getDisplayString(button, button.getDisplayKey(), context);
                // Worked out before the link starts: it may write the button's hidden proxy.
                String onclick = button.getIsDisabled() ? null
                        : TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, banner, context);
                writer.startElement("a", banner);
                writer.writeAttribute("href", "javascript:void(0);", null);
                // The button's own link class is used when set, otherwise logoBannerLink.
                writer.writeAttribute("class", (button.getLinkStyleClass() != null) ? button.getLinkStyleClass() : "logoBannerLink", null);
                if (button.getDescription() != null)
                {
                    writer.writeAttribute("title", button.getDescription(), null);
                }
                // A disabled button still gets a link with its label, but no onclick, so clicking
                // only runs the void href.
                if (onclick != null)
                {
                    writer.writeAttribute("onclick", onclick, null);
                }
                writer.writeText(label, null);
                writer.endElement("a");
            }
        }
        writer.endElement("td");

        writer.endElement("tr");
        writer.endElement("table");
        writer.write("\n<!-- Logo Banner - End -->\n");
    }
}
