package com.pa.fw.server.dao.jpa.spring.support;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

/**
 * Callback used by JpaTemplate method 'execute'.
 */
@Deprecated
public interface JpaCallback<T> {

	/**
	 * Gets called by <code>JpaTemplate.execute</code> with an active JPA
	 * EntityManager. Does not need to care about activating or closing the
	 * EntityManager, or handling transactions.
	 * <p/>
	 * <p/>
	 * Note that JPA provides exception translation via the
	 * PersistenceExceptionTranslator interface, which works on EntityManagerFactory level. As a consequence, exceptions thrown by JPA operations should not be
	 * wrapped with a specific Spring DataAccessException, but rather be thrown
	 * raw for exception translation to operate on them.
	 *
	 * @param em active JPA EntityManager
	 * @return a result object, or <code>null</code> if none
	 * @throws PersistenceException if thrown by JPA methods
	 * @see JpaTemplate#execute
	 */
	T doInJpa(EntityManager em) throws PersistenceException;

}
