/*
 * Lets the framework's PluggableValidator contract run on a standard Bean Validation validator:
 * each object is validated by the default validator, and each constraint violation becomes an
 * InvalidValueDescriptor carrying its message, root bean class, property path, invalid value and
 * leaf bean.
 */
package com.pa.fw.common.validation.validators;

import com.pa.fw.common.validation.InvalidValueDescriptor;
import com.pa.fw.common.validation.PluggableValidator;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Adapter implementation for JSR 303 validators
 */
public class JSR303ValidatorAdapter implements PluggableValidator
{
    /**
     * Shared empty result returned when there are no violations; callers such as
     * PlugableValidationBeforeAdvice check only its length.
     */
    private static final InvalidValueDescriptor[] NO_ERRORS_RESULT = new InvalidValueDescriptor[0];

    /**
     * Built once per adapter from the default factory, which needs a Bean Validation provider on
     * the classpath.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    @Override
    public InvalidValueDescriptor[] validate( Object o )
    {
        Set<ConstraintViolation<Object>> violations = validator.validate( o );
        return convertObjectsHibernateInvalidValues( violations );
    }

    public static InvalidValueDescriptor[] convertHibernateInvalidValues( Set<ConstraintViolation<?>> invalidValues )
    {
        if( invalidValues.isEmpty() )
        {
            return NO_ERRORS_RESULT; // no need to create a new array
        }
        InvalidValueDescriptor[] result = new InvalidValueDescriptor[invalidValues.size()];
        int index = 0;
        for( ConstraintViolation<?> currInvalidValue : invalidValues )
        {
            result[index++] = new InvalidValueDescriptor( currInvalidValue.getMessage(), currInvalidValue.getRootBeanClass(), currInvalidValue.getPropertyPath().toString(), currInvalidValue.getInvalidValue(), currInvalidValue.getLeafBean() );
        }
        return result;
    }
    
    /**
     * Same conversion as convertHibernateInvalidValues, needed because a
     * Set<ConstraintViolation<Object>> cannot be passed where a Set<ConstraintViolation<?>> is
     * expected; the result follows the set's iteration order.
     */
    public static InvalidValueDescriptor[] convertObjectsHibernateInvalidValues( Set<ConstraintViolation<Object>> invalidValues )
    {
        if( invalidValues.isEmpty() )
        {
            return NO_ERRORS_RESULT; // no need to create a new array
        }
        InvalidValueDescriptor[] result = new InvalidValueDescriptor[invalidValues.size()];
        int index = 0;
        for( ConstraintViolation<?> currInvalidValue : invalidValues )
        {
            result[index++] = new InvalidValueDescriptor( currInvalidValue.getMessage(), currInvalidValue.getRootBeanClass(), currInvalidValue.getPropertyPath().toString(), currInvalidValue.getInvalidValue(), currInvalidValue.getLeafBean() );
        }
        return result;
    }



}
