package com.pa.fw.client.util.validation;

import com.pa.fw.common.i18n.Localizer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.groups.Default;

/**
 * Helper class providind Java Bean validation services to the rest of the framework
 *
 */
public final class ValidationServices
{
	/**
	 * One factory, built when the class loads, is shared; each call takes a fresh validator from
	 * it.
	 */
	private static ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();

	private ValidationServices()
	{
		// prevent instantiation
	}

	/**
	 * Validates the entire domain object against JSR 303 Bean Validation API
	 * and converts any error messages into context specific faces messages.  For more information on Bean Validation API and how validations should behave please
	 * refer to JSR-303 Bean Validation API specification
	 * 
	 * @param dmObj domain object to use for validation
	 * @return true when dmObj object is valid, false otherwise
	 */
	@SuppressWarnings("unchecked") // dynamic class type
	public static boolean validateAndAddMessages(Object dmObj)
	{    
    	// An empty groups array makes Bean Validation check the Default group, the same group
    	// validatePotentialValueAndAddMessages names outright.
    	Validator validator = validatorFactory.getValidator();

    	// validate the bean and use the classes specified in groups to validate against 
    	Set<ConstraintViolation<Object>> violations = validator.validate(dmObj, new Class[] {});
    	
    	//Add messages from the exception to the FacesContext
    	convertInvalidValuesToFacesMessages(dmObj.getClass(), violations);

	    // when there are no violations - validation object is success
	    return violations.isEmpty();
   }

	/**
	 * Validates the potential value for a property (without setting it in the domain object) for against JSR 303 Bean Validation API and converts any error messages into context specific faces messages.  
	 * For more information on Bean Validation API and how validations should behave please refer to JSR-303 Bean Validation API specification
	 * 
	 * @param clazz domain object class to use for valid
	 * @param propertyName used for value validation
	 * @param potentialValue value to be validated
	 * @return true when value passes validation, false otherwise
	 */
	@SuppressWarnings("unchecked") // dynamic class type
	public static <T> boolean validatePotentialValueAndAddMessages(Class<T> clazz, String propertyName, Object potentialValue)
	{    
    	// Needs no instance; propertyName must name a property of clazz, or Bean Validation throws
    	// IllegalArgumentException.
    	Validator validator = validatorFactory.getValidator();

    	// validate the bean and use the classes specified in groups to validate against 
    	Set<ConstraintViolation<T>> violations = validator.validateValue(clazz, propertyName, potentialValue, new Class[] {Default.class});
    	
    	//Add messages from the exception to the FacesContext
    	convertInvalidValuesToFacesMessages(clazz, violations);

	    // when there are no violations - value is valid
	    return violations.isEmpty();
   }

	/**
	 * Validates a single property against JSR 303 Bean Validation API and converts any error messages into context specific faces messages.  For more information on Bean Validation API and how 
	 * validations should behave please refer to JSR-303 Bean Validation API specification
	 * 
	 * @param dmObj domain object to use for validation
	 * @param propertyName used for value validation
	 * @return true when dmObj object is valid, false otherwise
	 */
	@SuppressWarnings("unchecked") // dynamic class type
	public static <T> boolean validateAndAddMessages(T  dmObj, String propertyName)
	{    
    	// Only this property's constraints are checked on the existing object; messages are
    	// localized against the runtime class of dmObj.
    	Validator validator = validatorFactory.getValidator();

    	// validate the bean and use the classes specified in groups to validate against 
    	Set<ConstraintViolation<T>> violations = validator.validateProperty(dmObj, propertyName, new Class[] {});
    	
    	//Add messages from the exception to the FacesContext
    	convertInvalidValuesToFacesMessages(dmObj.getClass(), violations);

	    // when there are no violations - validation object is success
	    return violations.isEmpty();
   }

	/*
	 * Creates JSF FacesMessages for the failed JSR-303 bean validations 
	 */
	private static <T> void convertInvalidValuesToFacesMessages(Class<?> clazz, Set<ConstraintViolation<T>> violations)
	{
    	//Add messages from the exception to the FacesContext
    	for (ConstraintViolation<?> invalidValue : violations)
    	{
			// One error message is added per violation; an empty set adds nothing and leaves the
			// FacesContext untouched.
			FacesMessage facesMessage = new FacesMessage();
    		String message = invalidValue.getMessage();
    		
    		/* 
			 * Looks at the error message to see if any parameters are passed to the message like |dmProperty=customerType|propertyValue=2
			 * One parameter per details item.  Any details parameters are added to the map for parameter substitution.
			 * There are two predefined automatic arguments: {value} which represents the value that was set by the bean which failed validation and {propertyName}
			 * which is the localized name of the failed property.
			 */

    		String[] messageParts = message.split("\\|");
    		Map<String, Object> messageParams = new HashMap<String, Object>();
    		
        	// Part 0 is the message key and each later part must contain "=", e.g.
        	// "key|dmProperty=customerType|propertyValue=2" yields two parameters.
        	for (int j = 1; j < messageParts.length; j++)
    		{
    			// For "a=b=c" only "b" is kept as the value of "a".
    			String[] keyValue = messageParts[j].split("=");
    			
        		// A repeated key keeps its last value; parts named value or propertyName are
        		// overwritten below.
        		messageParams.put(keyValue[0], keyValue[1]);
    		}

    		// Adds value as a predefined parameter
    		messageParams.put("value", invalidValue.getInvalidValue());

    		// Gets propertyName for substitution
    		String propertyName = invalidValue.getPropertyPath().toString();
    		    		
    		// Localized against the class passed in, which for
    		// validatePotentialValueAndAddMessages is the bean class resolved from the expression.
    		String propertyNameTemplate = Localizer.getPropertyName(clazz, propertyName);
    		messageParams.put("propertyName", propertyNameTemplate);
    		
        	// Only the text before the first "|" goes to Localizer as the key; the pipe parameters
        	// are substituted into it.
        	String formattedMessage = Localizer.getMessage(messageParts[0], messageParams);

        	facesMessage.setSeverity(FacesMessage.SEVERITY_ERROR);
        	// Summary and detail carry the same text.
        	facesMessage.setSummary(formattedMessage); 
        	facesMessage.setDetail(formattedMessage);
        	
    		/* 
    		 * Component id is formulated as follows: idFormMain:id + <Bean's simple class name> + <property with 1st letter capitalized>
    		 * For example: customer TYPE enum component id = idFormMain:idCustomerTypeEnum
    		 * If you are noticing that the messages are not attached to the right components, please verify the component id's.
    		 */
        	String failedPropName = propertyName.isEmpty() ? "" : propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
    		// Requires a current FacesContext, so these methods work only inside a JSF request;
    		// an empty property path adds no property part to the component id.
    		FacesContext context = FacesContext.getCurrentInstance();    		
    		// Uses the root bean class, which can differ from clazz when the violation sits on a
    		// nested property.
    		context.addMessage("idFormMain:id" + invalidValue.getRootBeanClass().getSimpleName() + failedPropName, facesMessage);
    	}
	}
}
