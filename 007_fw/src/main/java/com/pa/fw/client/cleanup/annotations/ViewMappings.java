/*
 * Groups several ViewMapping annotations on one type, since ViewMapping itself is not marked
 * repeatable; subclasses inherit it.
 */
package com.pa.fw.client.cleanup.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ViewMappings {
	ViewMapping[] value();
}
