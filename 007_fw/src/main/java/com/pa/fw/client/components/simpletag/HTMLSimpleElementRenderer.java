/*
 * Writes the opening tag of an HTMLSimpleElement in encodeBegin, with its id and any non-empty
 * style, class and mouse-handler attributes, and writes the matching closing tag in encodeEnd.
 * Both methods read the element name from the same getter, so the start and end tags agree.
 */
package com.pa.fw.client.components.simpletag;

import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * The renderer for the {@link HTMLSimpleElement}.
 */
public class HTMLSimpleElementRenderer extends HtmlRenderer
{

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeBegin(context, component);
		// Checked after the superclass call so that a component that is not rendered emits
		// nothing: neither a start tag nor, in encodeEnd, an end tag.
		if (!component.isRendered())
		{
			return;
		}

		ResponseWriter writer = context.getResponseWriter();
		HTMLSimpleElement container = (HTMLSimpleElement) component;

		writer.startElement(container.getElementName(), component);

		String id = component.getId();

		// With useStaticId true and a non-empty id, the plain id is written, e.g. "box". Otherwise
		// the client id is written, e.g. "f:box" inside a form with id "f", which stays unique
		// across naming containers.
		if (StringUtils.hasValue(id) && container.getUseStaticId())
		{
			// forces a static id to be written
			writer.writeAttribute("id", id, "clientId");
		} // if
		else
		{
			id = component.getClientId(context);
			writer.writeAttribute("id", id, "clientId");
		}

		String style = container.getStyle();
		// Each optional attribute is written only when StringUtils.hasValue accepts its value, so
		// unset properties leave no empty attribute in the markup.
		if (StringUtils.hasValue(style))
		{
			writer.writeAttribute("style", style, "style");
		}

		String styleClass = container.getStyleClass();
		if (StringUtils.hasValue(styleClass))
		{
			writer.writeAttribute("class", styleClass, "class");
		}

		String onClick = container.getOnClick();
		if (StringUtils.hasValue(onClick))
		{
			writer.writeAttribute("onclick", onClick, "onclick");
		}

		String onMouseOver = container.getOnMouseOver();
		if (StringUtils.hasValue(onMouseOver))
		{
			writer.writeAttribute("onmouseover", onMouseOver, "onmouseover");
		}

		String onMouseOut = container.getOnMouseOut();
		if (StringUtils.hasValue(onMouseOut))
		{
			writer.writeAttribute("onmouseout", onMouseOut, "onmouseout");
		}

	} // encodeBegin

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException
	{
		super.encodeEnd(context, component);
		if (!component.isRendered())
		{
			return;
		}

		ResponseWriter writer = context.getResponseWriter();
		HTMLSimpleElement container = (HTMLSimpleElement) component;

		writer.endElement(container.getElementName());

	} // encodeEnd

} // HTMLSimpleElementRenderer
