/*
 * Serializable name-to-value map that is passed to AbstractJob.execute. It carries an
 * allowConcurrent flag, fixed at construction and true by default, and a durable flag that is true
 * unless changed.
 */
package com.pa.fw.common.scheduler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JobExecutionMap implements Serializable {

	private static final long serialVersionUID = 6797756094226762446L;

	private final boolean allowConcurrent;

	private boolean durable = true;

	private Map<String, Serializable> context = new HashMap<String, Serializable>();

	public Serializable get(String name) {
		return context.get(name);
	}

	public void put(String name, Serializable value) {
		context.put(name, value);
	}

	public boolean contains(String key) {
		return context.containsKey(key);
	}

	/**
	 * Returns the live map, so changes made through it show up in get and contains.
	 */
	public Map<String, Serializable> getInternalMap() {
		return context;
	}

	/**
	 * Merges with putAll rather than replacing, so keys absent from tempMap keep their old values.
	 */
	public void setInternalMap(Map<String, Serializable> tempMap) {
		context.putAll(tempMap);
	}

	public String toString() {
		return context.toString();
	}

	public boolean isAllowConcurrent() {
		return allowConcurrent;
	}

	public boolean isDurable() {
		return durable;
	}

	public void setDurable(boolean durable) {
		this.durable = durable;
	}

	public JobExecutionMap(boolean allowConcurrent) {
		this.allowConcurrent = allowConcurrent;
	}

	public JobExecutionMap() {
		this.allowConcurrent = true;
	}

}
