package com.pa.fw.server.transactions.spring.aop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.interceptor.TransactionAttributeSource;
import org.springframework.util.Assert;

/**
 * Advisor for transactions based on annotations.
 */
public class TransactionAnnotationsAdvisor extends StaticMethodMatcherPointcutAdvisor
        implements
            InitializingBean {

    private static final long                    serialVersionUID = -2133132636359664588L;

    /**
     * Extra pointcuts that must match for the advice to apply.
     */
    private Collection<Pointcut>                 additionalPointcuts  =
                                                                              new ArrayList<Pointcut>(
                                                                                      5);

    /**
     * The actual attribute source. Used to check for relevant advices.
     */
    private TransactionAttributeSource           transactionAttributeSource;

    /**
     * Logger
     */
    private static final Logger                  logger           =
                                                                          Logger.getLogger(TransactionAnnotationsAdvisor.class);

    /**
     * @return the additionalPointcuts
     */
    public Collection<Pointcut> getAdditionalPointcuts() {
        return additionalPointcuts;
    }

    /**
     * Set the extra filtering poincuts.
     * 
     * @param additionalPointcuts the additionalPointcuts to set
     */
    public void setAdditionalPointcuts(Collection<Pointcut> additionalPointcuts) {
        // Replaces the default empty list instead of adding to it.
        this.additionalPointcuts = additionalPointcuts;
    }

    /**
     * @return the transactionAttributeSource
     */
    public TransactionAttributeSource getTransactionAttributeSource() {
        return transactionAttributeSource;
    }

    /**
     * @param transactionAttributeSource the transactionAttributeSource to set
     */
    public void setTransactionAttributeSource(TransactionAttributeSource transactionAttributeSource) {
        this.transactionAttributeSource = transactionAttributeSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches(Method method, Class targetClass) {

        // A first condition - the method must be marked with Spring's transaction
        // advisors.
        boolean hasTransactionAttribute =
                transactionAttributeSource.getTransactionAttribute(method, targetClass) != null;

        // If the first condition already fails, there is no point in checking additional poincuts
        if (!hasTransactionAttribute) {
            // Checked first, so methods without Spring transaction metadata never reach the
            // additional pointcuts.
            return false;
        }

        // Check other pointcuts.
        for (Pointcut pointcut : additionalPointcuts) {
            // Every additional pointcut must match. With an empty collection, the transaction
            // attribute alone decides. Only each pointcut's method matcher is consulted, never its
            // class filter.
            if (!pointcut.getMethodMatcher().matches(method, targetClass)) {
                return false;
            }
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("Will advise for " + targetClass.getName() + "." + method.getName());
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // matches() dereferences the source without a null check, so a missing source is reported
        // at startup rather than on the first match.
        Assert.notNull(transactionAttributeSource, "transactionAttributeSource is required");
    }

}
