/*
 * Class-level constraint checked by CheckAtLeastOneNotEmptyValidator: the annotated object is
 * valid when at least one property named in propertyNames holds a value that is not null, not a
 * blank string and not an empty collection.
 */
package com.pa.fw.common.validation.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = CheckAtLeastOneNotEmptyValidator.class)
public @interface CheckAtLeastOneNotEmpty
{
    String message() default "{validate.not.valid.at.least.one.not.null}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * Defines several <code>@CheckAtLeastOneNotEmpty</code> annotations on the same element.
     * 
     * @see CheckAtLeastOneNotEmpty
     */
    @Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    @interface List
    {
        CheckAtLeastOneNotEmpty[] value();
    }

    // Required, since it has no default; each name is a property of the validated object.
    String[] propertyNames();

}
