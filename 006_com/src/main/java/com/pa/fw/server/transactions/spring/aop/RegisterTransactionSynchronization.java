package com.pa.fw.server.transactions.spring.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.transaction.support.TransactionSynchronization;

/**
 * Annotation for methods which calls enabling transaction synchronization registration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.METHOD)
public @interface RegisterTransactionSynchronization {

    /**
     * A {@link TransactionSynchronization} implementation class. The annoted method will
     * be advised to register this synchronization when the transaction for it is created.
     *
     * @return A non-null class.
     */
    public abstract Class<? extends TransactionSynchronization> clazz();

    /**
     * <p>
     * An arbitrary string, representing a group of
     * {@link TransactionSynchronization}s. Transaction synchronizations
     * that share the same synchronizationId, that are registered to the same
     * transaction, will be treated as a single synchronization by the advice. 
     * </p>
     *
     * @return A possibly empty string.
     * 
     */
    public String synchronizationId() default "";

}
