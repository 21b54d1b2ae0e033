/*
 * Defines a JSF output component for a collapsible slider panel that renders its own children
 * through the renderer type "pa.SliderRenderer". Its properties are read through
 * JSF12ComponentsUtil.getObjectProperty. saveState and restoreState keep them across requests in a
 * fixed eight-slot layout. getIsOpenBol decides the open state, preferring a state stored by
 * ProfileManager for the current page id and profileManagerKey over the isOpen property.
 */
package com.pa.fw.client.components.slider;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.profiles.ProfileManager;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class Slider extends UIOutput
{

	public final static String COMPONENT_TYPE = "pa.Slider";
	public final static String COMPONENT_FAMILY = "pa.Slider";
	public final static String DEFAULT_RENDERER = "pa.SliderRenderer";
	
	/**
	 * These field defaults hold only until a setter or restoreState overwrites them; the getters
	 * pass null, not these values, as their default argument.
	 */
	private String isOpen = "true";
	private String width;
	private String onclick;
	private String profileManagerKey;
	private Boolean renderPadding = true;
	private Boolean renderScrollBars = true;
	private String value; 

	public Slider()
	{
		setRendererType(DEFAULT_RENDERER);
	} // Slider

	@Override
	public String getFamily()
	{
		return COMPONENT_FAMILY;
	} // getFamily

	@Override
	public boolean getRendersChildren()
	{
		// Returning true makes JSF leave the encoding of children to this component's renderer
		// instead of encoding each child itself.
		return true;
	} // getRendersChildren

	@Override
	public Object saveState(FacesContext context)
	{
		// Indexes 1 to 7 must stay in step with restoreState; a new property needs a larger array
		// and the same index on both sides.
		Object values[] = new Object[8];
		values[0] = super.saveState(context);
		values[1] = this.isOpen;
		values[2] = this.width;
		values[3] = this.onclick;
		values[4] = this.profileManagerKey;
		values[5] = this.renderPadding;
		values[6] = this.renderScrollBars;
		values[7] = this.value;  
		return ((Object) (values));
	} // saveState

	@Override
	public void restoreState(FacesContext context, Object state)
	{
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		this.isOpen = (String) values[1];
		this.width = (String) values[2];
		this.onclick = (String) values[3];
		this.profileManagerKey = (String) values[4];
		this.renderPadding = (Boolean) values[5];
		this.renderScrollBars = (Boolean) values[6];
		this.value = (String) values[7];
	} // restoreState

	public String getIsOpen()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.isOpen, "isOpen", null);
	} // getIsOpen

	public void setIsOpen(String open)
	{
		this.isOpen = open;
	} // setIsOpen

	public boolean getIsOpenBol()
	{
		// Boolean.valueOf(String) is true only for "true", ignoring case. A stored "false"
		// therefore gives false whatever isOpen holds, and with no stored state an isOpen of null
		// or "yes" also gives false.
		String stateFromMgr = ProfileManager.getComponentState(FacesUtils.getPageId(), getProfileManagerKey());
		if (stateFromMgr != null)
			return Boolean.valueOf(stateFromMgr);
		else
			return Boolean.valueOf(JSF12ComponentsUtil.getObjectProperty(this, this.isOpen, "isOpen", null));
	} // getIsOpenBol

	public String getWidth()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null);
	} // getWidth

	public void setWidth(String width)
	{
		this.width = width;
	} // setWidth

	public String getOnclick()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.onclick, "onclick", null);
	} // getOnclick

	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	} // setOnclick

	public String getProfileManagerKey()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.profileManagerKey, "profileManagerKey", null);
	} // getProfileManagerKey

	public void setProfileManagerKey(String profileManagerKey)
	{
		this.profileManagerKey = profileManagerKey;
	} // setProfileManagerKey

	public Boolean getRenderPadding()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.renderPadding, "renderPadding", null);
	} // getRenderPadding

	public void setRenderPadding(Boolean renderPadding)
	{
		this.renderPadding = renderPadding;
	} // setRenderPadding

	public Boolean getRenderScrollBars()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.renderScrollBars, "renderScrollBars", null);
	} // getRenderScrollBars

	public void setRenderScrollBars(Boolean renderScrollBars)
	{
		this.renderScrollBars = renderScrollBars;
	} // setRenderScrollBars

	/**
	 * Narrows UIOutput's Object return type to String and reads this class's own value field,
	 * which saveState stores separately in slot 7.
	 */
	@Override
	public String getValue()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, this.value, "value", null);
	} // getValue

	public void setValue(String value)
	{
		this.value = value;
	} // setValue
} // Slider
