package com.pa.fw.client.components.mngPageBorderContainer;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Custom panel container component for html which renders a page border
 * similiar to the contents panel container, but with slight changes to accomodate
 * the management reporting pages
 */
public class HtmlMngPageBorderContainer extends HtmlPanelGroup {

  // Component Type
  public static final String COMPONENT_TYPE = "pa.container.mngPageBorder";

  // Component Family
  public static final String COMPONENT_FAMILY = "javax.faces.Panel";

  // Default Renderer
  public static final String DEFAULT_RENDERER = "com.pa.mngPageBorderRenderer";

  // State Variables
  private String containerTitle;
  private String containerWidth;
  private String containerHeight;
  /**
   * A border is shown unless the tag, a binding or code sets this otherwise; restoreState replaces
   * it with the saved value.
   */
  private Boolean displayBorder;

  /**
   * The renderer type is set here so that a component created outside the tag still uses the page
   * border renderer.
   */
  public HtmlMngPageBorderContainer() {
    super();
    setRendererType(DEFAULT_RENDERER);
  }

  /**
   * Family of this Component
   *
   * @return The Component's family
   */
  public String getFamily() {
    return COMPONENT_FAMILY;
  }

  /**
   * Saves the State of this Component
   *
   * @param context The Faces Context
   * @return The Serializable State
   */
  public Object saveState(FacesContext context) {
    // Slot 0 holds the superclass state and slots 1 to 4 hold this component's fields.
    // restoreState reads them back by the same indexes, so both methods must change together.
    Object values[] = new Object[5];

    values[0] = super.saveState(context);
    values[1] = containerTitle;
    values[2] = containerWidth;
    values[3] = containerHeight;
    values[4] = displayBorder;

    return values;
  }

  /**
   * Restores the State of this Component
   *
   * @param context The Faces Context
   * @param stateIn The Serialized State
   */
  public void restoreState(FacesContext context, Object stateIn) {
    Object values[] = (Object[]) stateIn;

    // The superclass state in slot 0 is restored before this class's own fields.
    super.restoreState(context, values[0]);

    containerTitle = (String) values[1];
    containerWidth = (String) values[2];
    containerHeight = (String) values[3];
    displayBorder = (Boolean) values[4];
  }

  /**
   * Returns the Container Title
   *
   * @return The Container Title
   */
  public String getContainerTitle() {
    // A value set directly takes precedence over the "containerTitle" binding. The binding is
    // evaluated only when no value is stored, and null is returned when neither exists.
    if (containerTitle != null) {
      return containerTitle;
    }

    ValueBinding vb = getValueBinding("containerTitle");
    return vb != null ? (String) vb.getValue(getFacesContext()) : null;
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
    if (containerHeight != null) {
      return containerHeight;
    }

    ValueBinding vb = getValueBinding("containerHeight");
    return vb != null ? (String) vb.getValue(getFacesContext()) : null;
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
    if (containerWidth != null) {
      return containerWidth;
    }

    ValueBinding vb = getValueBinding("containerWidth");
    return vb != null ? (String) vb.getValue(getFacesContext()) : null;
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
   * @return True if border should be displayed
   */
  public Boolean getDisplayBorder() {
    if (displayBorder != null) {
      return displayBorder;
    }

    ValueBinding vb = getValueBinding("displayBorder");
    Boolean value = vb != null ? (Boolean) vb.getValue(getFacesContext()) : null;
    return value != null ? value : Boolean.TRUE;
  }

  /**
   * Sets whether the border should be displayed
   *
   * @param displayBorder True if border should be displayed
   */
  public void setDisplayBorder(Boolean displayBorder) {
    this.displayBorder = displayBorder;
  }
}
