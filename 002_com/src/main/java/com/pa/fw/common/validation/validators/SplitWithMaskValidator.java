package com.pa.fw.common.validation.validators;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Implementation class for SplitWithMask.
 * <br>
 * A null string is valid. Otherwise it is split by the delimiter, and each element, trimmed,
 * must match the mask; an empty element is valid only when empty values are allowed.
 */
public class SplitWithMaskValidator implements ConstraintValidator<SplitWithMask, String>
{
    private Pattern mask;
    private String delimiter;
    private boolean allowEmptyValue;

    @Override
    public void initialize( SplitWithMask splitWithMask )
    {
        this.mask = Pattern.compile( splitWithMask.regExMask() );
        this.delimiter = splitWithMask.delimiter();
        this.allowEmptyValue = splitWithMask.allowEmptyValue();
    }

    @Override
    public boolean isValid( String value, ConstraintValidatorContext context )
    {
        if( value == null )
        {
            return true;
        }
        // -1 keeps trailing empty elements, so "a,b," holds an empty third element
        for( String element : value.split( Pattern.quote( delimiter ), -1 ) )
        {
            String stripped = element.trim();
            if( stripped.length() == 0 )
            {
                if( !allowEmptyValue )
                {
                    return false;
                }
            }
            else if( !mask.matcher( stripped ).matches() )
            {
                return false;
            }
        }
        return true;
    }
}
