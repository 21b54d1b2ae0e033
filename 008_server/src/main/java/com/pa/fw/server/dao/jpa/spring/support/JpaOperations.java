package com.pa.fw.server.dao.jpa.spring.support;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

/**
 * Interface that specifies a basic set of JPA operations.
 * Implemented by {@link JpaTemplate}. Not often used, but a useful option
 * to enhance testability.
 *
 * @see JpaTemplate
 */
@Deprecated
public interface JpaOperations {

	<T> T execute(JpaCallback<T> action) throws DataAccessException;

	/**
	 * Execute the action specified by the given action object within a
	 * JPA EntityManager, expecting a List as result.
	 * <p/>
	 * <p/>
	 * Application exceptions thrown by the action object get propagated to the
	 * caller (can only be unchecked). JPA is only allowed to throw unchecked
	 * exceptions.
	 *
	 * @param action object containing the code to be executed
	 * @return a result list returned by the action, or <code>null</code> if
	 * none
	 * @throws DataAccessException in case of JPA errors
	 */
	List executeFind(JpaCallback<?> action) throws DataAccessException;

	/**
	 * Return an entity with the given id.
	 *
	 * @param entityClass the entity class
	 * @param id the id of the entity
	 * @return a persistent instance of the entity
	 * @throws DataAccessException if the class is not a persistent class or the
	 * id is not of the right type
	 *
	 *
	 */
	<T> T find(Class<T> entityClass, Object id) throws DataAccessException;

	/**
	 * Return a JPA reference for the entity with the given id.
	 *
	 * @param entityClass the entity class
	 * @param id the id of the entity
	 * @return a persistent instance of the entity
	 * @throws DataAccessException if the class is not a persistent class or the
	 * id is not of the right type
	 *
	 *
	 */
	<T> T getReference(Class<T> entityClass, Object id) throws DataAccessException;

	/**
	 * Indicate whether the given entity is contained in the persistence context.
	 *
	 * @param entity a persistent instance
	 * @return whether the entity is contained in the persistence context
	 * @throws DataAccessException in case of JPA errors
	 */
	boolean contains(Object entity) throws DataAccessException;

	/**
	 * Re-read the state of the given persistent instance.
	 *
	 * @param entity the persistent instance to re-read
	 * @throws DataAccessException in case of JPA errors
	 */
	void refresh(Object entity) throws DataAccessException;

	/**
	 * Make a transient instance persistent. This operation cascades to associated instances if the association is mapped with
	 * cascade="persist".
	 * Delegates to {@link EntityManager#persist(Object)}.
	 *
	 * @param entity the transient instance to persist
	 * @throws DataAccessException in case of JPA errors
	 */
	void persist(Object entity) throws DataAccessException;

	/**
	 * Merge the state of the given entity into the current persistence context. This operation cascades to associated instances if the association is mapped with
	 * cascade="merge".
	 * Delegates to {@link EntityManager#merge(Object)}.
	 *
	 * @param entity the instance to merge
	 * @return the registered persistent instance
	 * @throws DataAccessException in case of JPA errors
	 */
	<T> T merge(T entity) throws DataAccessException;

	/**
	 * Remove the given persistent instance. Delegates to {@link EntityManager#remove(Object) }.
	 *
	 * @param entity the persistent instance to remove
	 * @throws DataAccessException in case of JPA errors
	 */
	void remove(Object entity) throws DataAccessException;

	/**
	 * Flush all pending save and update/merge/delete operations. Delegates to {@link EntityManager#flush()}.
	 *
	 * @throws DataAccessException in case of JPA errors
	 */
	void flush() throws DataAccessException;

	/**
	 * Execute a query for entities via a JPA Query object.
	 *
	 * @param queryString a query expressed in EJBQL
	 * @return a List of entities returned by the query
	 * @throws DataAccessException in case of JPA errors
	 */
	List find(String queryString) throws DataAccessException;

	/**
	 * Execute a query for entities via a JPA Query object, binding the given values.
	 *
	 * @param queryString a query expressed in EJBQL
	 * @param value      the values for the query
	 * @return a List of entities returned by the query
	 * @throws DataAccessException in case of JPA errors
	 */
	List find(String queryString, Object... value) throws DataAccessException;

	/**
	 * Execute a query for persistent instances, binding a number of values
	 * based on a Map of named parameters.
	 *
	 * @param queryString a query expressed in EJBQL
	 * @param params     a Map of parameters (name as key as used in query) with their values
	 * @return a List of persistent instances in the given mapped class
	 * @throws DataAccessException in case of JPA errors
	 */
	List findByNamedParams(String queryString, Map<String, ?> params) throws DataAccessException;

	/**
	 * Execute a named query for entities via a JPA Query object.
	 *
	 * @param queryName the name of the query
	 * @return a List of persistent instances in the given mapped class
	 * @throws DataAccessException in case of JPA errors
	 */
	List findByNamedQuery(String queryName) throws DataAccessException;

	/**
	 * Execute a named query for entities via a JPA Query object,
	 * binding the given parameter values.
	 *
	 * @param queryName the name of the query
	 * @param values    the values for the query
	 * @return a List of entities returned by the query
	 * @throws DataAccessException in case of JPA errors
	 */
	List findByNamedQuery(String queryName, Object... values) throws DataAccessException;

	/**
	 * Execute a named query for persistent instances, binding a number of values
	 * based on a Map of named parameters.
	 *
	 * @param queryName the name of the query
	 * @param params     a Map of parameters (name as key as used in query) with their values
	 * @return a List of persistent instances in the given mapped class
	 * @throws DataAccessException in case of JPA errors
	 */
	List findByNamedQueryAndNamedParams(String queryName, Map<String, ?> params) throws DataAccessException;

}
