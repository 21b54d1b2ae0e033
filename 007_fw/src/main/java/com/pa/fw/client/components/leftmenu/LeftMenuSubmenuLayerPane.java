package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.utils.page.MenusConfig;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * Component holding the menu content and drawing options for the submenu layer. It shares its
 * family with LeftMenuTabPane.
 */
public class LeftMenuSubmenuLayerPane extends UIOutput
{
	public static final String COMPONENT_TYPE = "welrizo.component.LeftMenuSubmenuLayerPane";
    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
	public static final String DEFAULT_RENDERER = "com.welrizo.LeftMenuSubmenuLayerPaneRenderer";

    //See the getters/setters for further explanation
	private MenusConfig menusConfig = null;
    private int numberOfLevelsToDraw = 3;
    private boolean drawFlyouts = false;
    private String onclick;

    /**
     * Constructor, store default renderer for this component.
     */
	public LeftMenuSubmenuLayerPane()
	{
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * Slot order must match saveState: 0 superclass, 1 menusConfig, 2 levels, 3 flyouts, 4
	 * onclick. Slots 2 and 3 are unboxed, so they must never be null.
	 */
	public void restoreState(FacesContext facesContext, Object state)
	{
		Object values[] = (Object[]) state;
		super.restoreState(facesContext, values[0]);

        menusConfig             = (MenusConfig)values[1];
        numberOfLevelsToDraw    = ((Integer)values[2]).intValue();
        drawFlyouts             = ((Boolean)values[3]).booleanValue();
        onclick                 = (String)values[4];
	}

	/**
	 * Primitives are boxed for the state array. Adding a field means growing the array and keeping
	 * the indexes in step with restoreState.
	 */
	public Object saveState(FacesContext facesContext)
	{
		Object values[] = new Object[5];
		values[0] = super.saveState(facesContext);

        values[1] = menusConfig;
        values[2] = Integer.valueOf(numberOfLevelsToDraw);
        values[3] = Boolean.valueOf(drawFlyouts);
        values[4] = onclick;
        
		return values;
	}

    /**
     * Get the MenusConfig object.  This object will provide the content (menu items) that should be drawn.
     * @return MenusConfig See MenusConfig for more detail.
     */
	public MenusConfig getMenusConfig()
	{
        // The stored field is passed both as the local value and as the fallback for the
        // "menusConfig" property.
        return JSF12ComponentsUtil.getObjectProperty(this, this.menusConfig, "menusConfig", this.menusConfig);
	}

    /** See getMenusConfig()
     * @param menusConfig
     */
	public void setMenusConfig(MenusConfig menusConfig)
	{
        this.menusConfig = menusConfig;
	}

    /** Return the number of menu levels to draw.  Default is 3.
     * @return int
     */
	public int getNumberOfLevelsToDraw()
	{
		return numberOfLevelsToDraw;
	}

    /** See getNumberOfLevelsToDraw()
     *
     * @param numberOfLevelsToDraw int
     */
    public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw)
	{
		this.numberOfLevelsToDraw = numberOfLevelsToDraw;
	}

    /** Whether flyout menus should be drawn.
     * @return boolean true to draw flyouts, false to not.
     */
    public boolean isDrawFlyouts()
	{
		return drawFlyouts;
	}

    /** See isDrawFlyouts
     * @param drawFlyouts boolean
     */
    public void setDrawFlyouts(boolean drawFlyouts)
	{
		this.drawFlyouts = drawFlyouts;
	}

    /** The action to be rendered on the onclick event
     * @return java.lang.String
     */
	public String getOnclick()
	{
		// Unlike menusConfig, the fallback here is null rather than the stored field.
		return JSF12ComponentsUtil.getObjectProperty(this, this.onclick, "onclick", null);
	}

    /** See getOnclick()
     * @param onclick String
     */
    public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}


}
