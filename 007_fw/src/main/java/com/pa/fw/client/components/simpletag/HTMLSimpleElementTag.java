/*
 * Defines the JSP tag handler that creates an HTMLSimpleElement and assigns it the renderer type
 * from the component class. The container calls the setters with the attribute expressions.
 * setProperties then copies them onto the new component, and release clears them. Only useStaticId
 * is transferred through the boolean variant; the other six go over as strings.
 */
package com.pa.fw.client.components.simpletag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Tag for {@link HTMLSimpleElement}.
 */
public class HTMLSimpleElementTag extends UIComponentELTag
{

	/**
	 * Each field holds the expression given for that attribute on the page, or null when the
	 * attribute was omitted.
	 */
	private ValueExpression style;

	private ValueExpression styleClass;

	private ValueExpression useStaticId;

	private ValueExpression elementName;

	private ValueExpression onClick;

	private ValueExpression onMouseOver;

	private ValueExpression onMouseOut;

	@Override
	public String getComponentType()
	{
		// Uses the constants from HTMLSimpleElement so the tag and component agree on the type and
		// renderer strings.
		return HTMLSimpleElement.COMPONENT_TYPE;
	}

	@Override
	public String getRendererType()
	{
		return HTMLSimpleElement.DEFAULT_RENDERER;
	}

	@Override
	public void release()
	{
		// The superclass release runs first. Then every expression is cleared, so a pooled handler
		// reused for another tag starts with no attributes from its previous use.
		super.release();
		style = null;
		styleClass = null;
		useStaticId = null;
		elementName = null;
		onClick = null;
		onMouseOver = null;
		onMouseOut = null;
	} // release

	@Override
	protected void setProperties(UIComponent component)
	{
		// The property names below must match HTMLSimpleElement's getter and setter names exactly,
		// e.g. "onClick" pairs with getOnClick and setOnClick, or the attribute does not reach the
		// matching field.
		super.setProperties(component);
		UIComponentELTagUtils.setStringProperty(component, "style", style);
		UIComponentELTagUtils.setStringProperty(component, "styleClass", styleClass);

		// Sent through the boolean variant so that the value matches the component's Boolean
		// property type and the Boolean cast in its restoreState.
		UIComponentELTagUtils.setBooleanProperty(component, "useStaticId", useStaticId);

		UIComponentELTagUtils.setStringProperty(component, "elementName", elementName);

		UIComponentELTagUtils.setStringProperty(component, "onClick", onClick);

		UIComponentELTagUtils.setStringProperty(component, "onMouseOver", onMouseOver);

		UIComponentELTagUtils.setStringProperty(component, "onMouseOut", onMouseOut);

	} // setProperties

	// <editor-fold defaultstate="collapsed" desc="getter and setter">

	public ValueExpression getStyle()
	{
		return style;
	}

	public void setStyle(ValueExpression style)
	{
		this.style = style;
	}

	public ValueExpression getStyleClass()
	{
		return styleClass;
	}

	public void setStyleClass(ValueExpression styleClass)
	{
		this.styleClass = styleClass;
	}

	public ValueExpression getUseStaticId()
	{
		return useStaticId;
	} // getUseStaticId

	public void setUseStaticId(ValueExpression useStaticId)
	{
		this.useStaticId = useStaticId;
	} // setUseStaticId

	public ValueExpression getElementName()
	{
		return this.elementName;
	} // getElementName

	public void setElementName(ValueExpression elementName)
	{
		this.elementName = elementName;
	} // setElementName

	public ValueExpression getOnClick()
	{
		return this.onClick;
	} // getOnClick

	public void setOnClick(ValueExpression onClick)
	{
		this.onClick = onClick;
	} // setOnClick

	public ValueExpression getOnMouseOver()
	{
		return this.onMouseOver;
	} // getOnMouseOver

	public void setOnMouseOver(ValueExpression onMouseOver)
	{
		this.onMouseOver = onMouseOver;
	} // setOnMouseOver

	public ValueExpression getOnMouseOut()
	{
		return this.onMouseOut;
	} // getOnMouseOut

	public void setOnMouseOut(ValueExpression onMouseOut)
	{
		this.onMouseOut = onMouseOut;
	} // setOnMouseOut
	// </editor-fold>

} // HTMLSimpleElementTag
