package com.pa.fw.client.components.errorslider;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * A {@link javax.faces.render.Renderer} implementation for displaying application level error message in a error slider at the top of the
 * page.
 */
public class ErrorSliderRenderer extends HtmlRenderer
{

  /**
   * Render the HTML div and element to display message.
   */
  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException
  {

    // An unrendered component writes nothing.
    if (!component.isRendered())
    {
      return;
    }
    super.encodeBegin(context, component);

    final ResponseWriter writer = context.getResponseWriter();
    
    ErrorSlider errorSlider = (ErrorSlider)component;
    // loginMode is unboxed in the tests below, so it must not be null.
    Boolean loginMode = errorSlider.getLoginMode();
    // Outside login mode, the slider's script and stylesheet are added to the page head. In login
    // mode neither is added.
    if(!loginMode) {
      String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/errorSlider/errorSlider.js");
      FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
      String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/errorSlider/errorSlider.css");
      FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
    }
    
    writer.write("<!-- Error Slider - Start -->");
    
    // Start error slide div
    writer.startElement(HTML.DIV_ELEM, component);
    writer.writeAttribute(HTML.CLASS_ATTR, "ersErrorSlide", null);
    
    writer.startElement(HTML.DIV_ELEM, component);
    writer.writeAttribute(HTML.CLASS_ATTR, "ersTopBorder", null);
    
    // Both branches write a 1x1 spacer so the top border div has height. The login branch builds
    // the img itself, with a URL under HtmlUtil.APPLICATION_PREFIX.
    if(!loginMode) {
      // Draw a spacer to give the topBorder div height.
      JSF12ComponentsUtil.drawSpacerImage("1", "1", errorSlider, writer);
    } else {
      // This is for login page
      writer.startElement(HTML.IMG_ELEM, component);
      String url = HtmlUtil.APPLICATION_PREFIX; 
      url += "/pages/images/spacer.gif";
      writer.writeAttribute(HTML.SRC_ATTR, url, null);
      writer.writeAttribute(HTML.WIDTH_ATTR, "1", null);
      writer.writeAttribute(HTML.HEIGHT_ATTR, "1", null);
      writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
      writer.endElement(HTML.IMG_ELEM);
    }
    
    // End topBorder div
    writer.endElement(HTML.DIV_ELEM);
    
    // Start error slide container
    writer.startElement(HTML.DIV_ELEM, component);
    writer.writeAttribute(HTML.CLASS_ATTR, "ersContainer", null);
    // These ids are fixed, so a page should hold only one slider to keep ids unique.
    writer.writeAttribute(HTML.ID_ATTR, "ersContainer", null);

    writer.startElement(HTML.DIV_ELEM, component);
    writer.writeAttribute(HTML.CLASS_ATTR, "ersContent", null);
    // The content, container and slide divs are left open so that child components render inside
    // ersContent.
    writer.writeAttribute(HTML.ID_ATTR, "ersContent", null);

  }

  /**
   * Final bit of rendering takes care of writing the closing tags.
   */
  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException
  {
    super.encodeEnd(context, component);
    ResponseWriter writer = context.getResponseWriter();

    // End error slider content div
    writer.endElement(HTML.DIV_ELEM);

    // End container div
    writer.endElement(HTML.DIV_ELEM);

    // End error slide div
    writer.endElement(HTML.DIV_ELEM);

    writer.write("<!-- Error Slider - End -->");
    // Flushes so the closing markup reaches the response at once.
    writer.flush();

  }
}
