package com.pa.fw.common.property.utils;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ReadOnlyConfigPropertyFacade;

import java.beans.PropertyEditorSupport;

/**
 * Note that the setter and the getter are not symmetrical in the sense that the object injected
 * is a ConfigProperty but the value asked for when retrieving is given by ConfigProperty.getName();
 */
public class PropertiesPropertyEditor extends PropertyEditorSupport {

	private ReadOnlyConfigPropertyFacade propertiesFacade;
	
	public ReadOnlyConfigPropertyFacade getPropertiesFacade() {
		return propertiesFacade;
	}

	public void setPropertiesFacade(ReadOnlyConfigPropertyFacade propertyFacade) {
		this.propertiesFacade = propertyFacade;
	}

	@Override
	public String getAsText() {
		// The cast assumes the current value is a ConfigProperty, because setAsText only ever
		// stores one. The text form is the property's name.
		ConfigProperty prop = (ConfigProperty) getValue();
		return prop == null ? null : prop.getName();
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Resolves by name with a null context. Whatever findByName returns becomes the value.
		ConfigProperty property = propertiesFacade.findByName(text, null);
		setValue(property);
	}
}
