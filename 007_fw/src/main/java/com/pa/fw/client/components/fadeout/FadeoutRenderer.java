/*
 * Renders a div with id fadeoutTextContainer and class visibilityHidden holding a localized
 * message, and adds the fade-out stylesheet to the page head.
 */
package com.pa.fw.client.components.fadeout;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

public class FadeoutRenderer extends HtmlRenderer {
	
	@Override
	public void encodeBegin(FacesContext context, UIComponent component)
			throws IOException {
		
		super.encodeBegin(context, component);
		
		final ResponseWriter writer = context.getResponseWriter();
		
		// Resolves the classpath stylesheet to a URI and asks for a reference to it in the page
		// head before any markup is written.
		String uri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/fadeout/fadeout.css");
		FacesHTMLUtils.addStyleSheetRefToHead(uri, false);
		
		writer.write("<!-- Fadeout component start -->");
		writer.startElement(HTML.DIV_ELEM, component);
		writer.writeAttribute(HTML.ID_ATTR, "fadeoutTextContainer", null);
		writer.writeAttribute(HTML.CLASS_ATTR, "visibilityHidden", null);
		
		writer.write(Localizer.getMessage("fadeout_msg"));
		
		// The div is opened and closed inside encodeBegin, so encodeEnd only delegates to the base
		// class.
		writer.endElement(HTML.DIV_ELEM);
		writer.write("<!-- Fadeout component end -->");
	}
	
	@Override
	public void encodeEnd(FacesContext context, UIComponent component)
			throws IOException {
		
		super.encodeEnd(context, component);
	}

}
