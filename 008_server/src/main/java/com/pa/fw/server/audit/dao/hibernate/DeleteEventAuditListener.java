/*
 * Queues a DELETE audit record for each entity Hibernate deletes, passing the event's object to
 * the shared doLoggin path.
 */
package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;

import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.util.IdentitySet;

public class DeleteEventAuditListener extends AbstractSimpleAuditListener implements DeleteEventListener {

	private static final long serialVersionUID = 5026563749170346289L;

	public void onDelete(DeleteEvent event) throws HibernateException {
		// Delegates with a new empty IdentitySet.
		onDelete(event, new IdentitySet());
	}

	public void onDelete(DeleteEvent event, @SuppressWarnings("rawtypes") Set transientEntities) throws HibernateException {
		
		Object entity = event.getObject();
		doLoggin (event, entity, AuditInfoWithModifiedObject.Operations.DELETE);
	}

}
