/*
 * Wraps the RightNavPane's children in a div: encodeBegin opens it with the pane's id and a class
 * that adds the collapsed marker only when isCollapsed is TRUE, and encodeEnd closes it. Because
 * getRendersChildren returns true, JSF calls this renderer's encodeChildren between the two, and
 * the base Renderer renders each child there. After closing the div, encodeEnd asks
 * WssCustomComponentUtil to add the pane's asset file to the page head, guarded by the flag named
 * in ATTR_ASSETS_ADDED.
 */
package com.welrizo.shared.app.client.components.rightnav;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renders the RightNavPane (<code>welrizo.navigation.RightNavPane</code>): a div that holds the
 * right nav widgets, marked as collapsed when the component's isCollapsed flag is true.
 */
public class RightNavPaneRenderer extends Renderer
{
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeBegin(context, component);

		// An unrendered pane writes nothing here, and encodeEnd makes the same check, so no
		// unmatched closing tag is written.
		if (!component.isRendered()) { return; }

		ResponseWriter writer = context.getResponseWriter();
		RightNavPane pane = (RightNavPane) component;

		writer.write("\n<!-- RightNavPane - BEGIN -->\n");
		writer.startElement("div", pane);
		writer.writeAttribute("id", pane.getId(), null);
		// An unset flag renders the pane expanded.
		writer.writeAttribute("class", Boolean.TRUE.equals(pane.getIsCollapsed()) ? "rightnav_pane rightnav_pane_collapsed"
				: "rightnav_pane", null);
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeEnd(context, component);

		if (!component.isRendered()) { return; }

		ResponseWriter writer = context.getResponseWriter();
		writer.endElement("div");
		writer.write("\n<!-- RightNavPane - END -->\n");

		WssCustomComponentUtil.addAssetsToHeadIfNeeded(RightNavPane.ATTR_ASSETS_ADDED,
				RightNavPane.ASSETS_RESOURCE_PATH,
				RightNavPane.ASSETS_FILE_NAME,
				RightNavPane.ASSETS_FILE_NAME);
		writer.flush();
	}

	@Override
	public boolean getRendersChildren() { return true; }
}
