package com.pa.fw.client.components;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Constants and small writers shared by the HTML renderers.
 */
public final class HtmlUtil {

    /**
     * Context path of the web application; absolute URLs of its pages and resources start with it.
     */
    public static final String APPLICATION_PREFIX = "/esg";

    /**
     * Base URL of the application's pages folder, ending with "/".
     */
    public static final String PAGES_PREFIX = APPLICATION_PREFIX + "/pages/";

    /**
     * Absolute URL of the transparent 1x1 image used for layout gaps.
     */
    public static final String IMG_SPACER_ABSOLUTE_URL = PAGES_PREFIX + "images/spacer.gif";

    private HtmlUtil() {
    }

    /**
     * Starts a layout table: no border, no cell spacing, the given cell padding, inline style and
     * css class (each written only when given).
     */
    public static void writeTableStart(FacesContext context, ResponseWriter writer, UIComponent component,
            String style, String cellpadding, String styleClass) throws IOException {
        writer.startElement("table", component);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("cellpadding", (cellpadding != null) ? cellpadding : "0", null);
        if (style != null) {
            writer.writeAttribute("style", style, null);
        }
        if (styleClass != null) {
            writer.writeAttribute("class", styleClass, null);
        }
    }

    /**
     * Writes the spacer image with the given width and height.
     */
    public static void writeImageSpacer(FacesContext context, ResponseWriter writer, UIComponent component,
            String width, String height) throws IOException {
        writer.startElement("img", component);
        writer.writeAttribute("src", IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("width", width, null);
        writer.writeAttribute("height", height, null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("alt", "", null);
        writer.endElement("img");
    }
}
