package com.pa.fw.server.dmsupport.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.server.audit.DoNotAuditAction;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * This is an internal application service.<br>
 * It should never be exposed to the client.<br>
 * All the application services need this functionality.
 */
@Transactional(readOnly = true)
public interface DMSupportApplicationService<T extends BaseDM> {

	/**
	 * Pass in a reference and this will resolve it into an object.<br>
	 * If we do not find the reference, an exception is thrown.
	 * @param entityReference - the entity reference to determine the
	 *        persistence object.
	 * @return domain entity - the entity to which the entityReference is
	 *         referring.
	 */
	@DoNotAuditAction
	T resolveEntityReference(EntityReference<?> entityReference,UserContext userContext);

	/**
	 * This method retrieves a subset (list) of given type and property for the
	 * dmClass.<br>
	 * For example, if the type name is Integer then the propertyName = 2 =>
	 * all of the will return lists will have numbers in index 2.
	 * @param dmClass - the persistence class from which to get the info
	 * @param propertyName - the name of the property to retrieve. This is used
	 *        to filter the reference type.
	 * @return all collection of object references with the class mentioned.<br>
	 *         Returns null if the type is not mentioned in the dmClass
	 *         definition.
	 */
	@DoNotAuditAction
	<P> List<EntityReference<P>> getSinglePropertyForDM(Class<?> dmClass, String propertyName);

	/**
	 * In some cases the utilities the system provides ("create" function in the
	 * client layer) send an object to the server layer which needs a unique ID
	 * that is <b>not</b> the Hibernate's id.<br>
	 * e.g "Conduct new seminar" the application generates a new conductedSem
	 * object that needs to be stored with unique <code>conductedSemId</code>
	 * from a sequence. It <b>cannot</b> use the hibernate pk here since it
	 * encapsulates the conductedSem object.
	 * @return a unique id
	 */
	@DoNotAuditAction
	Long getUniqueId(UserContext userContext);

	/**
	 * Detaches the given object 
	 * @param dm
	 */
	@DoNotAuditAction
	void detach(T dm);
}
