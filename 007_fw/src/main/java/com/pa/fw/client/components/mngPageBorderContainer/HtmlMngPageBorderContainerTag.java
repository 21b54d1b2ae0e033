package com.pa.fw.client.components.mngPageBorderContainer;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Custom panel container component Tag for html which renders a page border
 * similiar to the contents panel container, but with slight changes to accomodate
 * the management reporting pages
 */
public class HtmlMngPageBorderContainerTag extends HtmlPanelGroupTag {

  // State Variables
  private String containerTitle;
  private String containerWidth;
  private String containerHeight;
  /**
   * Kept as the raw attribute string and converted to a Boolean when it is pushed to the component
   * in setProperties.
   */
  private String displayBorder;

  public String getComponentType() {
    return HtmlMngPageBorderContainer.COMPONENT_TYPE;
  }

  public String getRendererType() {
    return HtmlMngPageBorderContainer.DEFAULT_RENDERER;
  }

  /**
   * Tag handlers may be reused, so every attribute is cleared here to keep values from carrying
   * over to the next use.
   */
  public void release() {
    super.release();

    displayBorder = null;
    containerTitle = null;
    containerWidth = null;
    containerHeight = null;
  }

  /**
   * Sets the properties for the component based upon Tag Attributes
   *
   * @param componentIn The Custom Panel Container Component
   */
  protected void setProperties(UIComponent componentIn) {
    // Superclass properties go first, so the inherited panel group attributes are applied before
    // the ones declared here.
    super.setProperties(componentIn);

    // Set the properties for the Component
    setBooleanProperty(componentIn, "displayBorder", displayBorder);
    // These property names must match the component's own. getContainerTitle looks up its binding
    // under exactly "containerTitle".
    setStringProperty(componentIn, "containerTitle", containerTitle);
    setStringProperty(componentIn, "containerWidth", containerWidth);
    setStringProperty(componentIn, "containerHeight", containerHeight);
  }

  /**
   * Returns the Container Title
   *
   * @return The Container Title
   */
  public String getContainerTitle() {
    return containerTitle;
  }

  /**
   * Sets the Container Title
   *
   * @param containerTitle The new Container Title
   */
  public void setContainerTitle(String containerTitle) {
    this.containerTitle = containerTitle;
  }

  /**
   * Returns the Container Height
   *
   * @return The Container Height
   */
  public String getContainerHeight() {
    return this.containerHeight;
  }

  /**
   * Sets the Container Height
   *
   * @param containerHeight The new Container Height
   */
  public void setContainerHeight(String containerHeight) {
    this.containerHeight = containerHeight;
  }

  /**
   * Returns the Container Width
   *
   * @return The Container Width
   */
  public String getContainerWidth() {
    return this.containerWidth;
  }

  /**
   * Sets the Container Width
   *
   * @param containerWidth The new Container Width
   */
  public void setContainerWidth(String containerWidth) {
    this.containerWidth = containerWidth;
  }

  /**
   * Gets whether the border should be displayed
   *
   * @return True is border should be displayed
   */
  public String getDisplayBorder() {
    return displayBorder;
  }

  /**
   * Sets whether the border should be displayed
   *
   * @param displayBorder True if border should be displayed
   */
  public void setDisplayBorder(String displayBorder) {
    this.displayBorder = displayBorder;
  }

}
