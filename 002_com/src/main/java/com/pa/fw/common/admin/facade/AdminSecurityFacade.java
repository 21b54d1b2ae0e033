package com.pa.fw.common.admin.facade;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.roles.dm.Role;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Security facade for managing roles and administrators: creation, update,
 * deletion and retrieval.
 */ 
@Facade
public interface AdminSecurityFacade<T extends Admin> {

	/**
	 * Finds a role by its id.
	 * 
	 * @param id
	 *            identifies the role to find
	 * @return desired role
	 */
	Role findRoleById(Long id, UserContext userContext);

	/**
	 * Returns a list of roles ordered by the specified order by.
	 * 
	 * @param orderBy
	 *            order by which results will be returned
	 * @return sorted list of roles.
	 */
    List<Role> findAllRoles(OrderByClause orderBy, UserContext userContext);
    
    /**
	 * Counts roles.
	 * 
	 * @return count of all roles
	 */
	long countAllRoles(UserContext userContext);
	
	/**
	 * Creates a new role.
	 * 
	 * @param role entity to be saved as a new record.
	 * @return persisted object
	 */
	Role createRole(Role role, UserContext userContext);

	/**
	 * Updates an existing role.
	 * 
	 * @param role entity to be saved
	 * @return persisted object
	 */
	Role updateRole(Role role, UserContext userContext);

	/**
	 * Deletes the role.
	 * 
	 * @param role
	 */
	void deleteRole(Role role, UserContext userContext);
	
	/**
	 * @see #deleteRole(Role, UserContext)
	 * @param roleP perspective of the role to delete
	 */
	void deleteRoleByPerspective(VersionedPerspective roleP, UserContext userContext);

	/**
	 * Returns all roles rendered as a list perspective, lighter than
	 * findAllRoles().
	 * 
	 * @param orderByClause
	 * 
	 * @return sortedList
	 */
	public Collection<Map<String, Object>> findAllRolesAsListPerspective(
			OrderByClause orderByClause, UserContext userContext);

	/**
	 * Returns the default role.
	 */
	Role findDefaultRole(boolean isForAdmin, UserContext userContext);
	
	/**
     * Returns a list of roles that match the example entity.
     * 
     * @param example
     * @return list of roles matching the example
     */
    List<Role> findRolesByExample(Role example, OrderByClause orderBy,
            long resultStart, int maxResults, UserContext userContext);

    /**
     * Returns a count of roles that match the example entity.
     * 
     * @param filter role 
     * @return count of roles matching the example
     */
    long countRolesByExample(Role filter, UserContext userContext);

/**------------------- ADMIN Management --------------*/
	
	/**
	 * Returns all administrators.
	 * 
	 * @param orderBy
	 *            Optional list of field characteristics as sort criteria
	 * @return all administrators
	 */
	List<T> findAllAdmins(OrderByClause orderBy, UserContext userContext);

	/**
	 * Counts all Admins
	 * @return count of all associated Admins
	 */
	public long getAdminsCount(UserContext userContext);

	
	/**
	 * Creates a new administrator.
	 *
	 * @param admin
	 *            entity to save for inserting
	 * @param userContext
	 *            context of the actor initiating the creation
	 * @return persisted admin
	 */
	T createAdmin(T admin, UserContext userContext);

	/** 
	 * Saves a collection of administrators.
	 * 
	 * @param admins collection of entities to save for inserting
	 * @param userContext context of the actor initiating the creation
	 * @return the saved admin entities
	 */
	Collection<T> saveAdmins(Collection<T> admins, UserContext userContext);

	/**
	 * Updates an existing administrator.
	 * 
	 * @param admin
	 *            entity to save
	 * @return persisted admin
	 */
	T updateAdmin(T admin, UserContext userContext);

	/**
	 * Deletes the administrator.
	 * 
	 * @param admin
	 */
	void deleteAdmin(T admin, UserContext userContext);
	
	/**
	 * @see #deleteAdmin(Admin, UserContext)
	 * @param perspective perspective of the admin to delete
	 */
	void deleteAdminByPerspective(VersionedPerspective perspective, UserContext userContext);
	

	/**
	 * Returns a list of administrators that have the specified ids.
	 * 
	 * @param ids the ids to search for
	 * @return the administrators that have the ids specified
	 */
	List<T> findAdminsByIds(String ids, UserContext userContext);

	/**
	 * finds the administrator whose username matches the specified value
	 * 
	 * @param username
	 *            the username to search for
	 * @return the administrator with the specified username
	 */
	T findAdminByName(String username, UserContext userContext);
	
	/**
	 * finds the administrators whose email matches the specified value
	 * 
	 * @param email
	 *            the email to search for
	 * @return the administrators with the specified email
	 */
	List<T> findAdminByEmail(String email, UserContext userContext);
	
	/**
	 * Returns a limited number of administrators matching the input name.
	 * 
	 * @param name
	 *            the value used to match the username
	 * @return The found admins in a limited number
	 */
	Collection<Map<String, Object>> findAdminsByName(String name, long firstResult, int maxResult, UserContext userContext);

	/**
	 * Find a specified count by name pattern
	 * 
	 * @param name
	 * @param userContext
	 */
	Long countAdminsByName(String name, UserContext userContext);

	/**
	 * @return count of all
	 */
	long countAllAdmins(UserContext userContext);

	/**
	 * Get all administrators according to 'orderByClause' and render as a list.
	 * 
	 * @param orderByClause
	 * @param userContext
	 */	
	public Collection<Map<String, Object>> findAllAsListPerspective(
			OrderByClause orderByClause, UserContext userContext);

	
	/**
	 * Find all administrators and apply the given perspective
	 * 
	 * @param viewPerspectiveId
	 * @param orderBy
	 * @param userContext
	 */
	Collection<Map<String, Object>> findAllAdminsAsPerspective(
			String viewPerspectiveId, OrderByClause orderBy, UserContext userContext);

	/**
     * Returns a list of administrators that match the example entity.
     * 
     * @param filter administrator search parameters
     * @param orderByClause list of fields in sort precedence
     * @param fetchStart index of the first result
     * @param fetchSize maximum number of results to return
     * @param userContext user accessing method
     * 
     * @return list of Admins matching the example
     */
    List<T> findAdminsByExample(T filter, OrderByClause orderByClause,
            long fetchStart, int fetchSize, UserContext userContext);

    /**
     * Returns a count of administrators that match the example entity.
     * 
     * @param search administrator search parameters
     * @param userContext user accessing method
     * 
     * @return count of Admins matching the example
     */
    long countAdminsByExample(T search, UserContext userContext);

    /**
     * Loads a single specified administrator
     * @param id the system ID of the desired object
     * @return the desired object
     */
    T loadAdmin(Long id);

	/**
	 * Ends the session of the user described by the given context.
	 */
	void logoff(UserContext userContext);

}
