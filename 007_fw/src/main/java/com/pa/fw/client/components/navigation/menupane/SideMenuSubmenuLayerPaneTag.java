/*
 * A JSP tag for SideMenuSubmenuLayerPane, built like MenuNavigatorTag. It names the pane's
 * component and renderer types and hands the menusConfig expression to the component under that
 * property name. It also copies its own level count, which is 3 by default, onto the pane.
 */
package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

public class SideMenuSubmenuLayerPaneTag extends HtmlComponentBodyELTagBase
{
	private ValueExpression menusConfig;

	private int numberOfLevelsToDraw = 3;

	public String getComponentType()
	{
		return SideMenuSubmenuLayerPane.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		return SideMenuSubmenuLayerPane.DEFAULT_RENDERER;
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

		// Runs after the superclass has applied the common attributes, and passes the page's
		// expression through as it stands.
		JSF12TagUtils.applyMandatoryValueExpression(component, "menusConfig", this.menusConfig);

		// The cast relies on the component having been created from
		// SideMenuSubmenuLayerPane.COMPONENT_TYPE.
		SideMenuSubmenuLayerPane navigator = (SideMenuSubmenuLayerPane) component;

		navigator.setNumberOfLevelsToDraw(this.numberOfLevelsToDraw);
	}

	public ValueExpression getMenusConfig()
	{
		return menusConfig;
	}

	public void setMenusConfig(ValueExpression menusConfig)
	{
		this.menusConfig = menusConfig;
	}

	public int getNumberOfLevelsToDraw()
	{
		return numberOfLevelsToDraw;
	}

	public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw)
	{
		this.numberOfLevelsToDraw = numberOfLevelsToDraw;
	}
}
