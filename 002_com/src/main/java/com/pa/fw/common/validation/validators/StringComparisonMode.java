package com.pa.fw.common.validation.validators;

/**
 * flags, that tell, how the string matching should be done
 * 
 *
 */
public enum StringComparisonMode
{
    /**
     * EQUAL and EQUAL_IGNORE_CASE also make CompareStringsValidator require the same element count
     * in every delimited property.
     */
    EQUAL,
    EQUAL_IGNORE_CASE,
    NOT_EQUAL,
    NOT_EQUAL_IGNORE_CASE
}
