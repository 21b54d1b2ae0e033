/*
 * Panel component that carries a loginMode flag, true by default, which its renderer reads when
 * drawing the slider. The constructor sets the default renderer type. saveState and restoreState
 * carry the flag with the view state alongside the base panel state.
 */
package com.pa.fw.client.components.errorslider;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

public class ErrorSlider extends UIPanel
{
  public static final String COMPONENT_TYPE   = "pa.ErrorSlider";
  public static final String COMPONENT_FAMILY = "pa.ErrorSlider";
  public static final String DEFAULT_RENDERER = "pa.errorSlider.ErrorSliderRenderer";
  
  private Boolean loginMode = Boolean.TRUE;
  
  public ErrorSlider()
  {
    super();
    setRendererType(DEFAULT_RENDERER);
  }
  
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  public Object saveState(FacesContext context)
  {
    Object[] values = new Object[2];
    values[0] = super.saveState(context);
    values[1] = this.loginMode;
    return values;
  }

  @Override
  public void restoreState(FacesContext context, Object state)
  {
    // The state array holds the base state at index 0 and loginMode at index 1, matching
    // saveState. The flag is read back before the base state is restored.
    Object[] values = (Object[]) state;
    this.loginMode = (Boolean) values[1];
    super.restoreState(context, values[0]);
  }

  public Boolean getLoginMode()
  {
    return JSF12ComponentsUtil.getObjectProperty(this, this.loginMode, "loginMode", null);
  }

  public void setLoginMode(Boolean loginMode)
  {
    this.loginMode = loginMode;
  }
  
}
