package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.leftmenu.LeftMenuSubmenuLayerPane;
import com.pa.fw.web.utils.page.MenusConfig;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * UIOutput component with the same state layout as MenuNavigator: a menu configuration plus a
 * level count that defaults to 3. It is the main side menu's submenu pane under the framework's
 * own type, so the left menu's submenu renderer draws it.
 */
public class SideMenuSubmenuLayerPane extends LeftMenuSubmenuLayerPane
{
	public static final String COMPONENT_TYPE = "pa.navigation.SideMenuSubmenuLayerPane";

	public static final String DEFAULT_RENDERER = "com.pa.SideMenuSubmenuLayerPaneRenderer";

	private MenusConfig menusConfig = null;

	private int numberOfLevelsToDraw = 3;

	public SideMenuSubmenuLayerPane()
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
		// Slots must line up with saveState: 0 is the superclass state, 1 is menusConfig, 2 is the
		// Integer level count. A null or non-Integer slot 2 throws on restore.
		Object[] state = (Object[]) stateObj;
		super.restoreState(context, state[0]);
		menusConfig = (MenusConfig) state[1];
		numberOfLevelsToDraw = ((Integer) state[2]).intValue();
	}

	public Object saveState(FacesContext context)
	{
		Object state[] = new Object[3];
		state[0] = super.saveState(context);
		state[1] = menusConfig;
		state[2] = new Integer(numberOfLevelsToDraw);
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

	public int getNumberOfLevelsToDraw()
	{
		return numberOfLevelsToDraw;
	}

	public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw)
	{
		this.numberOfLevelsToDraw = numberOfLevelsToDraw;
	}
}
