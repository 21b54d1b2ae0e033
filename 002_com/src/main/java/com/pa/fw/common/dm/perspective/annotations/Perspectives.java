/*
 * Container that lets a type carry several Perspective annotations, readable at runtime and
 * inherited by subclasses.
 */
package com.pa.fw.common.dm.perspective.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Inherited
public @interface Perspectives {

	Perspective[] value();
}
