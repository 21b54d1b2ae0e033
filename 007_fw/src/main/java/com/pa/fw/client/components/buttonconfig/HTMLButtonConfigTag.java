package com.pa.fw.client.components.buttonconfig;

import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.util.List;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Tag to configure a button for a FacesComponent that implements the ButtonContainer interface.
 * Nested <code>UIParameter</code> children are added as parameters of the button.
 * @see com.pa.fw.client.displayableelements.controls.ButtonConfig for a full description of the
 * properties that may be set.
 */
public class HTMLButtonConfigTag extends UIComponentELTag {

    /** The name of the button */
    private ValueExpression name = null;
    /** The name of the action */
    private ValueExpression action = null;
    /** The name of the on click action */
    private ValueExpression onclick = null;
    /** The name of the display name */
    private ValueExpression displayName = null;
    /** The indicator to tell if the button is disabled */
    private ValueExpression disabled = null;
    
    /** The width of the button */
    private ValueExpression width = null;

    /** The height of the button */
    private ValueExpression height = null;

    /** The indicator to tell if the button is immediate */
    private ValueExpression immediate = null;
    
    /** The name of the form to set */
    private ValueExpression formName = null;

    /** The image to use for the button */
    private ValueExpression image = null;

    /** The description for the button */
    private ValueExpression description = null;

    /** The name of the link style class */
    private ValueExpression linkStyleClass = null;

    /**
     * Return the type of e UIComponent that created by this tag.
     * If this component is configuring a commandButton it must be placed inside
     * of a commandButton so the renderer must ignore this control.
     * @return the type of e UIComponent that created by this tag.
     */
    public String getComponentType() {
        return "pa.ButtonConfig";
    }

    /**
     * If this component is configuring a commandButton it must be placed inside
     * of a commandButton so the renderer must ignore this control.
     * @return the type of renderer for this component.
     */
    public String getRendererType() {
        // The button is handed to the parent as a ButtonConfig in doEndTag, so this component's
        // own renderer writes no markup for it.
        return "javax.faces.Group";
    }

    /**
     * Release all the resources held by this component.
     */
    public void release() {
        // A tag handler instance can be reused for a later tag, so every attribute is cleared
        // here; a field left set would carry over to the next use.
        super.release();
        name = null;
        action = null;
        onclick = null;
        displayName = null;
        disabled = null;
        width = null;
        height = null;
        immediate = null;
        formName = null;
        image = null;
        description = null;
        linkStyleClass = null;
    }

