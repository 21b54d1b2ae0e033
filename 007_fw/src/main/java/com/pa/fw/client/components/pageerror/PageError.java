/*
 * Writes a message box that is present on every page: shown with block display when any faces
 * message is queued, hidden otherwise. encodeEnd picks the look from the context's maximum
 * severity and writes the icon. It then encodes a messages component kept as a facet, so that
 * component is created only the first time. The script and stylesheet go into the head once per
 * request, guarded by a request attribute that every PageError on the page shares.
 */
package com.pa.fw.client.components.pageerror;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlMessages;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * The PageError component: shows the queued faces messages in a box styled by their highest
 * severity. The box is written hidden when there are no messages, so its ids exist on every page.
 */
public class PageError extends UIComponentBase
{
    public static final String COMPONENT_TYPE = "pa.PageError";

    public static final String COMPONENT_FAMILY = "pa.PageError";

    /** Page Error assets resource path. */
    private static final String ASSETS_RESOURCE_PATH = "web-resources/components/pageerror/";

    /** Page Error assets file name. */
    private static final String ASSETS_FILE_NAME = "pageError";

    /** Request attribute telling that the assets are already in the head. */
    private static final String ATTR_ASSETS_ADDED = "paPageErrorAssetsAdded";

    /**
     * Kept as text and parsed with Boolean.valueOf, so any value other than "true", ignoring case,
     * means false, and so does null.
     */
    private String globalOnly;

    public PageError()
    {
        setRendererType(null);
    }

    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException
    {
        super.encodeEnd(context);
        if (!isRendered())
        {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();
        writer.write("\n<!-- PageError - BEGIN -->\n");

        // ERROR and FATAL share the error look; INFO and WARN have their own.
        String messageType = FacesMessage.SEVERITY_ERROR.toString().toLowerCase();
        // getMaximumSeverity returns null when no message is queued; that keeps the error look but
        // hides the box below. FATAL, like any severity other than INFO or WARN, also keeps the
        // error look.
        FacesMessage.Severity maxSeverity = context.getMaximumSeverity();
        if (maxSeverity != null
                && (maxSeverity.equals(FacesMessage.SEVERITY_INFO) || maxSeverity.equals(FacesMessage.SEVERITY_WARN)))
        {
            messageType = maxSeverity.toString().toLowerCase();
        }

        writer.startElement("div", this);
        writer.writeAttribute("id", "idPageErrorDiv", null);
        writer.writeAttribute("style", "display: " + ((maxSeverity == null) ? "none" : "block") + ";", null);
        writer.writeAttribute("class", "result_message_" + messageType, null);

        // The lowercase severity text names both the css class above and the icon file under the
        // assets' images folder, so a new look needs both a class and a gif.
        writer.startElement("img", this);
        writer.writeAttribute("id", "idPageErrorIconImage", null);
        writer.writeAttribute("src", getAssetsUri() + "images/" + messageType + ".gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");

        // The message list is built once and kept as the "errorMessage" facet.
        HtmlMessages errorMessage = (HtmlMessages) getFacet("errorMessage");
        if (errorMessage == null)
        {
            errorMessage = (HtmlMessages) context.getApplication().createComponent(HtmlMessages.COMPONENT_TYPE);
            errorMessage.setId("idPageErrorList");
            // globalOnly is read only here, when the facet is created; a later change does not
            // reach a facet already stored.
            errorMessage.setGlobalOnly(Boolean.valueOf(getGlobalOnly()));
            errorMessage.setLayout("list");
            getFacets().put("errorMessage", errorMessage);
        }
        // JSF does not encode facets on its own, so the list is encoded here, inside the box div
        // before it is closed.
        errorMessage.encodeBegin(context);
        errorMessage.encodeChildren(context);
        errorMessage.encodeEnd(context);
        writer.endElement("div");

        // The attribute marks the assets as added for this request, so a second PageError on the
        // page does not add them again.
        if (!Boolean.TRUE.equals(FacesUtils.getAttribute(ATTR_ASSETS_ADDED)))
        {
            FacesHTMLUtils.addJavascriptRefToHead(
                    ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(ASSETS_RESOURCE_PATH + ASSETS_FILE_NAME + ".js"), false);
            FacesHTMLUtils.addStyleSheetRefToHead(
                    ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(ASSETS_RESOURCE_PATH + ASSETS_FILE_NAME + ".css"), false);
            FacesUtils.addAttribute(ATTR_ASSETS_ADDED, Boolean.TRUE);
        }

        writer.write("\n<!-- PageError - END -->\n");
        writer.flush();
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // The slot order must match the indexes restoreState reads back.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = globalOnly;
        return values;
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        globalOnly = (String) values[1];
    }

    public String getGlobalOnly()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, globalOnly, "globalOnly", "false");
    }

    public void setGlobalOnly(String globalOnly)
    {
        this.globalOnly = globalOnly;
    }

    private static String getAssetsUri()
    {
        return FacesUtils.getClasspathResourceAsAbsoluteURI(ASSETS_RESOURCE_PATH);
    }
}
