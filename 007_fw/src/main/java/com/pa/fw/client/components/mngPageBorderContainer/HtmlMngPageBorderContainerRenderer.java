/*
 * Renders the page border container in two halves. encodeBegin adds the style sheet, opens the
 * outer div with its class and size style, writes the title bar when a title is set and opens the
 * content div. ContainerRenderer then renders the children, and encodeEnd closes both divs.
 */
package com.pa.fw.client.components.mngPageBorderContainer;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.ContainerRenderer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Writes an {@link HtmlMngPageBorderContainer}: a bordered page area (the border can be turned
 * off) with an optional title bar above the children.
 */
public class HtmlMngPageBorderContainerRenderer extends ContainerRenderer {

  private static final String CSS_PATH = "web-resources/components/mngPageBorder/mngPageBorder.css";

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    if (!component.isRendered()) {
      return;
    }
    HtmlMngPageBorderContainer container = (HtmlMngPageBorderContainer) component;
    FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", container);
    writer.writeAttribute("id", container.getClientId(context), null);
    // The border shows unless the attribute is exactly FALSE, so null counts as shown; FALSE gives
    // the class "mngPageBorder mngPageNoBorder".
    boolean displayBorder = !Boolean.FALSE.equals(container.getDisplayBorder());
    writer.writeAttribute("class", displayBorder ? "mngPageBorder" : "mngPageBorder mngPageNoBorder", null);
    StringBuilder style = sizeStyle(container.getContainerWidth(), container.getContainerHeight());
    // The style is written only when a width or height is set, e.g. only a height of "300px" gives
    // "height:300px;".
    if (style.length() > 0) {
      writer.writeAttribute("style", style.toString(), null);
    }
    String title = container.getContainerTitle();
    if (title != null) {
      writer.startElement("div", container);
      writer.writeAttribute("class", "mngPageBorderTitle", null);
      writer.writeText(title, null);
      writer.endElement("div");
    }
    // Left open for the children; encodeEnd closes it.
    writer.startElement("div", container);
    writer.writeAttribute("class", "mngPageBorderContent", null);
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    if (!component.isRendered()) {
      return;
    }
    ResponseWriter writer = context.getResponseWriter();
    // Closes the content div and then the outer div, the reverse of the order encodeBegin opened
    // them.
    writer.endElement("div");
    writer.endElement("div");
  }
}
