package com.pa.fw.common.logging.spring;

import com.pa.fw.common.logging.TopicStoreFactory;

import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * Factory bean that creates topic stores through a {@link TopicStoreFactory}.
 */
public class TopicStoreFactoryBean<T> extends AbstractFactoryBean<T> {
	public TopicStoreFactoryBean() {
	}

	/**
	 * @return the topicStoreFactory
	 */
	public TopicStoreFactory<T> getTopicStoreFactory() {
		return topicStoreFactory;
	}

	/**
	 * @param topicStoreFactory the topicStoreFactory to set
	 */
	public void setTopicStoreFactory(TopicStoreFactory<T> topicStoreFactory) {
		this.topicStoreFactory = topicStoreFactory;
	}

	private TopicStoreFactory<T> topicStoreFactory;

	/**
	 * AbstractFactoryBean is a singleton by default, so this runs once and the store is cached.
	 */
	@Override
	protected T createInstance() throws Exception {
		// topicStoreFactory must be set before the bean is initialised, or this throws
		// NullPointerException.
		return topicStoreFactory.createTopicStore();
	}

	public Class<? extends T> getObjectType() {
		return topicStoreFactory.getTopicStoreClass();
	}
}
