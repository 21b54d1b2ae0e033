/*
 * Spring factory bean that loads a class by name and exposes the resulting Class object as a bean,
 * so it can be injected into Class-typed properties.
 */
package com.pa.fw.common.di.spring;

import org.springframework.beans.factory.config.AbstractFactoryBean;

public class ClassFactoryBean extends AbstractFactoryBean<Class<?>> {

	private final String className;

	public ClassFactoryBean(String className) {
		this.className = className;
	}

	@Override
	protected Class<?> createInstance() throws Exception {
		// Throws ClassNotFoundException when the name cannot be loaded, which fails creation of
		// this bean.
		return Class.forName(className);
	}

	@Override
	public Class<?> getObjectType() {
		return Class.class;
	}

}
