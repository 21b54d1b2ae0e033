/*
 * Renders a collapsible block across encodeBegin and encodeEnd. The outer div and its header are
 * written first and the body div is left open, so what is encoded between the two calls ends up in
 * the body. The open state sets both the header class and the body's display. The header's onclick
 * calls the script's toggle with the client id.
 */
package com.pa.fw.client.components.slider;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.ContainerRenderer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Writes a {@link Slider}: a header with the title (the value) that opens and closes the body
 * below it, which holds the children. The body starts open or closed as the slider's state says.
 */
public class SliderRenderer extends ContainerRenderer
{
	private static final String RESOURCE_PATH = "web-resources/components/slider/";

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		if (!component.isRendered())
		{
			return;
		}
		Slider slider = (Slider) component;
		FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(RESOURCE_PATH + "slider.js"), false);
		FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(RESOURCE_PATH + "slider.css"), false);

		String clientId = slider.getClientId(context);
		boolean isOpen = slider.getIsOpenBol();
		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n<!-- Slider - Start -->\n");
		writer.startElement("div", slider);
		writer.writeAttribute("id", clientId, null);
		writer.writeAttribute("class", "slider", null);
		if (slider.getWidth() != null)
		{
			writer.writeAttribute("style", "width:" + slider.getWidth() + ";", null);
		}

		writer.startElement("div", slider);
		writer.writeAttribute("id", clientId + ":header", null);
		writer.writeAttribute("class", isOpen ? "sliderHeader sliderOpen" : "sliderHeader sliderClosed", null);
		// The slider's own onclick runs after the toggle: client id "f:s" and onclick "save()"
		// give "Slider.toggle('f:s');save()".
		String onclick = "Slider.toggle('" + clientId + "');";
		if (slider.getOnclick() != null)
		{
			onclick += slider.getOnclick();
		}
		writer.writeAttribute("onclick", onclick, null);
		if (slider.getValue() != null)
		{
			writer.writeText(slider.getValue(), null);
		}
		writer.endElement("div");

		String bodyClass = "sliderBody";
		// The padding and scroll classes are on unless the property is exactly FALSE, so with both
		// null the class is "sliderBody sliderPadding sliderScroll".
		if (!Boolean.FALSE.equals(slider.getRenderPadding()))
		{
			bodyClass += " sliderPadding";
		}
		if (!Boolean.FALSE.equals(slider.getRenderScrollBars()))
		{
			bodyClass += " sliderScroll";
		}
		writer.startElement("div", slider);
		writer.writeAttribute("id", clientId + ":body", null);
		writer.writeAttribute("class", bodyClass, null);
		writer.writeAttribute("style", isOpen ? "display:block;" : "display:none;", null);
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		if (!component.isRendered())
		{
			return;
		}
		ResponseWriter writer = context.getResponseWriter();
		// The first end tag closes the body div and the second the outer slider div; the header
		// div was already closed in encodeBegin.
		writer.endElement("div");
		writer.endElement("div");
		writer.write("\n<!-- Slider - End -->\n");
	}
}
