/*
 * Writes a styled message box around the component's children. encodeBegin adds the stylesheet,
 * opens an outer div and a div classed by message type, writes an icon, and opens a paragraph. Any
 * children are written between the two calls, and encodeEnd closes the paragraph and both divs.
 * Both methods skip all output when the component is not rendered, so opens and closes stay
 * paired.
 */
package com.pa.fw.client.components.pageerror;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Renderer for the page message container
 */
public class HTMLPageMessageContainerRenderer extends HtmlRenderer {

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        // Checked after the superclass call and before any head resource or markup is added.
        if (!component.isRendered()) {
            return;
        }

        // Add CSS file to head section
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/pageError/page_message_container.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

        HTMLPageMessageContainer pageMessageContainer = (HTMLPageMessageContainer) component;
        ResponseWriter writer = context.getResponseWriter();

        // Obtain images location as relative path
        String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/pageError/images/pageErrorContainer/");

        // Generate full URL path to the images
        String contextPath = FacesUtils.getServletContext().getContextPath();
        // Context path plus resource URI; each branch below appends an icon file name to this
        // base.
        String imagesLocationPath = contextPath + classpathResourceAsURI;

        // Handle main div container for the pageMessageContainer
        writer.startElement("div", component);
        writer.writeAttribute("id", "pageMessageTableContainer", null);

        // Recognised values are success, info, warning and error; any other value keeps the info
        // defaults set just below, so notice gives info.gif and pageMessageContainerInfo.
        String messageType = pageMessageContainer.getMessageType();
        String severityClass = "pageMessageContainerInfo";
        String iconImagePath = imagesLocationPath + "info.gif";
        // Unlike the error container, the paragraph's text class is the same for every message
        // type.
        String textStyleClass = "pageMessageContainerResultMessage";

        if ("success".equals(messageType)) {
            iconImagePath = imagesLocationPath + "v-icon.gif";
            severityClass = "pageMessageContainerSuccess";
        } else if ("info".equals(messageType)) {
            iconImagePath = imagesLocationPath + "info.gif";
            severityClass = "pageMessageContainerInfo";
        } else if ("warning".equals(messageType)) {
            iconImagePath = imagesLocationPath + "warning.gif";
            severityClass = "pageMessageContainerCaution";
        } else if ("error".equals(messageType)) {
            iconImagePath = imagesLocationPath + "error.gif";
            severityClass = "pageMessageContainerError";
        }

        // Handle info div container
        writer.startElement("div", component);
        writer.writeAttribute("class", severityClass, null);

        // Display icon
        writer.startElement("img", component);
        writer.writeAttribute("id", "pageMessageIconImage", null);
        writer.writeAttribute("style", "float:left; margin: 6px", null);
        writer.writeAttribute("width", "32", null);
        writer.writeAttribute("height", "32", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("src", iconImagePath, null);
        writer.endElement("img");

        // Handle message paragraph tag
        writer.startElement("p", component);
        writer.writeAttribute("class", textStyleClass, null);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.encodeEnd(context, component);
        // Matches the check in encodeBegin; if only one side skipped, endElement would close
        // elements that were never opened.
        if (!component.isRendered()) {
            return;
        }
        ResponseWriter writer = context.getResponseWriter();

        writer.endElement("p");
        writer.endElement("div");

        writer.endElement("div");
    }
}
