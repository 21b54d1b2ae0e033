package com.pa.fw.server.dao.audit.spring.aop;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.server.audit.DisableAutomaticEntitiesAudit;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.util.LinkedList;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;

/**
 * For Auditing purpose, we curry the <code> beforeAdvice </code> and <code> afterAdvice </code> and set a ThreadLocal
 * variable with the current client logged in, (and cleanup the ThreadLocal which is a MUST, as request can share the
 * same thread).
 * 
 */
public class UserContextAuditExtractorBeforeAdvice extends AbstractUserContextAdvice {

    /**
     * Per-thread list of the admins pushed by doBefore; getActiveAdmin reads its first entry, and
     * an empty list means no active user.
     */
    private static final ThreadLocal<List<Admin>> currentUser = new ThreadLocal<List<Admin>>() {
        @Override
        protected List<Admin> initialValue() {
            return new LinkedList<Admin>();
        }
    };

    /**
     * Per-thread counter kept in a one-element array so it can be changed in place without calling
     * set(); a value above zero means automatic auditing is off.
     */
    private static final ThreadLocal<int[]> automaticEntityAuditingDisabledDepth = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[] { 0 };
        }
    };

    protected void doBefore(MethodInvocation invocation, UserContext userContext) throws Throwable {
        Admin admin = userContext.getAdmin();
        if (logger.isDebugEnabled()) {
            logger.debug("Adding user for auditing " + (admin == null ? "<null>" : admin.getName()));
        }
        // A null admin is still added, so every doBefore leaves exactly one entry for doFinally to
        // remove.
        currentUser.get().add(admin);

        // the disable-auditing check is only done here when not inside a transaction
        if ((TransactionInterceptor.getTransactionNestingLevel() == -1) && invocation.getMethod().isAnnotationPresent(DisableAutomaticEntitiesAudit.class)) {
            automaticEntityAuditingDisabledDepth.get()[0]++;
        }
    }

    @Override
    protected Object doFinally(MethodInvocation invocation, UserContext userContext, Object result, Throwable t) throws Throwable {
        // Relies on doBefore having added an entry on this thread; on an empty list removing the
        // last entry throws IndexOutOfBoundsException.
        List<Admin> admins = currentUser.get();
        Admin admin = admins.remove(admins.size() - 1);
        if (logger.isDebugEnabled()) {
            logger.debug("Removing user from auditing " + (admin == null ? "<null>" : admin.getName()));
        }

        // This condition must match the one in doBefore so each increment there is undone here.
        if ((TransactionInterceptor.getTransactionNestingLevel() == -1) && invocation.getMethod().isAnnotationPresent(DisableAutomaticEntitiesAudit.class)) {
            automaticEntityAuditingDisabledDepth.get()[0]--;
        }

        return super.doFinally(invocation, userContext, result, t);
    }

    /**
     * @return active user for the current thread, <code>null</code> if no user is associated with the current thread.
     */
    public static Admin getActiveAdmin() {
        List<Admin> listOfAdmins = currentUser.get();
        if (listOfAdmins.size() == 0) {
            return null;
        } else {
            return listOfAdmins.get(0);
        }
    }

    /**
     * Indicates whether automatic auditing is disabled for the current thread.
     * <p>
     * Automatic entity auditing is disabled if the current thread started a method which is annotated with {@link DisableAutomaticEntitiesAudit}.
     * 
     * @return <code>true</code> if automatic auditing is disabled for the current thread, else <code>false</code>.
     */
    public static boolean isEntitiesAutomaticAuditingDisabled() {
        return (automaticEntityAuditingDisabledDepth.get()[0] > 0);
    }

}
