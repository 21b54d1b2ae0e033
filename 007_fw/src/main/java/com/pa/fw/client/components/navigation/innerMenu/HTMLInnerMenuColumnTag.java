package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSF Custom Tag Handler that can be configured on a page to render the
 * HTMLInnerMenuCoumn UI component.
 * 
 * When one of these custom tags is executed, it creates an
 * InnerMenuColumn instance, and adds it to the parent
 * InnerMenuColumnContainer UI component, or to a group within it.
 *
 * This class also manages the configuration of the UI component.
 * 
 */
public class HTMLInnerMenuColumnTag extends UIComponentELTag
{
  /**
   * Tag attributes are kept as expressions. They are cleared in release, because the JSP container
   * may reuse this handler for another tag.
   */
  private ValueExpression title;
  private ValueExpression description;
  private ValueExpression imageSource;
  private ValueExpression renderType;

  /**
   * {@inheritDoc}
   */
  public String getComponentType()
  {
    return HTMLInnerMenuColumn.COMPONENT_TYPE;
  }


  /**
   * {@inheritDoc}
   */
  public String getRendererType()
  {
    // When the renderer type is null, UIComponentELTag does not set it on the component. The
    // component therefore keeps the renderer type set in its constructor.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public void release()
  {
    super.release();
    title = null;
    description = null;
    imageSource = null;
    renderType = null;
  }

  protected void setProperties(UIComponent component)
  {
    super.setProperties(component);
    // The same expressions are copied onto the component so its getters can resolve them. The
    // model entry gets its values separately in createInnerMenuColumn.
    UIComponentELTagUtils.setStringProperty(component, "title", title);
    UIComponentELTagUtils.setStringProperty(component, "description", description);
    UIComponentELTagUtils.setStringProperty(component, "imageSource", imageSource);
    UIComponentELTagUtils.setStringProperty(component, "renderType", renderType);
  }

  /**
   * This method is called to handle the configuration for the InnerMenuColumn
   * @return the start value
   * @throws JspException when thrown by the parent implementation of doStartTag,
   *         or when the tag is not nested in a suitable parent tag
   */
  public int doStartTag() throws JspException
  {
    // This call must come first. It creates or finds the component, and createInnerMenuColumn then
    // reads that component through getComponentInstance.
    super.doStartTag();
    Tag parentTag = getParent();
    if (parentTag != null && parentTag instanceof UIComponentELTag)
    {
      UIComponentELTag parentComponentTag = (UIComponentELTag)parentTag;
      UIComponent parentComponent = parentComponentTag.getComponentInstance();
      // A column directly under the container is added to the top level of the menu model.
      if (parentComponent instanceof InnerMenuColumnContainer)
      {
        // An instance of the InnerMenuColumnContainer interface was found as the parent component
        // for this tag. 
        InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)parentComponent;
        // use the tag id as the id of the InnerMenuColumn 
        String columnId = getId();
        // Create and configure the InnerMenuColumn data model that we are going to add to the parent
        InnerMenuColumn innerMenuColumn = this.createInnerMenuColumn(columnId);
        // Add the column to the data model
        innerMenuNavigator.addInnerMenuColumn(innerMenuColumn);
      }
      else if (parentComponent instanceof HTMLInnerMenuColumnGroup)
      {
        HTMLInnerMenuColumnGroup innerMenuColumnGroup = (HTMLInnerMenuColumnGroup)parentComponent;
        String groupId = innerMenuColumnGroup.getId();
        // This walks the tag tree, not the component tree, to reach the container that holds the
        // group's model.
        Tag groupParent = parentTag.getParent();
        // If the group's parent tag does not hold an InnerMenuColumnContainer, no model column is
        // created. The tag still continues normally.
        if (groupParent != null && groupParent instanceof UIComponentELTag)
        {
          UIComponentELTag parentComponentGroupTag = (UIComponentELTag)groupParent;
          UIComponent parentComponentGroup = parentComponentGroupTag.getComponentInstance();
          if (parentComponentGroup instanceof InnerMenuColumnContainer)
          {
            InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)parentComponentGroup;
            // use the tag id as the id of the InnerMenuColumn 
            String columnId = getId();
            // Create and configure the InnerMenuColumn data model that we are going to add to the group
            InnerMenuColumn innerMenuColumn = this.createInnerMenuColumn(columnId);
            // Add the column to the group in the data model
            innerMenuNavigator.addInnerMenuColumnForGroup(groupId, innerMenuColumn);
          }
        }
      }
      else
      {
        throw new JspException(
        "The InnerMenuColumn tag can only configure components of type InnerMenuColumnContainer.");
      }
      return getDoStartValue();
    }
    throw new JspException(
    "The InnerMenuColumn tag must be nested in a parent tag. The parent Tag must extend UIComponentELTag.");
  }
  
  /**
   * Creates, and configures, an InnerMenuColumn data model.
   * @return An InnerMenuColumn that is fully configured.
   */
  private InnerMenuColumn createInnerMenuColumn(String columnId)
  {
    // Each attribute is used as-is when it is literal text. Otherwise it is evaluated once against
    // the current EL context, and the resolved string is stored.
    InnerMenuColumn innerMenuColumn = new InnerMenuColumn(columnId);
    if (title != null)
    {
      String itemTitle;
      if (title.isLiteralText())
      {
        itemTitle = title.getExpressionString();
      }
      else
      {
        itemTitle = (String)title.getValue(FacesContext.getCurrentInstance().getELContext());
      }
      innerMenuColumn.setDisplayKey(itemTitle);
    }
    if (description != null)
    {
      String itemDescription;
      if (description.isLiteralText())
      {
        itemDescription = description.getExpressionString();
      }
      else
      {
        itemDescription = (String)description.getValue(FacesContext.getCurrentInstance().getELContext());
      }
      innerMenuColumn.setDescription(itemDescription);
    }
    if (imageSource != null)
    {
      String itemImageSource;
      if (imageSource.isLiteralText())
      {
        itemImageSource = imageSource.getExpressionString();
      }
      else
      {
        itemImageSource = (String)imageSource.getValue(FacesContext.getCurrentInstance().getELContext());
      }
      innerMenuColumn.setImageSource(itemImageSource);
    }
    // Unlike the group tag, no render type is set when the attribute is absent. The model column
    // keeps its own initial value.
    if (renderType != null)
    {
      String itemRenderType;
      if (renderType.isLiteralText())
      {
        itemRenderType = renderType.getExpressionString();
      }
      else
      {
        itemRenderType = (String)renderType.getValue(FacesContext.getCurrentInstance().getELContext());
      }
      innerMenuColumn.setRenderType(itemRenderType);
    }
    
    // A component whose rendered flag is false still gets a model entry. The entry is marked
    // HIDDEN rather than left out.
    UIComponent component = this.getComponentInstance();
    if (component.isRendered() != true)
    {
      // Since the component is not being rendered, default to hidden
      innerMenuColumn.setPresentationType(DisplayableElementPresentationType.HIDDEN);
    }
    return innerMenuColumn;
  }

  /**
   * These accessors are the bean properties the JSP container uses to pass tag attributes in.
   */
  public ValueExpression getTitle()
  {
    return title;
  }

  public void setTitle(ValueExpression title)
  {
    this.title = title;
  }

  public ValueExpression getDescription()
  {
    return description;
  }

  public void setDescription(ValueExpression description)
  {
    this.description = description;
  }

  public ValueExpression getImageSource()
  {
    return imageSource;
  }

  public void setImageSource(ValueExpression imageSource)
  {
    this.imageSource = imageSource;
  }

  public ValueExpression getRenderType()
  {
    return renderType;
  }

  public void setRenderType(ValueExpression renderType)
  {
    this.renderType = renderType;
  }
}
