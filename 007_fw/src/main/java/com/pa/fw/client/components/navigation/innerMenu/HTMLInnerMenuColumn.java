package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * JSF UIComponent class for an InnerMenuColumn. The InnerMenuColumn is
 * used as a container for a set of buttons that appears as a single column in a
 * set of columns within an inner menu. <br>
 * This class is used in conjunction with the {@link HTMLInnerMenuColumnTag}
 * JSF tag handler class.
 */
public class HTMLInnerMenuColumn extends HtmlPanelGroup
  implements ButtonContainer
{
  /** The Component type for the HTMLInnerMenuColumn */
  public static final String COMPONENT_TYPE = "pa.InnerMenuCoumn";

  /** The Component family for the HTMLInnerMenuColumn */
  public static final String COMPONENT_FAMILY = "javax.faces.Panel";

  /** The renderer type for the HTMLInnerMenuColumn */
  public static final String DEFAULT_RENDERER = "javax.faces.Group";

  private String title;
  private String description;
  private String imageSource;
  private String renderType = null;
  
  /**
   * Default constructor
   */
  public HTMLInnerMenuColumn()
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
    // Slot order is fixed, and restoreState reads the slots by the same index. Slot 0 holds the
    // superclass state, so a new field needs a larger array and a matching read in restoreState.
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
    // The slots must be read in the order saveState wrote them: superclass state first, then
    // title, description, imageSource and renderType.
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
    // The field itself is passed as the last argument, so title has no fixed fallback text, unlike
    // imageSource.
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
    // Only this getter passes a literal image path in the last argument. The other getters pass
    // their own field there.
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
    return JSF12ComponentsUtil.getObjectProperty(this, renderType, "renderType", renderType);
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
   * {@inheritDoc}
   */
  public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig)
  {
    // The button configuration is stored on the model column, not on this component. Two layouts
    // are handled: this column directly under an InnerMenuColumnContainer, or this column inside
    // an HTMLInnerMenuColumnGroup under one.
    UIComponent parent = getParent();
    if (parent instanceof InnerMenuColumnContainer)
    {
      InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)parent;
      // This lookup depends on the component id matching the id the tag gave the model column.
      // Both come from the tag id.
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
      // For the nested case, the group model is first looked up by the group's id in the
      // grandparent container. The column is then looked up inside it by this component's id.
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
    // Any other parent, or a group id whose model entry is not an InnerMenuColumnGroup, ends here
    // with false.
    return false;
  }
  
}
