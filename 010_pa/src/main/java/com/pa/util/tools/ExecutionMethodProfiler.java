/*
 * Marks a method for timing by MethodProfiler; runtime retention lets the aspect's annotation
 * pointcut see it, and message labels the logged time.
 */
package com.pa.util.tools;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
@Documented
public @interface ExecutionMethodProfiler {
    String message();
}
