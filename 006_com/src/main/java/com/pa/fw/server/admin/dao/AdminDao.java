package com.pa.fw.server.admin.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.DAO;
import com.pa.fw.server.dao.PerspectiveSupportDAO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Admin data access for any Admin subtype. It combines the basic DAO operations with
 * perspective-based queries.
 */
public interface AdminDao<T extends Admin> extends DAO<T>, PerspectiveSupportDAO<T> {
	
	/**
	 * Find {@code Admin} by user name.
	 * <p>
	 * 
	 * @param username user name
	 * @return admin
	 * 
	 * @deprecated
	 */
	@Deprecated
	T findAdminByUsername(String username);
	
	/**
	 * Find {@code Admin}s by email.
	 * <p>
	 * 
	 * @param email email
	 * @return list of {@code Admin}s
	 */
	List<T> findAdminByEmail(String email);
	
	/**
	 * Find {@code Admin} by name.
	 * <p>
	 * 
	 * @param name name
	 * @return admin
	 */
	T findAdminByName(String name);
	
	/**
	 * Find {@code Admin}s by their identities.
	 * <p>
	 * 
	 * @param ids admin identities to find 
	 * @return list of {@code Admin}s
	 */
	List<T> findAdminsByIds(Long[] ids);
	
	/**
	 * Find {@code Admin}s whose name matches the filter, one page at a time.
	 * <p>
	 * 
	 * @param search the filter
	 * @param orderByClause the ordering
	 * @param firstResult index of the first result
	 * @param maxResults maximum number of results
	 * @return the matching admins as rows
	 */
	Collection<Map<String, Object>> findAdminsByName(String search,
			String orderByClause, long firstResult, int maxResults);
	
	/**
	 * Gets the count of admins matching filter.
	 * <p>
	 * 
	 * @param search the filter
	 * @return the admins count
	 */
	Long countAdminsByName(String search);
	
	/**
	 * Get Name by the Admin dm.
	 * <p>
	 * 
	 * @param id {@code Admin} id
	 * @return Return the name of {@code Admin}
	 */
	String getAdminName(Long id);
	
	/**
	 * Returns one page of admins matching the example. firstResult is the offset and maxResults
	 * the page size: 40 and 20 give the third page of 20.
	 */
	List<T> findAdminsByExample(T admin, OrderByClause orderByClause, long firstResult, int maxResults);
	
	/**
	 * Gives the total for the same example, for use alongside the paged lookup.
	 */
	long countAdminsByExample(T admin);
}
