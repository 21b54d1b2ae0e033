package com.welrizo.shared.app.client.components.websensetoolbar;

import java.util.HashMap;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
* <p>The tag handler class for the <code>welrizo.container.WelrizoPageToolbar</code>
* component.
*
****************************************************************************************/
public class WelrizoPageToolbarTag extends UIComponentELTag {

  /**
   * Keyed by button, then by attribute name. It stays null until some button setter runs, and
   * setProperties hands it on as is, null included.
   */
  private Map<WelrizoToolbarButtonType, Map<String, Object>> buttonsAttributesMap = null;

	/**
	 * Provide the component type associated with this tag.
	 * 
	 * @return component type
	 */
	@Override
  public String getComponentType() {
    return "welrizo.container.WelrizoPageToolbar";
  }
  
	/**
	 * Provide the renderer type associated with this tag.
	 * 
	 * @return renderer type
	 */
	@Override
  public String getRendererType() {
    // A null renderer type tells JSF that the component renders itself.
    return null;
  }

  /** 
   * Set the properties of the <code>UIComponent</code> instance
   * associated with the tag instance, passing on the collected
   * per-button attributes to the toolbar.
   */
  @Override
  protected void setProperties(UIComponent component) {

  	// The superclass applies the standard tag attributes before the button attributes are handed
  	// on.
  	super.setProperties(component);

  	// This assumes the component created for getComponentType() is a WelrizoPageToolbar; any
  	// other component fails here with a ClassCastException.
  	WelrizoPageToolbar toolbar = (WelrizoPageToolbar) component;
    toolbar.setButtonsAttributesMap(buttonsAttributesMap);
  }
  
  /**
   * Release any state set during tag creation.
   */
  @Override
  public void release() {
    super.release();
    // After this the handler starts with no button attributes; getButtonAttribute recreates the
    // map on demand.
    buttonsAttributesMap = null;
  }
  
  /**
   * Set the REFRESH button's method binding attribute
   * @param refreshButtonMethodExpression The method binding expression.
   */
  public void setRefreshButtonMethodBinding(MethodExpression refreshButtonMethodExpression) {
  	// Every button setter uses the same attribute-name keys ("methodBinding", "onClick",
  	// "rendered", "text", "title"). The expressions are stored unevaluated, and calling a setter
  	// again replaces the earlier value for that key.
  	getButtonAttribute(WelrizoToolbarButtonType.REFRESH).put("methodBinding", refreshButtonMethodExpression);
  }

  /**
   * Set the REFRESH button's onclick javascript value expression
   * @param refreshButtonOnClick The OnClick javascript value expression.
   */
  public void setRefreshButtonOnClick(ValueExpression refreshButtonOnClick) {
  	getButtonAttribute(WelrizoToolbarButtonType.REFRESH).put("onClick", refreshButtonOnClick);
  }
  
  /**
   * Set the REFRESH button's rendered value expression
   * @param refreshButtonRendered The rendered value expression.
   */
  public void setRefreshButtonRendered(ValueExpression refreshButtonRendered) {
  	getButtonAttribute(WelrizoToolbarButtonType.REFRESH).put("rendered", refreshButtonRendered);
  }

  /**
   * Set the REFRESH button's text value expression
   * @param refreshButtonText The text value expression.
   */
  public void setRefreshButtonText(ValueExpression refreshButtonText) {
  	getButtonAttribute(WelrizoToolbarButtonType.REFRESH).put("text", refreshButtonText);
  }

  /**
   * Set the REFRESH button's title value expression
   * @param refreshButtonTitle The title value expression.
   */
  public void setRefreshButtonTitle(ValueExpression refreshButtonTitle) {
  	getButtonAttribute(WelrizoToolbarButtonType.REFRESH).put("title", refreshButtonTitle);
  }

  /**
   * Set the CANCEL button's method binding attribute
   * @param cancelButtonMethodExpression The method binding expression.
   */
  public void setCancelButtonMethodBinding(MethodExpression cancelButtonMethodExpression) {
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("methodBinding", cancelButtonMethodExpression);
  }

