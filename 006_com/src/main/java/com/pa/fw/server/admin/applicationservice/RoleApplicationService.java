package com.pa.fw.server.admin.applicationservice;

import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.audit.AuditableAction;
import com.pa.fw.server.audit.AuditableArg;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only transactions by default. createRole, updateRole, deleteRole and
 * deleteRoleByPerspective run as write transactions that roll back on any Throwable.
 */
@Transactional(readOnly = true)
public interface RoleApplicationService {

    /**
     * Find role by id
     *
     * @param id            the id
     * @param userContext   request user context
     * @return Role
     */
    Role findRoleById(Long id, UserContext userContext);


    /***
     * Find role by isDefaultRoleForExternalAdmin flag, the admin that
     * logged in through LDAP without having a role, will get the default role.
     * return null if no default role selected.
     * @param userContext
     */

    Role findDefaultRole(boolean isDefaultRoleForExternalAdmin,UserContext userContext);

    /**
     * Find all roles.
     *
     * @param orderByClause   the orderByClause
     * @param userContext     request user context
     * @return List<Role>
     */
    List<Role> findAllRoles(OrderByClause orderByClause, UserContext userContext);

    /**
     * @return the number of roles managed by the application service.
     */
    long countAllRoles(UserContext userContext);

    /**
     * Create a new instance of Role
     *
     * @param role          the role
     * @param userContext   request user context
     * @return Role
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    Role createRole(Role role, UserContext userContext);

    /**
     * Update role
     *
     * @param role          the role
     * @param userContext   request user context
     * @return Role
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    Role updateRole(Role role, UserContext userContext);

    /**
     * Delete a role.
     *
     * @param role          the role
     * @param userContext   request user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    @AuditableAction(args = @AuditableArg(argIndex = 0, prefix = "r", properties = "name"),
            topic = AuditInfoTopicType.ADMIN
    )
    void deleteRole(Role role, UserContext userContext);

    /**
     * Delete role object/s that match the versionedPerspective parameter.
     *
     * @param versionedPerspective the versionedPerspective
     * @param userContext          request user context
     */
    @Transactional(readOnly = false, rollbackFor = Throwable.class)
    void deleteRoleByPerspective(VersionedPerspective versionedPerspective, UserContext userContext);

    /**
     * returns all roles information as list view
     *
     * @param orderByClause establish an order
     * @param userContext   request user context
     * @return collection maps with all the relevant role information as defined in the named list perspective
     */
    Collection<Map<String, Object>> findAllRolesAsListPerspective(OrderByClause orderByClause, UserContext userContext);
    
    /**
     * firstResult and exportDataLimitCount page the roles matching roleExample.
     */
    List<Role> findRolesByExample(Role roleExample, OrderByClause orderByClause, long firstResult, int exportDataLimitCount, UserContext currentUserContext);

    /**
     * Counts the same matches as findRolesByExample without paging, so the two together give the
     * page count.
     */
    long countRolesByExample(Role roleExample, UserContext currentUserContext);
}
