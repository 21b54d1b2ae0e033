/*
 * After-advice run when the advised method returns: if that method left its UserContext failed, it
 * marks the current Spring transaction rollback-only, so errors reported as context messages undo
 * the transaction's work. The method's result is returned unchanged.
 */
package com.pa.fw.server.transactions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

public class MessagesStatusCheckerAfterAdvice extends AbstractUserContextAdvice {

    protected Object doAfter(MethodInvocation invocation,
            UserContext userContext, Object result) throws Throwable {

        // If this is any kind of failure, mark this transaction rollback only.
        if (userContext.isFailed()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Current transaction's context object is marked as failed, marking transaction for rollback - " + invocation.getMethod().getName());
            }
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        return result;
    }

}
