package com.pa.fw.server.dm.perspective;

import java.util.ArrayList;
import java.util.List;

/**
 * A perspective read from its annotation: the view class the query builds and the entity
 * properties passed to it, in order.
 */
public class PerspectiveDescriptor {

	private String name;

	private Class<?> viewClass;

	private final List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();

	public void setName(String name) {
		this.name = name;
	}

	public Class<?> getViewClass() {
		return viewClass;
	}

	public void setViewClass(Class<?> viewClass) {
		this.viewClass = viewClass;
	}

	public List<PropertyDescriptor> getProperties() {
		return properties;
	}
}
