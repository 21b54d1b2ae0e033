package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;

import java.util.Collections;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.event.PersistEvent;
import org.hibernate.event.PersistEventListener;

/**
 * PersistEventAuditListener listens to the Persistance events of an entity to be inserted,
 * and leaves an audit trail about it.
 * 
 */
public class PersistEventAuditListener extends AbstractSimpleAuditListener implements PersistEventListener {
    private static final long serialVersionUID = -7109371005458143441L;

    /** {@inheritDoc} */
    public void onPersist(PersistEvent event) throws HibernateException {
        // The single-argument form has no map of already-created entities, so it passes an empty
        // immutable one; the map is not used anyway.
        onPersist(event, Collections.EMPTY_MAP);
    }

    /** {@inheritDoc} */
    @Override
    public void onPersist(PersistEvent event, Map createdAlready) throws HibernateException {
        Object entity = event.getObject();
        // Every persisted entity is logged as an INSERT, whatever the createdAlready map holds.
        doLoggin(event, entity, AuditInfoWithModifiedObject.Operations.INSERT);
    }
}
