/*
 * Generic data-access base class that builds JPQL/HQL strings for one entity type and runs them
 * through a JpaTemplate, with each database step wrapped in a JpaCallback. The constructor builds
 * a "select XX from <Entity> XX" query and a count query from the entity's simple class name. The
 * finders extend that base with property-equality clauses, query-by-example clauses from QbeUtils,
 * LOWER/like pattern filters or order-by clauses, then pass the result to find or findWithPage,
 * which bind named parameters through setQueryParameter. The native-SQL helpers skip JPA queries:
 * they take the JDBC connection from the Hibernate session and bind values by position. Two pieces
 * of static state are shared by all instances: a Random used to name IN-clause parameters, and a
 * case-handling flag read lazily from JNDI.
 */
package com.pa.fw.server.dao.jpa.spring;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.dm.Paging;
import com.pa.fw.common.dm.exceptions.FailedToAccessPropertyException;
import com.pa.fw.common.dm.exceptions.TooMuchDataFetched;
import com.pa.fw.common.dm.qbe.QueryExample;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.DAO;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;
import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;
import com.pa.fw.server.qbe.QbeUtils;
import com.pa.util.pattern.PatternConverter;
import com.pa.util.values.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import javax.annotation.Resource;
import javax.naming.InitialContext;
import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.ejb.HibernateEntityManager;
import org.hibernate.ejb.HibernateQuery;
import org.hibernate.engine.SessionImplementor;

@SuppressWarnings("unchecked")
@Deprecated
public abstract class BaseJpaDAO <T extends BaseDM> extends BaseJpaDAOSupport implements DAO<T>
{
	/**
	 * Entity class whose simple name goes into every generated query; it is null when the
	 * no-argument constructor is used, so getManagedClass must then be overridden.
	 */
	protected final Class<? extends T> managedClass;
	protected Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Set once by initStaticSelects; "XX" is the alias that the order-by and query-by-example
	 * helpers are told to use when they extend this string.
	 */
	protected String select_XX_from_entityName_XX;
	protected final String PERMENENT_QUERY_CACHE_REGION = "Perm-Query-Cache";
	protected final String TWO_MINUTES_CACHE_READ_ONLY = "Two-minutes-cache-ro";
	protected final String TWO_MINUTES_CACHE_READ_WRITE = "Two-minutes-cache";
	
	
	