  /**
   * Set the CANCEL button's onclick javascript value expression
   * @param cancelButtonOnClick The OnClick javascript value expression.
   */
  public void setCancelButtonOnClick(ValueExpression cancelButtonOnClick) {
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("onClick", cancelButtonOnClick);
  }
  
  /**
   * Set the CANCEL button's rendered value expression
   * @param cancelButtonRendered The rendered value expression.
   */
  public void setCancelButtonRendered(ValueExpression cancelButtonRendered) {
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("rendered", cancelButtonRendered);
  }

  /**
   * Set the CANCEL button's text value expression
   * @param cancelButtonText The text value expression.
   */
  public void setCancelButtonText(ValueExpression cancelButtonText) {
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("text", cancelButtonText);
  }

  /**
   * Set the CANCEL button's title value expression
   * @param cancelButtonTitle The title value expression.
   */
  public void setCancelButtonTitle(ValueExpression cancelButtonTitle) {
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("title", cancelButtonTitle);
  }

  /**
   * Sets the CANCEL button's "immediate" value expression.
   * @param cancelButtonImmediate The "immediate" value expression.
   */
  public void setCancelButtonImmediate(ValueExpression cancelButtonImmediate) {
  	// Only CANCEL carries "immediate", and only APPLY carries "disabled".
  	getButtonAttribute(WelrizoToolbarButtonType.CANCEL).put("immediate", cancelButtonImmediate);
  }
  
  /**
   * Sets the APPLY button's method binding attribute.
   * @param applyButtonMethodExpression The method attribute's method expression.
   */
  public void setApplyButtonMethodBinding(MethodExpression applyButtonMethodExpression) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("methodBinding", applyButtonMethodExpression);
  }
  
  /**
   * Sets the APPLY button's onclick javascript value expression.
   * @param applyButtonOnClick The onclick javascript value expression.
   */
  public void setApplyButtonOnClick(ValueExpression applyButtonOnClick) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("onClick", applyButtonOnClick);
  }
  
  /**
   * Sets the APPLY button's rendered value expression.
   * @param applyButtonRendered The rendered value expression.
   */
  public void setApplyButtonRendered(ValueExpression applyButtonRendered) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("rendered", applyButtonRendered);
  }
  
  /**
   * Sets the APPLY button's text value expression.
   * @param applyButtonText The text value expression.
   */
  public void setApplyButtonText(ValueExpression applyButtonText) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("text", applyButtonText);
  }
  
  /**
   * Sets the APPLY button's title value expression.
   * @param applyButtonTitle The title value expression.
   */
  public void setApplyButtonTitle(ValueExpression applyButtonTitle) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("title", applyButtonTitle);
  }
  
  /**
   * Sets the APPLY button's disabled value expression.
   * @param applyButtonDisabled The disabled value expression.
   */
  public void setApplyButtonDisabled(ValueExpression applyButtonDisabled) {
  	getButtonAttribute(WelrizoToolbarButtonType.APPLY).put("disabled", applyButtonDisabled);
  }

  /**
   * Returns the attribute map of the given button, creating it (and the
   * enclosing map) on first use.
   */
  private Map<String, Object> getButtonAttribute(WelrizoToolbarButtonType buttonType) {
  	// Both levels are created lazily, so buttons that never had an attribute set have no entry at
  	// all.
  	if( buttonsAttributesMap == null ) {
  		buttonsAttributesMap = new HashMap<WelrizoToolbarButtonType, Map<String,Object>>();
  	}
  	Map<String,Object> buttonAttributesMap = buttonsAttributesMap.get(buttonType);
  	// The first attribute set for a button creates its map, and later setters for that button add
  	// to the same map.
  	if( buttonAttributesMap == null ) {
  		buttonAttributesMap = new HashMap<String,Object>();
  		buttonsAttributesMap.put(buttonType, buttonAttributesMap);
  	}
  	return buttonAttributesMap;
  }
  
  
}
