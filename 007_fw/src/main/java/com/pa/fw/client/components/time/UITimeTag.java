package com.pa.fw.client.components.time;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Class UITimeTag
 */
public class UITimeTag extends UIComponentELTag
{
    /**
     * Attributes values
     */
    private ValueExpression value = null;
    private ValueExpression style = null;
    private ValueExpression styleClass = null;
    
    /**
     * Constructor method
     */
    public UITimeTag()
    {
        super();
    }
    
    /**
     * Must return UITime's type so the created component passes the cast in setProperties.
     */
    public String getComponentType()
    {
        return UITime.COMPONENT_TYPE;
    }   
	
    public String getRendererType()
    {
        // Must agree with the UITime constructor, which clears its renderer type and renders
        // itself.
        return null; // the component renders itself
    }
    
    /**
     * Sets the component properties from the tag attributes.
     */
    protected void setProperties(UIComponent comp)
    {
        super.setProperties(comp);
        // The created component must be a UITime, or this cast throws ClassCastException.
        UITime uiTime = (UITime) comp;
        
        if (style != null)
        {
            // An expression is kept for evaluation on each request. Literal text is copied once
            // through the setter.
            if (!style.isLiteralText())
            {
            	comp.setValueExpression("style", style);
            }
            else
            {
            	uiTime.setStyle(style.getExpressionString());
            }
        }
        
        if (styleClass != null)
        {
            if (!styleClass.isLiteralText())
            {
            	comp.setValueExpression("styleClass", styleClass);
            }
            else
            {
            	uiTime.setStyleClass(styleClass.getExpressionString());
            }
        }
        
        if (value != null)
        {
            // UITime writes back to the model only through a "value" expression. A literal value
            // is displayed but never stored anywhere.
            UIComponentELTagUtils.setValueProperty(getFacesContext(), uiTime, value);
        }
    }
    
    /**
     * Releases the tag's resources.
     */
    public void release()
    {
        // Attributes are cleared so a reused tag handler does not carry them into the next tag.
        super.release();
        this.value = null;
        this.style = null;
        this.styleClass = null;
    }
    
    /**
     * Returns the value for the tag's value attribute.
     * @return ValueExpression Value expression of the tag
     */ 
    public ValueExpression getValue() 
    {
        return(this.value);
    }
    
    /**
     * Sets the value for the tag's value attribute.
     * @param exp The tag's valueExpression.
     */
    public void setValue(ValueExpression exp) 
    {
        this.value = exp;
    }

    /**
     * Returns the value for the tag's style attribute.
     * @return ValueExpression Style for component
     */ 
    public ValueExpression getStyle() 
    {
        return(this.style);
    }
    
    /**
     * Sets the style value for the tag's style attribute.
     * @param exp The value expression of style attribute.
     */
    public void setStyle(ValueExpression exp) 
    {
        this.style = exp;
    }

    /**
     * Returns the valueExpression for the tag's style class attribute.
     * @return ValueExpression Expression string for style class name
     */ 
    public ValueExpression getStyleClass() 
    {
        return(this.styleClass);
    }
    
    /**
     * Sets the style class valueExpression for the tag's style class attribute.
     * @param exp The style class expression.
     */
    public void setStyleClass(ValueExpression exp) 
    {
        this.styleClass = exp;
    }       
}
