/*
 * Carries the menus configuration for a JSF component whose renderer draws the left menu's tab
 * strip from that configuration's root menu. The constructor sets the renderer type, and the state
 * methods keep the configuration beside the superclass state.
 */
package com.welrizo.shared.app.client.components.leftmenu;

import com.pa.fw.web.utils.page.MenusConfig;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * The tab pane component.
 */
public class LeftMenuTabPane extends UIComponentBase {

  public static final String COMPONENT_TYPE = "welrizo.navigation.LeftMenuTabPane";

  public static final String COMPONENT_FAMILY = "com.welrizo.shared.app.client.components.Navigation";

  public static final String DEFAULT_RENDERER = "com.welrizo.LeftMenuTabPaneRenderer";

  //
  // Attributes
  //
  private MenusConfig menusConfig = null;

  public LeftMenuTabPane() {
    this.setRendererType(DEFAULT_RENDERER);
  }

  public String getFamily() {
    return COMPONENT_FAMILY;
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    Object[] values = (Object[]) state;
    super.restoreState(context, values[0]);
    this.menusConfig = (MenusConfig)values[1];
  }

  @Override
  public Object saveState(FacesContext context) {
    // There are two slots: slot 0 holds the superclass state and slot 1 holds the menus
    // configuration. restoreState must read them in this order.
    Object[] values = new Object[2];

    values[0] = super.saveState(context);
    values[1] = this.menusConfig;
    return values;
  }

  public MenusConfig getMenusConfig() {
      // This is resolved the same way as in the submenu pane, with the field serving as both the
      // value and the fallback.
      return WssCustomComponentUtil.getObjectProperty(this, this.menusConfig, "menusConfig", this.menusConfig);
  }

  public void setMenusConfig(MenusConfig menusConfig) {
      this.menusConfig = menusConfig;
  }

}
