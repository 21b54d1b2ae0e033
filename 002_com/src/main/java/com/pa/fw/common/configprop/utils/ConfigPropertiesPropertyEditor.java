/*
 * Converts between a ConfigProperty and text of the form name^group, looking the property up by
 * name and group through the read-only facade. The facade is either injected or fetched from the
 * bean factory on first use.
 */
package com.pa.fw.common.configprop.utils;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ReadOnlyConfigPropertyFacade;

import java.beans.PropertyEditorSupport;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Converts String into named ConfigProperty object.
 * 
 *
 */
public class ConfigPropertiesPropertyEditor extends PropertyEditorSupport implements BeanFactoryAware {

	private BeanFactory beanFactory;
	private ReadOnlyConfigPropertyFacade configPropsFacade;
	
	public void setConfigPropsFacade(ReadOnlyConfigPropertyFacade propertyFacade) {
		configPropsFacade = propertyFacade;
	}

	@Override
	public String getAsText() {
		ConfigProperty prop = (ConfigProperty) getValue();
		if (prop == null) {
			return null;
		}
		// For name "timeout" in group "net" the text is "timeout^net", which setAsText splits
		// back.
		return prop.getName() + '^' + prop.getGroup();
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Expects one '^' separator. Text without one yields a single element and is
		// rejected with IllegalArgumentException.
		String[] params = text.split("\\^");
		// Trailing empty parts are dropped by split, so "timeout^" is rejected too.
		if (params.length < 2) {
			throw new IllegalArgumentException("Expected text of the form name^group: " + text);
		}
		// Parts after the second are ignored, and the facade's result is stored as the value
		// unchecked.
		ConfigProperty property = getConfigPropsFacade().findByName(params[0], params[1]);
		setValue(property);
	}
	
	protected ReadOnlyConfigPropertyFacade getConfigPropsFacade() {
		// Without an injected facade, setBeanFactory must have run first, or beanFactory is null
		// here.
		if (configPropsFacade == null) {
			configPropsFacade = beanFactory.getBean("readOnlyConfigPropertyFacade", ReadOnlyConfigPropertyFacade.class);
		}
		return configPropsFacade;
	}
	
	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}
}
