/*
 * Data access for ConfigProperty records, adding group-based lookups, group deletion and a
 * combined save-and-delete to the generic DAO contract.
 */
package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.server.dao.DAO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ConfigPropertyDao extends DAO<ConfigProperty> {

	public List<ConfigProperty> findByGroup(String group);
	public Map<String, ConfigProperty> findMapByGroup(String group);
	/**
	 * The two findByName overloads differ in whether the group narrows the match; the read-only
	 * service picks the one-argument form when the group is empty.
	 */
	public ConfigProperty findByName(String name, String group);
	public ConfigProperty findByName(String name);
	public Map<String, Map<String, ConfigProperty>> findByGroups(Collection<String> group);
	public void deleteGroups(Collection<String> group);
	public Map<String, Map<String, ConfigProperty>> findByGroupsPrefix(String groupNamesPrefix);

	/**
	 * Saves the "toSave" collection and deletes the "toDelete" collection.
	 * @param toSave
	 * @param toDelete
	 * @return the saved properties
	 */
	public Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, Collection<ConfigProperty> toDelete);
}
