/*
 * On a Hibernate flush in the top-level transaction, turns the thread's pending audit records into
 * saved SimpleAuditInfo rows. Each record gets a time, the active admin and role, and a localized
 * message, and all are then saved through a separately opened session with the current transaction
 * id. Flushes in nested transactions return early and leave the records pending, while disabled
 * auditing discards them.
 */
package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.server.dao.audit.spring.aop.UserContextAuditExtractorBeforeAdvice;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.CallbackException;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.event.FlushEvent;
import org.hibernate.event.FlushEventListener;
import org.springframework.beans.factory.BeanFactory;

public class FlushEventAuditListener extends AbstractAuditEventListener implements FlushEventListener {

	private static final long serialVersionUID = 8422905418295410294L;

	@SuppressWarnings("unchecked")
	public void onFlush(FlushEvent event) throws HibernateException {
		
		if(UserContextAuditExtractorBeforeAdvice.isEntitiesAutomaticAuditingDisabled() ) {
			// Pending records are dropped, not kept for a later flush.
			currentThreadAuditState.remove();
			return;
		}
		
		Session session = null;
		
		
		// In a nested transaction the pending records stay in place for the top-level flush to
		// write.
		if(!TransactionInterceptor.isTopLevelTransaction()) {
			return;
		}

		try {

			// prepare the audit infos, the localized key and extract the admin
			//
			Map<String, AuditInfoWithModifiedObject> state = currentThreadAuditState.get();
			Collection<AuditInfoWithModifiedObject> createdAuditInfos = new ArrayList<AuditInfoWithModifiedObject>(state.size());
			Iterator<AuditInfoWithModifiedObject> iter = state.values().iterator();

			while (iter.hasNext()) {
				AuditInfoWithModifiedObject auditInfo = iter.next();

				// Every record gets the flush time and the admin active at flush, not the time or
				// user of the original change.
				auditInfo.setTime(new Date());
				Admin currentUser = UserContextAuditExtractorBeforeAdvice.getActiveAdmin();
				auditInfo.setAdminAndRole(currentUser);

				String message = "";
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("entityType", auditInfo.getEntityType());
				params.put("businessId", auditInfo.getBusinessId());
				AuditInfoWithModifiedObject.Operations operation = auditInfo.getOperation();
				params.put("operation", Localizer.getEnumStr(operation));
				// The message comes from the bundle key named by the record's Auditable, filled
				// with entityType, businessId and the localized operation.
				message = Localizer.getMessage(auditInfo.getAuditable().messageRresourceBundleKey(), params);

				auditInfo.setMessage(message);
				createdAuditInfos.add(auditInfo);
			}

			// With no pending records no session is opened, and the finally block still runs.
			if (0 == createdAuditInfos.size()) {
				return;
			}

			// discard the thread's audit state once the infos are prepared
			//
			currentThreadAuditState.remove();

			// store in DB
			BeanFactory bf = BeanFactoryExporter.getBeanFactory();
			// The SessionFactory is obtained reflectively from the "entityManagerFactory" bean,
			// which must expose a no-argument getSessionFactory method.
			Object o = bf.getBean("entityManagerFactory");
			Method m = o.getClass().getMethod("getSessionFactory", (Class[]) null);
			SessionFactory sessionFactory = (SessionFactory) m.invoke(o, (Object[]) null);
			// This is a new session, separate from the one being flushed; the records are saved
			// and flushed in it, and it is then disconnected and closed.
			session = sessionFactory.openSession();
			// The cast through the raw Collection relies on each AuditInfoWithModifiedObject also
			// being a SimpleAuditInfo.
			for (SimpleAuditInfo auditInfo : (Collection<SimpleAuditInfo>) (Collection) createdAuditInfos) {
				// the transaction id is set manually on each record
				auditInfo.setTxId(TransactionInterceptor.getCurrTransactionId());
				session.save(auditInfo);
			}
			session.flush();
			session.disconnect();
		} catch (Exception e) {
			// Any failure, including reflection and save errors, is rethrown as CallbackException.
			throw new CallbackException(e);
		} finally {
			try {
				if (session != null) {
					session.close();
				}
			} catch (Exception e) {
				throw new CallbackException(e);
			}
			// Clears the thread's state on every exit from a top-level flush, including after
			// errors.
			if(TransactionInterceptor.isTopLevelTransaction()){
				currentThreadAuditState.remove();
			}
		}
	}
}
