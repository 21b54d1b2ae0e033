/*
 * Implements CheckAtLeastOneNotNull: returns true at the first named property whose value is not
 * null, and false when all are null or no names are given.
 */
package com.pa.fw.common.validation.validators;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates if at least one given property in not null.
 *
 */
public class CheckAtLeastOneNotNullValidator implements ConstraintValidator<CheckAtLeastOneNotNull, Object>
{
    private String[] propertyNames;

    public void initialize( CheckAtLeastOneNotNull constraintAnnotation )
    {
        propertyNames = constraintAnnotation.propertyNames();
    }

    public boolean isValid( Object value, ConstraintValidatorContext context )
    {
        for( int i = 0; i < propertyNames.length; i++ )
        {
            Object propertyValue = ConstraintValidatorHelper.getPropertyValue( Object.class, propertyNames[i], value );
            if( propertyValue != null )
            {
                return true;
            }
        }
        return false;
    }
}
