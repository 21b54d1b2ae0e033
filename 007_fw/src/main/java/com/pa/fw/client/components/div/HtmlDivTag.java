package com.pa.fw.client.components.div;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * The tag for the HTML div tag.
 */
public class HtmlDivTag extends UIComponentELTag
{
  /**
   * Holds the page's expressions for the div attributes; each stays null when the page does not
   * set it.
   */
  private ValueExpression style;
  private ValueExpression styleClass;
  private ValueExpression useStaticId;  
  
  /**
   * The component type.
   * 
   * @return the component type of this tag.
   */
  public String getComponentType()
  {
    // Must match the registered component type for the div.
    return "pa.HtmlDiv";
  }

  /**
   * Get this UIComponent's renderer type. 
   * 
   * @return the string representing the renderer-type of this component.
   */
  public String getRendererType()
  {
    // Must match the registered renderer id for the div.
    return "pa.HtmlDivRenderer";
  }

  /**
   * Releases the tag's state.
   */
  @Override
  public void release()
  {
    // Resets all three attributes so a reused tag does not keep values from its previous use.
    super.release();
    this.style = null;
    this.styleClass = null;
    this.useStaticId = null;
  }

  /**
   * This is the set properties method.
   * 
   * @param component
   *          - the component we are setting the properties on.
   */
  @Override
  protected void setProperties(UIComponent component)
  {
    // The base attributes are applied first, then style and styleClass as strings and useStaticId
    // as a boolean.
    super.setProperties(component);
    UIComponentELTagUtils.setStringProperty(component, "style", this.style);
    UIComponentELTagUtils.setStringProperty(component, "styleClass", this.styleClass);
    UIComponentELTagUtils.setBooleanProperty(component, "useStaticId", this.useStaticId);
  }

  /**
   * @return the style
   */
  public ValueExpression getStyle()
  {
    return style;
  }

  /**
   * @param style
   *          the style to set
   */
  public void setStyle(ValueExpression style)
  {
    this.style = style;
  }

  /**
   * @return the styleClass
   */
  public ValueExpression getStyleClass()
  {
    return styleClass;
  }

  /**
   * @param styleClass
   *          the styleClass to set
   */
  public void setStyleClass(ValueExpression styleClass)
  {
    this.styleClass = styleClass;
  }

  /**
   * @return the useStaticId
   */
  public ValueExpression getUseStaticId()
  {
    return useStaticId;
  }

  /**
   * @param useStaticId
   *          the useStaticId to set
   */
  public void setUseStaticId(ValueExpression useStaticId)
  {
    this.useStaticId = useStaticId;
  }

}
