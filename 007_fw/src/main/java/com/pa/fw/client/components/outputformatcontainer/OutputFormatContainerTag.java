/*
 * JSP tag that creates an OutputFormatContainer and copies its renderType attribute onto it. The
 * same attribute also serves as the tag's renderer type; when that value reaches
 * OutputFormatContainer.setRendererType, "pdf" selects the PDF renderer and any other value
 * selects the group renderer.
 */
package com.pa.fw.client.components.outputformatcontainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

public class OutputFormatContainerTag extends HtmlPanelGroupTag {

	// UIComponentELTag *************************************************

	public String getComponentType() {

		return OutputFormatContainer.COMPONENT_TYPE;
	}

	/**
	 * Without a renderType attribute this returns the group renderer type, so the container then
	 * renders as a plain panel group.
	 */
	public String getRendererType() {

		if (this.renderType == null)
			return OutputFormatContainer.DEFAULT_RENDERER_TYPE;
		else
			return this.renderType;
	}

	protected void setProperties(UIComponent component) {

		super.setProperties(component);
		// Also copies renderType to the component, where OutputFormatContainer.getRenderType
		// returns it.
		setStringProperty(component, "renderType", renderType);
	}

	public void release() {

		super.release();

		this.renderType = null;
	}

	private String renderType;

	public String getRenderType() {

		return this.renderType;
	}

	public void setRenderType(String renderType) {

		this.renderType = renderType;
	}

}
