/*
 * Renders a field-set container in two halves. encodeBegin adds the style sheet to the head, opens
 * the fieldset with its size and colour style, writes the legend and opens a content div.
 * ContainerRenderer then renders the children, and encodeEnd closes the div and the fieldset. Both
 * ends check isRendered, so either both write or neither does.
 */
package com.pa.fw.client.components.fieldSetContainer;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.ContainerRenderer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;

/**
 * Writes an {@link HtmlFieldSetContainer} as a field set: the legend holds the title, or the
 * "title" facet when there is one; with neither, no legend is written (the no-title renderer
 * type). encodeBegin leaves the content area open, so whatever is written until encodeEnd lands
 * inside the field set.
 */
public class HtmlFieldSetContainerRenderer extends ContainerRenderer
{
  private static final String CSS_PATH = "web-resources/components/fieldSetContainer/fieldSetContainer.css";

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException
  {
    if (!component.isRendered())
    {
      return;
    }
    HtmlFieldSetContainer container = (HtmlFieldSetContainer) component;
    FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(CSS_PATH), false);

    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("fieldset", container);
    writer.writeAttribute("id", container.getClientId(context), null);
    writer.writeAttribute("class", "fieldSetContainer", null);
    // Example: width "200px", no height and colour "red" give "width:200px;background-color:red;".
    StringBuilder style = sizeStyle(container.getContainerWidth(), container.getContainerHeight());
    if (container.getBackgroundColor() != null)
    {
      style.append("background-color:").append(container.getBackgroundColor()).append(';');
    }
    // No empty style attribute is written when no size or colour is set.
    if (style.length() > 0)
    {
      writer.writeAttribute("style", style.toString(), null);
    }

    UIComponent titleFacet = container.getFacet("title");
    String title = container.getContainerTitle();
    if (titleFacet != null || title != null)
    {
      writer.startElement("legend", container);
      writer.writeAttribute("class", "fieldSetContainerTitle", null);
      // The facet wins over the title text when both are set.
      if (titleFacet != null)
      {
        RendererUtils.renderChild(context, titleFacet);
      }
      else
      {
        writer.writeText(title, null);
      }
      writer.endElement("legend");
    }

    String contentClass = "fieldSetContainerContent";
    // Padding and scroll bars are on unless the attribute is exactly FALSE, so null counts as on.
    // With both on, the class is "fieldSetContainerContent fieldSetContainerPadding
    // fieldSetContainerScroll".
    if (!Boolean.FALSE.equals(container.getRenderPadding()))
    {
      contentClass += " fieldSetContainerPadding";
    }
    if (!Boolean.FALSE.equals(container.getRenderScrollBars()))
    {
      contentClass += " fieldSetContainerScroll";
    }
    // Left open here; encodeEnd closes it before the fieldset.
    writer.startElement("div", container);
    writer.writeAttribute("class", contentClass, null);
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException
  {
    if (!component.isRendered())
    {
      return;
    }
    ResponseWriter writer = context.getResponseWriter();
    writer.endElement("div");
    writer.endElement("fieldset");
  }
}
