package com.pa.fw.server.dmsupport.dao;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;

import java.util.List;

/**
 * 
 * This dao is for things that are common to all domain model objects (DMs)<br>
 * like resolveRef etc.
 * 
 * 
 */
public interface DMSupportDao<T extends BaseDM> {

	/**
	 * Pass in a reference and this will resolve it into an object.<br>
	 * If we do not find the reference, an exception is thrown.
	 * 
	 * @param entityReference - the entity reference to determine the
	 *        persistence object.
	 * @return domain entity - the entity to which the entityReference is
	 *         referring.
	 */
	T resolveEntityReference(EntityReference<?> entityReference);

	/**
	 * This method retrieves a subset (list) of given type and property for the
	 * dmClass.<br>
	 * For example, if the property is one of an Integer with the value 2 => all
	 * of the will return lists will have numbers in index 2.
	 * 
	 * @param dmClass - the persistence class from which to get the info
	 * @param objPropertyName - object name property (can only be one type of
	 *        class, like Integer or Procedure). This is used to filter the
	 *        reference type.
	 * @return all collection of object references with the class mentioned.<br>
	 *         Returns null if the type is not mentioned in the dmClass
	 *         definition.
	 */
	<P> List<EntityReference<P>> getSinglePropertyForDM(Class<?> dmClass, String objPropertyName);

	/**
	 * In some cases the utilities the system provides ("create" function in the
	 * client layer) send an object to the server layer which needs a unique ID
	 * that is <b>not</b> the Hibernate's id.<br>
	 * e.g "Conduct new seminar" the application generates a new conductedSem
	 * object that needs to be stored with unique <code>conductedSemId</code>
	 * from a sequence. It <b>cannot</b> use the hibernate pk here since it
	 * encapsulates the conductedSem object.
	 * 
	 * @return a unique id from a dynamically created sequence.
	 */
	Long getUniqueId();	
	
	/**
	 * Similar to getUniqueId() but generates id based on the Hibernate table
	 * @return a unique id from a dynamically created sequence.
	 */
	Long getHibernateUniqueId();

	/**
	 * Allows the ability to evict an object from Hibernate's session.<br>
	 * Reminder: Evict is best done after some sort of EntityMerge has been performed.
	 * @param dm
	 */
	public void detach(T dm);

}
