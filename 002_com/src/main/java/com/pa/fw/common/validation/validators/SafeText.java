package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The text may hold only letters, digits, punctuation, currency symbols and spaces, and none of
 * \ / * &lt; &gt; | { }. See {@link SafeTextValidator}.
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = SafeTextValidator.class)
public @interface SafeText
{
    String message() default "{validate.not.valid.safe.text}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
