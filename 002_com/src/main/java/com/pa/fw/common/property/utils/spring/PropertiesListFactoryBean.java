/*
 * Spring factory bean that builds a list of ConfigProperty objects from one or more property
 * groups read through the injected facade. Without familyKeys it returns the single group named by
 * familyKey; otherwise it joins the groups in array order.
 */
package com.pa.fw.common.property.utils.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ReadOnlyConfigPropertyFacade;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.config.AbstractFactoryBean;

public class PropertiesListFactoryBean extends AbstractFactoryBean {

	protected ReadOnlyConfigPropertyFacade propertyFacade;
	protected String familyKey;
	protected String[] familyKeys = new String[] {};

	public String getFamilyKey() {
		return familyKey;
	}

	public void setFamilyKey(String familyKey) {
		this.familyKey = familyKey;
	}

	public String[] getFamilyKeys() {
		return familyKeys;
	}

	public void setFamilyKeys(String[] familyKeys) {
		this.familyKeys = familyKeys;
	}

	public ReadOnlyConfigPropertyFacade getPropertyFacade() {
		return propertyFacade;
	}

	public void setPropertyFacade(ReadOnlyConfigPropertyFacade propertyFacade) {
		this.propertyFacade = propertyFacade;
	}

	/**
	 * Not a singleton, so every bean lookup runs createInstance again and reloads the groups from
	 * the facade.
	 */
	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	protected Object createInstance() throws Exception {
		// The empty default array means familyKey is used. Setting familyKeys to {"a","b"} ignores
		// familyKey and yields group a's entries followed by group b's.
		if (null == familyKeys || 0 == familyKeys.length) {
			List<ConfigProperty> props = propertyFacade.findByGroup(familyKey);
			return props;
		} else {
			List<ConfigProperty> props = new LinkedList<ConfigProperty>();
			for (String currFamily : familyKeys) {
				List<ConfigProperty> tmpList = propertyFacade.findByGroup(currFamily);
				props.addAll(tmpList);
			}
			return props;
		}

	}

	@Override
	public Class getObjectType() {
		return List.class;
	}
	
	
}
