package com.welrizo.shared.app.client.components.leftmenu;

import com.pa.fw.client.components.JSF12TagUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

/**
 * The tag.
 */
public class LeftMenuSubmenuLayerPaneTag extends HtmlComponentBodyELTagBase {

  // Attributes

  /**
   * The menusConfig object that contains all the menu items to render.
   */
  private ValueExpression menusConfig;

  /**
   * The number of menu levels to draw. Default is 3.
   */
  private int numberOfLevelsToDraw = 3;

  /**
   * The directory path that contains the images for the left menu.
   */
  private String imagesDir;

  /**
   * If true creates (TRITON) flyout menu that can be closed and opened,
   * by default is false.
   */
  private boolean drawFlyouts = false;

  /**
   * If set to true will scroll to the expanded top level module, by default is false.
   */
  private boolean expandFirstModuleOnly = false;

  /**
   * The default module that is highlighted and scrolled to. Default is -1 if none is scrolled.
   */
  private int defaultSelectedIndex = -1;

  /**
   * Returns the component type.
   *
   * @return The component type.
   */
  public String getComponentType() {
    // Must equal LeftMenuSubmenuLayerPane.COMPONENT_TYPE.
    return "welrizo.navigation.LeftMenuSubmenuLayerPane";
  }

  /**
   * Returns the renderer type.
   *
   * @return The renderer type.
   */
  public String getRendererType() {
    // Must equal LeftMenuSubmenuLayerPane.DEFAULT_RENDERER.
    return "com.welrizo.LeftMenuSubmenuLayerPaneRenderer";
  }

  /**
   * Release all the instance state of the tag.
   */
  public void release() {
    // Only the two object attributes are reset. The numeric and boolean attributes keep their last
    // set values when the tag is reused.
    super.release();

    this.imagesDir = null;
    this.menusConfig = null;
  }

  /**
   * Will set the tag attributes in to the JSF component.
   *
   * @param component The JSF Component object.
   */
  protected void setProperties(final UIComponent component) {
    super.setProperties(component);

    // menusConfig is handed over as an expression and is not evaluated here.
    JSF12TagUtils.applyMandatoryValueExpression(
        component, "menusConfig", this.menusConfig);

    LeftMenuSubmenuLayerPane menuNavigator = (LeftMenuSubmenuLayerPane) component;
    // These attributes are copied as plain values each time, so they cannot be bound to
    // expressions the way menusConfig is.
    menuNavigator.setNumberOfLevelsToDraw(this.numberOfLevelsToDraw);
    menuNavigator.setImagesDir(this.imagesDir);
    menuNavigator.setDrawFlyouts(this.drawFlyouts);
    menuNavigator.setExpandFirstModuleOnly(this.expandFirstModuleOnly);
    menuNavigator.setDefaultSelectedIndex(this.defaultSelectedIndex);
  }

  public ValueExpression getMenusConfig() {
    return menusConfig;
  }

  public void setMenusConfig(ValueExpression menusConfig) {
    this.menusConfig = menusConfig;
  }

  public int getNumberOfLevelsToDraw() {
    return numberOfLevelsToDraw;
  }

  public void setNumberOfLevelsToDraw(int numberOfLevelsToDraw) {
    this.numberOfLevelsToDraw = numberOfLevelsToDraw;
  }

  public String getImagesDir() {
    return this.imagesDir;
  }

  public void setImagesDir(String imagesDir) {
    this.imagesDir = imagesDir;
  }

  public boolean isDrawFlyouts() {
    return this.drawFlyouts;
  }

  public void setDrawFlyouts(boolean drawFlyouts) {
    this.drawFlyouts = drawFlyouts;
  }

  public boolean isExpandFirstModuleOnly() {
    return this.expandFirstModuleOnly;
  }

  public void setExpandFirstModuleOnly(boolean expandFirstModuleOnly) {
    this.expandFirstModuleOnly = expandFirstModuleOnly;
  }

  /**
   * @return The defaultSelectedIndex.
   */
  public int getDefaultSelectedIndex() {
    return defaultSelectedIndex;
  }

  /**
   * @param defaultSelectedIndex The defaultSelectedIndex to set.
   */
  public void setDefaultSelectedIndex(int defaultSelectedIndex) {
      this.defaultSelectedIndex = defaultSelectedIndex;
  }

}
