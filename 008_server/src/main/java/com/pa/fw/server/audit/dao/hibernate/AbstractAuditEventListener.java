/*
 * Provides the shared machinery of the Hibernate audit listeners: cached lookup of the Auditable
 * annotation and of localized entity names, per-property AuditConfig lookup, and a per-thread map
 * of pending audit records keyed by entity class and id. Event listeners build records and hand
 * them to storeModificationInfo, which keeps at most one record per entity in that map until a
 * flush listener consumes it.
 */
package com.pa.fw.server.audit.dao.hibernate;

import com.pa.fw.common.audit.dm.AuditConfig;
import com.pa.fw.common.audit.dm.AuditInfoWithModifiedObject;
import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.cache.Cache;
import com.pa.fw.common.cache.LRUCache;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.validation.annotations.ValidationUtils;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

abstract class AbstractAuditEventListener {

	/**
	 * Bounded to 250 entries. Keys are entity class names here, and class name plus property name
	 * in the flush-entity listener.
	 */
	protected Cache<String, String> localizedNamesCache = new LRUCache<String, String>(250);
	
	/**
	 * Caches null for classes without Auditable as well, so contains is checked rather than a null
	 * get, to tell a cached miss from a class not yet seen.
	 */
	private Cache<Class<?>,Auditable> cache = new LRUCache<Class<?>, Auditable>(350);
	
	protected Logger logger = Logger.getLogger(getClass());
	
	private static final Logger staticLogger = Logger.getLogger(AbstractAuditEventListener.class);
	
	protected String getLocalizedEntityName(Object entity) {
		String entityNameKey = entity.getClass().getName();
		// On a miss the name comes from Localizer and is cached under the class name.
		String localizedEntityName = localizedNamesCache.get(entityNameKey);
		if (null == localizedEntityName) {
			localizedEntityName = Localizer.getEntityType(entity.getClass());
			localizedNamesCache.put(entityNameKey, localizedEntityName);
		}
		return localizedEntityName;
	}

	/**
	 * Holds the modified entities of the current thread.
	 */
	protected static ThreadLocal<Map<String, AuditInfoWithModifiedObject>> currentThreadAuditState = new ThreadLocal<Map<String, AuditInfoWithModifiedObject>>() {
		// Each thread lazily gets its own map, and after remove() the next get creates a fresh
		// empty one.
		@Override
		protected Map<String, AuditInfoWithModifiedObject> initialValue() {
			return new HashMap<String, AuditInfoWithModifiedObject>(5);
		}
	};

	protected Auditable getAuditableAnnotation(Class<?> clazz) {
		
		if(cache.contains(clazz)) {
			return cache.get(clazz);
		}
		
		Class<?> currClass = clazz;
		// Walks from the class up to, but not including, Object and returns the first Auditable
		// declared on any class in the chain, caching it under the original class.
		while (!currClass.equals(Object.class)) {
			Annotation[] annotations = currClass.getDeclaredAnnotations();
			if (annotations.length > 0) {
				Auditable auditable = null;
				for (Annotation a : annotations) {
					// Annotation instances are runtime proxies, so the type test uses
					// isAssignableFrom on the instance's class.
					if (Auditable.class.isAssignableFrom(a.getClass())) {
						auditable = (Auditable) a;
						break;
					}
				}
				if (null != auditable) {
					cache.put(clazz, auditable);
					return auditable;
				}
			}
			currClass = currClass.getSuperclass();
		}
		
		cache.put(clazz, null);
		return null;
	}

	/**
	 * Looks for the field up the hierarchy first: getDeclaredField throws for a class that lacks
	 * it, which moves the search to the superclass. Once the field is found, its AuditConfig is
	 * returned, or if it has none the search falls through to the property's read method. Any
	 * failure, including a property with no read method, yields null.
	 */
	protected AuditConfig getPropertyAuditConfiguration(String propName, Object entity) {
		try {

			// First try to find the annotation on the field
			Class<?> currClass = entity.getClass();
			while (!currClass.equals(Object.class)) {
				try {
					Field field = currClass.getDeclaredField(propName);
					AuditConfig auditConfig = field.getAnnotation(AuditConfig.class);
					if (auditConfig != null)
						return auditConfig;
					else
						break;
				} catch (Exception e) {
					currClass = currClass.getSuperclass();
				}
			}

			// Check the property accessor
			PropertyDescriptor propertyDescriptor = PropertyUtils.getPropertyDescriptor(entity, propName);
			Method method = PropertyUtils.getReadMethod(propertyDescriptor);
			return method.getAnnotation(AuditConfig.class);
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Can't access property " + propName + ", failed to find its AuditConfig annotation.");
			}
			return null;
		}
	}

	protected static String getEntityIdentification(Object entity, Serializable id) {
		String className = entity.getClass().getName();
		// Produces "className#id", for example "pkg.Order#42", interned so that equal
		// identifications share one string.
		StringBuilder sb = new StringBuilder(className.length() + 10).append(className);
		sb.append('#').append(id);
		return sb.toString().intern();
	}

	/**
	 * Returns true when exactly one side is null or the values differ by equals; two nulls count
	 * as unchanged.
	 */
	protected static boolean checkSimpleTypeForMidification(Object currValue, Object prevValue) {
		if ((currValue == null && prevValue != null) || (currValue != null && prevValue == null)) {
			return true;
		}

		if (currValue != null && !currValue.equals(prevValue)) {
			return true;
		}
		return false;
	}

	protected static void storeModificationInfo(String entityIdentification, AuditInfoWithModifiedObject newInfo) {

		// Nothing is stored while TransactionInterceptor reports auditing inactive.
		if(!TransactionInterceptor.isAuditActive()) {
			return;
		}
		
		try {
			// A failure to fit businessId is logged, and the record is still stored.
			ValidationUtils.resizeProperty(newInfo, "businessId");
		} catch (Exception ex) {
			staticLogger.warn("failed to resize businessId", ex);
		}

		Map<String, AuditInfoWithModifiedObject> state = currentThreadAuditState.get();
		AuditInfoWithModifiedObject currentInfo = state.get(entityIdentification);
		// An existing record is replaced only by an operation declared later in the Operations
		// enum. When the operations are equal, the first record is kept.
		if (currentInfo == null) {
			state.put(entityIdentification, newInfo);
		} else if (currentInfo.getOperation().compareTo(newInfo.getOperation()) < 0) {
			// override the stored state only with an operation of higher order
			state.put(entityIdentification, newInfo);
		}
	}
}
