package com.pa.fw.client.components.button;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * TagHandler class for the button component. This UI Component is similar to an HTML commandlink
 * except that it adds some extra attributes relating to script handling and style.
 */
public class ButtonTag extends UIComponentELTag
{
    
    /**
     * For the ValueExpression fields, literal text is copied onto the component as a plain value.
     * Anything else is registered as a value expression under the same property name (see
     * setProperties).
     */
    private ValueExpression      value              = null;    // label of the button
    private MethodExpression     action             = null;
    private ValueExpression      immediate          = null;    // should immediate
                                                            // mode be turned on
                                                            // for this button
    private ValueExpression      disabled           = null;    // was this button
                                                            // disabled
    private String               preSubmitFunction  = null;    // Function that
                                                            // determines if the
                                                            // submit should
                                                            // continue
    private String               javascriptAction   = null;
    private ValueExpression      createDummyCommand = null;    // Should Dummy command
                                                            // be created

    private String               style              = null; // inline styles
    private String               id                 = null; // id for the element
    private ValueExpression      styleClass         = null;    // css class for span

    public String getComponentType()
    {
        // This must match the type Button is registered under. Button.COMPONENT_TYPE keeps the two
        // in step.
        return Button.COMPONENT_TYPE;
    }

    // Return null so that the component renders itself. This allows
    // us to easily use some javascript in our button
    public String getRendererType()
    {
        // This must stay null to agree with Button.getRendererType.
        return null;
    }

    /**
     * Invoked by a JSP container to associate the attributes of the tags to the UIComponent class
     * variables.
     */
    protected void setProperties(UIComponent component)
    {
        // The base class applies its common tag attributes before the button-specific ones below.
        super.setProperties(component);

        com.pa.fw.client.components.button.Button button = (Button) component;

        if(this.value != null)
        {
            // Example: value="Save" calls setValue("Save"), while value="#{bean.label}" is stored
            // as an expression and evaluated at render time.
            if(!this.value.isLiteralText())
                component.setValueExpression("value", this.value);
            else
                button.setValue(this.value.getExpressionString());
        }
        if(this.action != null)
        {
            button.setActionExpression(this.action);
        }
        // The default value is false, if not set
        if(this.immediate != null)
        {
            if(!this.immediate.isLiteralText())
            {
                component.setValueExpression("immediate", this.immediate);
            }
            else
            {
                // Boolean.valueOf accepts "true" in any case. Any other literal, such as "yes",
                // gives false.
                button.setImmediate(Boolean.valueOf(this.immediate.getExpressionString()));
            }
        }
        if(this.disabled != null)
        {
            if(!this.disabled.isLiteralText())
            {
                component.setValueExpression("disabled", this.disabled);
            }
            else
            {
                button.setDisabled(Boolean.valueOf(this.disabled.getExpressionString()));
            }
        }

        // preSubmitFunction and javascriptAction are plain strings passed through unchanged. They
        // are never evaluated as EL.
        if(this.preSubmitFunction != null)
        {
            button.setPreSubmitFunction(this.preSubmitFunction);
        }
        if(this.javascriptAction != null)
        {
            button.setJavascriptAction(this.javascriptAction);
        }

        if(this.createDummyCommand != null)
        {
            if(this.createDummyCommand.isLiteralText() == false)
                component.setValueExpression("createDummyCommand", this.createDummyCommand);
            else
                button.setCreateDummyCommand(Boolean.valueOf(this.createDummyCommand.getExpressionString()));
        }

        // Add the attributes of these tags to our button component
        if(this.style != null)
        {
            button.setStyle(this.style);
        }

        // Did the user want to use a style from the CSS file?
        if(this.styleClass != null)
        {
            if(!this.styleClass.isLiteralText())
            {
                component.setValueExpression("styleClass", this.styleClass);
            }
            else
            {
                button.setStyleClass(this.styleClass.getExpressionString());
            }
        }
        // Add the id to our button
        if(this.id != null)
        {
            // This runs after super.setProperties, so the tag's own id field is what reaches the
            // button.
            button.setId(this.id);
        }
    }

    public void release()
    {
        // The container may reuse tag instances. Every field must be reset here, or the next tag
        // inherits a stale attribute.
        super.release();
        this.value = null;
        this.action = null;
        this.immediate = null;
        this.disabled = null;
        this.preSubmitFunction = null;
        this.javascriptAction = null;
        this.createDummyCommand = null;
        this.style = null;
        this.id = null;
        this.styleClass = null;
    }

    /**
     * @return The method expression value
     */
    public MethodExpression getAction()
    {
        return action;
    }

    /**
     * @param action
     *            MethodExpression to set.
     */
    public void setAction(MethodExpression action)
    {
        this.action = action;
    }

    /**
     * @return The ValueExpression value
     */
    public ValueExpression getImmediate()
    {
        return immediate;
    }

    /**
     * @param immediate
     *            ValueExpression to set.
     */
    public void setImmediate(ValueExpression immediate)
    {
        this.immediate = immediate;
    }

    /**
     * @return The ValueExpression value
     */
    public ValueExpression getValue()
    {
        return (value);
    }

    /**
     * @param value
     *            ValueExpression to set.
     */
    public void setValue(ValueExpression value)
    {
        this.value = value;
    }

    /**
     * @return The ValueExpression value
     */
    public ValueExpression getDisabled()
    {
        return (disabled);
    }

    /**
     * @param disabled
     *            ValueExpression to set.
     */
    public void setDisabled(ValueExpression disabled)
    {
        this.disabled = disabled;
    }

    public String getPreSubmitFunction()
    {
        return preSubmitFunction;
    }

    public void setPreSubmitFunction(String preSubmitFunction)
    {
        this.preSubmitFunction = preSubmitFunction;
    }

    public String getJavascriptAction()
    {
        return javascriptAction;
    }

    public void setJavascriptAction(String javascriptAction)
    {
        this.javascriptAction = javascriptAction;
    }

    /**
     * @return The ValueExpression value
     */
    public ValueExpression getCreateDummyCommand()
    {
        return (createDummyCommand);
    }

    public void setCreateDummyCommand(ValueExpression createDummyCommand)
    {
        this.createDummyCommand = createDummyCommand;
    }

    /**
     * @return The String inline style attribute value
     */
    public String getStyle()
    {
        return style;
    }

    /**
     * @param style
     *            The String inline style attribute value
     * 
     */
    public void setStyle(String style)
    {
        this.style = style;
    }

    /**
     * @param value
     *            String id to be assigned to the button
     */
    public void setId(String value)
    {
        // The id is kept in this tag, and setProperties copies it onto the button.
        this.id = value;
    }

    /**
     * @return The id value
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * @return The ValueExpression value
     */
    public ValueExpression getStyleClass()
    {
        return styleClass;
    }

    /**
     * @param styleClass
     *            style class to use with the element
     */
    public void setStyleClass(ValueExpression styleClass)
    {
        this.styleClass = styleClass;
    }

}
