/*
 * Renders a box showing the current request's faces messages, styled by their highest severity.
 * encodeBegin adds the container's script and stylesheet to the page head. encodeEnd writes an
 * outer div that is hidden when no messages exist, an inner div classed by severity, an icon, and
 * a nested messages component kept as a facet. Both methods return early when the component is not
 * rendered.
 */
package com.pa.fw.client.components.pageerror;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlMessages;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

public class HTMLPageErrorContainerRenderer extends HtmlRenderer {

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        // Checked after the superclass call, so nothing is added to the head for a component that
        // will not be shown.
        if (!component.isRendered()) {
            return;
        }

        // Add JS file to head section
        String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/pageError/page_error_container.js");
        FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);

        // Add CSS file to head section
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/pageError/page_error_container.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.encodeEnd(context, component);
        if (!component.isRendered()) {
            return;
        }
        HTMLPageErrorContainer pageErrorContainer = (HTMLPageErrorContainer) component;
        ResponseWriter writer = context.getResponseWriter();

        // Obtain images location as relative path
        String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/pageError/images/pageErrorContainer/");

        // Generate full URL path to the images
        String contextPath = FacesUtils.getServletContext().getContextPath();
        // The context path is put in front of the resource URI, and each icon file name is
        // appended to the result, for example /app followed by the URI and then error.gif.
        String imagesLocationPath = contextPath + classpathResourceAsURI;

        // Handle main div container for the pageErrorContainer
        writer.startElement("div", component);
        writer.writeAttribute("id", "pageErrorTableContainer", null);

        // Null means no message is queued for this request; the outer div then gets a hidden
        // class, but the inner markup is still written.
        FacesMessage.Severity messageSeverity = context.getMaximumSeverity();
        // These defaults describe the error look, so ERROR, FATAL and any severity other than INFO
        // or WARN keep the error class, icon and text style.
        String severityClass = "pageErrorContainerError";
        String iconImagePath = imagesLocationPath + "error.gif";
        String textStyleClass = "pageErrorText";
        if (messageSeverity == null) {
            writer.writeAttribute("class", "visibilityHidden", null);
        } else {
            writer.writeAttribute("class", "visibilityVisible", null);

            if (FacesMessage.SEVERITY_INFO.equals(messageSeverity)) {
                iconImagePath = imagesLocationPath + "v-icon.gif";
                severityClass = "pageErrorContainerSuccess";
                textStyleClass = "pageInfoText";
            } else if (FacesMessage.SEVERITY_WARN.equals(messageSeverity)) {
                iconImagePath = imagesLocationPath + "warning.gif";
                severityClass = "pageErrorContainerCaution";
                textStyleClass = "pageWarningText";
            }
        }
        // The shared class is appended after the severity choice, so a WARN request ends with the
        // text style pageWarningText resultMessage.
        textStyleClass += " resultMessage";

        // Handle info div container
        writer.startElement("div", component);
        writer.writeAttribute("class", severityClass, null);

        // Display icon
        writer.startElement("img", component);
        writer.writeAttribute("id", "pageErrorIconImage", null);
        writer.writeAttribute("style", "float:left; margin: 6px", null);
        writer.writeAttribute("width", "32", null);
        writer.writeAttribute("height", "32", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("src", iconImagePath, null);
        writer.endElement("img");

        // Handle error message container
        HtmlMessages errorMessage = (HtmlMessages) component.getFacet("errorMessage");
        // The messages component is created once and stored as a facet, so later renders reuse it.
        // Its globalOnly keeps the value from the render that created it; the style class is set
        // on every render to match the current severity.
        if (errorMessage == null) {
            errorMessage = (HtmlMessages) context.getApplication().createComponent(HtmlMessages.COMPONENT_TYPE);
            errorMessage.setId(FacesUtils.generateId());

            // Read through getGlobalOnly, which passes Boolean.TRUE to the helper as its default;
            // an HtmlMessages with globalOnly true shows only messages that have no client id.
            Boolean globalOnly = pageErrorContainer.getGlobalOnly();
            errorMessage.setGlobalOnly(globalOnly);
            errorMessage.setLayout("table");

            component.getFacets().put("errorMessage", errorMessage);
        }
        errorMessage.setStyleClass(textStyleClass);
        // encodeAll renders the messages component and its children in place, inside the severity
        // div, before both divs are closed.
        errorMessage.encodeAll(context);

        writer.endElement("div");

        writer.endElement("div");

    }
}
