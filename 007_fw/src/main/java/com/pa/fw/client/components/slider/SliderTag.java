/*
 * Defines the JSP tag handler that creates a Slider bound to its renderer type. The container sets
 * the seven attribute expressions through the setters. setProperties transfers them onto the new
 * component, and release clears them for reuse. isOpen goes over as a string like most attributes,
 * while renderPadding and renderScrollBars go through the boolean variant.
 */
package com.pa.fw.client.components.slider;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class SliderTag extends UIComponentELTag
{

	/**
	 * Each field is null until the page supplies that attribute, so an omitted attribute leaves
	 * its field null when setProperties runs.
	 */
	private ValueExpression isOpen = null;
	private ValueExpression width = null;
	private ValueExpression onclick = null;
	private ValueExpression profileManagerKey = null;
	private ValueExpression renderPadding = null;
	private ValueExpression renderScrollBars = null;
	private ValueExpression value = null;

    @Override
	public String getComponentType()
	{
		// Uses the constants from Slider so the tag and component agree on the type and renderer
		// strings.
		return Slider.COMPONENT_TYPE;
	} // getComponentType

    @Override
	public String getRendererType()
	{
		return Slider.DEFAULT_RENDERER;
	} // getRendererType
    
	@Override
	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);
		// isOpen is sent as a string because Slider stores it as a String and converts it to a
		// boolean only in getIsOpenBol.
		UIComponentELTagUtils.setStringProperty(component, "isOpen", this.isOpen);
		UIComponentELTagUtils.setStringProperty(component, "width", this.width);
		UIComponentELTagUtils.setStringProperty(component, "onclick", this.onclick);
		UIComponentELTagUtils.setStringProperty(component, "profileManagerKey", this.profileManagerKey);
		// These two use the boolean variant to match Slider's Boolean fields and the Boolean casts
		// in its restoreState.
		UIComponentELTagUtils.setBooleanProperty(component, "renderPadding", this.renderPadding);
		UIComponentELTagUtils.setBooleanProperty(component, "renderScrollBars", this.renderScrollBars);
		// The property names here must match Slider's getter and setter names exactly, e.g.
		// "profileManagerKey" pairs with getProfileManagerKey and setProfileManagerKey.
		UIComponentELTagUtils.setStringProperty(component, "value", this.value);
	} // setProperties

	@Override
	public void release()
    {
        // The superclass release runs first. Then every expression is cleared, so a pooled handler
        // starts its next tag with no leftover attributes.
        super.release();
        this.isOpen = null;
        this.width = null;
        this.onclick = null;
        this.profileManagerKey = null;
        this.renderPadding = null;
        this.renderScrollBars = null;
        this.value = null;
    } // release
	
	public ValueExpression getIsOpen()
	{
		return this.isOpen;
	} // getIsOpen

	public void setIsOpen(ValueExpression isOpen)
	{
		this.isOpen = isOpen;
	} // setIsOpen

	public ValueExpression getWidth()
	{
		return this.width;
	} // getWidth

	public void setWidth(ValueExpression width)
	{
		this.width = width;
	} // setWidth

	public ValueExpression getOnclick()
	{
		return this.onclick;
	} // getOnclick

	public void setOnclick(ValueExpression onclick)
	{
		this.onclick = onclick;
	} // setOnclick

	public ValueExpression getProfileManagerKey()
	{
		return this.profileManagerKey;
	} // getProfileManagerKey

	public void setProfileManagerKey(ValueExpression profileManagerKey)
	{
		this.profileManagerKey = profileManagerKey;
	} // setProfileManagerKey

	public ValueExpression getRenderPadding()
	{
		return this.renderPadding;
	} // getRenderPadding

	public void setRenderPadding(ValueExpression renderPadding)
	{
		this.renderPadding = renderPadding;
	} // setRenderPadding

	public ValueExpression getRenderScrollBars()
	{
		return this.renderScrollBars;
	} // getRenderScrollBars

	public void setRenderScrollBars(ValueExpression renderScrollBars)
	{
		this.renderScrollBars = renderScrollBars;
	} // setRenderScrollBars
	
	public ValueExpression getValue()
	{
		return this.value;
	} // getValue
	
	public void setValue(ValueExpression value)
	{
		this.value = value;
	} // setValue
	
} // SliderTag
