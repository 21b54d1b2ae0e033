package com.pa.fw.common.config.spring.creators;

import com.pa.fw.common.config.spring.SimpleTypeCreator;

import java.lang.reflect.Method;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean creator implementation for {@link Number} implementations.
 * 
 */
public class NumbersCreator implements SimpleTypeCreator {

	private final Class<? extends Number> actualType;

	/**
	 * Creates a new {@link NumbersCreator} instance using the given actual type
	 * as the type of number to create from the element's value.
	 * 
	 */
	public NumbersCreator(Class<? extends Number> actualType) {
		this.actualType = actualType;
	}

	@Override
	public BeanDefinitionBuilder create(Element element) {

		BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(NumbersCreator.class, "createNumber");
		builder.setLazyInit(true);

		String value = element.getAttribute("value");
		// The order must match createNumber(actualType, value): the type comes first, then the
		// text.
		builder.addConstructorArgValue(actualType);
		builder.addConstructorArgValue(value);

		return builder;
	}

	/**
	 * Factory method to create {@link Number} instances via reflection.
	 * 
	 * @param actualType
	 *            the type of the number to create.
	 * @param value
	 *            the number to create the instance from.
	 * @return
	 */
	public static Number createNumber(Class<? extends Number> actualType, String value) {
		try {
			// Works for any Number subclass with a public static valueOf(String), such as Integer,
			// Long or Double. Types without one fail here.
			Method m = actualType.getMethod("valueOf", String.class);
			return (Number) m.invoke(null, value);
		} catch (Exception e) {
			// A missing method, unparseable text and reflection errors all become
			// IllegalArgumentException, with the original exception kept as the cause.
			throw new IllegalArgumentException("Failed to instantiate a number.", e);
		}
	}
}
