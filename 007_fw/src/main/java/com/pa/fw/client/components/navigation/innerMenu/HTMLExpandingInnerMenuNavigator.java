package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * Panel that holds an InnerMenuDataModel. As a ButtonContainer and InnerMenuColumnContainer it
 * lets enclosed elements register buttons and columns into that model.
 */
public class HTMLExpandingInnerMenuNavigator extends UIPanel implements ButtonContainer, InnerMenuColumnContainer {

  // Component Type
  public static final String COMPONENT_TYPE = "pa.navigation.expanding.InnerMenuNavigator";

  // Component Family
  public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

  // Default Renderer
  public static final String DEFAULT_RENDERER = "com.pa.expanding.InnerMenuRenderer";

  // State Variables
  private InnerMenuDataModel dataModel;

  /**
   * The height is the only field of this class that is kept in component state. The data model is
   * held in a field or read from the "dataModel" expression.
   */
  private String height;

  public HTMLExpandingInnerMenuNavigator() {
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
    // Slot 0 holds the superclass state and slot 1 the height. restoreState reads the same
    // indexes.
    Object values[] = new Object[4];

    values[0] = super.saveState(context);
    values[1] = height;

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

    super.restoreState(context, values[0]);

    height = (String) values[1];
  }


  /**
   * Gets the Data Model for the Inner Menu Navigator
   *
   * @return dataModel The Data Model for the Inner Menu Navigator
   */
  public InnerMenuDataModel getDataModel() {
    // Resolution order is the field, then the "dataModel" expression, then a new model built from
    // the component id. Only the new model is cached in the field; an expression result is
    // evaluated again on every call.
    if (dataModel == null) {
      ValueExpression ve = getValueExpression("dataModel");

      if (null == ve) {

        String id = getId();
        dataModel = new InnerMenuDataModel(id);
        return dataModel;

      }

      return (InnerMenuDataModel) ve.getValue(FacesContext.getCurrentInstance().getELContext());
    }

    return dataModel;
  }


  /**
   * Sets the Data Model for the Inner Menu Navigator
   *
   * @param dataModelIn The Data Model for the Inner Menu Navigator
   */
  public void setDataModel(InnerMenuDataModel dataModelIn) {
    this.dataModel = dataModelIn;
  }

  /**
   * Gets the height of the menu
   *
   * @return The height of the menu
   */
  public String getHeight() {

    return JSF12ComponentsUtil.getObjectProperty(this, height, "height", "100%");

  }

  /**
   * Sets the height of the menu
   *
   * @param height The height of the menu
   */
  public void setHeight(String height) {
    this.height = height;
  }

  /*********************************************************************************************/
  /** ButtonContainer Interface **/
  /*********************************************************************************************/
  /**
   * Adds associated ButtonConfiguration by Name
   *
   * @param buttonName    The name of the button to add to the dataModel
   * @param buttonConfig  The button configuration to be stored in the dataModel
   */
  public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {

    // Going through getDataModel creates a model on first use when none was set or bound. This
    // always returns true.
    InnerMenuDataModel dataModel = getDataModel();
    dataModel.addButtonConfiguration(buttonName, buttonConfig);

    return true;
  }

  /*********************************************************************************************/
  /** InnerMenuColumnContainer Interface **/
  /*********************************************************************************************/
  /**
   * Adds Inner Menu Column to the data model at the root level
   *
   * @param innerMenuColumn  The InnerMenuColumn to be added to the dataModel
   */
  public boolean addInnerMenuColumn(InnerMenuColumn innerMenuColumn) {

    // A null column is rejected with false and the model is left untouched.
    if (innerMenuColumn == null) {
      return false;
    }

    InnerMenuDataModel dataModel = getDataModel();
    dataModel.addMenuColumn(innerMenuColumn);

    return true;
  }

  /**
   * Adds Inner Menu Column to the data model at within the specified InnerMenuColumnGroup
   *
   * @param groupId          The id of the Inner Menu Column Group
   * @param innerMenuColumn  The InnerMenuColumn to be added to the dataModel
   */
  public boolean addInnerMenuColumnForGroup(String groupId, InnerMenuColumn innerMenuColumn) {

    if (innerMenuColumn == null || groupId == null) {
      return false;
    }

    // True is still returned when no column has this id or the match is not a group. In that case
    // the column is not added anywhere.
    InnerMenuColumn col = findInnerMenuColumn(groupId);
    if (col != null && col instanceof InnerMenuColumnGroup) {
      InnerMenuColumnGroup group = (InnerMenuColumnGroup) col;
      group.addInnerMenuColumn(innerMenuColumn);
    }

    return true;
  }

  /**
   * Finds the requested InnerMenuColumn from the data model
   *
   * @param columnId  The ID of the column requested
   *
   * @result column   The InnerMenuColumn to be retrieved
   */
  public InnerMenuColumn findInnerMenuColumn(String columnId) {

    InnerMenuDataModel dataModel = getDataModel();
    return dataModel.findInnerMenuColumn(columnId);

  }


}
