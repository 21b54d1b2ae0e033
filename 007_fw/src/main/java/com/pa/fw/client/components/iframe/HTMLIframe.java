/*
 * Renders a JSF output component as one HTML iframe element without a separate renderer, writing
 * all of its markup in encodeBegin and nothing in encodeEnd. Name and src are read through
 * JSF12ComponentsUtil.getObjectProperty, while the other attributes come straight from their
 * fields. All eight attribute fields are carried across requests by saveState and restoreState,
 * which share one fixed array layout.
 */
package com.pa.fw.client.components.iframe;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class HTMLIframe extends UIOutput {

	public static final String COMPONENT_FAMILY = "pa.iframe";

	public static final String COMPONENT_TYPE = "pa.iframe";

	private String name;

	private String src;

	private String width;

	private String height;

	private String scrolling;

	private String styleClass;

	private String frameborder;

	private String onload;

	public HTMLIframe() {
		super();
		// A null renderer type makes JSF call the component's own encode methods instead of
		// looking up a registered renderer.
		setRendererType(null);
	}

	public boolean getRendersChildren() {
		return true;
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Returning null here as well keeps the renderer type null even if setRendererType is called
	 * later with a value.
	 */
	public String getRendererType() {
		return null;
	}

	public void encodeBegin(FacesContext context) throws IOException {

		if (!isRendered()) {
			return;
		}
		ResponseWriter writer = context.getResponseWriter();

		// The iframe is opened and closed here, before super.encodeBegin runs, so nothing rendered
		// afterwards for this component ends up inside the element.
		writer.startElement("iframe", this);

		writer.writeAttribute("id", getId(), null);

		writer.writeAttribute("name", getName(), null);
		writer.writeAttribute("width", getWidth(), null);
		writer.writeAttribute("height", getHeight(), null);

		// src, scrolling, class, frameborder and onload are written only when non-null, whereas
		// id, name, width and height above are written without a check.
		if (getSrc() != null)
			writer.writeAttribute("src", getSrc(), null);
		
		if (getScrolling() != null)
			writer.writeAttribute("scrolling", getScrolling(), null);
		if (getStyleClass() != null)
			writer.writeAttribute("class", getStyleClass(), null);
		if(getFrameborder() != null)
			writer.writeAttribute("frameborder", getFrameborder(), null);
		if(getOnload() != null)
			writer.writeAttribute("onload", getOnload(), null);
		
		writer.endElement("iframe");
		writer.flush();
		
		super.encodeBegin(context);

	}

	public void encodeEnd(FacesContext faceContext) throws IOException {
		// Do Nothing.
	}

	public Object saveState(FacesContext context) {
		// Slot 0 holds the parent's state and slots 1 to 8 hold the fields. restoreState reads the
		// same indexes, so adding a field means growing the array and updating both methods
		// together.
		Object values[] = new Object[9];
		values[0] = super.saveState(context);
		values[1] = name;
		values[2] = src;
		values[3] = width;
		values[4] = height;
		values[5] = scrolling;
		values[6] = styleClass;
		values[7] = frameborder;
		values[8] = onload;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		// Assumes state is the nine-element array built by saveState.
		Object values[] = (Object[])state;
		super.restoreState(context, values[0]);
		name = (String) values[1];
		src = (String) values[2];
		width = (String) values[3];
		height = (String) values[4];
		scrolling = (String) values[5];
		styleClass = (String) values[6];
		frameborder = (String) values[7];
		onload = (String) values[8];
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getName() {
		// Name is resolved through the utility from the field value, the property name and a null
		// default, unlike width or height, which return the field as is.
		return JSF12ComponentsUtil.getObjectProperty(
				HTMLIframe.this, this.name, "name", null);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScrolling() {
		return scrolling;
	}

	public void setScrolling(String scrolling) {
		this.scrolling = scrolling;
	}

	public String getSrc() {
		return JSF12ComponentsUtil.getObjectProperty(
				HTMLIframe.this, this.src, "src", null);
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getFrameborder() {
		return frameborder;
	}

	public void setFrameborder(String frameborder) {
		this.frameborder = frameborder;
	}

	public String getOnload() {
		return onload;
	}

	public void setOnload(String onload) {
		this.onload = onload;
	}

}
