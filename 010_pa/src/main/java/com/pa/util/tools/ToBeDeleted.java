package com.pa.util.tools;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom annotation used to mark code elements (method, class, etc)
 * that are not used anymore and can be deleted later.
 *
 * This is used to make sure we don't forget dead code and have an easy way
 * to find it.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ToBeDeleted {
    /**
     * Both elements are required; with source retention the mark is gone from compiled classes.
     */
    String comment();
    String author();
}
