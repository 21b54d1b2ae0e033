/*
 * Reuses the Hibernate Validator URL check under a message of its own. The empty validatedBy list
 * means this annotation has no validator itself, and ReportAsSingleViolation reports any failure
 * of the composed URL check as one violation of this annotation.
 */
package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;
import javax.validation.ReportAsSingleViolation;

import org.hibernate.validator.constraints.URL;

/**
 * The text must be a URL; a null or empty text is valid.
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@URL
@ReportAsSingleViolation
@Constraint(validatedBy = {})
public @interface Url
{
    // Because of ReportAsSingleViolation, this message is shown instead of the one from the
    // composed URL constraint.
    String message() default "{validate.not.valid.url}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