	/**
	 * persist makes the given instance managed, so the caller's own object is returned rather than
	 * a copy.
	 */
	@Override
	public T create(T dm)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		jpaTemplate.persist(dm);
		return dm;
		
	}
	
	/**
	 * merge may return a different managed instance than the argument; callers must keep using the
	 * returned object.
	 */
	@Override
	public T update(T dm)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		return jpaTemplate.merge(dm);
	}

	/**
	 * The object is merged first because JPA remove accepts only managed instances and rejects a
	 * detached one with IllegalArgumentException.
	 */
	@Override
	public void delete(T dm)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		dm = jpaTemplate.merge(dm);
		jpaTemplate.remove(dm);
	}

	/**
	 * Returns null when no row has this key.
	 */
	@Override
	public T findByPK(Serializable id)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		return jpaTemplate.find(getManagedClass(), id);
	}

	/**
	 * Matches on the property names the object reports as its business key; if several rows match,
	 * the first one is returned, and no ORDER BY fixes which one that is.
	 */
	@Override
	public T findByBusinessKeyProperties(T dm)
	{
		String[] businessKeyPropertiesNames = dm.getBusinessKeyPropertiesNames();
		Collection<T> lst = findByPropertiesValues(dm, businessKeyPropertiesNames);
		if (lst == null || lst.size() == 0)
		{
			return null;
		}
		return lst.iterator().next();
	}
	
	/**
	 * params must not be null because its entries are iterated directly; JPA getSingleResult
	 * throws when the query returns zero rows or more than one.
	 */
	protected Object findSingleObject(final String query, final Map<String, Object> params)
	{
		Object o = getJpaTemplate().execute(new JpaCallback<Object>()
		{
			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException
			{
				Query q = em.createQuery(query);
				for (Entry<String, Object> entry : params.entrySet())
				{
					setQueryParameter(q, entry.getKey(), entry.getValue());
				}
				return q.getSingleResult();
            }
		});
		return o;
	}
	
	/**
	 * For names {"code"} this produces "SELECT e FROM Name e  WHERE (e.code=:A0)", bound through
	 * find(query, params).
	 */
	@Override
	public Collection<T> findByPropertiesValues(T dm, String... propertryNames)
	{
		StringBuilder hql = new StringBuilder("SELECT e FROM ").append(this.getEntityName()).append(" e ");
		Map<String, Object> params = buildWhereClauseFromPropertiesAndValues(hql, 'e', propertryNames, dm);
		
		String query = hql.toString().intern();
		if (logger.isDebugEnabled())
		{
			logger.debug("findbyBusinessKeyProperties generated query is: " + query);
		}
		return find(query, params);
	}
	
	@Override
	public T findByUniqueProperties(T dm)
	{
		// A set, so a property declared unique on both a class and its superclass is queried only
		// once.
		Collection<String> propNames = new HashSet<String>(5);
		Class<?> currClass = dm.getClass();
		// Walks from the concrete class up to Object and collects fields whose @Column says
		// unique=true; annotations on getters are not seen, and field names are used as property
		// names.
		while (currClass != Object.class)
		{
			Field[] fields =  currClass.getDeclaredFields(); 
			for (Field f : fields)
			{
				Column columnAnnotation = f.getAnnotation(Column.class);
				if (columnAnnotation != null && columnAnnotation.unique())
				{
					propNames.add(f.getName());
				}
			}
			currClass = currClass.getSuperclass();
		}
		String[] finalPropNames = new String[propNames.size()];
		propNames.toArray(finalPropNames);
		
		Collection<T> lst = findByPropertiesValues(dm, finalPropNames);
		if (lst == null || lst.size() == 0)
		{
			return null;
		}
		return lst.iterator().next();
	}
	
	
	@Override
	public boolean isDMAlreadyExists(T dm)
	{
		// tries to find element by business-keys first
		T other = findByBusinessKeyProperties(dm);
		// If the business-key lookup finds nothing, no duplicate exists.
		if (other == null) return false;
		// For objects with ids, a match that has the same id is the object itself. For example, dm
		// id 5 matching a row with id 5 gives false, and a row with id 7 gives true.
		if (dm instanceof BaseDMWithId)
		{
			BaseDMWithId<?> dmWithId = (BaseDMWithId<?>)dm;
			BaseDMWithId<?>otherWithId = (BaseDMWithId<?>)other;
			return !otherWithId.getId().equals(dmWithId.getId());
		}
		return true;
	}
	
	@Override
	public List<T> findAll(long firstResult, int maxResults)
	{
		// No ORDER BY is added, so which rows fall on a given page depends on database order.
		List result = findWithPage(select_XX_from_entityName_XX, null, firstResult, maxResults);
		
		return result;
	}
	
	@Override
	public List<T> findAll()
	{
		return getJpaTemplate().find(select_XX_from_entityName_XX);
	}
	
	@Override
	public List<T> findAll(OrderByClause orderByClause, long firstResult, int maxResults)
	{		
		String sql = buildFindAllQuery(orderByClause);

		List<T> retVal = (List<T>)this.findWithPage(sql, null, firstResult, maxResults);
		
		return retVal;
	}
	
	@Override
	public List<T> findAll(OrderByClause orderByClause)
	{
		String sql = buildFindAllQuery(orderByClause);

		List<T> retVal = this.find(sql);
		
		return retVal;
	}
	
	/**
	 * Points the order-by clause at alias XX so that its property paths match the base select.
	 */
	private String buildFindAllQuery(OrderByClause orderByClause)
	{
		StringBuilder builder = new StringBuilder(select_XX_from_entityName_XX);
		if (orderByClause != null)
		{
			orderByClause.setEntityIdVar(getEntityName(), "XX");
			builder.append(' ').append(orderByClause.buildClause());
		}
		
		return builder.toString().intern();
	}
	
	/**
	 * The user pattern is turned into a SQL LIKE pattern and lowercased to match the
	 * LOWER(e.field) comparison built by buildFindEntityByFieldPatternQuery.
	 */
	protected List<T> findEntityByFieldPattern(String field, String pattern, OrderByClause orderByClause, long firstResult, int maxResults)
	{
		String query = buildFindEntityByFieldPatternQuery(field, orderByClause);
	
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("entityPattern", PatternConverter.stringFilterToSQL(pattern).toLowerCase());
		
		return (List<T>)this.findWithPage(query, params, firstResult, maxResults);
	}
	
	protected List<T> findEntityByFieldPattern(String field, String pattern, OrderByClause orderByClause)
	{
		String query = buildFindEntityByFieldPatternQuery(field, orderByClause);
	
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("entityPattern", PatternConverter.stringFilterToSQL(pattern).toLowerCase());
		
		return this.find(query, params);
	}
	
	protected List<T> findEntityByFieldPattern(String field, String pattern)
	{
		String query = buildFindEntityByFieldPatternQuery(field, null);
	
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("entityPattern", PatternConverter.stringFilterToSQL(pattern).toLowerCase());
		
		return this.find(query, params);
	}
	
	/**
	 * Produces "SELECT e FROM Name e WHERE LOWER(e.<field>) like :entityPattern escape <token> "
	 * plus any order-by clause; field is placed into the query text as given.
	 */
	private String buildFindEntityByFieldPatternQuery(String field, OrderByClause orderByClause)
	{
		StringBuilder builder = new StringBuilder("SELECT e FROM ").append(this.getEntityName());
		
		builder.append(" e WHERE LOWER(e.").append(field).append(") like :entityPattern escape ").append(PatternConverter.getSqlEscapeToken()).append(' ');
		
		if (orderByClause!= null)
		{
			orderByClause.setEntityIdVar(getEntityName(), "e");
			builder.append(orderByClause.buildClause());
		}
		
		return builder.toString().intern();
	}
	
	/**
	 * Runs "select count(*) from Name" through getSingleResult, which returns the single row; the
	 * cast requires the provider to return a Long.
	 */
	public Long getCount()
	{
		return (Long)getSingleResult(select_count_all);
	}
	
	/**
	 * params may be null; the query must return exactly one Long, otherwise getSingleResult or the
	 * cast throws.
	 */
	public Long getCount(final String sql, final Map<String, Object> params)
	{
		Long result = getJpaTemplate().execute(new JpaCallback<Long>()
		{
			@Override
			public Long doInJpa(EntityManager em) throws PersistenceException
			{
				Query query = em.createQuery(sql);
				
				if (params != null)
				{
					for (Iterator<?> it = params.entrySet().iterator(); it.hasNext();)
					{
						Entry<String, Object> entry = (Entry<String, Object>)it.next();
						setQueryParameter(query, entry.getKey(), entry.getValue());
					}  
				}
				return (Long)query.getSingleResult();
			}
		});
		return result;
	}
	
	public BaseJpaDAO(Class<? extends T> managedClass)
	{
		this.managedClass = managedClass;
		// Needs getManagedClass already working, because the entity name is read during
		// construction.
		initStaticSelects();
	}
	
	protected BaseJpaDAO()
	{
		managedClass = null;
		// A subclass using this constructor must override getManagedClass so that it returns a
		// class even while this base constructor is still running.
		initStaticSelects();
	}
	
	
	protected final Object getSingleResult(String queryStr)
	{
		return getSingleResult(queryStr,null);
	}
	
	/**
	 * Unlike JPA getSingleResult, zero rows give null here; two or more rows throw
	 * TooMuchDataFetched.
	 */
	protected final Object getSingleResult(String queryStr, Map<String, Object> params)
	{
		List retList = null;
		if (params == null)
		{
			retList = find(queryStr);
		}
		else
		{
			retList = find(queryStr, params);
		}

		int size = retList.size();
		if (size == 1)
		{
			return retList.get(0);
		}
		else if (size == 0)
		{
			return null;
		}
		throw new TooMuchDataFetched();
	
	}
	
	protected List find(String queryStr) 
	{
		List<?> result = getJpaTemplate().find(queryStr);
		return result;
	}
	
	/**
	 * params may be null, in which case the query runs with no bound values.
	 */
	protected List find(final String queryStr, final Map<String, Object> params)
	{
		List<?> restulList = getJpaTemplate().executeFind(new JpaCallback()
		{
			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException
			{
				Query query = em.createQuery(queryStr);
				if (params != null)
				{
					for (Entry<String, Object> entry : params.entrySet())
					{
						setQueryParameter(query, entry.getKey(), entry.getValue());
					}  
				}
				return query.getResultList();
			}
			
		});
		return restulList;
	
	}


	/**
	 * The entity name must equal the class's simple name; getCountByExample instead asks JpaUtils
	 * for the name.
	 */
	protected String getEntityName()
	{
		return this.getManagedClass().getSimpleName();
	}
	
	
	/**
	 * @return The managed class, extending BaseDM.
	 * A subclass created with the no-argument constructor must override this method
	 * and return the concrete class to manage.
	 */
	protected Class<? extends T> getManagedClass()
	{
		// Any generic override must return the same class for every call, because the constructor
		// caches queries built from it.
		return managedClass;
	}

	
	protected List find(final String queryStr, final Map<String, Object> params, final long firstResult, final int maxResults)
	{
		return this.findWithPage(queryStr, params, firstResult, maxResults);
	}
	
	protected List find(final String query, final long firstResult, final int maxResults)
	{
		return this.findWithPage(query, null, firstResult, maxResults);
	}
	
	/**
	 * A null paging value falls back to the unpaged query; otherwise firstRow and pageSize become
	 * the offset and limit.
	 */
	@Deprecated
	protected List find(String queryStr, Map<String, Object> params, Paging paging)
	{
		if (paging != null)
		{
			return find(queryStr, params, paging.getFirstRow(), paging.getPageSize());
		}
		else
		{
			return find(queryStr, params);
		}
	}
	
	@Deprecated
	public List<T> findAll(OrderByClause orderByClause, Paging paging)  
	{
		if (paging != null)
		{
			return findAll(orderByClause, paging.getFirstRow(), paging.getPageSize());
		}
		else
		{
			return findAll(orderByClause);
		}
	}
	
	@Deprecated
	protected List<T> findEntityByFieldPattern(String field, String pattern, OrderByClause orderByClause,  Paging paging)
	{
		if (paging != null)
		{
			return findEntityByFieldPattern(field, pattern, orderByClause, paging.getFirstRow(), paging.getPageSize());
		}
		else
		{
			return findEntityByFieldPattern(field, pattern, orderByClause);
		}
	}

	
	/**
	 * Shared paged executor: binds any params, then sets the offset and limit before running the
	 * query.
	 */
	private List<?> findWithPage(String sql, final Map<String, Object> params, final long firstResult, final int maxResult)
	{
		final String finalSQL = sql;
		List<?> restulList = getJpaTemplate().executeFind(new JpaCallback()
		{
			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException
			{
				Query query = em.createQuery(finalSQL);
				
				if (params != null)
				{
					for (Iterator<?> it = params.entrySet().iterator(); it.hasNext();)
					{
						Entry<String, Object> entry = (Entry<String, Object>)it.next();
						setQueryParameter(query, entry.getKey(), entry.getValue());
					}  
				}
				// Query.setFirstResult takes an int, so larger offsets are rejected before the
				// cast; otherwise 2147483648 would wrap to a negative int.
				if (firstResult > Integer.MAX_VALUE)
				{
					throw new IllegalArgumentException("firstResult value is greater than Integer.MAX_VALUE");
				}
				query.setFirstResult((int)firstResult);
				query.setMaxResults(maxResult);
				return query.getResultList();
			}
			
		});
		return restulList;
	}
	
	/**
	 * Appends a WHERE clause with one parenthesised condition per property, joined by AND, and
	 * returns the parameters to bind. For {"code","name"} with code="X" and name=null it gives "
	 * WHERE (e.code=:A0) AND (e.name is null)" and {A0:"X"}.
	 */
	protected Map<String, Object> buildWhereClauseFromPropertiesAndValues(
			StringBuilder query, final char entityNickName, String[] propertiesNames , T dm)
	{	
		query.append(" WHERE ");
		
		String propName = null;
		boolean first = true;
		
		Map<String, Object> params = new HashMap<String,Object>(propertiesNames.length);
		
		try {
			for (int i =0; i < propertiesNames.length ; i++)
			{	
				if (first)
				{
					first = false;
					query.append('(');
				}
				else
				{
					query.append(" AND (");
				}
			
				propName = propertiesNames[i];
				
				Object propValue = PropertyUtils.getProperty(dm, propName);
				
				if (propValue != null)
				{
					// Placeholders are named by array index, so a null property skips its number
					// and the values stay unique within one call.
					String placeholderName = "A"+i;
					query.append(entityNickName).append('.').append(propName).append("=:").append(placeholderName);
					params.put(placeholderName, propValue);
					
					// An empty string also matches rows where the column is null, which treats ""
					// and null as the same value.
					if (propValue.getClass().equals(String.class) && StringUtils.isEmpty((String)propValue))
					{
						query.append(" OR ").append(entityNickName).append('.').append(propName).append(" IS NULL");
					}
				}
				else
				{
					query.append(entityNickName).append('.').append(propName).append(" is null");
				}
				query.append(')');
			}
			return params;
		} 
		catch (IllegalAccessException e) {
			logger.error("Failed to access property: " + propName + ".", e);
			throw new FailedToAccessPropertyException(e);
        } catch (InvocationTargetException e) {
        	logger.error("Failed to access property: " + propName + ".", e);
        	throw new FailedToAccessPropertyException(e);
		} catch (NoSuchMethodException e) {
			logger.error("Failed to access property: " + propName + ".", e);
			throw new FailedToAccessPropertyException(e);
		}
	}
	
		
	/**
	 * Runs a bulk JPQL update or delete and returns the number of affected rows; it goes around
	 * the persistence context, so managed objects already loaded are not refreshed.
	 */
	@Override
	public int executeUpdate(final String query)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		JpaCallback<Integer> executeUpdateCB = new JpaCallback<Integer>()
		{
			@Override
			public Integer doInJpa(EntityManager em) throws PersistenceException
			{
				Query q = em.createQuery(query);
				return q.executeUpdate();
			}
		};
		
		return jpaTemplate.execute(executeUpdateCB);
	}
	
	/**
	 * params must not be null, since its entries are iterated without a check.
	 */
	@Override
	public int executeUpdate(final String query, final Map<String,Object> params)
	{
		JpaTemplate jpaTemplate = getJpaTemplate();
		JpaCallback<Integer> executeUpdateCB = new JpaCallback<Integer>()
		{
			@Override
			public Integer doInJpa(EntityManager em) throws PersistenceException
			{
				Query q = em.createQuery(query);
				
				for (Entry<String, Object> entry : params.entrySet())
				{
					setQueryParameter(q, entry.getKey(), entry.getValue());
				}  
				
				return q.executeUpdate();
			}
		};
		
		return jpaTemplate.execute(executeUpdateCB);
		
	}
	
	/**
	 * The example must be a QueryExample, or the cast throws ClassCastException; QbeUtils appends
	 * the WHERE clause for alias XX and fills params.
	 */
	@Override
	public List<T> findByExample(T example, OrderByClause orderByClause, long firstResult, int maxResults)
	{
		Map<String,Object> params = new HashMap<String,Object>();
		StringBuilder buff = new StringBuilder(select_XX_from_entityName_XX);

		QbeUtils.toWhereClause(buff,(QueryExample)example, params, "XX");
		
		if (orderByClause != null)
		{
			orderByClause.setEntityIdVar(getEntityName(), "XX");
			buff.append(' ').append(orderByClause.buildClause());
		}
		return find(buff.toString(), params, firstResult, maxResults);
	}
	
	@Override
	public List<T> findByExample(T example, OrderByClause orderByClause)
	{
		
		Map<String,Object> params = new HashMap<String,Object>();
		StringBuilder buff = new StringBuilder(select_XX_from_entityName_XX);

		QbeUtils.toWhereClause(buff,(QueryExample)example, params, "XX");
		
		if (orderByClause != null)
		{
			orderByClause.setEntityIdVar(getEntityName(), "XX");
			buff.append(' ').append(orderByClause.buildClause());
		}

		return find(buff.toString(), params);
	}
	
	@Override
	public List<T> findByExample(T example)
	{
		Map<String,Object> params = new HashMap<String,Object>();
		StringBuilder buff = new StringBuilder(select_XX_from_entityName_XX);
		
		QbeUtils.toWhereClause(buff,(QueryExample)example, params, "XX");
		
		return find(buff.toString(), params);
	}
	
	/**
	 * Counts the id field of the example's wrapped class, uses alias x, and takes the entity name
	 * from JpaUtils, so the count targets the wrapped class rather than managedClass.
	 */
	public Long getCountByExample(T example)
	{
		QueryExample<?> asExample = (QueryExample<?>)example;
		
		Field idField = JpaUtils.getIdField(asExample.getWrappedClass());
		Class<?> wrappedClass = asExample.getWrappedClass();
		
		StringBuilder sb = new StringBuilder("select count(");
		sb.append(idField.getName()).append(") from ");
		sb.append(JpaUtils.getEntityName(wrappedClass)).append(" x");
		
		Map<String,Object> params = new HashMap<String,Object>();
		QbeUtils.toWhereClause(sb, (QueryExample)example, params, "x");
		
		return getCount(sb.toString(), params);
	}
	
	/**
	 * Builds an HQL query selecting the entities whose properties match the given filter values.
	 * The generated parameters are put into queryParams.
	 */
	protected StringBuilder buildQueryByPropertiesMap(String entityName, Map<String,Object> filterProperties, OrderByClause obc, boolean ignoreCase, boolean enableLike, Map<String,Object> queryParams)
	{
		// "where 1=1" lets every filter start with AND. For {name:"Bob"} with ignoreCase and
		// enableLike it gives "select XX from E XX where 1=1  AND LOWER( XX.name) like :a0" with
		// a0="bob". Like values are bound unchanged, with no escape clause.
		StringBuilder hql = new StringBuilder("select XX from ");
		hql.append(entityName).append(" XX");
		
		if (filterProperties != null && filterProperties.size() > 0)
		{
			hql.append(" where 1=1 ");
			// Placeholders a0, a1, and so on follow the map's iteration order, so the numbering is
			// only stable for ordered maps.
			int t = 0;
			for (Entry<String,Object> entry : filterProperties.entrySet())
			{
				Object propValueAtQuery = entry.getValue();
				String propertyName = entry.getKey();
				String placeholderName = "a"+t;
				t++;
				
				hql.append(" AND");
				
				boolean useLower = ignoreCase && (entry.getValue() instanceof String);
				if (useLower)
				{
					hql.append(" LOWER(");
					propValueAtQuery = ((String)propValueAtQuery).toLowerCase();
				}
				hql.append(" XX.").append(propertyName);
				
				if (useLower)
				{
					hql.append(')');
				}
				
				hql.append((enableLike && entry.getValue() instanceof String)?" like :" : "=:");
				
				hql.append(placeholderName);
				queryParams.put(placeholderName, propValueAtQuery);
				
			}
		}
		
		if (obc != null)
		{
			obc.setEntityIdVar(entityName, "XX");
			String orderBy = obc.buildClause();
			// The order-by text is appended with no space of its own, so the clause it returns
			// must supply its own separator.
			hql.append(orderBy);
		}
		if (logger.isDebugEnabled())
			logger.debug("Generated HQL: " + hql.toString());
		
		return hql;
	}
	 /**
	  * Appends: entityIdVar.propertyName1=:a0 OR entityIdVar.propertyName2=:a1 ...
	  */
	protected void buildWhereByPropertiesMapUsingOR(String entityName, String entityIdVar, Map<String,Object> filterProperties, boolean ignoreCase, boolean enableLike, Map<String,Object> queryParams, StringBuilder hql)
	{
		// Appends only OR-joined conditions, with no WHERE; the caller supplies the surrounding
		// clause and any parentheses. LOWER is applied only when ignoreCase is set and the JNDI
		// flag is true.
		if (filterProperties != null && filterProperties.size() > 0)
		{
			boolean isFirst = true;
			int t = 0;
			for (Entry<String,Object> entry : filterProperties.entrySet())
			{
				Object propValueAtQuery = entry.getValue();
				String propertyName = entry.getKey();
				String placeholderName = "a"+t;
				t++;
				
				if (isFirst)
				{
					isFirst = false;
				}
				else
				{
					hql.append(" OR");
				}
				
				boolean useLower = ignoreCase && (entry.getValue() instanceof String);
				if (useLower && isUseCaseSensitivityInStrings())
				{
					hql.append(" LOWER(");
					propValueAtQuery = ((String)propValueAtQuery).toLowerCase();
				}
				
				boolean useLike = enableLike && (entry.getValue() instanceof String);
				if (useLike)
				{
					// Like values are converted after lowercasing, so the converted pattern
					// matches the lowered column; the matching escape clause is added after the
					// placeholder.
					propValueAtQuery = PatternConverter.patternToSQL((String)propValueAtQuery);
				}
				
				hql.append(' ').append(entityIdVar).append('.').append(propertyName);
				
				if (useLower && isUseCaseSensitivityInStrings())
				{
					hql.append(')');
				}
				
				hql.append(useLike ?" like :" : "=:");
				
				hql.append(placeholderName);				
				if (useLike)
				{
					hql.append(" escape ").append(PatternConverter.getSqlEscapeToken()).append(' ');
				}
				
				
				queryParams.put(placeholderName, propValueAtQuery);
			}
		}
	}
	
	/**
	 * Injected from the resource named entityManagerFactory and handed to the support class that
	 * provides getJpaTemplate.
	 */
	@Resource(name="entityManagerFactory")
	public void setEMFactory(EntityManagerFactory emf)
	{
		setEntityManagerFactory(emf);
	}
	
	private String select_count_all;
	/**
	 * Called from both constructors; the strings are built once and reused by findAll,
	 * findByExample and getCount.
	 */
	private void initStaticSelects()
	{
		StringBuilder sb = new StringBuilder(100).append("select XX from ").append(getEntityName()).append(" XX");
		select_XX_from_entityName_XX = sb.toString().intern();
	
		select_count_all = ("select count(*) from " + getEntityName()).intern();
		
	}
	
	protected void flush()
	{
		getJpaTemplate().flush();
	}
	
	/**
	 * Sets a query parameter; collections and arrays are bound as parameter lists.
	 */
	public static void setQueryParameter(Query query, String name, Object value) 
	{
		// A null value is bound as null. Collections and arrays are bound as parameter lists, so
		// "in (:p)" expands to one value per element. A primitive array fails the Object[] cast.
		if (value == null) 
		{
			query.setParameter(name, null);
			return;
		}
		if (value instanceof Collection) 
		{
			setQueryParameterList(query, name, (Collection<?>) value);
		}
		else if (value.getClass().isArray()) 
		{
			setQueryParameterList(query, name, (Object[]) value);
		}
		else 
		{
			query.setParameter(name, value);
		}
	}

	
	protected static void setQueryParameterList(Query query, String name, Collection<?> values) 
	{
		// Requires the JPA query to be Hibernate's implementation; any other provider fails this
		// cast.
		HibernateQuery hibernateQuery = (HibernateQuery)query;
		hibernateQuery.getHibernateQuery().setParameterList(name, values);
	}
	
	protected static void setQueryParameterList(Query query, String name, Object[] values) 
	{
		HibernateQuery hibernateQuery = (HibernateQuery)query;
		hibernateQuery.getHibernateQuery().setParameterList(name, values);
	
	}
	
	/**
	 * Lists of 1000 or more values are split into OR-joined IN clauses of at most 999 values each.
	 * For 2500 values the split is 999, then 999 and 502, giving three "in (:_aN)" parts. Callers
	 * should wrap the result in parentheses.
	 */
	protected static String createInClause(String queriedPropertyPath, 
			Map<String, Object> params, Object[] paramValues)
	{
		if (paramValues == null || paramValues.length == 0)
		{
			// An empty value list matches nothing.
			return " 1 = 2 ";
		}
		else if (paramValues.length < 1000)
		{
			String paramName;
			do
			{
				// Random names _a0 to _a9999 are tried until one is not yet in params, so repeated
				// calls sharing one params map don't overwrite each other.
				paramName = "_a" + random.nextInt(10000);
			}
			while (params.containsKey(paramName));
			params.put(paramName, paramValues);
			return queriedPropertyPath + " in (:" + paramName + ") ";
		}
		else 
		{
			Object[] firstChunk = Arrays.copyOfRange(paramValues, 0, 999);
			
			String sql = createInClause(queriedPropertyPath, params, firstChunk);
			sql +=  " or " 
					+ createInClause(queriedPropertyPath, params, 
							         Arrays.copyOfRange(paramValues, 999, 
							        		paramValues.length));
			return sql;
		}
	}
	
	protected static String createInClause(String queriedPropertyPath, 
			Map<String, Object> params, Collection<?> paramValues)
	{
		Object[] valuesInArray = paramValues.toArray();
		return createInClause(queriedPropertyPath, params, valuesInArray);
	}
	
	/**
	 * Runs raw SQL on the Hibernate session's own JDBC connection, so it shares that session's
	 * transaction. Values are bound by position in the map's iteration order and the keys are
	 * ignored, so several parameters need an ordered map. Each row comes back as an Object[] sized
	 * by the result metadata.
	 */
	protected List<Object[]> findUsingNativeQuery(final String nativeQuery, final Map<String,Object> params)
	{
		List<Object[]> results = this.getJpaTemplate().execute(new JpaCallback<List<Object[]>>()
		{
				@Override
				public List<Object[]> doInJpa(EntityManager em) throws PersistenceException
				{
					if (logger.isInfoEnabled())
					{
						if (nativeQuery != null)
							logger.info("findUsingNativeQuery - nativeQuery: " + nativeQuery);
						if (params != null && !params.isEmpty())
							logger.info("findUsingNativeQuery - Params: " +  params.toString());
					}
					HibernateEntityManager hem = (HibernateEntityManager)em;
					SessionImplementor sim = (SessionImplementor)hem.getSession();
					// The connection belongs to the session and is not closed here; only the
					// statement is closed, which under JDBC also closes its ResultSet.
					Connection connection = sim.connection();
					PreparedStatement ps = null;
					List<Object[]> resultList = new ArrayList<Object[]>();
					try {
						ps = connection.prepareStatement(nativeQuery);
						int i = 1;
						if (params != null)
						{
							for (Entry<String, Object> param : params.entrySet())
							{
								ps.setObject(i++, param.getValue());
							}
						}
						ResultSet rs = ps.executeQuery();
						int columnsNumber = rs.getMetaData().getColumnCount();
						while (rs.next())
						{
							Object[] columns = new Object[columnsNumber]; 
							for (i = 0; i < columnsNumber; i++)
							{
								columns[i] = rs.getObject(i+1);
							}
							resultList.add(columns);
						}
					} catch (SQLException e)
					{
						// SQLException is logged with the query and params, then rethrown as
						// PersistenceException so callers see the same exception type as JPA
						// paths.
						logger.error("findUsingNativeQuery - failed to execute query: " + nativeQuery + " , params:" +params, e);
						throw new PersistenceException("findUsingNativeQuery - failed to execute query", e);
					} finally
					{
						if (ps != null)
						{
							try {
								ps.close();
							} catch (SQLException e) {
								logger.error("Failed to close statement",e);
							}
						}
					}
					return resultList;
				}
			}); 
		return results;
	}
	
	/**
	 * Same positional binding and connection handling as findUsingNativeQuery, but for statements
	 * that return no rows; failures become PersistenceException.
	 */
	protected void executeUsingNativeQuery(final String nativeStatement, final Map<String,Object> params)
	{
		this.getJpaTemplate().execute(new JpaCallback<Void>()
		{
				@Override
				public Void doInJpa(EntityManager em) throws PersistenceException
				{
					
					HibernateEntityManager hem = (HibernateEntityManager)em;
					SessionImplementor sim = (SessionImplementor)hem.getSession();
					Connection connection = sim.connection();
					PreparedStatement ps = null;
					
					try {
						ps = connection.prepareStatement(nativeStatement);
						int i = 1;
						if (params != null)
						{
							for (Entry<String, Object> param : params.entrySet())
							{
								ps.setObject(i++, param.getValue());
							}
						}
						ps.execute();
					} catch (SQLException e)
					{
						logger.error("executeUsingNativeQuery - failed to execute query: " + nativeStatement + " , params:" +params, e);
						throw new PersistenceException("executeUsingNativeQuery - failed to execute query", e);
					} finally
					{
						if (ps != null)
						{
							try {
								ps.close();
							} catch (SQLException e) {
								logger.error("Failed to close statement",e);
							}
						}
					}
					return null;
				}
			}); 
	}
	
		
	/**
	 * Shared by all instances; used only to pick parameter names in createInClause.
	 */
	private static Random random = new Random();
	
	/**
	 * null means JNDI has not been consulted yet; volatile makes the cached value visible to other
	 * threads once it is set.
	 */
	private static volatile Boolean useCaseSensitivityInStrings = null;
	
	/**
	 * A configuration flag that allows switching the use of LOWER() for
	 * string comparisons.
	 */
	public static  Boolean isUseCaseSensitivityInStrings()
	{
		// Looked up lazily from JNDI; threads calling at the same moment may each do the lookup,
		// and the last one stores the value. Any lookup failure, including a missing entry, leaves
		// the flag true.
		if (useCaseSensitivityInStrings == null)
		{
			try
			{
				useCaseSensitivityInStrings = (Boolean) new InitialContext().lookup("java:comp/env/jdbc/qbeUtils/useCaseSensitivityInStrings");	
			}
			catch(Exception e)
			{
				// May fail for lack of configuration; default to true.
				useCaseSensitivityInStrings = true;
			}
		}
		return useCaseSensitivityInStrings;
	}
}
