/*
 * Renders the dialog layer in encodeEnd. It first registers the layer's script and style sheet in
 * the page head, then writes two hidden divs: a shade and a box holding an empty frame. No
 * component attribute is read, so every instance writes the same fixed ids.
 */
package com.pa.fw.client.components.dialogpopupdiv;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Writes the hidden dialog layer: a shade over the page and a box with a frame. The script
 * DialogPopupDiv.open(id) opens the URL held by the dialog window's hidden input of that id in the
 * frame; DialogPopupDiv.close() hides the layer again.
 */
public class HTMLDialogPopupDivRenderer extends HtmlRenderer {

	private static final String RESOURCE_PATH = "web-resources/components/dialogPopupDiv/";

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		// A component that is not rendered writes nothing and adds no head references.
		if (!component.isRendered()) {
			return;
		}
		// Both resources live in the classpath folder under RESOURCE_PATH and are turned into
		// request URIs by the resource loader.
		FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(RESOURCE_PATH + "dialogPopupDiv.js"), false);
		FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(RESOURCE_PATH + "dialogPopupDiv.css"), false);

		ResponseWriter writer = context.getResponseWriter();
		writer.write("\n<!-- Dialog Popup Div - Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("id", "dialogPopupDivShade", null);
		writer.writeAttribute("class", "dialogPopupDivShade", null);
		// Both divs start hidden; the layer's script shows and hides them.
		writer.writeAttribute("style", "display:none;", null);
		writer.endElement("div");

		writer.startElement("div", component);
		writer.writeAttribute("id", "dialogPopupDiv", null);
		writer.writeAttribute("class", "dialogPopupDiv", null);
		writer.writeAttribute("style", "display:none;", null);
		writer.startElement("iframe", component);
		writer.writeAttribute("id", "dialogPopupDivFrame", null);
		writer.writeAttribute("name", "dialogPopupDivFrame", null);
		writer.writeAttribute("class", "dialogPopupDivFrame", null);
		writer.writeAttribute("frameborder", "0", null);
		// about:blank keeps the frame empty until a dialog page is opened in it.
		writer.writeAttribute("src", "about:blank", null);
		writer.endElement("iframe");
		writer.endElement("div");
		writer.write("\n<!-- Dialog Popup Div - End -->\n");
	}
}
