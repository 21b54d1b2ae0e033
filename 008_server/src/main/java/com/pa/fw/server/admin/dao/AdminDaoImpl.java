/*
 * Runs lookup and count queries over Admin entities through the inherited query helpers. Each
 * query string is built from fixed text, from a perspective-driven select clause, from an optional
 * name/email pattern filter, or from a query-by-example object. Listing and counting methods come
 * in pairs that share the same filter code and alias, so a page and its total are taken over the
 * same rows. Text arguments are lowercased before they are bound, and the paged variants pass the
 * first-result and max-results values straight through to find.
 */
package com.pa.fw.server.admin.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.qbe.QueryExample;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.jpa.spring.AbstractPerspectiveSupportDAO;
import com.pa.fw.server.dm.perspective.PerspectiveDescriptor;
import com.pa.fw.server.dm.perspective.PerspectiveUtils;
import com.pa.fw.server.qbe.QbeUtils;
import com.pa.util.pattern.PatternConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminDaoImpl<T extends Admin> extends AbstractPerspectiveSupportDAO<T> implements AdminDao<T> {
    
    public AdminDaoImpl(Class<? extends T> managedClass) {
        super(managedClass);
    }

    public T findAdminByUsername(String username) {
        return findAdminByName(username);
    }
    
    public List<T> findAdminByEmail(String email) {
        // A null email throws NullPointerException from toLowerCase before any query runs.
        Map<String, Object> params = new HashMap<String, Object>( 1 );
        params.put("email", email.toLowerCase());
        return this.find("select a from Admin a where a.email = :email", params);
    }

    public List<T> findAdminsByIds(Long[] ids) {
        // A null or empty array returns a new empty list without running the query.
        if (ids == null || ids.length == 0) {
            return new ArrayList<T>(0);
        }
        String hql = "select a from Admin a where a.id in (:ids)";
        Map<String, Object> params = new HashMap<String, Object>( 1 );
        params.put("ids", ids);
        return this.find(hql, params);
    }

    @SuppressWarnings("unchecked")
    public T findAdminByName(String name) {
        // Matching is case-insensitive because both sides are lowercased: "JSmith" binds as
        // "jsmith" and matches a stored "jSmith" through LOWER(a.name). A null name throws
        // NullPointerException.
        Map<String, Object> params = new HashMap<String, Object>( 1 );
        params.put("username", name.toLowerCase());
        return (T) this.getSingleResult("select a from Admin a where LOWER(a.name) = :username", params);
    }

    @SuppressWarnings("unchecked")
    public Collection<Map<String, Object>> findAdminsByName(String nameFilter, String perspectiveName, long firstResult, int maxResults) {
        // The perspective descriptor for the managed class decides the select clause, and alias
        // "x" must match the alias that appendNameFilter writes into its WHERE clause.
        PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(
                getManagedClass(), perspectiveName);
        StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(
                perspectiveDescriptor, "x");
        Map<String, Object> params = new HashMap<String, Object>();
        appendNameFilter(nameFilter, params, builder);
        String sql = builder.toString().intern();
        return this.find(sql, params, firstResult, maxResults);
    }

    @SuppressWarnings("unchecked")
    public Long countAdminsByName(String nameFilter) {
        // Uses alias "x" as findAdminsByName does, so the same filter text applies and the count
        // matches the rows that listing returns.
        StringBuilder builder = new StringBuilder("select count(*) from ");
        builder.append(getEntityName()).append(" as x ");
        Map<String, Object> params = new HashMap<String, Object>();
        appendNameFilter(nameFilter, params, builder);
        String hql = builder.toString().intern();
        return (Long) this.getSingleResult(hql, params);
    }
    
    @SuppressWarnings("unchecked")
    protected void appendNameFilter(String nameFilter, Map<String, Object> params, StringBuilder builder){
        // Appends a WHERE clause, so it must be called before anything else adds one. A null or
        // blank filter adds nothing and leaves every row selected. Otherwise the trimmed,
        // lowercased text is turned into a LIKE pattern by PatternConverter and bound twice, once
        // for name and once for email, so a row matches on either column.
        if (nameFilter != null && !"".equals(nameFilter.trim())) {
            nameFilter = PatternConverter.stringFilterToSQL(nameFilter.trim()
                    .toLowerCase());
            builder.append(" WHERE ( x.name like :filterName ESCAPE ").append(PatternConverter.getSqlEscapeToken());
            builder.append(" OR x.email like :filterEmail ESCAPE ").append(PatternConverter.getSqlEscapeToken()).append(" ) ");
            params.put("filterName", nameFilter);
            params.put("filterEmail", nameFilter);            
        }        
    }

    public String getAdminName(Long adminId) {
        Map<String, Object> params = new HashMap<String, Object>( 1 );
        params.put("id", adminId);
        return (String) getSingleResult("select a.name from Admin a where a.id = :id", params);
    }

    @SuppressWarnings("unchecked")
    public List<T> findAdminsByExample(T admin, OrderByClause orderByClause,
                                       long firstResult, int maxResults) {
        StringBuilder sb = new StringBuilder(100);
        // The argument must implement QueryExample or the cast throws ClassCastException, and its
        // wrapped class, not T, names the entity in the FROM clause.
        QueryExample<?> example = (QueryExample<?>) admin;
        Class<?> entryClass = example.getWrappedClass();
        sb.append("select a from ").append(entryClass.getName()).append(" a ");
        
        Map<String,Object> params = new HashMap<String, Object>();
        // QbeUtils appends the where clause for alias "a" and fills params with its bound values.
        QbeUtils.toWhereClause(sb, example, params, "a", true);
        
        if (orderByClause != null) {
            // The order clause is bound to alias "a" under the entity's simple name before its
            // text is appended after the where clause.
            orderByClause.setEntityIdVar(entryClass.getSimpleName(), "a");
            sb.append(' ').append(orderByClause.buildClause());
        }
        String sql = sb.toString().intern();
        if (logger.isDebugEnabled()) {
            logger.debug("Generated SQL is: "+sql);
        }
        return this.find(sql, params, firstResult, maxResults);
    }

    @SuppressWarnings("unchecked")
    public long countAdminsByExample(T admin) {
        // Builds the same FROM and where clause as findAdminsByExample but without ordering or
        // paging, so it counts every row that listing could page through.
        StringBuilder sb = new StringBuilder(100);
        QueryExample<?> example = (QueryExample<?>) admin;
        Class<?> entryClass = example.getWrappedClass();
        sb.append("select count(*) from ").append(entryClass.getName()).append(" a ");
        Map<String,Object> params = new HashMap<String, Object>();
        QbeUtils.toWhereClause(sb, example, params, "a", true);
        String sql = sb.toString().intern();
        if (logger.isDebugEnabled()) {
            logger.debug("Generated SQL is: "+sql);
        }       
        return (Long)this.getSingleResult(sql, params);
    }
}
