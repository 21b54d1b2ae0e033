package com.pa.fw.common.configprop.facade;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Lookups of configuration properties. Most take a UserContext; the overloads without one serve
 * callers that have no user at hand, such as the property editor and the factory beans.
 */
@Facade
public interface ReadOnlyConfigPropertyFacade {

	/**
	 * @param name
	 * @param group - may be <code>null</code>
	 * @param ctx
	 * @return
	 */
	public ConfigProperty findByName(String name, String group, UserContext ctx);


	/**
	 * The variant without a UserContext, which ConfigPropertiesPropertyEditor uses to resolve its
	 * "name^group" text.
	 */
	public ConfigProperty findByName(String name, String group);
	
	/**
	 * Returns all ConfigProperty entities.
	 * 
	 * @param ctx
	 * @return List<ConfigProperty>
	 */
	public List<ConfigProperty> findAll(UserContext ctx);

	/**
	 * Returns the properties of one group. ConfigPropertiesListFactoryBean uses the overload
	 * without a context.
	 */
	public List<ConfigProperty> findByGroup(String group, UserContext ctx);
	
	/**
	 * Gets config properties by group without a usercontext.
	 * 
	 * @param group
	 * @return List<ConfigProperty>
	 */
	public List<ConfigProperty> findByGroup(String group);
	
	/**
	 * Returns a map keyed by property's name.
	 * 
	 * @param group
	 * @param ctx
	 * @return Map<String, ConfigProperty>
	 */
	public Map<String, ConfigProperty> findMapByGroup(String group, UserContext ctx);
	
	/**
	 * Returns a map keyed by group, whose values are maps keyed by property's name.
	 * 
	 * @param groups
	 * @param ctx
	 * @return Map<String, Map<String, ConfigProperty>>
	 */
	public Map<String, Map<String, ConfigProperty>> findByGroups(Collection<String> groups, UserContext ctx);
	
	/**
	 * Returns groups filtered by the given prefix.
	 * 
	 * @param prefix
	 * @param ctx
	 * @return Map<String, Map<String, ConfigProperty>>
	 */
	public Map<String, Map<String, ConfigProperty>> findByGroupsPrefix(String prefix, UserContext ctx);
}
