/*
 * Builds an UPDATE audit record on each entity flush from the properties Hibernate marks dirty,
 * pairing each loaded value with its current value and queuing the record in the thread's pending
 * state. Entities without Auditable, entities marked exclude, and flushes made while auditing is
 * disabled are ignored.
 */
package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.audit.dm.AuditConfig;
import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;
import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.audit.dm.PropertyChangedInfo;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.server.dao.audit.spring.aop.UserContextAuditExtractorBeforeAdvice;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.EntityEntry;
import org.hibernate.event.FlushEntityEvent;
import org.hibernate.event.FlushEntityEventListener;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

public class FlushEntityEventAuditListener extends AbstractAuditEventListener implements FlushEntityEventListener {

	private static final long serialVersionUID = 5691417167896872808L;

	public void onFlushEntity(FlushEntityEvent event) throws HibernateException {
		
		if(UserContextAuditExtractorBeforeAdvice.isEntitiesAutomaticAuditingDisabled() ) {
			return;
		}
		
		int[] dirtyProperties = event.getDirtyProperties();
		// No dirty properties means there is nothing to record.
		if (dirtyProperties == null || dirtyProperties.length == 0)
			return;

		final Object entity = event.getEntity();
		Auditable auditableAnnotation = getAuditableAnnotation(entity.getClass());
		if (null == auditableAnnotation || auditableAnnotation.exclude()) {
			return;
		}
		EntityEntry entityEntry = event.getEntityEntry();
		final Session session = event.getSession();
		SessionFactory sessionFactory = session.getSessionFactory();
		ClassMetadata classMetadata = sessionFactory.getClassMetadata(entity.getClass());
		// types, propertyNames, previousState and currentState are parallel arrays, all indexed by
		// the property positions that getDirtyProperties returns.
		Type[] types = classMetadata.getPropertyTypes();
		String[] propertyNames = classMetadata.getPropertyNames();
		Object[] previousState = entityEntry.getLoadedState();
		Object[] currentState = event.getPropertyValues();
		Serializable id = entityEntry.getId();
		boolean hasChanged = false;

		String entityIdentification = getEntityIdentification(entity, id);

		String bkPropertiesValues = Localizer.formatEntity(entity, "auditLabel");

		AuditInfoWithModifiedObject objectModificationInfo = new AuditInfoWithModifiedObject();
		objectModificationInfo.setAuditable(auditableAnnotation);
		objectModificationInfo.setOperation(AuditInfoWithModifiedObject.Operations.UPDATE);
		objectModificationInfo.setEntityId(id);
		objectModificationInfo.setBusinessId(bkPropertiesValues);
		String localizedEntityName = getLocalizedEntityName(entity);
		objectModificationInfo.setEntityType(localizedEntityName);

		// Walks the dirty indexes from last to first, so changed properties are added to the
		// record in that order.
		for (int x = dirtyProperties.length - 1; x >= 0; x--) {

			int currentDirtryPropertyIndex = dirtyProperties[x];
			Type currType = types[currentDirtryPropertyIndex];

			if (currType.isAnyType() || currType.isComponentType()) {
				// we simply skip these types of properties
				continue;
			}

			// Returns without storing anything, which also drops changes already gathered for
			// other properties in this loop.
			if (currType.isCollectionType()) {
				// a dirty collection stops the auditing of this entity
				return;
			}

			String currentPropertyName = propertyNames[currentDirtryPropertyIndex];
			AuditConfig auditConfig = getPropertyAuditConfiguration(currentPropertyName, entity);
			// Properties whose AuditConfig sets skip are left out of the record.
			if (auditConfig != null && auditConfig.skip()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Property " + currentPropertyName + " was exluded from auditing");
				}
				continue;
			}

			Object currValue = currentState[currentDirtryPropertyIndex];
			Object prevValue = previousState[currentDirtryPropertyIndex];
			// we dont want to record changes between empty string and null
			if ((currValue == null && "".equals(prevValue)) || (prevValue == null && "".equals(currValue))) {
				continue;
			}

			// Any mask other than "NO-MASK" replaces both the old and the new value, so the change
			// is still recorded but shows only the mask text.
			if (auditConfig != null && !"NO-MASK".equals(auditConfig.mask())) {
				prevValue = currValue = auditConfig.mask();
			}

			hasChanged = true;
			PropertyChangedInfo changedInfo = new PropertyChangedInfo();
			// The cache key is the class name joined directly to the property name, for example
			// "pkg.Order" + "status".
			String propertyNameKey = (entity.getClass().getName() + currentPropertyName).intern();
			String localizedPropertyName = localizedNamesCache.get(propertyNameKey);
			if (null == localizedPropertyName) {
				localizedPropertyName = Localizer.getPropertyName(entity, currentPropertyName);
				localizedNamesCache.put(propertyNameKey, localizedPropertyName);
			}
			changedInfo.setPropertyName(localizedPropertyName);
			changedInfo.setOldValue(prevValue);
			changedInfo.setNewValue(currValue);
			objectModificationInfo.addChangedProperty(changedInfo);
		}

		// The record is stored only when at least one property survived the filters.
		if (hasChanged) {
			storeModificationInfo(entityIdentification, objectModificationInfo);
		}
	}
}
