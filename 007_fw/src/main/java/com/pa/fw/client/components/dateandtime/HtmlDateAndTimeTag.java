/*
 * A JSP tag handler that creates HtmlDateAndTime with its renderer and copies the hourDisplay,
 * dateDisplay, displayTimeZone and displayTimeSection attributes onto it. Non-literal expressions
 * are stored as value expressions, which the component's getters evaluate later. Literal ones are
 * written as plain values, with the Boolean attributes parsed by Boolean.valueOf. Attributes
 * inherited from the input text tag are handled by super.setProperties.
 */
package com.pa.fw.client.components.dateandtime;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.HtmlInputTextTag;

/**
 * This is a simple extension of htmlTextInput. It is just a container for the props. 
 * The actual logic is in HtmlDateAndTime since it expands the htmlInputText
 */
public class HtmlDateAndTimeTag extends HtmlInputTextTag
{
    /**
     * Each field holds the attribute's expression, and is null when the attribute is absent, in
     * which case the component's getter falls back to its default.
     */
    private ValueExpression hourDisplay; 
    private ValueExpression dateDisplay;
    private ValueExpression displayTimeZone;
    private ValueExpression displayTimeSection;
    
    public String getComponentType()
    {
        return HtmlDateAndTime.COMPONENT_TYPE;
    }
    
    public String getRendererType()
    {
        return HtmlDateAndTime.DEFAULT_RENDERER;
    }

    public void release()
    {
        // Clears the held expressions so that a reused handler does not carry them into the next
        // tag.
        super.release();
    
        this.hourDisplay = null;
        this.dateDisplay = null;
        this.displayTimeZone = null;
    }

    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);
        HtmlDateAndTime htmlDateAndTime = (HtmlDateAndTime) component;

            // For a literal, the expression string is the text itself; for example,
            // hourDisplay="24" stores "24".
            if(this.hourDisplay != null) {
            if ( !this.hourDisplay.isLiteralText() )
                component.setValueExpression("hourDisplay", this.hourDisplay);
            else
                htmlDateAndTime.setHourDisplay(this.hourDisplay.getExpressionString());
        }
        if(this.dateDisplay != null) {
            if ( !this.dateDisplay.isLiteralText() )
                component.setValueExpression("dateDisplay", this.dateDisplay);
            else
                htmlDateAndTime.setDateDisplay(this.dateDisplay.getExpressionString());
        }
        if(this.displayTimeZone != null) {
            if ( !this.displayTimeZone.isLiteralText() )
                component.setValueExpression("displayTimeZone", this.displayTimeZone);
            else
                htmlDateAndTime.setDisplayTimeZone(Boolean.valueOf(this.displayTimeZone.getExpressionString()));
        }
        if(this.displayTimeSection != null) {
            if ( !this.displayTimeSection.isLiteralText() )
                component.setValueExpression("displayTimeSection", this.displayTimeSection);
            else
                htmlDateAndTime.setDisplayTimeSection(Boolean.valueOf(this.displayTimeSection.getExpressionString()));
        }
    }

    public ValueExpression getHourDisplay() {
        return this.hourDisplay;
    }
    public void setHourDisplay(ValueExpression hourDisplay) {
        this.hourDisplay = hourDisplay;
    }
    public ValueExpression getDateDisplay() {
        return this.dateDisplay;
    }
    public void setDateDisplay(ValueExpression dateDisplay) {
        this.dateDisplay = dateDisplay;
    }
    public ValueExpression getDisplayTimeZone() {
        return this.displayTimeZone;
    }
    public void setDisplayTimeZone(ValueExpression displayTimeZone) {
        this.displayTimeZone = displayTimeZone;
    }
   
	public ValueExpression getDisplayTimeSection() {
		return this.displayTimeSection;
	}

	public void setDisplayTimeSection(ValueExpression displayTimeSection) {
		this.displayTimeSection = displayTimeSection;
	}
     
}
