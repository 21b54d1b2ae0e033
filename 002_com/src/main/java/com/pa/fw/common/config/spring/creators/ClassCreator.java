package com.pa.fw.common.config.spring.creators;

import com.pa.fw.common.config.spring.SimpleTypeCreator;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

public class ClassCreator implements SimpleTypeCreator {

	@Override
	public BeanDefinitionBuilder create(Element element) {

		// Built through the static createClass factory, so the class is loaded when the lazy bean
		// is first requested, not while the XML is parsed.
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(ClassCreator.class, "createClass");
		builder.setLazyInit(true);

		String className = element.getAttribute("value");
		builder.addConstructorArgValue(className);

		return builder;
	}

	/**
	 * Factory method to create {@link Class} instances via reflection.
	 * 
	 * @param className
	 *            the name of the class to return
	 * @return
	 */
	public static Class<?> createClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// An unknown class name fails bean creation with the name shown between slashes in the
			// message.
			throw new IllegalArgumentException(String.format("Failed to load class /%s/.", className), e);
		}
	}
}
