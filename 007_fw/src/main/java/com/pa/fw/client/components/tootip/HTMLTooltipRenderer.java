package com.pa.fw.client.components.tootip;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.div.HtmlDiv;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Writes an {@link HTMLTooltip}: its children are the tool tip content of the parent component.
 * The content is written in a hidden source div and attached to the parent's element by script,
 * as {@link TooltipUtils#writeToolTip} does for text.
 */
public class HTMLTooltipRenderer extends HtmlRenderer {

    private static final String CSS_PATH = "web-resources/components/tooltip/tooltip.css";

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        if (!component.isRendered() || component.getParent() == null) {
            return;
        }
        HTMLTooltip tooltip = (HTMLTooltip) component;
        // The tool tip script is the application's, as for the other tool tips.
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/tooltip.js", true);
        FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

        // the id the parent wrote: a div with a static id writes its own id
        UIComponent parent = tooltip.getParent();
        String parentId = (parent instanceof HtmlDiv && ((HtmlDiv) parent).isUseStaticId()) ? parent.getId() : parent.getClientId(context);
        String sourceId = parentId + "ContSrc";
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", tooltip);
        writer.writeAttribute("id", sourceId, null);
        writer.writeAttribute("class", "tooltipContentSource", null);
        RendererUtils.renderChildren(context, tooltip);
        writer.endElement("div");

        String attachEvents = Boolean.FALSE.equals(tooltip.getAttachEvents()) ? "false" : "true";
        writer.startElement("script", tooltip);
        writer.writeAttribute("language", "JavaScript", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.write("Tooltips.attachTooltip(new Tooltip(\"" + parentId + "\",\"" + sourceId + "\"," + attachEvents + "));");
        writer.endElement("script");
    }
}
