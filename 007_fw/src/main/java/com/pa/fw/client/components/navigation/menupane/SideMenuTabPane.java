package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.leftmenu.LeftMenuTabPane;
import com.pa.fw.web.utils.page.MenusConfig;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * Like MenuNavigator but with no level count. Its state holds only the superclass state and
 * menusConfig. It is the main side menu's tab strip under the framework's own type, so the left
 * menu's tab pane renderer draws it.
 */
public class SideMenuTabPane extends LeftMenuTabPane
{
	public static final String COMPONENT_TYPE = "pa.navigation.SideMenuTabPane";

	public static final String DEFAULT_RENDERER = "com.pa.SideMenuTabPaneRenderer";

	private MenusConfig menusConfig = null;

	public SideMenuTabPane()
	{
		super();
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily()
	{
		return UIOutput.COMPONENT_FAMILY;
	}

	public void restoreState(FacesContext context, Object stateObj)
	{
		// Only slots 0 and 1 are read. Their order must match saveState.
		Object[] state = (Object[]) stateObj;
		super.restoreState(context, state[0]);
		menusConfig = (MenusConfig) state[1];
	}

	public Object saveState(FacesContext context)
	{
		// restoreState reads only slots 0 and 1. Slot 2 is never written and stays null.
		Object state[] = new Object[3];
		state[0] = super.saveState(context);
		state[1] = menusConfig;
		return ((Object) (state));
	}

	public MenusConfig getMenusConfig()
	{
		return JSF12ComponentsUtil.getObjectProperty(this, menusConfig, "menusConfig", menusConfig);
	}

	public void setMenusConfig(MenusConfig menusConfig)
	{
		this.menusConfig = menusConfig;
	}
}
