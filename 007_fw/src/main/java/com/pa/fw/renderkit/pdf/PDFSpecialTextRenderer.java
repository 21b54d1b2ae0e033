/*
 * Writes a controlled-length output text to the context's ResponseWriter as a span and decodes
 * nothing. encodeEnd does all the work. It skips unrendered components, then writes the style and
 * class attributes while the start tag is still open. Last it writes the value as text and closes
 * the span.
 */
package com.pa.fw.renderkit.pdf;

import com.pa.fw.client.components.controlledLength.ControlledLengthOutputText;
import com.pa.fw.client.components.controlledLength.ControlledLengthOutputTextRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;

public class PDFSpecialTextRenderer extends ControlledLengthOutputTextRenderer {
    /**
     * Logger for this class and subclasses
     */
    private static Logger logger = Logger.getLogger(PDFSpecialTextRenderer.class);

    @Override
    public void decode(FacesContext context, UIComponent component) {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        if (!component.isRendered()) 
    {
    return;
    }

    // The cast needs a ControlledLengthOutputText, so any other component fails here with a
    // ClassCastException.
    ControlledLengthOutputText outputpart = (ControlledLengthOutputText) component;
    ResponseWriter writer = context.getResponseWriter();
    
    /*
     * Always write a span tag. We want to have empty columns whichever way.
     */
    writer.startElement("span", outputpart);
    if (outputpart.getStyle() != null) 
    {
    writer.writeAttribute("style", outputpart.getStyle(), null);
    }

    if (outputpart.getStyleClass() != null) 
    {
    writer.writeAttribute("class", outputpart.getStyleClass(), null);
    }

    // A null value becomes a single space, so the span never ends up without text.
    if (outputpart.getValue() == null) 
    {
    writer.writeText(" ", "value");
    } else {
        writer.writeText(outputpart.getValue(), "value");
    }

    writer.endElement("span");
    writer.flush();    
    }
}
