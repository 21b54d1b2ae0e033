/*
 * Attaches one shared log4j appender, the store, to a Logger named after each configured topic.
 * init uses the store if one is set, otherwise builds it from the topic store factory. It then
 * names the store and, for each topic, sets the level to INFO and turns additivity off so events
 * do not also reach ancestor appenders. getTopicImplementation returns that Logger for known
 * topics and null for others.
 */
package com.pa.fw.common.logging.log4j;

import com.pa.fw.common.logging.TopicStoreFactory;
import com.pa.fw.common.logging.TopicsFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jTopicsFactory<T extends Appender, X> implements TopicsFactory<T, X> {
	
	private TopicStoreFactory<T> topicStoreFactory;
	private T store;
	/**
	 * Applied to the store in init.
	 */
	private String storeName = "Example-Logging";
	private Set<String> topicNames = new HashSet<String>();

	@Override
	public String getStoreName() {
		return storeName;
	}
	@Override
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	@Override
	public TopicStoreFactory<T> getTopicStoreFactory() {
		return topicStoreFactory;
	}
	@Override
	public void setTopicStoreFactory(
			TopicStoreFactory<T> topicStoreFactory) {
		this.topicStoreFactory = topicStoreFactory;
	}

	@Override
	public T getStore() {
		return store;
	}
	@Override
	public void setStore(T store) {
		this.store = store;
	}

	@Override
	public Set<String> getTopicNames() {
		return topicNames;
	}
	@Override
	public void setTopicNames(Set<String> topics) {
		this.topicNames = topics;
	}
	
	@Override
	public boolean containsTopic(String topic) {
		return topicNames.contains(topic);
	}

	@Override
	@SuppressWarnings("unchecked")
	public X getTopicImplementation(String topicName) {
		if (topicNames.contains(topicName)) {
			// The cast is unchecked, so X must be Logger or a supertype; otherwise the caller gets
			// a ClassCastException.
			X logger = (X)Logger.getLogger(topicName);
			return logger;
		}
		
		return null;
	}

	@Override
	public void init() {
		// At least one of the two must be set before init.
		if ((null == store) && (null == topicStoreFactory)) {
			throw new IllegalStateException("Either 'store' or 'store factory' must be set");
		}
		
		if (null == store) {
			store = topicStoreFactory.createTopicStore();
		}
		
		// Set after creation, so it overrides any name supplied through the factory properties.
		store.setName(storeName);
		
		for (String topicName : topicNames) {
			Logger currLogger = Logger.getLogger(topicName);
			currLogger.setLevel(Level.INFO);
			currLogger.setAdditivity(false);
			currLogger.addAppender(store);
		}
	}
	
}
