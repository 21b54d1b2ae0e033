package com.pa.fw.server.admin.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.validation.annotations.Validate;
import com.pa.fw.server.audit.AuditableAction;
import com.pa.fw.server.audit.AuditableArg;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Methods are read-only transactions unless overridden below. Write methods roll back on any
 * Throwable, including checked exceptions, which Spring would otherwise commit.
 */
@Transactional(readOnly = true)
public interface AdminApplicationService<T extends Admin> {

    /**
     * updates Admin
     *
     * @param admin        admin to update
     * @param userContext  request user context
     * @return {@link Admin}
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    T updateAdmin(T admin, UserContext userContext);

    /**
     * Delete an admin object.
     *
     * @param admin       admin object
     * @param userContext request user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @AuditableAction(args = @AuditableArg(argIndex = 0, prefix = "a", properties = "name"),
                     topic = AuditInfoTopicType.ADMIN
    )
    void deleteAdmin(T admin, UserContext userContext);


    /**
     * Create a new new admin object in the system.
     *
     * @param admin         new admin object
     * @param userContext   request user context
     * @return the same admin object
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @AuditableAction(args = @AuditableArg(argIndex = 0, prefix = "a", properties = "name"),
                     topic = AuditInfoTopicType.ADMIN
    )
    T createAdmin(T admin, UserContext userContext);


    /**
     * Update admin list back to persistence store
     *
     * @param adminsToSave the collection of admins to be saved
     * @param userContext   request user context
     * @return the collections of the saved admins
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    Collection<T> saveAdmins(@Validate Collection<T> adminsToSave, UserContext userContext);

    /**
     * finds and returns all admins.
     *
     * @param orderByClause the order by clause
     * @return all admins
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    List<T> findAllAdmins(OrderByClause orderByClause, UserContext userContext);

    /**
     * Remove Admins By Ids
     *
     * @param perspective perspective
     * @param userContext request user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @AuditableAction(args = @AuditableArg(argIndex = 0, prefix = "a", properties = "props.name"),
                     topic = AuditInfoTopicType.ADMIN
    )
    void deleteAdminByPerspective(VersionedPerspective perspective, UserContext userContext);


    /**
     * The implementation returns the same value as countAllAdmins.
     */
    long getAdminsCount(UserContext userContext);

    /**
     * attr is a comma-separated list of numeric ids, such as "4,9" for ids 4 and 9. Without a
     * value, the implementation returns an empty list.
     */
    List<T> findAdminsByIds(String attr, UserContext userContext);


    T findAdminByName(String adminName, UserContext userContext);

    /**
     * Returns a list because more than one admin may share an email.
     */
    List<T> findAdminByEmail(String email, UserContext userContext);

    /**
     * Same primary-key lookup as loadAdmin, but this one takes a user context.
     */
    T findAdminById(Long adminId, UserContext userContext);


    /**
     * validates admin login credentials.
     *
     * @param username the admin name
     * @param password the admin password.
     * @return true if admin login credentials are successfully validated, otherwise false.
     */
    boolean match(String username, char[] password);

    /**
     * Logoff. <li> audite the user logoff out action.
     *
     * @param userContext request user context
     */
    @Deprecated
    void logoff(UserContext userContext);

    /**
     * Loads an admin
     *
     * @param id the id of admin to load
     * @return loaded admin
     */
    T loadAdmin(Long id);

    /**
     * this is to provide information in form of {key, string} hash about admins found
     * by the name parameter; used , for example, when add and admins to a policy
     * not the full object is needed but only display name and uid.
     *
     * @param filterName  the filter to apply to the amdins name.
     * @param firstResult the firstRecord number to be returned in the page
     * @param maxResults  the play back page size.
     * @param userContext request user context
     * @return a collection for maps of admins id,name
     */
    Collection<Map<String, Object>> findAdminsByName(String filterName, long firstResult, int maxResults, UserContext userContext);

    /**
     * Counts the Admins that match the given name.
     *
     * @param filterName         the filter to apply on the admin's name.
     * @param userContext request user context
     * @return the admins count.
     */
    Long countAdminsByName(String filterName, UserContext userContext);

    /**
     * returns all admins information as list view
     *
     * @param orderByClause the establsh an order
     * @param userContext   request user context
     * @return collection maps with all the relevant admin information as defined in the named list perspective
     */
    Collection<Map<String, Object>> findAllAsListPerspective(OrderByClause orderByClause, UserContext userContext);

    /**
     * Counts the admins in the system.
     *
     * @param userContext request user context
     * @return number of admins.
     */
    long countAllAdmins(UserContext userContext);

    String getAdminName(Long adminId);

    /**
     * firstResult and exportDataLimitCount page the matches. countAdminsByExample gives the
     * unpaged total for the same example.
     */
    List<T> findAdminsByExample(T admin, OrderByClause orderByClause, long firstResult,
                                int exportDataLimitCount, UserContext currentUserContext);

    long countAdminsByExample(T adminExample, UserContext currentUserContext);

    /**
     * perspectiveName selects the named view that shapes each returned map.
     * findAllAsListPerspective uses "adminListView".
     */
    public Collection<Map<String, Object>> findAllAdminsAsPerspective(String perspectiveName, OrderByClause orderByClause, UserContext userContext);

}
