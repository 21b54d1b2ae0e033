/*
 * Builds one audit record for a whole entity on a given operation and queues it in the thread's
 * pending audit state, reading the id reflectively from the field JpaUtils reports. Entities are
 * skipped when automatic auditing is disabled, when their class carries no Auditable, or when the
 * Auditable is marked exclude.
 */
package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;
import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.server.dao.audit.spring.aop.UserContextAuditExtractorBeforeAdvice;
import com.pa.fw.server.dao.jpa.spring.JpaUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.hibernate.HibernateException;
import org.hibernate.event.AbstractEvent;

public abstract class AbstractSimpleAuditListener extends AbstractAuditEventListener {
	
	public void doLoggin(AbstractEvent event, Object entity, AuditInfoWithModifiedObject.Operations operation) throws HibernateException {

		if(UserContextAuditExtractorBeforeAdvice.isEntitiesAutomaticAuditingDisabled() ) {
			return;
		}
		
		Auditable auditableAnnotation = getAuditableAnnotation(entity.getClass());
		if (null == auditableAnnotation || auditableAnnotation.exclude()) {
			return;
		}
		
		// Stays "unknown" when no id field exists or reading it fails, and the record is still
		// queued under that id.
		Serializable id = "unknown";
		Field idField = JpaUtils.getIdField(entity.getClass());
		// Null means accessibility was never changed, so the finally block restores it only after
		// it was set.
		Boolean idFieldAccesible = null;
		
		try {
			if(null != idField){
				idFieldAccesible = idField.isAccessible();
				idField.setAccessible(true);				
				id = (Serializable)idField.get(entity);
			} else {
				logger.warn("Failed to get ID field for entity: "+entity.getClass().getName());
			}
		} catch (Exception e) {
			logger.warn("Failed to get ID for entity: "+entity.getClass().getName(), e);
		} finally {
			if(null != idFieldAccesible) {
				idField.setAccessible(idFieldAccesible);
			}
		}

		// The business id text comes from the entity formatted with the "auditLabel" pattern.
		String bkPropertiesValues = Localizer.formatEntity(entity, "auditLabel");
		
		AuditInfoWithModifiedObject modificationRecord = new AuditInfoWithModifiedObject();
		modificationRecord.setAuditable(auditableAnnotation);
		modificationRecord.setOperation(operation);
		modificationRecord.setEntityId(id);
		modificationRecord.setBusinessId(bkPropertiesValues);
		modificationRecord.setEntityType(getLocalizedEntityName(entity));
		
		storeModificationInfo(getEntityIdentification(entity, id), modificationRecord);
	}

}
