package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.web.utils.page.MenusConfig;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * Component for the tab bar drawn by HTMLLeftMenuTabPaneRenderer.
 */
public class LeftMenuTabPane extends UIOutput
{
	public static final String COMPONENT_TYPE           = "welrizo.component.LeftMenuTabPane";
    public static final String COMPONENT_FAMILY         = "com.pa.fw.client.components.Navigation";
	public static final String DEFAULT_RENDERER         = "com.welrizo.LeftMenuTabPaneRenderer";
	/**
	 * Classpath folder for this component's assets. It must end in "/" because the renderer
	 * appends "images/spacer.gif" directly.
	 */
	public static final String ASSETS_RESOURCE_PATH     = "web-resources/components/leftmenu/";

    //See the getters/setters for further explanation
	private MenusConfig menusConfig                 = null;
    /**
     * Null means unset, and getShowTabPane then falls back to TRUE.
     */
    private Boolean showTabPane                         = null;

    /**
     * Constructor, store default renderer for this component.
     */
	public LeftMenuTabPane()
	{
		setRendererType(DEFAULT_RENDERER);
	}

	public String getFamily()
	{
		return COMPONENT_FAMILY;
	}

	/**
	 * Slot order must match saveState: 0 superclass, 1 menusConfig, 2 showTabPane. showTabPane
	 * stays boxed, so null survives the round trip.
	 */
	public void restoreState(FacesContext facesContext, Object state)
	{
		Object values[] = (Object[]) state;
		super.restoreState(facesContext, values[0]);

        menusConfig                         = (MenusConfig)values[1];
        showTabPane                         = (Boolean)values[2];
	}

	public Object saveState(FacesContext facesContext)
	{
		Object values[] = new Object[3];
		values[0] = super.saveState(facesContext);

        values[1] = menusConfig;
        values[2] = showTabPane;
        
		return values;
	}

    /**
     * Get the MenusConfig object.  This object will provide the content (menu items) that should be drawn.
     * @return MenusConfig See MenusConfig for more detail.
     */
	public MenusConfig getMenusConfig()
	{
        return JSF12ComponentsUtil.getObjectProperty(this, this.menusConfig, "menusConfig", this.menusConfig);
	}

    /** See getMenusConfig()
     * @param menusConfig
     */
	public void setMenusConfig(MenusConfig menusConfig)
	{
        this.menusConfig = menusConfig;
	}

    /** See LeftMenuTabPaneTag.getShowTabPane
     * @return Boolean
     */
	public Boolean getShowTabPane()
	{
        return JSF12ComponentsUtil.getObjectProperty(this, this.showTabPane, "showTabPane", Boolean.TRUE);
	}

    /** See LeftMenuTabPaneTag.setShowTabPane
     * @param showTabPane Boolean
     */
	public void setShowTabPane(Boolean showTabPane)
	{
		this.showTabPane = showTabPane;
	}
}
