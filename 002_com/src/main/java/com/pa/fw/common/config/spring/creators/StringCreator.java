package com.pa.fw.common.config.spring.creators;

import com.pa.fw.common.config.spring.SimpleTypeCreator;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean creator implementation for string types.
 * 
 */
public class StringCreator implements SimpleTypeCreator {

	@Override
	public BeanDefinitionBuilder create(Element element) {

		// A lazy factory-method bean whose attribute text reaches createString unchanged.
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(StringCreator.class, "createString");
		builder.setLazyInit(true);

		String value = element.getAttribute("value");
		builder.addConstructorArgValue(value);

		return builder;
	}

	/**
	 * Factory method to create {@link String} instances via the String
	 * interning mechanism.
	 * 
	 * @param value
	 * @return
	 */
	public static String createString(String value) {

		// Equal configured strings share one interned instance.
		return value.intern();
	}
}
