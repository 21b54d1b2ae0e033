/*
 * Builds, for Spring, a list of configuration properties loaded through the read-only facade,
 * either for the single group or for each entry of groups.
 */
package com.pa.fw.common.configprop.utils;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ReadOnlyConfigPropertyFacade;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * Returns list of ConfigProperties with given group or groups.
 * 
 */
public class ConfigPropertiesListFactoryBean extends AbstractFactoryBean<Object> {

	protected ReadOnlyConfigPropertyFacade configPropertyFacade;
	protected String group;
	protected String[] groups = new String[0];


	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public String[] getGroups() {
		return groups;
	}
	
	public void setGroups(String[] groups) {
		this.groups = groups;
	}

	public ReadOnlyConfigPropertyFacade getConfigPropertyFacade() {
		return configPropertyFacade;
	}

	public void setConfigPropertyFacade(ReadOnlyConfigPropertyFacade propertyFacade) {
		configPropertyFacade = propertyFacade;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	protected Object createInstance() throws Exception {
		// A non-empty groups array takes precedence and group is ignored; otherwise the facade's
		// list for group is returned as is.
		if (groups == null || groups.length == 0) {
			return configPropertyFacade.findByGroup(
					group);
		}

		List<ConfigProperty> props = new LinkedList<ConfigProperty>();
		// Results are appended in the order of groups; a group listed twice contributes its
		// properties twice.
		for (String currGroup : groups) {
			List<ConfigProperty> tmpList = configPropertyFacade.findByGroup(currGroup);
			props.addAll(tmpList);
		}
		return props;
	}

	public Class getObjectType() {
		return List.class;
	}

}
