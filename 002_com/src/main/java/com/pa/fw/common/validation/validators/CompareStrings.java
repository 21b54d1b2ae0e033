package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Compares the string values of the given properties according to {@link #matchMode()}.
 * If {@link #useDelimiter()} is set, every string is split by {@link #delimiter()} and,
 * for the equal modes, the number of elements must be the same in every property.
 *
 */
@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = CompareStringsValidator.class)
public @interface CompareStrings
{
    String message() default "{validate.not.valid.compare.elements.equal}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
    
    // Passed to String.split() by CompareStringsValidator, so it is read as a regular expression.
    String delimiter() default ",";
    
    String[] propertyNames();
    
    // When false, each property's whole string is compared as one value.
    boolean useDelimiter() default false;
    
    StringComparisonMode matchMode() default StringComparisonMode.EQUAL;

    // When true, empty properties are left out of the comparison instead of taking part in it.
    boolean ignoreEmptyValues() default false;
   
    @Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface List
    {
        CompareStrings[] value();
    }

}
