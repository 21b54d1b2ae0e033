/*
 * Registers the CodeDecode property editor with a Spring registry, so CodeDecode-typed properties
 * can be bound from key strings. The bean factory must be set before registration, since the
 * editor bean is fetched from it.
 */
package com.pa.fw.common.cdc.utils;

import com.pa.fw.common.cdc.dm.CodeDecode;

import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * This class is responsible for registering the CodeDecodePropertyEditor
 */
public class CodeDecodePropertyEditorRegistrar implements PropertyEditorRegistrar, BeanFactoryAware {
	private BeanFactory beanFactory;

	/**
	 * Register custom editors for Code/Decode Beans
	 */
	public void registerCustomEditors(PropertyEditorRegistry registry) {
		// The lookup runs on every call rather than once, so it follows whatever scope the bean
		// has in the configuration.
		CodeDecodePropertyEditor codeDecodePropertyEditor = beanFactory.getBean("codeDecodePropertyEditor",
				CodeDecodePropertyEditor.class);

		registry.registerCustomEditor(CodeDecode.class, codeDecodePropertyEditor);
	}

	/**
	 * Set bean factory
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}
}
