/*
 * Query contract over named perspectives of a type T. It lists all rows, or those matching an
 * example T, through a perspective named by string, with optional ordering and paging by
 * firstResult and maxResults, and returns untyped collections. It also removes versioned
 * perspectives.
 */
package com.pa.fw.server.dao;

import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;

import java.util.Collection;

/**
 * T is unbounded here, unlike in DAO, so examples need not be BaseDM types.
 */
public interface PerspectiveSupportDAO<T> {
	
    public Collection<?> findAllAsPrespective(String perspectiveName);
    public Collection<?> findAllByPerspective(String perspectiveName, OrderByClause orderBy);
    public Collection<?> findAllByPerspective(String perspectiveName, OrderByClause orderBy, long firstResult, int maxResults);
    public void remove(VersionedPerspective perspective);
    public Collection<?> findAsPrespectiveWithExample(String perspectiveName, T example);
    public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example, OrderByClause orderBy);
    public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example, long firstResult, int maxResults);
    public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example, OrderByClause orderBy, long firstResult, int maxResults);
    
}
