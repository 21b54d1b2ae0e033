/*
 * A JSF output component that holds a menu configuration and the number of menu levels to draw,
 * which defaults to 3. Its constructor sets the renderer type that draws it, and its tag fills in
 * both properties. saveState and restoreState carry both values between requests in a three-slot
 * array.
 */
package com.pa.fw.client.components.navigation.menupane;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.utils.page.MenusConfig;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

public class MenuNavigator extends UIOutput
{
	public static final String COMPONENT_TYPE = "pa.navigation.MenuNavigator";

	public static final String DEFAULT_RENDERER = "com.pa.MenuNavigatorRenderer";

	private MenusConfig menusConfig = null;

	private int numberOfLevelsToDraw = 3;

	public MenuNavigator()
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
		// The slots are read in the same order saveState writes them: the superclass state, then
		// menusConfig, then the boxed level count.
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
		// The lookup uses the same property name, menusConfig, that the tag passes its expression
		// under.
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
