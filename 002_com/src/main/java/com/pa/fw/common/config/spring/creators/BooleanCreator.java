package com.pa.fw.common.config.spring.creators;

import com.pa.fw.common.config.spring.SimpleTypeCreator;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean creator implementation for boolean types.
 * 
 */
public class BooleanCreator implements SimpleTypeCreator {

	@Override
	public BeanDefinitionBuilder create(Element element) {

		// The bean comes from the static createBoolean factory method, with the attribute text as
		// its only argument. Lazy init defers conversion until the bean is first requested.
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(BooleanCreator.class, "createBoolean");
		builder.setLazyInit(true);

		String value = element.getAttribute("value");
		builder.addConstructorArgValue(value);

		return builder;
	}

	/**
	 * Factory method to create {@link Boolean} instances via reflection.
	 * 
	 * @param value
	 * @return
	 */
	public static Boolean createBoolean(String value) {

		// Case-insensitive: only "true" gives true, and any other text gives false.
		return Boolean.valueOf(value);
	}
}
