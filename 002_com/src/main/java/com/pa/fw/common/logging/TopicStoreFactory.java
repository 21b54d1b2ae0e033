/*
 * Lazily builds one instance of the configured class through its no-argument constructor. It then
 * copies each entry of topicStoreProperties onto that object as a bean property, using
 * commons-beanutils to convert the text to the property type. setTopicStoreClass must be called
 * before createTopicStore. A property that is missing or fails is logged and skipped, while a
 * failure to instantiate becomes a RuntimeException.
 */
package com.pa.fw.common.logging;

import java.beans.PropertyDescriptor;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class TopicStoreFactory<T> {
	private Logger logger = Logger.getLogger(getClass());
	private Class<? extends T> topicStoreClass;
	private Properties topicStoreProperties = new Properties();
	/**
	 * Null until the first successful createTopicStore. Later calls return this object, so
	 * changing the class or properties afterwards has no effect.
	 */
	private T store = null;

	public TopicStoreFactory() {}

	public Class<? extends T> getTopicStoreClass() {
		return topicStoreClass;
	}
	public void setTopicStoreClass(Class<? extends T> topicStoreClass) {
		this.topicStoreClass = topicStoreClass;
	}

	public Properties getTopicStoreProperties() {
		return topicStoreProperties;
	}
	public void setTopicStoreProperties(Properties topicStoreProperties) {
		this.topicStoreProperties = topicStoreProperties;
	}

	public T createTopicStore() {
		if (null != store) {
			return store;
		}
		
		try {
			// Requires an accessible no-argument constructor. If it fails, store stays null and
			// the next call tries again.
			store = topicStoreClass.newInstance();
			
			logger.debug("Topic store of type " + topicStoreClass.getName() + " was created, configuring...");
			for (Map.Entry<Object, Object> prop : topicStoreProperties.entrySet()) {
				// Keys and values are cast to String, as they are when the Properties come from
				// text.
				String propName = (String)prop.getKey();
				String propValue = (String)prop.getValue();
				logger.debug("Property to set: " + propName + "; value: " + propValue);
				
				try {
					PropertyDescriptor propertyDescriptor = PropertyUtils.getPropertyDescriptor(store, propName);
					// A null descriptor means the bean has no property by that name.
					if (null == propertyDescriptor) {
						logger.warn("No such property: " + propName + " in: " + topicStoreClass.getName());
						continue;
					}
					
					Class<?> propertyType = propertyDescriptor.getPropertyType();
					Object convertedValue = ConvertUtils.convert(propValue, propertyType);
					// ConvertUtils hands back the original String when it cannot produce the
					// target type. That case is only logged, and setProperty is still attempted.
					if (convertedValue.getClass().equals(String.class) && !propertyType.equals(String.class)) {
						logger.warn("Failed to convert property " + propName + "'s value :" + propValue + " to type " + propertyType.getName());
					}
					
					BeanUtils.setProperty(store, propName, convertedValue);
				}
				catch (Exception e) {
					// Failures are caught per property, so one bad entry does not stop the
					// remaining ones.
					logger.warn("Failed to set property " + propName + " to value " + propValue + ". " + e.getMessage());
				}
			}
			
			return store;
		} catch (InstantiationException e) {
			throw new RuntimeException("Failed to instantiate topicStore of type " + topicStoreClass.getName(), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Failed to instantiate topicStore of type " + topicStoreClass.getName(), e);
		}
	}
}
