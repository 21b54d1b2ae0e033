/*
 * Holds the settings for a toolbar container: title and text, size and style values, email, print
 * and checkbox flags, the action and onclick strings for the email and print buttons, and a map of
 * attribute maps for extra buttons keyed by WelrizoToolBarButtons. The constructor fixes the
 * renderer type, and BorderAboutRenderer reads these getters while drawing. Several getters prefer
 * a value set through the setter and otherwise fall back to the tag's value expression. saveState
 * and restoreState carry every field across requests in one array with a fixed slot order.
 */
package com.welrizo.shared.app.client.components.borderabout;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class BorderAbout extends UIComponentBase 
{
  public static final String COMPONENT_TYPE = "welrizo.container.borderAbout";
  public static final String COMPONENT_FAMILY = "javax.faces.Panel";
  public static final String DEFAULT_RENDERER = "welrizo.container.borderAboutRenderer";
  /**
   * Resource path and file name that the renderer uses to add the stylesheet and script assets and
   * to build image URLs.
   */
  public static final String ASSETS_RESOURCE_PATH = "web-resources/components/borderabout/";
  public static final String ASSETS_FILE_NAME = "borderAbout";
  /**
   * Name of the flag passed to addAssetsToHeadIfNeeded, together with the path and file name
   * above.
   */
  public static final String ATTR_ASSETS_ADDED = "borderAboutAssetsAdded";
  
  private String containerTitle;
  private String aboutText;
  private String containerWidth;
  private String containerHeight;
  private String containerStyleClass;
  private Boolean isEmailRendered;
  private Boolean isPrintRendered;
  private String emailMethodBinding;
  private String emailOnClickEvent;
  private String printMethodBinding;
  private String printOnClickEvent;
  private Boolean checkboxRendered;

  /**
   * Attributes for each extra button, keyed by enum constant. The renderer reads keys such as
   * text, title, rendered, onClick, iconPath, class, styleClass and methodBinding from each inner
   * map. While the map is null, the renderer draws no extra buttons.
   */
  private Map<WelrizoToolBarButtons,Map<String,Object>> buttonsAttributesMap = null;
  
  public BorderAbout()
  {
		super();
		// Fixes the renderer type when the component is built, so every instance is drawn by the
		// renderer mapped to DEFAULT_RENDERER.
		setRendererType(DEFAULT_RENDERER);
  }
  

  
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }
  
  @Override
  public Object saveState(FacesContext context) {
  	// Slot 0 holds the superclass state and slots 1 to 13 hold one field each, in an order that
  	// differs from the field declarations (for example, containerStyleClass is slot 3).
  	// restoreState reads the same indices, so a new field means growing the array and keeping both
  	// methods in step.
  	Object[] values = new Object[14];

  	values[0] = super.saveState(context);
  	values[1] = containerTitle;
    values[2] = aboutText;
    values[3] = containerStyleClass;
    values[4] = isEmailRendered;
    values[5] = isPrintRendered;
    values[6] = containerWidth;
    values[7] = containerHeight;
    values[8] = buttonsAttributesMap;
    values[9] = emailMethodBinding;
    values[10] = emailOnClickEvent;
    values[11] = printMethodBinding;
    values[12] = printOnClickEvent;
    values[13] = checkboxRendered;
    
    return values;
    
  }
  
  @Override
  public void restoreState(FacesContext context, Object state) {
    // Casts each slot back in the order saveState wrote it. A shifted index would raise
    // ClassCastException or put a value into the wrong field.
    Object[] values = (Object[]) state;
    super.restoreState(context, values[0]);
    containerTitle = (String) values[1];
    aboutText = (String) values[2];
    containerStyleClass = (String)values[3];
    isEmailRendered = (Boolean)values[4];
    isPrintRendered = (Boolean)values[5];
    containerWidth = (String)values[6];
    containerHeight = (String)values[7];
    buttonsAttributesMap = (Map<WelrizoToolBarButtons,Map<String,Object>>)values[8];
    emailMethodBinding = (String)values[9];
    emailOnClickEvent = (String)values[10];
    printMethodBinding = (String)values[11];
    printOnClickEvent = (String)values[12];
    checkboxRendered = (Boolean)values[13];
    
	}

	/**
	 * Passes the field, the attribute name and a null default to
	 * WssCustomComponentUtil.getObjectProperty. The same helper backs getAboutText, and backs
	 * getIsEmailRendered and getIsPrintRendered with a false default.
	 */
	public String getContainerTitle() {
		return WssCustomComponentUtil.getObjectProperty(this, containerTitle, "containerTitle", null);
	}

	public void setContainerTitle(String containerTitle) {
		this.containerTitle = containerTitle;
	}

	public String getAboutText() {
		return WssCustomComponentUtil.getObjectProperty(this, aboutText, "aboutText", null);
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}
	
	/**
	 * Returns the field directly, with no value expression lookup, as do getContainerHeight and
	 * getButtonsAttributesMap.
	 */
	public String getContainerStyleClass() {
		return containerStyleClass;
	}

	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}

	public void setContainerWidth(String containerWidth) {
		this.containerWidth = containerWidth;
	}



	public String getContainerHeight() {
		return containerHeight;
	}



	public void setContainerHeight(String containerHeight) {
		this.containerHeight = containerHeight;
	}



	public Boolean getIsEmailRendered() {
	  return WssCustomComponentUtil.getObjectProperty(this, isEmailRendered, "isEmailRendered", false);
	}



  public void setIsEmailRendered(Boolean isEmailRendered) {
    this.isEmailRendered = isEmailRendered;
  }



  public Map<WelrizoToolBarButtons, Map<String, Object>> getButtonsAttributesMap() {
    return buttonsAttributesMap;
  }



  public void setButtonsAttributesMap(
      Map<WelrizoToolBarButtons, Map<String, Object>> buttonsAttributesMap) {
    this.buttonsAttributesMap = buttonsAttributesMap;
  }



  public Boolean getIsPrintRendered() {
    return WssCustomComponentUtil.getObjectProperty(this, isPrintRendered, "isPrintRendered", false);
  }



  public void setIsPrintRendered(Boolean isPrintRendered) {
    this.isPrintRendered = isPrintRendered;
  }



  /**
   * A string set through the setter wins. Otherwise, if emailMethodBinding is bound to an
   * expression such as "#{bean.send}", that expression text is returned so the renderer can turn
   * it into a MethodBinding. If neither is present, the result is null.
   */
  public String getEmailMethodBinding() {
    if( null != emailMethodBinding )
    {
      return emailMethodBinding;
    }
    
	  ValueExpression vb = this.getValueExpression("emailMethodBinding");
    
    if ( null != vb) 
    {
      // the expression itself is returned, not its value
      return vb.getExpressionString() ;
    }
    else
    {
      // Reached only when vb is null, so this branch yields null.
      return null != vb ? (String)vb.getValue(this.getFacesContext().getELContext()) : null;
    }
  }



  public void setEmailMethodBinding(String emailMethodBinding) {
    this.emailMethodBinding = emailMethodBinding;
  }



  /**
   * Unlike the method binding getters, this evaluates the expression and returns its String value,
   * because the renderer uses the result as client-side onclick script.
   */
  public String getEmailOnClickEvent() {

    if( null != emailOnClickEvent )
    {
      return emailOnClickEvent;
    }
    ValueExpression ve = this.getValueExpression("emailOnClickEvent");
    return null != ve ? (String)ve.getValue(this.getFacesContext().getELContext()) : null;
  
  }



  public void setEmailOnClickEvent(String emailOnClickEvent) {
    this.emailOnClickEvent = emailOnClickEvent;
  }



  /**
   * Resolves like getEmailMethodBinding: the setter value first, then the expression text, else
   * null.
   */
  public String getPrintMethodBinding() {

    if( null != printMethodBinding )
    {
      return printMethodBinding;
    }
	  ValueExpression vb = this.getValueExpression("printMethodBinding");
    if ( null != vb ) 
    {
      // the expression itself is returned, not its value
      return vb.getExpressionString();
    }
    else
    {
      return null != vb ? (String)vb.getValue(this.getFacesContext().getELContext()) : null;
    }
  }



  public void setPrintMethodBinding(String printMethodBinding) {
    this.printMethodBinding = printMethodBinding;
  }



  /**
   * Resolves like getEmailOnClickEvent: the setter value first, then the evaluated expression,
   * else null.
   */
  public String getPrintOnClickEvent() {
    if( null != printOnClickEvent )
    {
      return printOnClickEvent;
    }
	  ValueExpression vb = this.getValueExpression("printOnClickEvent");
    return null != vb ? (String)vb.getValue(this.getFacesContext().getELContext()) : null;
  }



  public void setPrintOnClickEvent(String printOnClickEvent) {
    this.printOnClickEvent = printOnClickEvent;
  }



  /**
   * A value set through the setter, including false, is returned even when an expression exists.
   * Otherwise the expression is evaluated and only Boolean.TRUE counts as true. A null result, the
   * string "true", any other value, or no expression at all gives false.
   */
  public Boolean getCheckboxRendered() {
    if( null != checkboxRendered )
    {
      return checkboxRendered;
    }
    ValueExpression ve = this.getValueExpression("checkboxRendered");
    return null != ve ? Boolean.TRUE.equals(ve.getValue(this.getFacesContext().getELContext())) : false;
  }



  public void setCheckboxRendered(Boolean checkboxRendered) {
    this.checkboxRendered = checkboxRendered;
  }

}
