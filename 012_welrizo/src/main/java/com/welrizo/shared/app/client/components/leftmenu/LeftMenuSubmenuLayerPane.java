/*
 * Holds the settings for a JSF navigation component that a renderer draws as part of the left
 * menu: a menus configuration plus drawing options such as the level count, flyouts, the images
 * directory and a default selected index. The constructor fixes the renderer type, and getFamily
 * pairs it with the family so JSF can look up the renderer. saveState packs every option into an
 * array, and restoreState unpacks it by the same positions so the values survive between requests.
 */
package com.welrizo.shared.app.client.components.leftmenu;

import com.pa.fw.web.utils.page.MenusConfig;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 *  Uses the submenu navigation model to render a subset of the left menu.
 */
public class LeftMenuSubmenuLayerPane extends UIComponentBase {

  /**
   * The tag's getComponentType returns this same literal, so the two must stay equal.
   */
  public static final String COMPONENT_TYPE = "welrizo.navigation.LeftMenuSubmenuLayerPane";

  public static final String COMPONENT_FAMILY = "com.welrizo.shared.app.client.components.Navigation";

  /**
   * The tag's getRendererType also returns this literal; keep both in sync.
   */
  public static final String DEFAULT_RENDERER = "com.welrizo.LeftMenuSubmenuLayerPaneRenderer";

  protected static final String ASSETS_RESOURCE_PATH = "web-resources/components/leftmenu/";

  protected static final String ASSETS_FILE_NAME = "msMenu";

  protected static final String ATTR_ASSETS_ADDED = "leftMenuAssetsAdded";

  //
  // Attributes
  //
  private MenusConfig menusConfig = null;
  /**
   * These defaults match the tag's own defaults: 3 levels, no flyouts, and -1 for no default
   * selection.
   */
  private int numberOfLevelsToDraw = 3;
  private boolean drawFlyouts = false;
  private boolean expandFirstModuleOnly = false;
  private String imagesDir;
  private int defaultSelectedIndex = -1;

  public LeftMenuSubmenuLayerPane() {
    this.setRendererType(DEFAULT_RENDERER);
  }

  public String getFamily() {
    return COMPONENT_FAMILY;
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    Object[] values = (Object[]) state;
    // Slots are read by the exact indices saveState writes. The Integer and Boolean casts unbox
    // without null checks because saveState always stores boxed primitives in slots 2, 3, 4 and 6.
    super.restoreState(context, values[0]);
    this.menusConfig = (MenusConfig)values[1];
    this.numberOfLevelsToDraw = (Integer)values[2];
    this.drawFlyouts = (Boolean)values[3];
    this.expandFirstModuleOnly = (Boolean)values[4];
    this.imagesDir = (String)values[5];
    this.defaultSelectedIndex = (Integer)values[6];
  }

  @Override
  public Object saveState(FacesContext context) {
    // The length must cover the highest index written, here 7 for slots 0 to 6. A new field needs
    // a larger array and a matching read in restoreState.
    Object[] values = new Object[7];
    // DONT FORGET TO GIVE CORRECT SIZE

    values[0] = super.saveState(context);
    values[1] = this.menusConfig;
    values[2] = this.numberOfLevelsToDraw;
    values[3] = this.drawFlyouts;
    values[4] = this.expandFirstModuleOnly;
    values[5] = this.imagesDir;
    values[6] = this.defaultSelectedIndex;

    return values;
  }

  public MenusConfig getMenusConfig() {
      // The field is passed as both the current value and the fallback, together with the property
      // name the tag binds as a value expression.
      return WssCustomComponentUtil.getObjectProperty(this, this.menusConfig, "menusConfig", this.menusConfig);
  }

  public void setMenusConfig(MenusConfig menusConfig) {
      this.menusConfig = menusConfig;
  }

  public int getNumberOfLevelsToDraw() {
    return this.numberOfLevelsToDraw;
  }

  public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw) {
    this.numberOfLevelsToDraw = numberOfLevelsToDraw;
  }

  public boolean isDrawFlyouts() {
    return this.drawFlyouts;
  }

  public void setDrawFlyouts(boolean drawFlyouts) {
    this.drawFlyouts = drawFlyouts;
  }

  public String getImagesDir() {
    return this.imagesDir;
  }

  public void setImagesDir(String imagesDir) {
    this.imagesDir = imagesDir;
  }

  public boolean isExpandFirstModuleOnly() {
    return this.expandFirstModuleOnly;
  }

  public void setExpandFirstModuleOnly(boolean expandFirstModuleOnly) {
    this.expandFirstModuleOnly = expandFirstModuleOnly;
  }

  public void setDefaultSelectedIndex(int defaultSelectedIndex) {
    this.defaultSelectedIndex = defaultSelectedIndex;
  }

  public int getDefaultSelectedIndex() {
    return this.defaultSelectedIndex;
  }
}
