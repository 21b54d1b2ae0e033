package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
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
 * HTMLInnerMenuCoumnGroup UI component.
 * 
 * When one of these custom tags is executed, it creates an
 * InnerMenuColumnGroup instance, and adds it to the parent
 * InnerMenuColumnContainer UI component.
 *
 * This class also manages the configuration of the UI component.
 * 
 */
public class HTMLInnerMenuColumnGroupTag extends UIComponentELTag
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
    return HTMLInnerMenuColumnGroup.COMPONENT_TYPE;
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
    // The superclass release runs first, then the attribute fields are cleared. This stops a
    // reused handler from carrying values into the next tag.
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
    // model entry gets its values separately in createInnerMenuColumnGroup.
    UIComponentELTagUtils.setStringProperty(component, "title", title);
    UIComponentELTagUtils.setStringProperty(component, "description", description);
    UIComponentELTagUtils.setStringProperty(component, "imageSource", imageSource);
    UIComponentELTagUtils.setStringProperty(component, "renderType", renderType);
  }

  /**
   * This method is called to handle the configuration for the InnerMenuColumnGroup
   * @return the start value
   * @throws JspException when thrown by the parent implementation of doStartTag,
   *         or when the tag is not nested in a suitable parent tag
   */
  public int doStartTag() throws JspException
  {
    // This call must come first. It creates or finds the component, and createInnerMenuColumnGroup
    // then reads that component through getComponentInstance.
    super.doStartTag();
    Tag parentTag = getParent();
    if (parentTag != null && parentTag instanceof UIComponentELTag)
    {
      UIComponentELTag parentComponentTag = (UIComponentELTag)parentTag;
      UIComponent parentComponent = parentComponentTag.getComponentInstance();
      // A group tag must sit directly inside an InnerMenuColumnContainer tag. Unlike a column, it
      // cannot be nested in another group.
      if (parentComponent instanceof InnerMenuColumnContainer)
      {
        // An instance of the InnerMenuColumnContainer interface was found as the parent component
        // for this tag. 
        InnerMenuColumnContainer innerMenuNavigator = (InnerMenuColumnContainer)parentComponent;
        // use the tag id as the id of the InnerMenuColumnGroup 
        String columnId = getId();
        // Create and configure the InnerMenuColumnGroup data model that we are going to add to the parent
        InnerMenuColumn innerMenuColumn = this.createInnerMenuColumnGroup(columnId);
        // Add the column to the data model
        innerMenuNavigator.addInnerMenuColumn(innerMenuColumn);
        return getDoStartValue();
      }
      else
      {
        throw new JspException(
        "The InnerMenuColumnGroup tag can only configure components of type InnerMenuColumnContainer.");
      }
    }
    throw new JspException(
    "The InnerMenuColumnGroup tag must be nested in a parent tag. The parent Tag must extend UIComponentELTag.");
  }

  /**
   * Returns the value indicating how the body content should be processed
   * @return 2 (EVAL_BODY_BUFFERED) so that the body is evaluated into a buffer.
   * @throws JspException not used, here for classes that override this method
   */
  protected int getDoStartValue() throws JspException
  {
    return 2;
  }
  
  /**
   * Creates, and configures, an InnerMenuColumnGroup data model.
   * @return An InnerMenuColumnGroup that is fully configured.
   */
  private InnerMenuColumnGroup createInnerMenuColumnGroup(String columnId)
  {
    // Each attribute is used as-is when it is literal text. Otherwise it is evaluated once against
    // the current EL context. The model keeps the resolved string, so later changes to a bound
    // value do not reach it.
    InnerMenuColumnGroup innerMenuColumnGroup = new InnerMenuColumnGroup(columnId);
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
      innerMenuColumnGroup.setDisplayKey(itemTitle);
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
      innerMenuColumnGroup.setDescription(itemDescription);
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
      innerMenuColumnGroup.setImageSource(itemImageSource);
    }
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
      innerMenuColumnGroup.setRenderType(itemRenderType);
    }
    else
    {
      // if the renderType is null, use the default
      innerMenuColumnGroup.setRenderType("horizontal");
    }
    
    // A component whose rendered flag is false still gets a model entry. The entry is marked
    // HIDDEN rather than left out.
    UIComponent component = this.getComponentInstance();
    if (component.isRendered() != true)
    {
      // Since the component is not being rendered, default to hidden
      innerMenuColumnGroup.setPresentationType(DisplayableElementPresentationType.HIDDEN);
    }
    return innerMenuColumnGroup;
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
