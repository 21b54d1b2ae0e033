package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;

import javax.el.ValueExpression;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * JSF UIComponent class for an Html Inner Menu Navigator component.
 */
public class HTMLInnerMenuNavigator extends UIPanel 
  implements ButtonContainer, InnerMenuColumnContainer
{
  public static final String COMPONENT_TYPE = "pa.navigation.InnerMenuNavigator";

  public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
  public static final String DEFAULT_RENDERER = "com.pa.InnerMenuRenderer";

  private InnerMenuDataModel dataModel;
  
  /**
   * Default constructor
   */
  public HTMLInnerMenuNavigator()
  {
    setRendererType(DEFAULT_RENDERER);
  }

  /**
   * {@inheritDoc}
   */
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  /**
   * Save state event handler.
   */
  public Object saveState(FacesContext facesContext)
  {
    // Only slot 0 is filled, with the superclass state. restoreState reads only that slot, and the
    // data model is not saved.
    Object values[] = new Object[4];
    values[0] = super.saveState(facesContext);
    return values;
  }

  /**
   * restore state event handler.
   */
  public void restoreState(FacesContext facesContext, Object state)
  {
    // Only the superclass state in slot 0 is restored. The other slots are not read.
    Object values[] = (Object[])state;
    super.restoreState(facesContext, values[0]);
    return;
  }

  /**
   * Returns the data model, creating one from the id if none is set or bound.
   * @return the data model
   */
  public InnerMenuDataModel getDataModel()
  {
    // Lookup order: an explicitly set model first, then a "dataModel" value expression, then a new
    // model built from the component id.
    if (dataModel == null)
    {
      // Find the ValueExpression object that contains the data model
      ValueExpression ve = getValueExpression("dataModel");
      // If the ValueExpression is null, create the model here
      if (null == ve)
      {
        // create a model using the id of the component.
        String id = this.getId();
        // The created model is kept in the field, so columns and buttons added by the tags
        // accumulate on one instance. A bound model is evaluated again on every call and is not
        // stored.
        dataModel = new InnerMenuDataModel(id);
        return dataModel;
      }
      // Get the model from the ValueExpression.
      return (InnerMenuDataModel)ve.getValue(FacesContext.getCurrentInstance().getELContext());
    }
    return dataModel;
  }

  /**
   * Sets the data model for display.
   * @param dataModel the data model to use as data for the display.
   */
  public void setDataModel(InnerMenuDataModel dataModel)
  {
    this.dataModel = dataModel;
  }
  
  /**
   * Adds an button configruation to be rendered by this navigator.
   * @param buttonName The unique name of the button element
   * @param buttonConfig The object containing button configuration information for a single button
   * @return always true
   */
  public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
  {
    // This always returns true. A failure could only show as an exception from the model.
    InnerMenuDataModel dataModel = getDataModel();
    dataModel.addButtonConfiguration(buttonName, buttonConfig);
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean addInnerMenuColumn(InnerMenuColumn innerMenuColumn)
  {
    // A null column is rejected before the model is touched, so no data model is created for it.
    if (innerMenuColumn == null)
    {
      // No column to add, return false
      return false;
    }
    // Get the data model
    InnerMenuDataModel dataModel = getDataModel();
    // add the InnerMenuCol to the InnerMenuDataModel
    dataModel.addMenuColumn(innerMenuColumn);
    // return true since the add was succesful
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean addInnerMenuColumnForGroup(String groupId, InnerMenuColumn innerMenuColumn)
  {
    // True only means both arguments were non-null. The column is added only when groupId names an
    // InnerMenuColumnGroup in the model. Otherwise it is not added, and true is still returned.
    if (innerMenuColumn != null && groupId != null)
    {
      InnerMenuColumn col = findInnerMenuColumn(groupId);
      if (col != null && col instanceof InnerMenuColumnGroup)
      {
        InnerMenuColumnGroup group = (InnerMenuColumnGroup)col;
        group.addInnerMenuColumn(innerMenuColumn);
      }
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public InnerMenuColumn findInnerMenuColumn(String columnId)
  {
    // Get the data model
    InnerMenuDataModel dataModel = getDataModel();
    // find the column in the InnerMenuDataModel and return it.
    return dataModel.findInnerMenuColumn(columnId);
  }

}
