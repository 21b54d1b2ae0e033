/*
 * Registers the property editor bean named configPropertyPropertyEditor for ConfigProperty values
 * on each registry Spring passes in.
 */
package com.pa.fw.common.configprop.utils;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class ConfigPropertiesPropertyEditorRegistrar implements PropertyEditorRegistrar, BeanFactoryAware {

	private BeanFactory beanFactory;

	public void registerCustomEditors(PropertyEditorRegistry registry) {
		// The editor is fetched from the bean factory on each call, so setBeanFactory must have
		// run before the first registration.
		ConfigPropertiesPropertyEditor configPropertiesPropertyEditor = beanFactory.getBean("configPropertyPropertyEditor", ConfigPropertiesPropertyEditor.class);
		registry.registerCustomEditor(ConfigProperty.class, configPropertiesPropertyEditor);
	}

	public void setBeanFactory(BeanFactory beanFactory)
			throws BeansException {
		this.beanFactory = beanFactory;
	}
}
