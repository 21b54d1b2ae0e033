/*
 * Stand-in for the RichFaces class org.richfaces.component.html.HtmlTabPanel, written for this
 * project because no public registry serves RichFaces 3.3.
 */
package org.richfaces.component.html;

import java.io.IOException;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * A panel whose children are its tabs. It renders itself as a div carrying its client id, with
 * its children inside.
 */
public class HtmlTabPanel extends UIPanel {

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("div", this);
		writer.writeAttribute("id", getClientId(context), "id");
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		if (!isRendered()) {
			return;
		}
		context.getResponseWriter().endElement("div");
	}
}
