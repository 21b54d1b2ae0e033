/*
 * Field or method annotation kept at runtime, asking to skip a member or mask it; mask defaults to
 * the NO_MASK sentinel, meaning no mask was given.
 */
package com.pa.fw.common.audit.dm;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Documented
public @interface AuditConfig {

    public static final String NO_MASK = "NO-MASK";

    public boolean skip() default false;

    public String mask() default NO_MASK;
}
