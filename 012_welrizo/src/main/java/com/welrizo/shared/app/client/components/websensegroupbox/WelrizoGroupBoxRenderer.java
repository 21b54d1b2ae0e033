/*
 * Renders the group box as a div with an optional inline style, then a label paragraph holding an
 * optional checkbox followed by the title. encodeBegin writes everything up to the end of the
 * label. The children are encoded next, and encodeEnd closes the div and asks for the group box
 * assets in the page head. Each method checks isRendered, so the opening and closing tags are both
 * written or both skipped.
 */
package com.welrizo.shared.app.client.components.websensegroupbox;

import com.welrizo.shared.app.client.components.checkbox.Checkbox;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class WelrizoGroupBoxRenderer extends Renderer
{
	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeBegin(context, component);

		if (!component.isRendered()) { return;}

        ResponseWriter writer = context.getResponseWriter();

        WelrizoGroupBox grpBox = (WelrizoGroupBox)component;

        Boolean isCheckBoxRendered = grpBox.getIsCheckBoxRendered();

		writer.startElement("div", grpBox);
		writer.writeAttribute("class", "barebones", null);

		// For example, height "100px" and no width give "min-height:100px;". With both unset the
		// string stays empty and no style attribute is written.
		String styleStr = "";

		if (grpBox.getContainerHeight() != null)
		{ styleStr += "min-height:" + grpBox.getContainerHeight() + ";"; }

		if (grpBox.getContainerWidth() != null)
		{ styleStr += "width:" + grpBox.getContainerWidth() + ";"; }

		if (!styleStr.isEmpty())
		{ writer.writeAttribute("style",styleStr,null); }

		writer.startElement("p", grpBox);

		writer.writeAttribute("class", "barebones_label", null);
		
		//if this group box displays a checkbox, render checkbox first
		if (isCheckBoxRendered)
		{
			Boolean valueBln = grpBox.getCheckBoxValue();

			// The checkbox is drawn only when a value is set. A null value draws nothing, even
			// when the rendered flag is true.
			if (valueBln != null)
			{
				// The checkbox is a temporary object and is never added to the component tree. It
				// writes into the same response through its three encode calls below.
				Checkbox checkbox = new Checkbox();

				checkbox.setBinding(valueBln.toString());
				checkbox.setValue(valueBln);
				checkbox.setParentId("idGrpChk");

				String onclickStr = grpBox.getCheckboxOnclick();
				
				// The group box handler comes after the checkbox's own onclick, joined by a
				// semicolon, so both run in that order.
				if (onclickStr != null)
				{ checkbox.setOnclick(checkbox.getOnclick() + ";" + onclickStr); }

				checkbox.encodeBegin(context);
				checkbox.encodeChildren(context);
				checkbox.encodeEnd(context);
			}
		}

		String titleText = grpBox.getContainerTitle();

		// A visible placeholder stands in for a missing title, so the label is never empty.
		if (titleText == null)
		{ titleText = "(Title Missing)"; }

		// writeText escapes markup in the title.
		writer.writeText(titleText, null);

		writer.endElement("p");
	}

	@Override
	public void encodeEnd(FacesContext context,UIComponent component) throws IOException
	{
		super.encodeEnd(context, component);

		if (!component.isRendered()) { return;}

        ResponseWriter writer = context.getResponseWriter();

		// Closes the div opened in encodeBegin, after the children have been encoded.
		writer.endElement("div");

		WssCustomComponentUtil.addAssetsToHeadIfNeeded(WelrizoGroupBox.ATTR_ASSETS_ADDED,
        											   WelrizoGroupBox.ASSETS_RESOURCE_PATH,
        											   null,
        											   WelrizoGroupBox.ASSETS_FILE_NAME);
        writer.flush();
	}

	@Override
	public boolean getRendersChildren(){ return(true); }
}
