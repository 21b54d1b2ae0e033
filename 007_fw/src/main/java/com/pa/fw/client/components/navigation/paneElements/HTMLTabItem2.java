package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabItem;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * JSF Component for configuring Tab item contents of TabNavigators
 *
 */
public class HTMLTabItem2 extends HtmlPanelGroup implements ButtonContainer
{
  /** Component type constant */
  public static final String COMPONENT_TYPE = "pa.TabItem2";

  /** A component family constant */
  public static final String COMPONENT_FAMILY = "javax.faces.Panel";

  /** Default renderer constant */
  public static final String DEFAULT_RENDERER = "javax.faces.Group";

  /** The name*/
  private String name;
  
  private boolean doubleLocalizeTitle;

  public HTMLTabItem2()
  {
      setRendererType(DEFAULT_RENDERER);
  }

  public String getFamily()
  {
      return COMPONENT_FAMILY;
  }

  public Object saveState(FacesContext context)
  {
      // State layout: slot 0 holds the superclass state, slot 1 the name and slot 2 the
      // doubleLocalizeTitle flag. restoreState reads
      // the same slots, so both methods must change together.
      Object values[] = new Object[3];
      values[0] = super.saveState(context);
      values[1] = name;
      values[2] = Boolean.valueOf(doubleLocalizeTitle);
      return ((Object) (values));
  }

  public void restoreState(FacesContext context, Object state)
  {
      // Expects the three-slot array written by saveState. Slot 0 goes back to the superclass before
      // the name is set.
      Object values[] = (Object[])state;
      super.restoreState(context, values[0]);
      name = (String)values[1];
      doubleLocalizeTitle = ((Boolean)values[2]).booleanValue();
  }

  /**
   * Get the name of the Tab. Will check for value expression.
   * @return the name
   */
  public String getName()
  {
      return JSF12ComponentsUtil.getObjectProperty(this, name, "name", name);
  }

  /**
   * Set the name of the tab
   * @param name the name to set
   */
  public void setName(final String name)
  {
      this.name = name;
  }
  
  /** return doubleLocalizeTitle attribute*/
  public boolean getDoubleLocalizeTitle() {
    boolean bResult = false;
    Boolean bValue = JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(doubleLocalizeTitle), "doubleLocalizeTitle", null);
    bResult = bValue.booleanValue();
    return bResult;
  }

  /** set doubleLocalizeTitle attribute */
  public void setDoubleLocalizeTitle(boolean doubleLocalizeTitle) {
    this.doubleLocalizeTitle = doubleLocalizeTitle;
  }

	/**
	 * Adds the button configuration to the tab item of the parent navigator
	 * whose id matches this component's name.
	 */
	public boolean addButtonConfiguration(
		final String buttonId,
		final ButtonConfig buttonConfig) {
	    
        boolean result = false;
	    
        //Get the immediate parent component.
        UIComponent immediateParent = this.getParent();
                
        // Only the direct parent is checked, and only for the two navigator types. Any other
        // parent, or none, leaves the result false and the configuration unused.
        if (immediateParent instanceof HTMLTabNavigator2) {
            
            HTMLTabNavigator2 tabNavigator = (HTMLTabNavigator2) immediateParent;
        
            // The tag registered its TabItem under this same name, used as both id and name, so
            // this key matches the item the tag added.
            String tabId = this.getName();
    
            TabItem item = tabNavigator.findTabItem(tabId);
            
            // With no matching tab in the navigator's model, nothing is stored and false is
            // returned.
            if (item != null) {
                item.addButtonConfiguration(buttonId, buttonConfig);
                result = true;
            }
        }
        else if (immediateParent instanceof HTMLSidebarNavigator2) {
            HTMLSidebarNavigator2 tabNavigator = (HTMLSidebarNavigator2) immediateParent;
        
            String tabId = this.getName();
    
            TabItem item = tabNavigator.findTabItem(tabId);
            
            if (item != null) {
                item.addButtonConfiguration(buttonId, buttonConfig);
                result = true;
            }
        }
        
		return result;
	}
}
