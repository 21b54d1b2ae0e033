package com.pa.fw.server.transactions.spring.aop;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.util.values.StringUtils;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.UUID;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Advice that registers synchronization with the ongoing transactions as defined
 * by the {@link RegisterTransactionSynchronization} and
 * {@link RegisterTransactionSynchronizations} annotations.
 */
public class RegisterTransactionSynchronizationAdvice extends
        AbstractUserContextAdvice {

    /**
     * A method may carry both annotations. The single annotation is registered first, then each
     * entry of the list in order.
     */
    protected void doBefore(MethodInvocation invocation, UserContext userContext)
            throws Throwable {

        // A. Register registered Transaction Synchronizations
        // 1. Get the single annotation from the pointcut's method
        RegisterTransactionSynchronization annotation = invocation.getMethod().getAnnotation(
                RegisterTransactionSynchronization.class);
        if (null != annotation) {
            doRegisterSynchronization(userContext, annotation);
        }

        // B. Handle multiple annotation
        RegisterTransactionSynchronizations annotations = invocation.getMethod().getAnnotation(
                RegisterTransactionSynchronizations.class);
        if (annotations != null) {
            for (RegisterTransactionSynchronization currAnnotation : annotations.value()) {
                doRegisterSynchronization(userContext, currAnnotation);
            }
        }
    }

    /**
     * The method that actually registers the synchronization.
     * 
     * @param userContext The current user context.
     * @param ann The annotation that includes the information on the
     *  synchronizer to create and register.  
     */
    private void doRegisterSynchronization(UserContext userContext, RegisterTransactionSynchronization ann) {

        // The id is checked after instantiation, so a synchronizer is created even when an equal
        // id turns out to be registered already.
        Class<? extends TransactionSynchronization> synchronizationClass = ann.clazz();

        TransactionSynchronization theSynchronization = null;

        // 2. Try first to pass the current user context into the synchronization class
        try {

            // Look for a constructor
            Constructor<? extends TransactionSynchronization> ctor =
                    synchronizationClass.getConstructor(UserContext.class);

            // Call the constructor passing the userContext
            theSynchronization = ctor.newInstance(userContext);

        } catch (Exception e) {
            // Any exception lands here, including one thrown by the constructor itself, and the
            // code then falls back to the no-argument constructor.
            if (logger.isDebugEnabled()) {
                logger.debug("Cannot find constructor which gets a UserContext for " +
                        synchronizationClass.getName());
            }
        }

        // 3. If we failed the first one, create an instance using the default c'tor
        if (theSynchronization == null) {

            try {
                // Look for a constructor
                Constructor<? extends TransactionSynchronization> ctor =
                        synchronizationClass.getConstructor();

                // Call the default constructor
                theSynchronization = ctor.newInstance();
            } catch (Exception e) {

                // Log the failure and skip registration
                logger.error("Cannot instantiate a synchronizer of type: " +
                        synchronizationClass.getName());
                return;
            }
        }

        // 4. Get and wrap an id for this synchronizer. If an id was specified,
        // use it.
        // If no id was specified, create a random one.
        String synchronizationId = ann.synchronizationId();
        // An empty id becomes a random UUID. Such a wrapper never equals another one, so every
        // annotation without an id registers its own synchronizer.
        if (StringUtils.isEmpty(synchronizationId)) {
            synchronizationId = UUID.randomUUID().toString();
        }
        TransactionSynchronizationWrapper wrapper = new TransactionSynchronizationWrapper(
                theSynchronization, synchronizationId);

        // 5. Add the synchronization to the active synchs if it is not there already.
        // Two synchronization will be considered to be equal if they have the
        // same id.
        List<TransactionSynchronization> existingSynchronizations =
                TransactionSynchronizationManager.getSynchronizations();

        // Example: two advised calls in one transaction that both use the id "x" register only the
        // first synchronizer.
        boolean haveToAddSynchronizer =
                true;

        // Spring's getSynchronizations throws IllegalStateException when synchronization is not
        // active on this thread.
        for (TransactionSynchronization currExistingSynchronization : existingSynchronizations) {

            // Equality uses only the id, so which instance is wrapped does not matter. The first
            // registered wrapper wins.
            if (currExistingSynchronization instanceof TransactionSynchronizationWrapper &&
                    currExistingSynchronization.equals(wrapper)) {
                haveToAddSynchronizer = false;
                break;
            }
        }

        // 6. register the synchronization if needed.
        if (haveToAddSynchronizer) {
            TransactionSynchronizationManager.registerSynchronization(wrapper);
        }
    }

    /**
     * Immutable wrapper for the transaction synchronization. This class allows control over
     * the "equals" function (synchronizers are equal if they have the same ID)
     * 
     */
    static class TransactionSynchronizationWrapper implements TransactionSynchronization {

        /**
         * The real synchronization object that will be invoked.
         */
        private final TransactionSynchronization wraped;

        /**
         * The group id of this synchronizer.
         */
        private final String id;

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterCommit() {
            // Each callback is forwarded unchanged to the wrapped synchronizer.
            wraped.afterCommit();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterCompletion(int status) {
            wraped.afterCompletion(status);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void beforeCommit(boolean readOnly) {
            wraped.beforeCommit(readOnly);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void beforeCompletion() {
            wraped.beforeCompletion();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void resume() {
            wraped.resume();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void suspend() {
            wraped.suspend();
        }

        /**
         * CTOR
         * 
         * @param wraped The synchronization to wrap.
         * @param id The group's id.
         */
        public TransactionSynchronizationWrapper(TransactionSynchronization wraped, String id) {
            this.wraped = wraped;
            this.id = id;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            // Uses only the id, which keeps hashCode consistent with equals.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            return result;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison, so a subclass instance never counts as equal.
            if (getClass() != obj.getClass())
                return false;
            TransactionSynchronizationWrapper other = (TransactionSynchronizationWrapper) obj;
            if (id == null) {
                if (other.id != null)
                    return false;
            } else if (!id.equals(other.id))
                return false;
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void flush() {
            wraped.flush();
        }

    }
}
