package com.pa.fw.common.di.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotatation is used to mark methods needed for depedency injection.
 * Note, it can be applied only to <b>public</b> methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.METHOD)
public @interface Inject {

	/**
	 * Get the name of the referenced property. For example in Spring it is the name of the bean. 
	 * 
	 * @return the referenced name, or an empty string to use the property name
	 */
	public String name() default "";
}
