/*
 * Adds create, update, delete and bulk save operations to the read-only property service, each
 * passed on to the inherited ConfigPropertyDao. Transaction boundaries come from annotations on
 * the interface, so they apply only when calls arrive through a Spring proxy. The
 * InternalTransaction variants run the same DAO calls and differ only by the REQUIRES_NEW
 * propagation declared there.
 */
package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This Application Service is meant to handle basic CRUD operation. Please use the associated dao if any more complicated operation is needed.
 * 
 */
public class ConfigPropertyApplicationServiceImpl extends ReadOnlyConfigPropertyApplicationServiceImpl implements ConfigPropertyApplicationService {

	public ConfigProperty createProperty(ConfigProperty property, UserContext userContext) {
		return dao.create(property);
	}

	public ConfigProperty updateProperty(ConfigProperty property, UserContext userContext) {
		return dao.update(property);
	}

	public ConfigProperty updateProperty(ConfigProperty property) {
		return dao.update(property);
	}
	
	public void deleteProperty(ConfigProperty property, UserContext userContext) {
		dao.delete(property);
	}

	public Collection<ConfigProperty> saveProperties(Collection<ConfigProperty> props, UserContext userContext)
	{
		// Results keep the input's iteration order, one updated instance per input. An empty input
		// gives an empty list, and a null one throws NullPointerException at size().
		Collection<ConfigProperty> results = new ArrayList<ConfigProperty>(props.size());
		for (ConfigProperty cp : props)
		{
			final ConfigProperty updated = dao.update(cp);
			results.add(updated);
		}
		
		return results;
	}

	public void deleteGroups(Collection<String> groupNames, UserContext userContext)
	{
		dao.deleteGroups(groupNames);
	}
	
	public Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, Collection<ConfigProperty> toDelete, UserContext userContext)
	{
		return dao.saveAndDelete(toSave, toDelete);
	}

	public Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, String groupNameForDelete, UserContext userContext)
	{
		// Every property currently stored in the group is queued for deletion, including any that
		// also appear in toSave. The next line is a direct self-call, so it stays inside this
		// method's transaction rather than opening its own.
		final Collection<ConfigProperty> toDelete = findByGroup(groupNameForDelete);
		
		return saveAndDelete(toSave, toDelete, userContext);
	}
	

	public void deletePropertyInternalTransaction(ConfigProperty property, UserContext userContext)
	{
		dao.delete(property);
	}

	@Override
	public ConfigProperty updatePropertyInternalTransaction(ConfigProperty property, UserContext userContext)
	{
		return dao.update(property);
	}

	@Override
	public ConfigProperty createPropertyInternalTransaction(ConfigProperty property, UserContext userContext)
	{
		return dao.create(property);
	}


	@Override
	public Collection<ConfigProperty> savePropertiesInternalTransaction(Collection<ConfigProperty> props, UserContext userContext)
	{
		Collection<ConfigProperty> results = new ArrayList<ConfigProperty>(props.size());
		for (ConfigProperty cp : props)
		{
			final ConfigProperty updated = dao.update(cp);
			results.add(updated);
		}
		
		return results;
	}
}
