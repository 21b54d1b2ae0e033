/*
 * Answers property queries by passing them to a ConfigPropertyDao. The UserContext overloads
 * forward to their context-free forms, and the name lookup chooses a DAO overload by whether a
 * group was given. ConfigPropertyApplicationServiceImpl extends this class and uses the same dao
 * field for its writes.
 */
package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.values.StringUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ReadOnlyConfigPropertyApplicationServiceImpl extends BaseApplicationService implements ReadOnlyConfigPropertyApplicationService {
	
	/**
	 * Must be set through setDao before any method runs; it is protected so the writing subclass
	 * shares it.
	 */
	protected ConfigPropertyDao dao;

	public void setDao(ConfigPropertyDao dao) {
		this.dao = dao;
	}

	public ConfigProperty findByName(String name, String group, UserContext userContext) {
		return findByName(name, group);
	}

	public ConfigProperty findByName(String name, String group) {
		// When the group is empty, the lookup uses the name alone, so the DAO does not filter on a
		// blank group.
		if (StringUtils.isEmpty(group)) {
			return dao.findByName(name);
		} else
			return dao.findByName(name, group);
	}

	public ConfigProperty findByName(String name) {
		return dao.findByName(name);
	}

	public List<ConfigProperty> findAll(UserContext userContext) {
		return dao.findAll();
	}

	public List<ConfigProperty> findByGroup(String group, UserContext userContext) {
		return findByGroup(group);
	}
	
	public List<ConfigProperty> findByGroup(String group) {
		return dao.findByGroup(group);
	}
	public Map<String, ConfigProperty> findMapByGroup(String group, UserContext userContext) {
		return findMapByGroup(group);
	}
	public Map<String, ConfigProperty> findMapByGroup(String group) {
		return dao.findMapByGroup(group);
	}
	/**
	 * findByGroups and findByGroupsPrefix have no context-free overloads, so they call the DAO
	 * directly.
	 */
	public Map<String, Map<String, ConfigProperty>> findByGroups(Collection<String> groups, UserContext userContext)
	{
		return dao.findByGroups(groups);	}

	@Override
	public Map<String, Map<String, ConfigProperty>> findByGroupsPrefix(String groupNamesPrefix, UserContext userContext)
	{
		return dao.findByGroupsPrefix(groupNamesPrefix);
	}
}
