package com.pa.fw.server.audit.spring.aop;

import com.pa.fw.common.audit.dm.CloudIntegrationAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Advice that moves the cloud integration audit records pending for the current thread
 * into the user context once the service call is done.
 */
public class CloudAuditIntegrationAfterAdvice extends AbstractUserContextAdvice {

	/** 
	 * Keeps a per-thread list of records (potential) to be sent to the cloud.
	 * Autonomous records are reported right away; the others are reported at the top-level
	 * transaction, and only if it succeeded.
	 */
	private static final ThreadLocal<Collection<CloudIntegrationAuditInfo>> pendingAuditRecords = new ThreadLocal<Collection<CloudIntegrationAuditInfo>>() {
		// Each thread starts with its own empty list.
		@Override
		protected Collection<CloudIntegrationAuditInfo> initialValue() {
			return new ArrayList<CloudIntegrationAuditInfo>();
		}
	};
	
	public static Collection<CloudIntegrationAuditInfo> getPendingAuditRecords() {
		return pendingAuditRecords.get();
	}
	
    @Override
    protected Object doFinally(MethodInvocation invocation, UserContext userContext,  Object returnedValue, Throwable throwable) throws Throwable {

    	// Calls into the audit writer service itself are skipped, so writing audit records does
    	// not drain the pending list.
    	boolean isAuditWriterCall = AuditWriterApplicationService.class.isAssignableFrom(invocation.getMethod().getDeclaringClass());

    	// After an exception the pending list is left for an outer call to handle, or cleared at the top level.
    	if (throwable != null) {
    		if (TransactionInterceptor.isTopLevelTransaction() && !isAuditWriterCall) {
    			pendingAuditRecords.remove();
    		}
	        return super.doFinally(invocation, userContext,  returnedValue, throwable);
    	}

    	if (!isAuditWriterCall) {
    		boolean isSuccess = userContext.isSuccess();
    		boolean isTopLevel = TransactionInterceptor.isTopLevelTransaction();
			Iterator<CloudIntegrationAuditInfo> iter = pendingAuditRecords.get().iterator();
			while (iter.hasNext()) {
				CloudIntegrationAuditInfo next = iter.next();
				// If the record is autonomous, report it immediately and remove from the pending list.
				if (next.isAutonomous()) {
					reportAuditRecordToCloud(next, userContext);
					iter.remove();
				}
				// At the top level (and not inner transactions), report the transactional records to the cloud.
				else if (isTopLevel) {
					// Non-autonomous records are removed at the top level even when the call
					// failed. They are only reported on success, so a failure discards them.
					iter.remove();
					if (isSuccess) {
						reportAuditRecordToCloud(next, userContext);
					}
				}
			}

			if (isTopLevel) {
				// Clearing the thread-local at the top level keeps records from carrying over to
				// later work on a pooled thread.
				pendingAuditRecords.remove();
			}
    	}

    	// Returns directly without calling super.doFinally.
    	return returnedValue;
    }

    @SuppressWarnings("unchecked")
	private void reportAuditRecordToCloud(CloudIntegrationAuditInfo record, UserContext userContext) {
    	// The user context must already hold a Set under "CLOUD_INTG_AUDIT_LOGS". Reporting the
    	// same record twice adds it once, according to the record's equals.
    	Set<CloudIntegrationAuditInfo> audits = (Set<CloudIntegrationAuditInfo>) userContext.getEntryValue("CLOUD_INTG_AUDIT_LOGS");
		audits.add(record);
    }
}
