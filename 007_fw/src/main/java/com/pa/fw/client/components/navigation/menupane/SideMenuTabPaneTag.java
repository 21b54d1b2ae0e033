/*
 * A JSP tag for SideMenuTabPane that names that component's type and renderer. After the
 * superclass sets the common attributes, it passes the page's menusConfig expression to the
 * component. Unlike the other menu pane tags, it has no level count.
 */
package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

public class SideMenuTabPaneTag extends HtmlComponentBodyELTagBase
{
	private ValueExpression menusConfig;

	public String getComponentType()
	{
		return SideMenuTabPane.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		return SideMenuTabPane.DEFAULT_RENDERER;
	}

	public void release()
	{
		super.release();
		// Clears the expression so a reused tag instance starts without it.
		this.menusConfig = null;
	}

	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);

		JSF12TagUtils.applyMandatoryValueExpression(component, "menusConfig", this.menusConfig);
	}

	public ValueExpression getMenusConfig()
	{
		return menusConfig;
	}

	public void setMenusConfig(ValueExpression menusConfig)
	{
		this.menusConfig = menusConfig;
	}
}
