/*
 * Serves as a generic JPA DAO base over an EntityManager that the container injects, for one
 * domain type T. create persists the given instance, and delete merges it before removing it.
 * getCount and getCount(String, Map) run count queries. find and getCount(String, Map) bind named
 * parameters through setQueryParameter, which sends null, scalar, collection and array values to
 * the right binding call. Collections and arrays reach Hibernate's setParameterList by unwrapping
 * the HibernateQuery, so both list-binding helpers need Hibernate to back the JPA Query. getCount
 * builds its JPQL from getEntityName, which reads managedClass.
 */
package com.pa.fw.server.dao.jpa;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.Paging;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.DAO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.hibernate.ejb.HibernateQuery;

public abstract class BaseNextGenJpaDao<T extends BaseDM>
		implements DAO<T> {

	@SuppressWarnings("unchecked")
	protected final Class<? extends T> managedClass = null;
	
	@PersistenceContext
	protected EntityManager entityManager;
	
	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#create(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public T create(T dm) {
		// persist makes the given instance itself managed, so the object returned is the same
		// reference the caller passed in.
		entityManager.persist(dm);
		
		return dm;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#update(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public T update(T dm) {

		return null;
	}

	@Override
	public void delete(T dm) {
		// remove only accepts a managed entity, so merge first yields the managed copy of a
		// possibly detached dm, and that copy is what gets removed.
		dm = entityManager.merge(dm);
		
		entityManager.remove(dm);
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByPK(java.io.Serializable)
	 */
	@Override
	public T findByPK(Serializable id) {

		return null;
	}

	@Override
	public T findByBusinessKeyProperties(T dm) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByUniqueProperties(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public T findByUniqueProperties(T dm) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByPropertiesValues(com.pa.fw.common.dm.BaseDM, java.lang.String[])
	 */
	@Override
	public Collection<T> findByPropertiesValues(T dm, String... propertyNames) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#isDMAlreadyExists(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public boolean isDMAlreadyExists(T dm) {

		return false;
	}

	public Long getCount() {
		// The query is built from the simple class name, so for a managed class Customer it reads
		// "select count(*) from Customer". The entity must be mapped under that simple name.
		String select_count_all = ("select count(*) from " + getEntityName()).intern();
		Query q = entityManager.createQuery(select_count_all);
		// A JPQL count comes back as a Long, which is cast here, unboxed into the local and boxed
		// again on return.
		long count = (Long)q.getSingleResult();
		return count;
	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findAll()
	 */
	@Override
	public List<T> findAll() {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findAll(com.pa.fw.common.dm.sorting.OrderByClause, com.pa.fw.common.dm.Paging)
	 */
	@Override
	public List<T> findAll(OrderByClause orderByClause, Paging paging) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findAll(com.pa.fw.common.dm.sorting.OrderByClause, long, int)
	 */
	@Override
	public List<T> findAll(OrderByClause orderByClause, long firstResult,
			int maxResults) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findAll(com.pa.fw.common.dm.sorting.OrderByClause)
	 */
	@Override
	public List<T> findAll(OrderByClause orderByClause) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findAll(long, int)
	 */
	@Override
	public List<T> findAll(long firstResult, int maxResults) {

		return null;
	}

	@Override
	public int executeUpdate(String query) {
		return 0;
	}

	@Override
	public int executeUpdate(String query, Map<String, Object> params) {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByExample(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public List<T> findByExample(T example) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByExample(com.pa.fw.common.dm.BaseDM, com.pa.fw.common.dm.sorting.OrderByClause)
	 */
	@Override
	public List<T> findByExample(T example,
			OrderByClause orderByClause) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#findByExample(com.pa.fw.common.dm.BaseDM, com.pa.fw.common.dm.sorting.OrderByClause, long, int)
	 */
	@Override
	public List<T> findByExample(T example,
			OrderByClause orderByClause, long firstResult, int maxResults) {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.dao.DAO#getCountByExample(com.pa.fw.common.dm.BaseDM)
	 */
	@Override
	public Long getCountByExample(T example) {

		return null;
	}

	/**
	 * An empty Optional runs the query with no bindings. Otherwise each map key must match a named
	 * parameter in queryStr, such as ":status" for key "status". The result is a raw List of
	 * whatever the query selects.
	 */
	protected List find(String queryStr, Optional<Map<String,Object>> params) {
		Query query = entityManager.createQuery(queryStr);
		if (params.isPresent()){
			for(Map.Entry<String, Object> entry : params.get().entrySet()) {
				setQueryParameter(query, entry.getKey(), entry.getValue());
			}//for
		}
		return query.getResultList();
	}//find

	/**
	 * The null check comes first because instanceof and getClass need a non-null value.
	 * Collections and arrays are routed to list binding so they can fill an IN (:name) parameter,
	 * and any other value is bound as a single value.
	 */
	public static void setQueryParameter(final Query query, final String name, Object value) {
		if (value == null) {
			// Casting null to Object selects the setParameter(String, Object) overload.
			query.setParameter(name, (Object)null);
		} else if (value instanceof Collection) {
			setQueryParameterList(query, name, (Collection)value);
		} else if (value.getClass().isArray()) {
			setQueryParameterList(query, name, (Object[])value);
		} else {
			query.setParameter(name, value);
		}
	}
	
	protected static void setQueryParameterList(final Query query, final String name,
			final Collection<?> values) {
		// The cast requires that Hibernate's JPA implementation created the query, otherwise it
		// fails with ClassCastException. The unwrapped native query supplies setParameterList,
		// which has no equivalent on the plain JPA Query.
		HibernateQuery hibernateQuery = (HibernateQuery) query;
		hibernateQuery.getHibernateQuery().setParameterList(name, values);
	}
	
	protected static void setQueryParameterList(final Query query, final String name,
			final Object[] values) {
		HibernateQuery hibernateQuery = (HibernateQuery) query;
		hibernateQuery.getHibernateQuery().setParameterList(name, values);
	}

	protected Class<? extends T> getManagedClass() {
		return managedClass;
	}

	/**
	 * getCount uses this name, so it must match the entity name used in JPQL, which here is the
	 * simple class name.
	 */
	protected String getEntityName() {
		return getManagedClass().getSimpleName();
	}
	
	/**Executes any JPQL queries
	* @param sql sql string (JPQL version)
	* @param params sql params
	* @return Returns the count */
	public Long getCount(String sql, Map<String,Object> params) {
		// Unlike find, this accepts a null map, which means no bindings. The query must select a
		// single Long, for example "select count(x) from Foo x where x.a = :a" with a map holding
		// key "a".
		Query query = entityManager.createQuery(sql);
		if (params != null) {
			for(Iterator it = params.entrySet().iterator(); it.hasNext();){
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
				setQueryParameter(query, entry.getKey(), entry.getValue());
			}//for
		}//if
		return (Long) query.getSingleResult();
	}//getCount	
}
