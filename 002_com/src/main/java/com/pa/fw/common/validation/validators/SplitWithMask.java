package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * This checks for a delimited list of elements.
 * <br><br>
 * The String {@link #regExMask()} is checked against all elements of the list,
 * where the list is split by {@link #delimiter()}.
 * <br>
 * The element {@link String#trim() stripped} first and then checked against the mask.
 *
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = SplitWithMaskValidator.class)
public @interface SplitWithMask
{
    /**
     * The regExMask each element must match. If the element ist null or if the element after 
     * {@link String#trim() stripping} has a length of 0 then it ist valid
     * @return the String regEx for eg {@link com.pa.fw.common.validation.validators.SafeTextValidator#VALIDATION_PATTERN_STR} for that check
     */
    String regExMask();
    
    // Message key resolved by the validation provider's message interpolation.
    String message() default "{validate.not.valid.delimited.list.of.elements}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
    
    /**
     * Split string
     */
    String delimiter() default ",";
    
    /**
     * If this is true, also elements, after {@link String#trim() stripping} have a length of 0 or are null,
     * ist valid.
     */
    boolean allowEmptyValue() default false;

}
