/*
 * Regroups the list built by the parent factory into a map from group to a map from property name
 * to property.
 */
package com.pa.fw.common.configprop.utils;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constructs map representation for groups instead of List one.
 * 
 */
public class ConfigPropertiesMapFactoryBean extends ConfigPropertiesListFactoryBean {

	@Override
	protected Object createInstance() throws Exception {
		List<ConfigProperty> list = (List<ConfigProperty>) super.createInstance();
		Map<String, Map<String, ConfigProperty>> result = new HashMap<String, Map<String, ConfigProperty>>();
		for (ConfigProperty p : list) {
			String currGrp = p.getGroup();
			Map<String, ConfigProperty> currMap = result.get(currGrp);
			if (null == currMap) {
				currMap = new HashMap<String, ConfigProperty>();
				result.put(currGrp, currMap);
			}
			
			// Two properties with the same name in one group leave only the later one in the inner
			// map.
			currMap.put(p.getName(), p);
		}

		return result;
	}

	public Class getObjectType() {
		return Map.class;
	}
}
