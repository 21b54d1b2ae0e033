/*
 * Defines a JSF panel component that writes one HTML element with a configurable tag name, id
 * mode, inline style, CSS class and three mouse handlers. Its seven properties are set by the tag
 * class or directly through the setters. The renderer reads them through getters that route each
 * field through JSF12ComponentsUtil.getObjectProperty. saveState and restoreState carry them
 * across requests. The constructor binds the component to the renderer type in DEFAULT_RENDERER,
 * so the renderer registered under that type produces all output.
 */
package com.pa.fw.client.components.simpletag;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * a component for creating any kind of html-element
 */
public class HTMLSimpleElement extends UIPanel
{
	/**
	 * The component must be registered under this type string for the tag's getComponentType
	 * lookup to create it; the family and renderer type strings together select the renderer.
	 */
	public final static String COMPONENT_TYPE = "com.ws.HtmlElement";
	public final static String COMPONENT_FAMILY = "com.ws.HtmlElement";
	public final static String DEFAULT_RENDERER = "com.ws.HtmlElementRenderer";

	private String style;

	private String styleClass;

	private Boolean useStaticId;

	private String elementName;

	private String onClick;

	private String onMouseOver;

	private String onMouseOut;

	public HTMLSimpleElement()
	{
		setRendererType(DEFAULT_RENDERER);
	}

	@Override
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * Save the state for this component instance.
	 * 
	 * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
	 */
	@Override
	public Object saveState(FacesContext context)
	{
		// The layout is positional: index 0 holds the superclass state and indexes 1 to 7 hold the
		// fields. restoreState reads the same indexes, so a new property needs a larger array and
		// the same slot added to both methods.
		Object values[] = new Object[8];
		values[0] = super.saveState(context);
		values[1] = style;
		values[2] = styleClass;
		values[3] = useStaticId;
		values[4] = elementName;
		values[5] = onClick;
		values[6] = onMouseOver;
		values[7] = onMouseOut;
		return ((Object) (values));
	} // saveState

	/**
	 * Restore the state for this component instance.
	 * 
	 * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext,
	 *      java.lang.Object)
	 */
	@Override
	public void restoreState(FacesContext context, Object state)
	{
		// Expects the eight-slot array built by saveState; a shorter array would throw
		// ArrayIndexOutOfBoundsException at the first missing index.
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);

		style = (String) values[1];
		styleClass = (String) values[2];
		useStaticId = (Boolean) values[3];
		elementName = (String) values[4];
		onClick = (String) values[5];
		onMouseOver = (String) values[6];
		onMouseOut = (String) values[7];
	} // restoreState

	// <editor-fold defaultstate="collapsed" desc="getter and setter">

	public String getStyle()
	{
		// Like the other string getters except getElementName, it passes the stored field itself
		// as the last argument, so it supplies no separate default.
		return JSF12ComponentsUtil.getObjectProperty(this, style, "style", style);
	} // getStyle

	public void setStyle(String style)
	{
		this.style = style;
	} // setStyle

	public String getStyleClass()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", styleClass);
	} // getStyleClass

	public void setStyleClass(String styleClass)
	{
		this.styleClass = styleClass;
	} // setStyleClass

	public Boolean getUseStaticId()
	{
		// Default should be false for using the clientId of JSF!
		return JSF12ComponentsUtil.getObjectProperty(this, useStaticId, "useStaticId",
				Boolean.FALSE);
	} // getUseStaticId

	public void setUseStaticId(Boolean useStaticId)
	{
		this.useStaticId = useStaticId;
	} // setUseStaticId

	/**
	 * Unlike the other string getters, it passes "div" as the default argument. The renderer uses
	 * this name for both startElement and endElement, so it must yield the same value within one
	 * render for the output to be well formed.
	 */
	public String getElementName()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, elementName, "elementName", "div");
	} // getElementName

	public void setElementName(String elementName)
	{
		this.elementName = elementName;
	} // setElementName

	public String getOnClick()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, onClick, "onClick", onClick);
	} // getOnClick

	public void setOnClick(String onClick)
	{
		this.onClick = onClick;
	} // setOnClick

	public String getOnMouseOver()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, onMouseOver, "onMouseOver", onMouseOver);
	} // getOnMouseOver

	public void setOnMouseOver(String onMouseOver)
	{
		this.onMouseOver = onMouseOver;
	} // setOnMouseOver

	public String getOnMouseOut()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, onMouseOut, "onMouseOut", onMouseOut);
	} // getOnMouseOut

	public void setOnMouseOut(String onMouseOut)
	{
		this.onMouseOut = onMouseOut;
	} // setOnMouseOut
	// </editor-fold>
} // HTMLSimpleElement
