/*
 * Marks a field or getter whose string must be an IPv4 or IPv6 address; the check runs in
 * IpAddressValidator, which also accepts null or empty text.
 */
package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The text must be an IPv4 or IPv6 address. See {@link IpAddressValidator}.
 */
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = IpAddressValidator.class)
public @interface IpAddress
{
    // The braces make this a message key, which Bean Validation looks up in its message bundle.
    String message() default "{validate.not.valid.ip.address}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
