package com.pa.fw.server.configprop;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This Application Service is meant to handle basic CRUD operation. Please use the associated dao if any more complicated operation is needed.
 * 
 */
public interface ConfigPropertyApplicationService extends ReadOnlyConfigPropertyApplicationService
{
	/**
	 * rollbackFor Throwable rolls back on checked exceptions too, not only on runtime exceptions
	 * and errors. Each write method declares readOnly false, unlike the read-only parent
	 * interface.
	 */
	@Transactional(readOnly=false, rollbackFor=Throwable.class)
	public abstract ConfigProperty createProperty(ConfigProperty property, UserContext userContext);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract ConfigProperty updateProperty(ConfigProperty property, UserContext userContext);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract ConfigProperty updateProperty(ConfigProperty property);

	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract void deleteProperty(ConfigProperty property, UserContext userContext);

	/**
	 * 
	 * @param properties
	 * @param userContext
	 * @return an instance of the updated properties. This can be used to get the version if optimistic locking is used.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract Collection<ConfigProperty> saveProperties(Collection<ConfigProperty> properties, UserContext userContext);

	/**
	 * All named groups are deleted in one transaction; a failure leaves every group in place.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract void deleteGroups(Collection<String> groupNames, UserContext userContext);

	
	/**
	 * Save the "toSave" collection and delete the "toDelete" collection.
	 * 
	 * @param toSave
	 * @param toDelete
	 * @param userContext
	 * @return The "toSave" collection with updated info like version or id.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, Collection<ConfigProperty> toDelete, UserContext userContext);
	
	/**
	 * Save the "toSave" collection. Will query for the toDelete one.
	 * 
	 * @param toSave
	 * @param groupNameForDelete
	 * @param userContext
	 * @return The "toSave" collection with updated info like version or id.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public abstract Collection<ConfigProperty> saveAndDelete(Collection<ConfigProperty> toSave, String groupNameForDelete, UserContext userContext);
	
	/**
	 * REQUIRES_NEW suspends any caller transaction and commits on its own, so this write survives
	 * a later caller rollback, and a failure here undoes the caller only if the exception
	 * propagates to it.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly=false, rollbackFor=Throwable.class)
	public ConfigProperty createPropertyInternalTransaction(ConfigProperty property, UserContext userContext);

	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = false, rollbackFor = Throwable.class)
	public ConfigProperty updatePropertyInternalTransaction(ConfigProperty property, UserContext userContext);

	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = false, rollbackFor = Throwable.class)
	public void deletePropertyInternalTransaction(ConfigProperty property, UserContext userContext);

	/**
	 * The whole batch shares one new transaction, so a single failed update rolls back every
	 * update in it.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = false, rollbackFor = Throwable.class)
	public Collection<ConfigProperty> savePropertiesInternalTransaction(Collection<ConfigProperty> properties, UserContext userContext);

}
