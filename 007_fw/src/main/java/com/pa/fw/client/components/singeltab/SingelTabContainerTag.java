/*
 * Defines the JSP tag handler for a tab container component registered under the type
 * "pa.SingelTabContainer". In setProperties it passes the value, style and class attributes to the
 * created component as strings, and noVerticalScroll as a Boolean. release clears them afterwards.
 */
package com.pa.fw.client.components.singeltab;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * <code>SingelTabContainerTag</code> is the tag class for
 * {@link SingelTabContainer}.
 */
@SuppressWarnings("serial")
public class SingelTabContainerTag extends UIComponentELTag
{

	private ValueExpression value = null;

	private ValueExpression style = null;

	private ValueExpression styleClass = null;

	private ValueExpression noVerticalScroll = null;

	@Override
	public String getComponentType()
	{
		// Must equal the type string the component is registered under, because JSF looks up the
		// class to instantiate by this string.
		return "pa.SingelTabContainer";
	}

	@Override
	public String getRendererType()
	{
		// A null renderer type tells JSF that the component renders itself rather than delegating
		// to a separate renderer.
		return null;
	}

	@Override
	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);
		UIComponentELTagUtils.setStringProperty(component, "value", value);
		UIComponentELTagUtils.setStringProperty(component, "style", style);
		UIComponentELTagUtils.setStringProperty(component, "styleClass", styleClass);
		// Only noVerticalScroll uses the boolean variant; the other three attributes are passed as
		// strings.
		UIComponentELTagUtils.setBooleanProperty(component, "noVerticalScroll", noVerticalScroll);
	}

	@Override
	public void release()
	{
		super.release();
		// Cleared after the superclass release so a pooled handler does not pass one page's
		// expressions on to the next component it creates.
		this.value = null;
		this.style = null;
		this.styleClass = null;
		this.noVerticalScroll = null;
	}

	public ValueExpression getValue()
	{
		return value;
	}

	public void setValue(ValueExpression value)
	{
		this.value = value;
	}

	public ValueExpression getNoVerticalScroll()
	{
		return noVerticalScroll;
	}

	public void setNoVerticalScroll(ValueExpression noVerticalScroll)
	{
		this.noVerticalScroll = noVerticalScroll;
	}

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

}
