/*
 * Contract for binding a set of topic names to one shared store of type T and handing out a
 * per-topic object of type X. In the log4j implementation, init performs the binding.
 */
package com.pa.fw.common.logging;

import java.util.Set;

public interface TopicsFactory<T, X> {
	public String getStoreName();
	public void setStoreName(String storeName);
	
	public TopicStoreFactory<T> getTopicStoreFactory();
	public void setTopicStoreFactory(TopicStoreFactory<T> topicStoreFactory);
	
	public T getStore();
	public void setStore(T store);
	
	public Set<String> getTopicNames();
	public void setTopicNames(Set<String> topicNames);
	
	public void init();
	
	public boolean containsTopic(String topicName);
	public X getTopicImplementation(String topicName);
}
