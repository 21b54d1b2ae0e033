/*
 * Implements CompareStrings by reading each named property as a string, optionally splitting it by
 * the delimiter, and collecting the trimmed pieces or whole values into one list that
 * ConstraintValidatorHelper.isValid compares according to the match mode. initialize copies the
 * annotation attributes, which isValid reads on every call.
 */
package com.pa.fw.common.validation.validators;

import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validates two string for having the same value or not depending on 
 * the match mode.
 * 
 *
 */
public class CompareStringsValidator implements ConstraintValidator<CompareStrings, Object>
{
    private String[] propertyNames;
    private StringComparisonMode matchMode;
    private boolean useDelimiter;
    private String delimiter;
    private boolean ignoreEmptyValues;

    public void initialize( CompareStrings constraintAnnotation )
    {
        this.propertyNames = constraintAnnotation.propertyNames();
        this.matchMode = constraintAnnotation.matchMode();
        this.useDelimiter = constraintAnnotation.useDelimiter();
        this.delimiter = constraintAnnotation.delimiter();
        this.ignoreEmptyValues = constraintAnnotation.ignoreEmptyValues();
    }

    public boolean isValid( Object value, ConstraintValidatorContext context )
    {
        boolean isValid = true;
        boolean checkForEquals = StringComparisonMode.EQUAL.equals( this.matchMode ) || StringComparisonMode.EQUAL_IGNORE_CASE.equals( this.matchMode );

        // Stays 1 unless delimiting is on and the first property that is not skipped is split. The
        // count is taken from that property alone.
        int numberOfUniquElements = 1;
        // Index of the first property not skipped by ignoreEmptyValues; its split size becomes the
        // count every later property must match.
        int firstIndex = -1;
        List<String> propertyValues = new ArrayList<String>( propertyNames.length );
        for( int i = 0; i < propertyNames.length; i++ )
        {
            String propertyValue = ConstraintValidatorHelper.getPropertyValue( String.class, propertyNames[i], value );
            if( this.ignoreEmptyValues && StringUtils.isEmpty( propertyValue ) )
            {
                continue;
            }
            if( firstIndex < 0 )
            {
                firstIndex = i;
            }
            // A null value is kept as a null entry and is never split.
            if( propertyValue == null )
            {
                propertyValues.add( propertyValue );
                continue;
            }
            if( useDelimiter )
            {
                // String.split treats the delimiter as a regular expression and drops trailing
                // empty pieces, so "a,b," yields two elements.
                String[] propertyValuesArray = propertyValue.split( delimiter );

                // Only the equal modes require matching counts. Example: "a, b" then "a,b,c" gives
                // 2 then 3, so validation fails at once and the helper is never called.
                if( checkForEquals )
                {
                    if( i == firstIndex )
                    {
                        numberOfUniquElements = propertyValuesArray.length;
                    }
                    else
                    {
                        if( numberOfUniquElements != propertyValuesArray.length )
                        {
                            isValid = false;
                            break;
                        }
                    }
                }

                for( int j = 0; j < propertyValuesArray.length; j++ )
                {
                    propertyValues.add( propertyValuesArray[j].trim() ); // add stripped string
                }
            }
            else
            {
                propertyValues.add( propertyValue );
            }
        }
        // Otherwise the list, for example [a, b, a, b] for "a, b" and "a,b", goes to the helper
        // with the element count 2.
        if( isValid )
        {
            isValid = ConstraintValidatorHelper.isValid( propertyValues, matchMode, numberOfUniquElements );
        }
        return isValid;
    }
}
