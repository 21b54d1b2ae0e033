/*
 * Declares the query side of configuration property access: lookups by name, by group, by several
 * groups or by a group-name prefix, returned as single items, lists or maps.
 */
package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only access to configuration properties. Please use the associated dao if any more complicated operation is needed.
 * 
 */
@Transactional(readOnly=true)
public interface ReadOnlyConfigPropertyApplicationService {

	/**
	 * The type-level read-only transaction covers every method here, and
	 * ConfigPropertyApplicationService overrides it method by method for its writes. The overloads
	 * that take a UserContext are paired with forms that don't take one.
	 */
	public ConfigProperty findByName(String name, String group, UserContext userContext);

	public ConfigProperty findByName(String name, String group);

	public ConfigProperty findByName(String name);

	public List<ConfigProperty> findAll(UserContext userContext);

	public List<ConfigProperty> findByGroup(String group, UserContext userContext);

	public List<ConfigProperty> findByGroup(String group);

	public Map<String, ConfigProperty> findMapByGroup(String group,	UserContext userContext);

	public Map<String, ConfigProperty> findMapByGroup(String group);

	public Map<String, Map<String, ConfigProperty>> findByGroups(Collection<String> group, UserContext userContext);

	public Map<String, Map<String, ConfigProperty>> findByGroupsPrefix(
			String groupNamesPrefix, UserContext userContext);

}
