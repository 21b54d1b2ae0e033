/*
 * Tag handler that connects six button and profile attributes from a page tag to the component
 * type "pa.ThreeWayView", which is drawn by the "com.pa.ThreeWayViewRenderer" renderer. The
 * container first stores each attribute through the setters as a ValueExpression. It then calls
 * setProperties when the tag creates its component. That method hands each attribute to the
 * ThreeWayView either as a live expression or as plain text. Finally, release clears the stored
 * expressions.
 */
package com.pa.fw.client.components.threeWayView;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class ThreeWayViewTag extends UIComponentELTag 
{
	/**
	 * Each field holds the expression given for the tag attribute of the same name. A null means
	 * the attribute was left out, and setProperties then leaves that component property untouched.
	 */
	private ValueExpression buttonClassNameList = null;
	private ValueExpression buttonClassRolloverNameList = null;
	private ValueExpression buttonHeight = null;
	private ValueExpression buttonWidth = null;
	private ValueExpression profileManagerKey = null;
  	private ValueExpression buttonClassClickNameList = null;

	
    /**
     * The component registered under this type must be a ThreeWayView, because setProperties casts
     * to that class and would otherwise throw ClassCastException.
     */
    public String getComponentType()
    {
        return ("pa.ThreeWayView");
    }   
	
    public String getRendererType()
    {
        return ("com.pa.ThreeWayViewRenderer");
    }
    
    /**
     * Every attribute follows the same pattern. A deferred expression is stored on the component
     * under the attribute name and is evaluated later. A literal has its raw text passed to the
     * typed setter. For example, buttonHeight="20" calls setButtonHeight("20"), while
     * buttonHeight="#{bean.h}" is kept as the "buttonHeight" value expression.
     */
    protected void setProperties(UIComponent comp)
    {
        // The base attributes, such as id, rendered and binding, are applied before the
        // ThreeWayView-specific ones.
        super.setProperties(comp);
        ThreeWayView view = (ThreeWayView) comp;
        if (buttonClassNameList != null)
        {
            if (!buttonClassNameList.isLiteralText())
            {
                comp.setValueExpression("buttonClassNameList", buttonClassNameList);
            }
            else
            {
                view.setButtonClassNameList(buttonClassNameList.getExpressionString());
            }
        }
        
        if (buttonClassRolloverNameList != null)
        {
            if (!buttonClassRolloverNameList.isLiteralText())
            {
                comp.setValueExpression("buttonClassRolloverNameList", buttonClassRolloverNameList);
            }
            else
            {
                view.setButtonClassRolloverNameList(buttonClassRolloverNameList.getExpressionString());
            }
        }
        
        if (buttonHeight != null)
        {
            if (!buttonHeight.isLiteralText())
            {
                comp.setValueExpression("buttonHeight", buttonHeight);
            }
            else
            {
            	// Height is passed as its literal string and is not parsed as a number here.
            	view.setButtonHeight(buttonHeight.getExpressionString());
            }
        }
        
        if (buttonWidth != null)
        {
            if (!buttonWidth.isLiteralText())
            {
                comp.setValueExpression("buttonWidth", buttonWidth);
            }
            else
            {
            	view.setButtonWidth(buttonWidth.getExpressionString());
            }
        }
        
        if (buttonClassClickNameList != null)
        {
            if (!buttonClassClickNameList.isLiteralText())
            {
                comp.setValueExpression("buttonClassClickNameList", buttonClassClickNameList);
            }
            else
            {
            	view.setButtonClassClickNameList(buttonClassClickNameList.getExpressionString());
            }
        }
        
        // The profile key follows the same literal-or-expression rule as the button attributes.
        if (profileManagerKey != null)
        {
            if (!profileManagerKey.isLiteralText())
            {
                comp.setValueExpression("profileManagerKey", profileManagerKey);
            }
            else
            {
            	view.setProfileManagerKey(profileManagerKey.getExpressionString());
            }
        }
    }
    
    /**
     * Containers may pool and reuse tag instances, so every field is reset to null. This keeps one
     * use's attributes from reaching the next use.
     */
    public void release()
    {
        super.release();
        buttonClassNameList = null;
        buttonClassRolloverNameList = null;
        buttonHeight = null;
        buttonWidth = null;
        buttonClassClickNameList = null;
        profileManagerKey = null;
    }
    
	/**
	 * The JSP container calls these accessors to inject each attribute's expression before
	 * setProperties runs.
	 */
	public ValueExpression getButtonClassNameList() 
	{
		return buttonClassNameList;
	}

	public void setButtonClassNameList(ValueExpression buttonClassNameList) 
	{
		this.buttonClassNameList = buttonClassNameList;
	}

	public ValueExpression getButtonClassRolloverNameList() 
	{
		return buttonClassRolloverNameList;
	}

	public void setButtonClassRolloverNameList(
			ValueExpression buttonClassRolloverNameList) 
	{
		this.buttonClassRolloverNameList = buttonClassRolloverNameList;
	}

	public ValueExpression getButtonHeight() 
	{
		return buttonHeight;
	}

	public void setButtonHeight(ValueExpression buttonHeight) 
	{
		this.buttonHeight = buttonHeight;
	}

	public ValueExpression getButtonWidth() 
	{
		return buttonWidth;
	}

	public void setButtonWidth(ValueExpression buttonWidth) 
	{
		this.buttonWidth = buttonWidth;
	}
	
	public ValueExpression getButtonClassClickNameList() 
	{
		return buttonClassClickNameList;
	}

	public void setButtonClassClickNameList(ValueExpression buttonClassClickNameList) 
	{
		this.buttonClassClickNameList = buttonClassClickNameList;
	}

	public ValueExpression getProfileManagerKey() {
		return profileManagerKey;
	}

	public void setProfileManagerKey(ValueExpression profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

}
