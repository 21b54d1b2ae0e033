package com.pa.fw.common.di.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method augmented with this annotation will acquire a lock named by
 * <code>value</code> before invocation and will release it when the
 * invocation completes. The lock is shared or exclusive depending on the
 * <code>exclusive</code> attribute. Methods holding the shared lock may run
 * concurrently, while a method holding the exclusive lock excludes all other
 * methods with the same lock name.
 * <p>
 * <b>A thread holding the shared lock must not invoke a method requiring the
 * exclusive lock with the same lock name, otherwise a deadlock occurs.</b>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface ExclusiveOrSharedConcurrencyControl {
	/**
	 * Lock name. These locks are kept apart from ConcurrencyControl's, so the same name in both
	 * annotations does not exclude.
	 */
	String value();
	/**
	 * A thread holding the exclusive lock may still take the shared one for the same name, since
	 * ReentrantReadWriteLock allows downgrading.
	 */
	boolean exclusive() default false;
}
