/*
 * A JSP tag that names MenuNavigator's component and renderer types. In setProperties it passes
 * the page's menusConfig expression to the component under that property name. It also copies the
 * tag's level count, which is 3 unless the page sets it.
 */
package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

public class MenuNavigatorTag extends HtmlComponentBodyELTagBase
{
	private ValueExpression menusConfig;

	private int numberOfLevelsToDraw = 3;

	public String getComponentType()
	{
		return MenuNavigator.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		return MenuNavigator.DEFAULT_RENDERER;
	}

	public void release()
	{
		super.release();
		// Clears the expression after the superclass release, so a reused tag instance does not
		// keep it.
		this.menusConfig = null;
	}

	protected void setProperties(UIComponent component)
	{
		super.setProperties(component);

		JSF12TagUtils.applyMandatoryValueExpression(component, "menusConfig", this.menusConfig);

		// The cast relies on the component having been created from MenuNavigator.COMPONENT_TYPE.
		MenuNavigator navigator = (MenuNavigator) component;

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
