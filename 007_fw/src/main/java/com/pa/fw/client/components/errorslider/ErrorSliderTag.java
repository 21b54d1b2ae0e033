package com.pa.fw.client.components.errorslider;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * JSP tag for ErrorSlider. Its only attribute of its own is loginMode.
 */
public class ErrorSliderTag extends UIComponentELTag
{
  
  private ValueExpression loginMode = null;

  /**
   * The component type.
   * 
   * @return the component type of this tag.
   */
  public String getComponentType()
  {
    // Taken from ErrorSlider's constants so the tag and the component cannot drift apart.
    return ErrorSlider.COMPONENT_TYPE;
  }

  /**
   * Get this UIComponent's renderer type.
   * 
   * @return the string representing the renderer-type of this component.
   */
  public String getRendererType()
  {
    return ErrorSlider.DEFAULT_RENDERER;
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
    super.setProperties(component);
    UIComponentELTagUtils.setBooleanProperty(component, "loginMode", this.loginMode);
  }
  
  /**
   * Releases the tag's state.
   */
  @Override
  public void release()
  {
    // Drops the loginMode expression so a reused tag instance starts without it.
    super.release();
    this.loginMode = null;
  }

  /**
   * @return the loginMode
   */
  public ValueExpression getLoginMode()
  {
    return loginMode;
  }

  /**
   * @param loginMode
   *          the loginMode to set
   */
  public void setLoginMode(ValueExpression loginMode)
  {
    this.loginMode = loginMode;
  }
  
}
