package com.welrizo.shared.app.client.components.newsettingshelp;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * This class provides the renderer for the <b>NewSettingsHelp</b> custom component.
 */
public class NewSettingsHelpRenderer extends Renderer
{
    /**
     * Encode begin.
     * 
     * @param _facesContext
     *            the _facesContext
     * @param _component
     *            the _component
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeBegin(FacesContext _facesContext, UIComponent _component) throws IOException
    {
        super.encodeBegin(_facesContext, _component);

        // Components with rendered set to false produce no markup. encodeEnd performs the same
        // check, so no unmatched closing tags are written.
        if (!_component.isRendered())
        {
            return;
        }

        ResponseWriter writer = _facesContext.getResponseWriter();

        // The cast assumes this renderer is only bound to NewSettingsHelp. Any other component
        // type raises ClassCastException.
        NewSettingsHelp navCon = (NewSettingsHelp) _component;

        String containerHeight = navCon.getContainerHeight();

        writer.write("<!-- NewSettingsHelp - BEGIN -->");

        writer.startElement("div", _component);
        writer.writeAttribute("id", "about_text_container", null);
        // The height is inserted verbatim as a CSS length, so it needs its unit. For example,
        // "200px" produces "display: block; min-height:200px;".
        if (containerHeight != null)
        {
            writer.writeAttribute("style", "display: block; min-height:" + containerHeight + ";", null);
        }
        else
        {
            writer.writeAttribute("style", "display: block;", null);
        }

        writer.startElement("h1", _component);
        String containerTitle = navCon.getContainerTitle();
        if (containerTitle == null)
        {
            // A missing title shows a visible placeholder instead of an empty heading.
            containerTitle = "(Title Missing)";
        }
        writer.writeText(containerTitle, null);
        writer.endElement("h1");

        // The paragraph is left open so that children encoded between encodeBegin and encodeEnd
        // end up inside it.
        writer.startElement("p", _component);

        writer.flush();
    }

    /**
     * Encode end.
     * 
     * @param _facesContext
     *            the _facesContext
     * @param _component
     *            the _component
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeEnd(FacesContext _facesContext, UIComponent _component) throws IOException
    {
        super.encodeEnd(_facesContext, _component);

        if (!_component.isRendered())
        {
            return;
        }

        ResponseWriter writer = _facesContext.getResponseWriter();

        // The elements are closed in reverse order of opening: the paragraph from encodeBegin
        // first, then the container div.
        writer.endElement("p");
        writer.endElement("div");

        writer.write("<!-- NewSettingsHelp - END -->");

        // add needed assets only if not added already by other custom components
        WssCustomComponentUtil.addAssetsToHeadIfNeeded("borderAboutAssetsAdded",
                "web-resources/components/borderabout/",
                "borderAbout",
                "borderAbout");

        writer.flush();
    }

    /**
     * Gets the renders children.
     * 
     * @return the renders children
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren()
    {
        // This agrees with the component's getRendersChildren, which also always returns true.
        return true;
    }

}
