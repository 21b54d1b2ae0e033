package com.pa.fw.client.components.buttonconfig;

import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.ButtonMenuConfig;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag class for the ButtonMenuConfig FacesComponent.  The tag will map to the HTMLButtonMenuConfig FacesComponent.
 * @see com.pa.fw.client.components.buttonconfig.HTMLButtonMenuConfig for a full description of its functionality.
 */
public class HTMLButtonMenuConfigTag extends HTMLButtonConfigTag {

	/** @see javax.faces.webapp.UIComponentClassicTagBase#getComponentType() */
	public String getComponentType() {
		return HTMLButtonMenuConfig.COMPONENT_TYPE;
	}

	/** @see javax.faces.webapp.UIComponentClassicTagBase#getRendererType() */
	public String getRendererType() {
		return HTMLButtonMenuConfig.DEFAULT_RENDERER;
	}
	
	/**
	 * This method will start a new ButtonMenuConfig and add it to the parent component.
	 * The ButtonMenuConfig will then be used as the parent component and the menu items specified in the
	 * JSP will be added to the ButtonMenuConfig.
	 * @exception JspException when a problem occurs in the taglib processing.
	 */
	public int doStartTag() throws JspException {
		// super.doStartTag must run first: it creates the component instance that is fetched and
		// cast below.
		super.doStartTag();
		// Find the parent container and add the menu configuration
		Tag parentTag = getParent();           
		if( parentTag != null &&  parentTag instanceof UIComponentELTag ) {
			UIComponentELTag parentComponentTag = (UIComponentELTag) parentTag;
			UIComponent parentComponent = parentComponentTag.getComponentInstance();
			if( parentComponent instanceof ButtonContainer) {
				ButtonContainer buttonContainer = (ButtonContainer) parentComponent;
				String buttonName = getButtonName();
				ButtonConfig buttonConfig = createButtonConfig( buttonName );
				// This cast holds only because createButtonConfigObject below returns a
				// ButtonMenuConfig.
				ButtonMenuConfig buttonMenuConfig = (ButtonMenuConfig) buttonConfig;
				HTMLButtonMenuConfig component = (HTMLButtonMenuConfig) getComponentInstance();
				// The model is set before any nested tags run, so their addButtonConfiguration
				// calls land in this menu.
				component.setDataModel( buttonMenuConfig );
				// The menu is registered with the parent at start time, not at the end like a
				// plain button. For that reason doEndTagProcessing is emptied, and nested
				// UIParameter children are never copied onto the menu.
				buttonContainer.addButtonConfiguration( buttonName, buttonConfig );
				// The value from super.doStartTag is discarded and the base start value is
				// returned instead.
				return getDoStartValue();
			} else {
				throw new JspException("The ButtonMenuConfig tag can only configure components that implement the ButtonContainer interface.");   
			}
		} else {
			throw new JspException("The ButtonMenuConfig tag must be nested in a parent tag. The parent Tag must extend UIComponentELTag.");
		}
	}
	
  /**
   * This method is overridden so no processing occurs that interferes
   * with the processing of the ButtonMenuConfig being added to the parent component.
   */
  protected void doEndTagProcessing() {
  }
  
  /**
   * Create a <code>ButtonMenuConfig</code> object to create.
   * @return a new instance of a <code>ButtonConfig</code> object
   */
  protected ButtonConfig createButtonConfigObject() {
  	return new ButtonMenuConfig();
  }

}
