package com.pa.util.tools;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used to mark portability warnings across the code.
 * This will help to identify and solve later on.
 */
@Retention(RetentionPolicy.SOURCE)
@Documented
public @interface PortabilityWarning {
    // Who wrote the issue
    String author();

    // generic comments to see where in the code we have an issue
    String comment();

    // What type of problem we have to solve
    PortabilityWarningType warningType();
}
