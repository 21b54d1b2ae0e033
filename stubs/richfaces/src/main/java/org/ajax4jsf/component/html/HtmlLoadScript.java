/*
 * Stand-in for the Ajax4jsf class org.ajax4jsf.component.html.HtmlLoadScript, written for this
 * project because no public registry serves RichFaces 3.3.
 */
package org.ajax4jsf.component.html;

import java.io.IOException;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Renders a script element that loads the script at its src. A src of the form
 * "resource://name" names a script the web application serves at "/name"; a src starting with
 * "/" is a path in the web application; any other src is written as it is.
 */
public class HtmlLoadScript extends UIComponentBase {

	public static final String COMPONENT_FAMILY = "org.ajax4jsf.LoadScript";

	private static final String RESOURCE_PREFIX = "resource://";

	private String src;

	public HtmlLoadScript() {
		setRendererType(null);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		String source = getSrc();
		if (!isRendered() || source == null) {
			return;
		}
		if (source.startsWith(RESOURCE_PREFIX)) {
			source = "/" + source.substring(RESOURCE_PREFIX.length());
		}
		if (source.startsWith("/")) {
			source = context.getApplication().getViewHandler().getResourceURL(context, source);
			source = context.getExternalContext().encodeResourceURL(source);
		}
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("script", this);
		writer.writeAttribute("type", "text/javascript", null);
		writer.writeURIAttribute("src", source, "src");
		writer.endElement("script");
	}

	@Override
	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), src };
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		src = (String) values[1];
	}
}
