package com.pa.fw.common.di.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods with the same lock name may not be invoked from multiple threads at
 * the same time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface ConcurrencyControl {
	/**
	 * Lock name. Locks are held in a static map, so the same name serializes methods across all
	 * classes and interceptor instances.
	 */
	String value();
}
