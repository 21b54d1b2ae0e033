package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class TopToolbar extends UIComponentBase {

  /**
   * The standard component type
   */
  public static final String COMPONENT_TYPE = "pa.TopToolbar";

  /**
   * The standard component family
   */
  public static final String COMPONENT_FAMILY = "pa.TopToolbar";

  /**
   * The standard renderer type
   */
  public static final String DEFAULT_RENDERER = "com.pa.TopToolbarRenderer";
  
  //The id of the form
  
  private String formId;

  /**
   * Saved and restored with the component state.
   */
  private boolean displayRefresh = true;

  /**
   * Default constructor
   */
  public TopToolbar() {
    // Rendering is delegated to the renderer registered under DEFAULT_RENDERER, not done by the
    // component itself.
    setRendererType(DEFAULT_RENDERER);
  }

  public String getFamily() {
    return COMPONENT_FAMILY;
  }

	/**
	 * This component renders its own children.
	 */
	public boolean getRendersChildren() {
		// Returning true makes the renderer responsible for encoding the children, so JSF does not
		// encode them separately.
		return true;
	}
 

  /**
   * Saves the state of the TopToolBar.
   */
  public Object saveState(FacesContext context) {
    // Slot 0 holds the superclass state, slot 1 holds formId and slot 2 holds displayRefresh.
    // restoreState reads the same indexes.
    Object values[] = new Object[3];
    values[0] = super.saveState(context);
    values[1] = formId;
    values[2] = Boolean.valueOf(displayRefresh);
     return ((Object) (values));
  }
  /**
   * Restores the state of the TopToolBar.
   */
  public void restoreState(FacesContext context, Object state) {
    Object values[] = (Object[]) state;
    super.restoreState(context, values[0]);
    formId = (String) values[1];
    displayRefresh = ((Boolean) values[2]).booleanValue();
 }
  public String getFormId() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             formId,
                                             "formId",
                                             null);
  }

  public void setFormId(String formId) {
    this.formId = formId;
  }

  public boolean isDisplayRefresh() {
    return displayRefresh;
  }

  public void setDisplayRefresh(boolean displayRefresh) {
    this.displayRefresh = displayRefresh;
  }

}
