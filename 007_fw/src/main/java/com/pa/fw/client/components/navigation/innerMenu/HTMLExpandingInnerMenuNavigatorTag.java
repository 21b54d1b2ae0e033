package com.pa.fw.client.components.navigation.innerMenu;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag that passes the height and dataModel expressions on to HTMLExpandingInnerMenuNavigator.
 */
public class HTMLExpandingInnerMenuNavigatorTag extends UIComponentELTag {

  // State Variables
  private ValueExpression dataModel;
  private ValueExpression height;

  public String getComponentType() {
    return HTMLExpandingInnerMenuNavigator.COMPONENT_TYPE;
  }

  public String getRendererType() {
    return HTMLExpandingInnerMenuNavigator.DEFAULT_RENDERER;
  }

  /**
   * Both expressions are cleared so that a reused tag handler starts empty.
   */
  public void release() {
    super.release();
    dataModel = null;
    height = null;
  }

  /**
   * Sets the properties for the component based upon Tag Attributes
   *
   * @param componentIn The Inner Menu Navigator Component
   */
  protected void setProperties(UIComponent componentIn) {
    // Superclass properties are applied before the two declared here.
    super.setProperties(componentIn);

    // Set the properties for the Component
    UIComponentELTagUtils.setStringProperty(componentIn, "height", height);
    // Stored as a binding named "dataModel", the name getDataModel looks up when no model has been
    // set directly.
    UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),
        componentIn,
        "dataModel",
        dataModel);


  }

  /**
   * Gets the Data Model for the Inner Menu Navigator
   *
   * @return dataModel The Data Model for the Inner Menu Navigator
   */
  public ValueExpression getDataModel() {
    return dataModel;
  }

  /**
   * Sets the Data Model for the Inner Menu Navigator
   *
   * @param dataModelIn The Data Model for the Inner Menu Navigator
   */
  public void setDataModel(ValueExpression dataModelIn) {
    this.dataModel = dataModelIn;
  }

  /**
   * Gets the height of the menu
   *
   * @return height The height of the menu
   */
  public ValueExpression getHeight() {
    return height;
  }

  /**
   * Sets the height of the menu
   *
   * @param heightIn The height of the menu
   */
  public void setHeight(ValueExpression heightIn) {
    this.height = heightIn;
  }
}
