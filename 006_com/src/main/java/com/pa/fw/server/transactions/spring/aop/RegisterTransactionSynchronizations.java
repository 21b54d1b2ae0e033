/*
 * Container annotation that lets one method carry several RegisterTransactionSynchronization
 * entries; the advice registers each of them after any single annotation on that method.
 */
package com.pa.fw.server.transactions.spring.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for methods which calls enabling transaction synchronization registration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.METHOD)
public @interface RegisterTransactionSynchronizations {

    public abstract RegisterTransactionSynchronization[] value();

}
