/*
 * Implements CheckAtLeastOneNotEmpty by reading each named property of the validated object in
 * order and stopping at the first one that counts as filled.
 */
package com.pa.fw.common.validation.validators;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates if at least one given property is not empty.
 */
public class CheckAtLeastOneNotEmptyValidator implements ConstraintValidator<CheckAtLeastOneNotEmpty, Object>
{
    private String[] propertyNames;

    public void initialize( CheckAtLeastOneNotEmpty constraintAnnotation )
    {
        propertyNames = constraintAnnotation.propertyNames();
    }

    /**
     * A string counts only if something remains after trim, a collection only if it is non-empty,
     * and any other non-null value always counts. Example: properties holding "  ", an empty list
     * and 0 are valid because of the 0. With no property names the result is false.
     */
    public boolean isValid( Object value, ConstraintValidatorContext context )
    {
        for( int i = 0; i < propertyNames.length; i++ )
        {
            Object propertyValue = ConstraintValidatorHelper.getPropertyValue( Object.class, propertyNames[i], value );

            if( propertyValue != null )
            {
                if( propertyValue instanceof String )
                {
                    String text = (String)propertyValue;
                    if( text.trim().length() == 0 )
                    {
                        continue;
                    }
                }
                else if( propertyValue instanceof Collection<?> )
                {
                    Collection<?> collection = (Collection<?>)propertyValue;
                    if( collection.isEmpty() )
                    {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

}
