/*
 * Renders an HtmlDiv in two halves: encodeBegin opens the div with its attributes,
 * ContainerRenderer renders the children, and encodeEnd closes it.
 */
package com.pa.fw.client.components.div;

import com.pa.fw.client.components.ContainerRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Writes an {@link HtmlDiv}: the div with its id, style and class, and the children inside it.
 */
public class HtmlDivRenderer extends ContainerRenderer
{
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        if (!component.isRendered())
        {
            return;
        }
        HtmlDiv div = (HtmlDiv) component;
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", div);
        // With useStaticId the page id is written, e.g. "box" rather than a client id such as
        // "form:box".
        String id = div.isUseStaticId() ? div.getId() : div.getClientId(context);
        writer.writeAttribute("id", id, null);
        if (div.getStyle() != null)
        {
            // The style and class attributes are each written only when set.
            writer.writeAttribute("style", div.getStyle(), null);
        }
        if (div.getStyleClass() != null)
        {
            writer.writeAttribute("class", div.getStyleClass(), null);
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        // Closes the div only when encodeBegin opened it, as both test isRendered.
        if (component.isRendered())
        {
            context.getResponseWriter().endElement("div");
        }
    }
}
