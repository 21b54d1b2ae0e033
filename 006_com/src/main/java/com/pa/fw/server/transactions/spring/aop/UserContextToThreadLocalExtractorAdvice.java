package com.pa.fw.server.transactions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;

/**
 * A "passive" advisor that as soon as it can capture the UserContextAware method,
 * it adds its userContext object to the thread local stack so that
 * it will be available deep inside this call stack for non-Spring aware beans.
 */
public class UserContextToThreadLocalExtractorAdvice extends AbstractUserContextAdvice {

    /**
     * One stack per thread. Nested advised calls push in order, so the innermost context sits
     * last.
     */
    private static final ThreadLocal<List<UserContext>> currentUserContext = new ThreadLocal<List<UserContext>>() {
        @Override
        protected List<UserContext> initialValue() {
            return new ArrayList<UserContext>(3);
        }
    };

    /**
     * Provides access to the current user context.
     * @return the current user context object
     */
    public static UserContext getUserContext() {
        List<UserContext> list =currentUserContext.get();
        // Valid only inside an advised call. On an empty stack, get(-1) throws
        // IndexOutOfBoundsException.
        return list.get(list.size() -1);
    }

    protected void doBefore(MethodInvocation invocation,
            UserContext userContext) throws Throwable {
    	List<UserContext> list = currentUserContext.get();
        list.add(userContext);
        if (logger.isDebugEnabled()) {
            logger.debug("Added user context to tarcking stack, new stack depth is " + list.size());
        }      
    }

    /* (non-Javadoc)
     * @see com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice#doFinally(org.aopalliance.intercept.MethodInvocation, com.pa.fw.common.context.UserContext, java.lang.Object, java.lang.Throwable)
     */
    @Override
    protected Object doFinally(MethodInvocation invocation,
            UserContext userContext, Object result, Throwable t)
            throws Throwable {
    	List<UserContext> list = currentUserContext.get();
        // Pops the entry pushed by doBefore. This assumes calls unwind in the reverse order of
        // entry.
        list.remove(list.size() -1);
        if (logger.isDebugEnabled()) {
            logger.debug("Cleared user context from tarcking stack, new stack depth is " + list.size());
        }       
        return super.doFinally(invocation, userContext, result, t);
    }

    
}
