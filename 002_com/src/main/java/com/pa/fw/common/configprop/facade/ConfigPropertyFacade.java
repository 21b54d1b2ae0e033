package com.pa.fw.common.configprop.facade;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Collection;

/**
 * The write side of the property store. It adds create, update, delete and bulk save operations to
 * the read-only lookups, and each one takes the caller's UserContext.
 */
@Facade
public interface ConfigPropertyFacade extends ReadOnlyConfigPropertyFacade {

	/**
	 * Creates new config property.
	 * @param configProperty
	 * @param ctx
	 * @return
	 */
	public ConfigProperty createProperty(ConfigProperty configProperty, UserContext ctx);
	
	/**
	 * Updates existing config property.
	 * @param configProperty
	 * @param ctx
	 * @return
	 */
	public ConfigProperty updateProperty(ConfigProperty configProperty, UserContext ctx);
	

	/**
	 * Removes a single property. deleteGroups removes whole groups by name, and saveAndDelete
	 * removes by collection.
	 */
	public void deleteProperty(ConfigProperty param, UserContext ctx);

	/**
	 * Saves changed properties.
	 * @param optionalParams
	 * @param ctx
	 * @return a collection with the changed features
	 */
	public Collection<ConfigProperty> saveProperties(Collection<ConfigProperty> optionalParams, UserContext ctx);
	
	/**
	 * Deletes given groups properties.<br/>
	 * 
	 * @param groups
	 *            - groups to be deleted
	 * @param ctx
	 */
	public void deleteGroups(Collection<String> groups, UserContext ctx);
	
	/**
	 * Deletes properties set in <code>toDelete</code> and creates or updates
	 * ones in <code>toSave</code> set.<br/>
	 * 
	 * @param toSave
	 *            - properties to be saved
	 * @param toDelete
	 *            - properties to be deleted
	 * @param ctx
	 */
	public Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, Collection<ConfigProperty> toDelete, UserContext ctx);
	
	/**
	 * Saves group related properties i.e. properties in the same @{link properties} collection whose group is equal to @{link grp}.<br/>
	 * 
	 * @param properties
	 * @param grp
	 * @param ctx
	 * @return Collection<ConfigProperty>
	 */
	Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> properties, String grp, UserContext ctx);
}
