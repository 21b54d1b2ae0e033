package com.pa.fw.common.validation.validators;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helpers for the class-level validators that read several properties of the validated object.
 */
public final class ConstraintValidatorHelper
{
    private ConstraintValidatorHelper()
    {
    }

    /**
     * Reads a property of the object.
     *
     * @throws IllegalArgumentException if the property cannot be read or its value is not of the
     *             required type
     */
    public static <T> T getPropertyValue( Class<T> requiredType, String propertyName, Object instance )
    {
        Object value;
        try
        {
            value = PropertyUtils.getProperty( instance, propertyName );
        }
        catch( Exception e )
        {
            throw new IllegalArgumentException( "Cannot read property '" + propertyName + "'", e );
        }
        if( value != null && !requiredType.isInstance( value ) )
        {
            throw new IllegalArgumentException( "Property '" + propertyName + "' is not of type " + requiredType.getName() );
        }
        return requiredType.cast( value );
    }

    /**
     * Compares the values in groups of <code>numberOfElements</code>: the values of the first
     * property, then those of the second, and so on. The values at the same place in each group
     * are compared: for the equal modes all of them must be the same, for the not equal modes no
     * two of them may be. Two nulls are the same.
     */
    public static boolean isValid( List<String> propertyValues, StringComparisonMode mode, int numberOfElements )
    {
        boolean ignoreCase = StringComparisonMode.EQUAL_IGNORE_CASE.equals( mode ) || StringComparisonMode.NOT_EQUAL_IGNORE_CASE.equals( mode );
        boolean mustBeEqual = StringComparisonMode.EQUAL.equals( mode ) || StringComparisonMode.EQUAL_IGNORE_CASE.equals( mode );
        int size = propertyValues.size();
        for( int i = 0; i < size; i++ )
        {
            for( int j = i + numberOfElements; j < size; j += numberOfElements )
            {
                boolean same = isSame( propertyValues.get( i ), propertyValues.get( j ), ignoreCase );
                if( same != mustBeEqual )
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isSame( String first, String second, boolean ignoreCase )
    {
        if( first == null || second == null )
        {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase( second ) : first.equals( second );
    }
}