    /**
     * Set the properties of the <code>UIComponent</code>. If this
     * component is configuring a commandButton it must be placed inside
     * of a commandButton so the renderer must ignore this control.
     * @param component <code>UIComponent</code> to which the properties are to be set.
     */
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        // Only name is copied onto the component. The other attributes are read straight from this
        // tag in createButtonConfig and never reach the component.
        UIComponentELTagUtils.setStringProperty(component, "name", name);
     }

    /**
     * Method called when this component ends. The 
     * doEndTagProcessing method is called by the 
     * code in this method to add the ButtonConfig to the
     * parent component.
     * @return an int specifying what to do after the tab ends.
     * @exception JspException when a problem occurs in the taglib processing.
     */
    public int doEndTag() throws JspException {
        // Runs before super.doEndTag, once the nested UIParameter children have been built and
        // while this tag still holds its component instance.
        doEndTagProcessing();
        return super.doEndTag();
    }

    /**
     * This method will created the ButtonConfig and add it to the parent component.
     * @exception JspException when a problem occurs in the taglib processing.
     */
    protected void doEndTagProcessing() throws JspException {
        // Find the parent container and add the parameters
        Tag parentTag = getParent();           
        // The parent must be a JSF component tag so that its component instance can be checked for
        // ButtonContainer.
        if( parentTag != null &&  parentTag instanceof UIComponentELTag ) {
            UIComponentELTag parentComponentTag = (UIComponentELTag) parentTag;
            UIComponent parentComponent = parentComponentTag.getComponentInstance();
            if( parentComponent instanceof ButtonContainer) {
                ButtonContainer buttonContainer = (ButtonContainer) parentComponent;
                String buttonName = getButtonName();
                ButtonConfig buttonConfig = createButtonConfig( buttonName );
                // Add the parameters
                List<UIComponent> childComponents = getComponentInstance().getChildren();
                for( UIComponent childComponent : childComponents ) {
                    if( childComponent instanceof UIParameter ) {
                        UIParameter parameter = (UIParameter) childComponent;
                        buttonConfig.addParameter( parameter.getName(), String.valueOf(parameter.getValue()));
                    }
                }
                // Parameters are added first, so the container receives a complete configuration.
                buttonContainer.addButtonConfiguration( buttonName, buttonConfig );
            } else {
                // Both exceptions are thrown at end-tag time, after this component and its
                // children have already been built.
                throw new JspException("The ButtonConfig tag can only configure components that implement the ButtonContainer interface.");   
            }
        } else {
            throw new JspException("The ButtonConfig tag must be nested in a parent tag. The parent Tag must extend UIComponentELTag.");
        }
    }

    /**
     * Get the name of the ButtonConfig to set.
     * @return the name of the ButtonConfig
     */
    public ValueExpression getName() {
        return name;
    }

    /**
     * Set the name of the ButtonConfig to set.
     * @param name the name of the ButtonConfig
     */
    public void setName( ValueExpression name) {
        this.name = name;
    }

    /**
     * Get the name of the action.
     * @return the name of the action
     */
    public ValueExpression getAction() {
        return action;
    }

    /**
     * Set the name of the action.
     * @param action the name of the action to set
     */
    public void setAction( ValueExpression action ) {
        this.action = action;
    }

    /**
     * Get the name of the onclick.
     * @return onclick the name of the onclick.
     */
    public ValueExpression getOnclick() {
        return onclick;
    }

    /**
     * Set the name of the onclick.
     * @param onclick the name of the onclick.
     */
    public void setOnclick(ValueExpression onclick) {
        this.onclick = onclick;
    }
    

    /**
     * Get the name of the displayName button config to set
     * @return displayName the display name
     */
    public ValueExpression getDisplayName() {
        return displayName;
    }

    /**
     * Set the name of the displayName button config to set
     * @param displayName the display name
     */
    public void setDisplayName(ValueExpression displayName) {
        this.displayName = displayName;
    }

    /**
     * Get the name of the disabled button to set
     * @return disabled the indicator if the button is disabled
     */
    public ValueExpression getDisabled() {
        return disabled;
    }

    /**
     * Set the name of the disabled button to set
     * @param disabled the indicator if the button is disabled
     */
    public void setDisabled(ValueExpression disabled) {
        this.disabled = disabled;
    }
    
    /**
     * Get the name of the width to set
     * @return the width of the button
     */
    public ValueExpression getWidth() {
        return width;
    }

    /**
     * Set the name of the width to set
     * @param width the width of the button
     */
    public void setWidth(ValueExpression width) {
        this.width = width;
    }

    /**
     * Get the name of the height to set
     * @return the height of the button
     */
    public ValueExpression getHeight() {
        return height;
    }

    /**
     * Set the name of the height to set
     * @param height the height of the button
     */
    public void setHeight(ValueExpression height) {
        this.height = height;
    }
    
    /**
     * Get the indicator if the button is immediate
     * @return immediate the indicator if the button is immediate
     */
    public ValueExpression getImmediate() {
        return immediate;
    }

    /**
     * Set the indicator if the button is immediate
     * @param immediate the indicator if the button is immediate
     */
    public void setImmediate(ValueExpression immediate) {
        this.immediate = immediate;
    }
    
    /**
     * Set the name of the form
     * @param formName the name of the form
     */
    public void setFormName(ValueExpression formName) {
        this.formName = formName;
    }
    
    /**
     * Get the name of the form
     * @return the name of the form
     */
    public ValueExpression getFormName() {
        return formName;
    }
    
    /**
     * Set the image to use for the button
     * @param image the image to use for the button
     */
    public void setImage(ValueExpression image) {
        this.image = image;
    }
    
    /**
     * Get the image to use for the button
     * @return the image to use for the button
     */
    public ValueExpression getImage() {
        return image;
    }
    
	 /**
	  * Get the description for the button.
	  * @return the description for the button
	  */
	 public ValueExpression getDescription() {
		  return description;
	 }
	 
	 /**
	  * Set the description for the button.
	  * @param description the description that the button is for
	  */
	 public void setDescription(ValueExpression description) {
		  this.description = description;
	 }
	 
	 /**
	  * Get the link style class for the button.
	  * @return the link style class for the button
	  */
	 public ValueExpression getLinkStyleClass() {
		  return linkStyleClass;
	 }
	 
	 /**
	  * Set the link style class for the button.
	  * @param linkStyleClass the link style class that the button is for
	  */
	 public void setLinkStyleClass(ValueExpression linkStyleClass) {
		  this.linkStyleClass = linkStyleClass;
	 }

    /**
     * Get the name of the button.
	 * @return button name
	 */
    protected String getButtonName() {
        // Returns null when no name attribute is given. A literal is used as written. An
        // expression is evaluated in the current FacesContext and must yield a String, or the cast
        // throws ClassCastException.
        String buttonName = null;
        if( name != null ) {
            if( name.isLiteralText() ) {
                buttonName = name.getExpressionString();
            } else {
                buttonName = (String) name.getValue(FacesContext.getCurrentInstance().getELContext());
            }
        }
        return buttonName;
    }
    
	/**
	 * Create the ButtonConfig and set its properties.
	 * @param buttonName The name of the button config to create
	 * @return A built up ButtonConfig object
	 */
    protected ButtonConfig createButtonConfig(String buttonName) {
        // The object comes from an overridable factory so that a subclass can supply a
        // ButtonMenuConfig. The id is the button name and may be null.
        ButtonConfig buttonConfig = createButtonConfigObject();
        buttonConfig.setId(buttonName);
        
        ELContext context = FacesContext.getCurrentInstance().getELContext();
        
        // Every attribute below follows one rule. An unset attribute leaves the ButtonConfig
        // default. Literal text is used as written. An expression is evaluated once, now, so later
        // changes to the bound value are not seen by this configuration.
        if( displayName != null ) {
            String buttonDisplayName = null;
            if( displayName.isLiteralText() ) {
                buttonDisplayName = displayName.getExpressionString();
            } else {
                buttonDisplayName = (String) displayName.getValue(context);
            }
            buttonConfig.setDisplayKey(buttonDisplayName);
        }
        if( action != null ) {
            // Unlike the other attributes, action and onclick are never evaluated: "#{bean.save}"
            // is stored as that text rather than its value.
            buttonConfig.setAction(action.getExpressionString());
        }
        if( onclick != null ) {
            buttonConfig.setOnclick(onclick.getExpressionString());
        }
       // A literal is parsed with Boolean.parseBoolean, so any text other than "true" (any case)
       // means false. An expression must yield a non-null Boolean, or the unboxing in the if
       // throws NullPointerException. The presentation type is set only when the attribute is
       // given.
       if( disabled != null ) {
            Boolean isDisabled = Boolean.FALSE;
            if( disabled.isLiteralText() ) {
                isDisabled = Boolean.parseBoolean(disabled.getExpressionString());
            } else {
                isDisabled = (Boolean) disabled.getValue(context);
            }
            if( isDisabled ) {
                buttonConfig.setPresentationType(DisplayableElementPresentationType.DISABLED);
            } else {
                buttonConfig.setPresentationType(DisplayableElementPresentationType.VISIBLE );
            }
        }
       
       if( width != null ) {
           String buttonWidth = null;
           if( width.isLiteralText() ) {
                buttonWidth = width.getExpressionString();
            } else {
                buttonWidth = (String) width.getValue(context);
            }
           buttonConfig.setWidth(buttonWidth);
        }
       if( height != null ) {
           String buttonHeight = null;
           if( height.isLiteralText() ) {
                buttonHeight = height.getExpressionString();
            } else {
                buttonHeight = (String) height.getValue(context);
            }
           buttonConfig.setHeight(buttonHeight);
        }
       // Parsed like disabled: a literal is true only for "true" in any case, and an expression
       // must yield a Boolean.
       if (immediate != null) {
           Boolean buttonImmediate = Boolean.FALSE;
           if (immediate.isLiteralText()) {
                buttonImmediate = Boolean.parseBoolean(immediate.getExpressionString());
            } else {
                buttonImmediate = (Boolean) immediate.getValue(context);
            }
           buttonConfig.setImmediate(buttonImmediate);
       }
       if (formName != null) {
           String buttonFormName = null;
           if (formName.isLiteralText()) {
               buttonFormName = formName.getExpressionString();
           } else {
               buttonFormName = (String) formName.getValue(context);
           }
           buttonConfig.setFormName(buttonFormName);
       }
       if (image != null) {
           String buttonImage = null;
           if (image.isLiteralText()) {
               buttonImage = image.getExpressionString();
           } else {
               buttonImage = (String) image.getValue(context);
           }
           buttonConfig.setButtonImage(buttonImage);
       }
       if (description != null) {
           String buttonDescription = null;
           if (description.isLiteralText()) {
               buttonDescription = description.getExpressionString();
           } else {
               buttonDescription = (String) description.getValue(context);
           }
           buttonConfig.setDescription(buttonDescription);
       }
       if (linkStyleClass != null) {
           String buttonLinkStyleClass = null;
           if (linkStyleClass.isLiteralText()) {
               buttonLinkStyleClass = linkStyleClass.getExpressionString();
           } else {
               buttonLinkStyleClass = (String) linkStyleClass.getValue(context);
           }
           buttonConfig.setLinkStyleClass(buttonLinkStyleClass);
       }
       
       // This runs after the disabled handling, so a component that is not rendered ends up HIDDEN
       // even when disabled was set.
       UIComponent component = getComponentInstance();
       if( !component.isRendered() ) {
           buttonConfig.setPresentationType(DisplayableElementPresentationType.HIDDEN);
       }
       // Keeps the unevaluated rendered expression text as well, alongside the hidden state taken
       // from isRendered above.
       ValueExpression ve = component.getValueExpression("rendered");
       if( ve != null ) {
           buttonConfig.setRenderedExpressionString(ve.getExpressionString());
       }
        return buttonConfig;
    }
    
    /**
     * Create the specific <code>ButtonConfig</code> object to create.
     * Subclasses that create a <code>ButtonMenuConfig</code> should override
     * this method and return a <code>ButtonMenuConfig</code>.
     * @return a new instance of a <code>ButtonConfig</code> object
     */
    protected ButtonConfig createButtonConfigObject() {
        // Factory used by createButtonConfig. The menu tag overrides it, and its cast to
        // ButtonMenuConfig depends on that override.
        return new ButtonConfig();
    }
}
