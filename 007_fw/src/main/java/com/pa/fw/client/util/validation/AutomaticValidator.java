/*
 * JSF validator that works out the bean and property from an input's value expression. It checks
 * the submitted value against the Bean Validation constraints of that bean's class before the
 * value is applied. A failing value first adds the detailed constraint messages, then throws a
 * ValidatorException carrying a localized generic message that names the property. Components that
 * are not UIInput, or whose value is literal or unbound, pass without a check.
 */
package com.pa.fw.client.util.validation;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.i18n.Localizer;

import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

public class AutomaticValidator implements Validator
{

    public AutomaticValidator() 
    {
        super();
    }

    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException
    {
        String validatorMessage;
        FacesMessage facesMessage;

        if (component instanceof UIInput)
        {                    
            UIInput input = (UIInput)component;
            ValueExpression ve = input.getValueExpression("value");
            if (ve != null && !ve.isLiteralText())
            {
                char[] chars = ve.getExpressionString().trim().toCharArray();
                // Strips the leading two characters and the trailing one, so
                // "#{customerBean.type}" becomes "customerBean.type".
                String exprString = new String(chars,2,chars.length-3);
                
                // finds the lastIndexOf . and separates the managed bean name only
                int pos = exprString.lastIndexOf('.');
                
                // Needs at least one dot; with none, pos is -1 and substring throws
                // StringIndexOutOfBoundsException.
                Object targetObj = FacesUtils.getManagedBean(exprString.substring(0,pos));
    
                String propertyName = exprString.substring(pos+1);
                
                // Validates against the bean's class without setting the value, and adds one
                // FacesMessage per violation.
                boolean valueIsValid = ValidationServices.validatePotentialValueAndAddMessages(targetObj.getClass(), propertyName, value);
                
                if (!valueIsValid)
                {                        
                    // The message key is this class's name plus ".invalid.value", with the
                    // property name as its only parameter.
                    validatorMessage = Localizer.getMessageWithUnnamedParams(this.getClass().getName() + ".invalid.value", new Object[] {propertyName});
                    facesMessage = new FacesMessage(FacesMessage.SEVERITY_ERROR, validatorMessage ,validatorMessage);
                    throw new ValidatorException(facesMessage);
                }
                
            }
        } 
        System.out.println("Componient "+component);
        
    }
}
