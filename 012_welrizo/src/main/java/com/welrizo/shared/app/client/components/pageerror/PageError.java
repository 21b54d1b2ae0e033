package com.welrizo.shared.app.client.components.pageerror;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlMessages;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * This class represents the <b>PageError</b> component. The PageError component is responsible for retrieving and
 * displaying faces messages to the user
 */
public class PageError extends UIComponentBase
{
    /** The Constant COMPONENT_TYPE. */
    public static final String COMPONENT_TYPE = "welrizo.container.PageError";

    /** The Constant COMPONENT_FAMILY. */
    public static final String COMPONENT_FAMILY = "welrizo.container.PageError";

    /** The global only. */
    private String globalOnly;

    /** Page Error assets resource path. */
    private static final String ASSETS_RESOURCE_PATH = "web-resources/components/pageerror/";

    /** Page Error assets file name. */
    private static final String ASSETS_FILE_NAME = "pageError";

    /** Page Error assets added flag. */
    private static final String ATTR_ASSETS_ADDED = "wssPageErrorAssetsAdded";

    /**
     * Returns the component family.
     * 
     * @return the family
     * @see javax.faces.component.UIComponent#getFamily()
     */
    @Override
    public String getFamily()
    {
        return COMPONENT_FAMILY;
    }

    /**
     * Encode end.
     * 
     * @param _facesContext
     *            the _facesContext
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @see javax.faces.component.UIComponentBase#encodeEnd(javax.faces.context.FacesContext)
     */
    @Override
    public void encodeEnd(FacesContext _facesContext) throws IOException
    {
        super.encodeEnd(_facesContext);

        // Nothing is written for components that are not rendered, not even the comment markers.
        if (!this.isRendered())
        {
            return;
        }

        ResponseWriter writer = _facesContext.getResponseWriter();
        writer.write("\n<!-- WSS PageError - BEGIN -->\n");

        // The default is the error style. Only INFO and WARN replace it, so FATAL also uses the
        // error class and icon.
        String messageType = FacesMessage.SEVERITY_ERROR.toString().toLowerCase();
        // This is null when no messages are queued. The div is still written but hidden, so its
        // ids exist on every page.
        FacesMessage.Severity maxSeverity = _facesContext.getMaximumSeverity();
        if (maxSeverity != null)
        {
            if (maxSeverity.equals(FacesMessage.SEVERITY_INFO) || maxSeverity.equals(FacesMessage.SEVERITY_WARN))
            {
                messageType = maxSeverity.toString().toLowerCase();
            }
        }

        writer.startElement("div", this);
        writer.writeAttribute("id", "idPageErrorDiv", null);
        writer.writeAttribute("style", "display: " + ((maxSeverity == null) ? "none" : "block") + ";", null);
        writer.writeAttribute("class", "result_message_" + messageType, null);

        writer.startElement("img", this);
        writer.writeAttribute("id", "idPageErrorIconImage", null);
        // The same lower-cased severity text selects both the CSS class above and this icon file.
        // Each reachable severity needs a matching image.
        writer.writeAttribute("src", getAssetsUri() + "images/" + messageType + ".gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");

        // The messages list is built once and kept as the "errorMessage" facet, so later renders
        // reuse it. A facet supplied by the page must be an HtmlMessages, or the cast fails.
        HtmlMessages errorMessage = (HtmlMessages) getFacet("errorMessage");
        if (errorMessage == null)
        {
            errorMessage = (HtmlMessages) _facesContext.getApplication().createComponent("javax.faces.HtmlMessages");
            errorMessage.setId("idPageErrorList");
            // globalOnly is read only while the list is first built. A later change does not reach
            // an existing facet.
            if (getGlobalOnly() != null)
            {
                // Boolean.valueOf treats any text other than "true" (ignoring case) as false.
                errorMessage.setGlobalOnly(Boolean.valueOf(getGlobalOnly()));
            }
            errorMessage.setLayout("list");
            getFacets().put("errorMessage", errorMessage);
        }

        // The facet is encoded explicitly because this component writes its own markup and facets
        // are not encoded automatically. It must come before the div is closed.
        errorMessage.encodeBegin(_facesContext);
        errorMessage.encodeChildren(_facesContext);
        errorMessage.encodeEnd(_facesContext);
        writer.endElement("div");

        // add needed assets only if not added already by other custom components
        WssCustomComponentUtil.addAssetsToHeadIfNeeded(ATTR_ASSETS_ADDED, ASSETS_RESOURCE_PATH, ASSETS_FILE_NAME,
                ASSETS_FILE_NAME);

        writer.write("\n<!-- WSS PageError - END -->\n");
        writer.flush();
    }

    /**
     * Save state.
     * 
     * @param _facesContext
     *            the _facesContext
     * @return the object
     * @see javax.faces.component.UIComponent#saveState(javax.faces.context.FacesContext)
     */
    @Override
    public Object saveState(FacesContext _facesContext)
    {
        // The state order is superclass first, then globalOnly. restoreState reads the same
        // layout.
        Object values[] = new Object[2];
        values[0] = super.saveState(_facesContext);
        values[1] = globalOnly;
        return values;
    }

    /**
     * Restore state.
     * 
     * @param _facesContext
     *            the _facesContext
     * @param _state
     *            the _state
     * @see javax.faces.component.UIComponent#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    @Override
    public void restoreState(FacesContext _facesContext, Object _state)
    {
        Object values[] = (Object[]) _state;
        super.restoreState(_facesContext, values[0]);
        globalOnly = (String) values[1];
    }

    /**
     * Get the value for the globalOnly property.
     * 
     * @return the globalOnly
     */
    public String getGlobalOnly()
    {
        return WssCustomComponentUtil.getObjectProperty(this, globalOnly, "globalOnly", "false");
    }

    /**
     * Sets the value for the global only property.
     * 
     * @param globalOnly
     *            the globalOnly to set
     */
    public void setGlobalOnly(String globalOnly)
    {
        this.globalOnly = globalOnly;
    }

    /**
     * Returns the Assests URI.
     * 
     * @return the assets URI
     */
    private static String getAssetsUri()
    {
        // The icon src is built as this base, then "images/", then the severity file name.
        return WssCustomComponentUtil.getAssetsBaseUri(ASSETS_RESOURCE_PATH);
    }

}
