package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.util.values.StringUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * JSF UIComponent class for an InnerMenuColumnGroup. An InnerMenuColumnGroup
 * is used to hold a set of InnerMenuColumns.
 * This class is used in conjunction with the {@link HTMLInnerMenuColumnGroupTag}
 * JSF tag handler class.
 */
public class HTMLInnerMenuColumnGroup extends HtmlPanelGroup
  implements ButtonContainer
{
  /** The Component type for the HTMLInnerMenuColumnGroup */
  public static final String COMPONENT_TYPE = "pa.InnerMenuCoumnGroup";

  /** The Component family for the HTMLInnerMenuColumnGroup */
  public static final String COMPONENT_FAMILY = "javax.faces.Panel";

  /** The renderer type for the HTMLInnerMenuColumnGroup */
  public final static String DEFAULT_RENDERER = "javax.faces.Group";

  /**
   * This field is not part of saveState. It is set by setDataModel or created by getDataModel.
   */
  private InnerMenuColumnGroup dataModel;
  private String title;
  private String description;
  private String imageSource;
  private String renderType = null;
  
  /**
   * Default constructor
   */
  public HTMLInnerMenuColumnGroup()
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
    // Same layout as restoreState: slot 0 holds the superclass state, and slots 1 to 4 hold the
    // four string properties. Both methods must change together.
    Object values[] = new Object[5];
    values[0] = super.saveState(facesContext);
    values[1] = title;
    values[2] = description;
    values[3] = imageSource;
    values[4] = renderType;
    return ((Object) (values));
  }

  /**
   * restore state event handler.
   */
  public void restoreState(FacesContext facesContext, Object state)
  {
    // The slots are read in the order saveState wrote them.
    Object values[] = (Object[])state;
    super.restoreState(facesContext, values[0]);
    title = (String)values[1];
    description = (String)values[2];
    imageSource = (String)values[3];
    renderType = (String)values[4];
  }

  /**
   * Return the title of the menu item
   * 
   * @return the title of the menu item
   */
  public String getTitle() 
  {
    return JSF12ComponentsUtil.getObjectProperty(this, title, "title", title);
  }

  /**
   * Set the title of the menu item
   * 
   * @param title the title of the menu item
   */
  public void setTitle(String title) 
  {
    this.title = title;
  }

  /**
   * Return the description of the menu item
   * 
   * @return the description of the menu item
   */
  public String getDescription() 
  {
    return JSF12ComponentsUtil.getObjectProperty(this, description, "description", description);
  }

  /**
   * Set the description of the menu item
   * 
   * @param description the description of the menu item
   */
  public void setDescription(String description) 
  {
    this.description = description;
  }

  /**
   * Return the image source of the menu item
   * 
   * @return the image source of the menu item
   */
  public String getImageSource() 
  {
    return JSF12ComponentsUtil.getObjectProperty(this, imageSource, "imageSource", "images/spacer.gif");
  }

  /**
   * Set the image source of the menu item
   * 
   * @param imageSource the image source of the menu item
   */
  public void setImageSource(String imageSource) 
  {
    this.imageSource = imageSource;
  }

  /**
   * Return the render type of the menu item
   * 
   * @return the render type of the menu item
   */
  public String getRenderType() 
  {
    // "horizontal" is passed as the last argument here. It matches the default that
    // HTMLInnerMenuColumnGroupTag gives the model when the renderType attribute is absent.
    return JSF12ComponentsUtil.getObjectProperty(this, renderType, "renderType", "horizontal");
  }

  /**
   * Set the render type of the menu item
   * 
   * @param renderType the render type of the menu item
   */
  public void setRenderType(String renderType) 
  {
    this.renderType = renderType;
  }

  /**
   * Returns the data model, creating one from the id and title if none is set or bound.
   * @return the data model
   */
  public InnerMenuColumnGroup getDataModel()
  {
    // Lookup order: an explicitly set model first, then a "dataModel" value expression, then a new
    // model built from the id and title.
    if (dataModel == null)
    {
      // the data model has not been set, try to get the data model
      ValueExpression ve = getValueExpression("dataModel");
      if (null == ve)
      {
        // The value expression was null
        // create an InnerMenuColumnGroup dataModel using the id and the title   
        String id = this.getId();
        // The created model is kept in the field, so later calls return the same instance and
        // columns added through addInnerMenuColumn accumulate on it. A bound model is evaluated
        // again on every call and is not stored.
        dataModel = new InnerMenuColumnGroup(id);
        String title = getTitle();
        // The title becomes the display key only when StringUtils.hasValue accepts it. Otherwise
        // the model keeps whatever display key its constructor gives it.
        if (StringUtils.hasValue(title))
        {
          dataModel.setDisplayKey(title);
        }
        return dataModel;
      }
      // the value expression was not null, we will be able to get the
      // data model from the ValueExpression
      return (InnerMenuColumnGroup)ve.getValue(FacesContext.getCurrentInstance().getELContext());
    }
    return dataModel;
  }

  /**
   * Sets the data model for display.
   * @param dataModel the data model to use as data for the display.
   */
  public void setDataModel(InnerMenuColumnGroup dataModel)
  {
    this.dataModel = dataModel;
  }

  /**
   * Adds an InnerMenuColumn to this InnerMenuColumnGroup.
   * @param innerMenuColumn The column to add to this InnerMenuCoumnGroup
   * @return true if the InnerMenuColumn is successfully added, otherwise false.
   */
  public boolean addInnerMenuColumn(InnerMenuColumn innerMenuColumn)
  {
    // A null column is rejected before the model is touched. This means calling this method never
    // creates a data model for a null argument.
    if (innerMenuColumn == null)
    {
      // No column to add, return false
      return false;
    }
    // Get the data model
    InnerMenuColumnGroup dataModel = getDataModel();
    // add the InnerMenuCol to the InnerMenuColumnGroup
    dataModel.addInnerMenuColumn(innerMenuColumn);
    // return true since the add was succesful
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
  {
    // Same routing as in HTMLInnerMenuColumn. A group directly under the container finds its own
    // model by id. A group nested in another group is looked up inside the outer group's model.
    UIComponent parent = getParent();
    if (parent instanceof InnerMenuColumnContainer)
    {
      InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)parent;
      String columnId = getId();
      InnerMenuColumn innerMenuColumn = innerMenuNavigator.findInnerMenuColumn(columnId);
      if (innerMenuColumn == null)
      {
        // The call to the findInnerMenuColumn has failed, return gracefully
        return false;
      }
      innerMenuColumn.addButtonConfiguration(buttonName, buttonConfig);
      return true;
    }
    else if (parent instanceof HTMLInnerMenuColumnGroup)
    {
      HTMLInnerMenuColumnGroup group = (HTMLInnerMenuColumnGroup)parent;
      String groupId = group.getId();
      String columnId = getId();
      UIComponent groupParent = group.getParent();
      if (groupParent instanceof InnerMenuColumnContainer)
      {
        InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)groupParent;
        InnerMenuColumn innerMenuColumn = innerMenuNavigator.findInnerMenuColumn(groupId);
        if (innerMenuColumn == null)
        {
          // The call to the findInnerMenuColumn has failed, return gracefully
          return false;
        }
        // Only a model entry that is an InnerMenuColumnGroup can be searched for the nested
        // column. Otherwise the method falls through to false.
        if (innerMenuColumn instanceof InnerMenuColumnGroup)
        {
          InnerMenuColumnGroup groupCol = (InnerMenuColumnGroup)innerMenuColumn;
          InnerMenuColumn col = groupCol.findInnerMenuCol(columnId);
          if (col == null)
          {
            // The call to find the InnerMenuCol in the group has failed, return gracefully
            return false;
          }
          col.addButtonConfiguration(buttonName, buttonConfig);
          return true;
        }
      }
    }
    return false;
  }
}
