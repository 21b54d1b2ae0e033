/*
 * Generic persistence contract for BaseDM types. It covers create, update and delete; lookup by
 * primary key, by business-key or unique properties, or by an example object; counts; listings
 * with optional ordering and paging by firstResult and maxResults; and update queries with
 * optional named parameters.
 */
package com.pa.fw.server.dao;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.Paging;
import com.pa.fw.common.dm.sorting.OrderByClause;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DAO<T extends BaseDM> {
	public T create(T o);
    public T update(T o);
    public void delete(T o);
    public T findByPK(Serializable pk);
    public T findByBusinessKeyProperties(T example);
    public T findByUniqueProperties(T example);
    public Collection<T> findByPropertiesValues(T example, String... properties);
    public boolean isDMAlreadyExists(T example);
	public Long getCount();
    public List<T> findAll();
    public List<T> findAll(OrderByClause orderBy);
    public List<T> findAll(long firstResult, int maxResults);    
    public List<T> findAll(OrderByClause orderBy, long firstResult, int maxResults);
    /**
     * Deprecated; the overloads that take firstResult and maxResults give ordered paging without a
     * Paging object.
     */
    @Deprecated
    public List<T> findAll(OrderByClause orderBy, Paging paging);
    public int executeUpdate(String query);
    public int executeUpdate(String query, Map<String,Object> params);
        public List<T> findByExample(T example);
        public List<T> findByExample(T example, OrderByClause orderBy);
        public List<T> findByExample(T example, OrderByClause orderBy, long firstResult, int maxResults);
        public Long getCountByExample(T example);

}
