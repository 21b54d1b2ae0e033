/*
 * Turns the inherited group list into a map keyed by property name.
 */
package com.pa.fw.common.property.utils.spring;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertiesMapFactoryBean extends PropertiesListFactoryBean {

	@Override
	protected Object createInstance() throws Exception {
		List<ConfigProperty> list = (List<ConfigProperty>) super.createInstance();
		Map<String, ConfigProperty> map = new HashMap<String, ConfigProperty>(list.size());
		// With several families, a name found in more than one group keeps the entry from the
		// group listed last.
		for (ConfigProperty p : list) {
			map.put(p.getName(), p);
		}
		return map;
	}

	@Override
	public Class getObjectType() {
		return Map.class;
	}
}
