/*
 * Implements admin management by delegating lookups, counts, creation, deletion and perspective
 * queries to an injected admin DAO, and adds audit records around updates, logoff and logins.
 * updateAdmin compares the incoming admin with the stored copy to choose its audit messages.
 * saveAdmins sends each admin to createAdmin or updateAdmin according to its isNew flag. Login
 * checks look the admin up by name and compare the given password with the stored one through
 * PasswordHashUtil.
 */
package com.pa.fw.server.admin.applicationservice;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.server.admin.dao.AdminDao;
import com.pa.fw.server.admin.dao.AdminLdapDao;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.values.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminApplicationServiceImpl<T extends Admin> extends BaseApplicationService implements AdminApplicationService<T> {

    /**
     * Most methods use this and assume it was set through setAdminDao.
     */
    private AdminDao<T> adminDao;
    /**
     * updateAdmin and logoff skip auditing when this is null; the login audit helpers need it
     * whenever auditing is enabled.
     */
    private AuditWriterApplicationService auditWriterApplicationService;
    /**
     * Only testConnectByMail reads this.
     */
    private AdminLdapDao adminLdapDao;

    public void setAdminLdapDao(AdminLdapDao adminLdapDao) {
        this.adminLdapDao = adminLdapDao;
    }

    /**
     * updateAdmin and several other methods reach the DAO through this getter, while others read
     * the field directly, so overriding the getter changes only some of them.
     */
    protected AdminDao<T> getAdminDao() {
        return adminDao;
    }

    public void setAdminDao(AdminDao<T> adminDao) {
        this.adminDao = adminDao;
    }

    public AuditWriterApplicationService getAuditWriterApplicationService() {
        return auditWriterApplicationService;
    }

    public void setAuditWriterApplicationService(AuditWriterApplicationService auditApplicationService) {
        this.auditWriterApplicationService = auditApplicationService;
    }

    @SuppressWarnings("deprecation")
    @Override
    public T updateAdmin(T admin, UserContext userContext) {
        String auditMessage = null;
        // The stored copy is loaded before the update so that its password and role can be
        // compared with the incoming ones.
        Admin originalAdmin = getAdminDao().findByPK(admin.getId());
        // Both audit messages share this map, so the role message sees the admin name plus the
        // status added below.
        Map<String, Object> params = new HashMap<>(1);
        params.put("admin", admin.getName());
        if (originalAdmin != null && auditWriterApplicationService != null) {
            String userOldPassword = originalAdmin.getPassword();
            String userNewPassword = admin.getPassword();
            // user type 1 is a locally managed admin whose password is stored here
            if (userOldPassword != null && originalAdmin.getUserType().intValue() == 1 && admin.getUserType().intValue() == 1 && !userOldPassword.equals(userNewPassword) && auditWriterApplicationService != null) {
                auditMessage = Localizer.getMessage("admin_password_changed", params);

            } else {
                auditMessage = Localizer.getMessage("audit_explicit_update_admin", params);
            }
            auditWriterApplicationService
                    .writeAuditRecord(auditMessage, AuditInfoTopicType.ADMIN.toString(), userContext);

            // audit change role permissions
            Role oldRole = originalAdmin.getRole();
            Role newRole = admin.getRole();
            // A role record needs both a different role and a different permissions type, so
            // switching between two roles with the same permissions type adds no record.
            if (!oldRole.equals(newRole) && !newRole.getPermissionsType().equals(oldRole.getPermissionsType())) {
                // Moving to a FULL_CONTROL role records "added", and moving to any other
                // permissions type records "removed".
                String status = newRole.getPermissionsType().equals(RolePermissionType.FULL_CONTROL) ? "added" : "removed";
                params.put("status", status);
                auditMessage = Localizer.getMessage("audit_explicit_update_admin_role_update", params);
                auditWriterApplicationService
                        .writeAuditRecord(auditMessage, AuditInfoTopicType.ADMIN.toString(), userContext);
            }
        }

        // The update runs even when no stored copy was found or no audit writer is set. In those
        // cases no audit record is written.
        return getAdminDao().update(admin);
    }

    @Override
    public void deleteAdmin(T admin, UserContext userContext) {
        adminDao.delete(admin);
    }

    @Override
    public List<T> findAllAdmins(OrderByClause orderByClause, UserContext userContext) {
        return adminDao.findAll(orderByClause);
    }

    @Override
    public long countAllAdmins(UserContext userContext) {
        return adminDao.getCount();
    }

    /**
     * Expects a comma-separated id list; for example, "3,17" becomes the Long array [3, 17] for
     * the DAO, and an attr without a value returns an empty list without a DAO call.
     */
    @Override
    public List<T> findAdminsByIds(String attr, UserContext userContext) {
        if (StringUtils.hasValue(attr)) {
            Long[] attrs = StringUtils.castArray(attr.split(","), Long.class);
            return adminDao.findAdminsByIds(attrs);
        }
        return new ArrayList<>(0);
    }

    @Override
    public T findAdminById(Long adminId, UserContext userContext) {
        return adminDao.findByPK(adminId);
    }

    @Override
    public T findAdminByName(String adminName, UserContext userContext) {
        return getAdminDao().findAdminByName(adminName);
    }

    @Override
    public List<T> findAdminByEmail(String email, UserContext userContext) {
        return getAdminDao().findAdminByEmail(email);
    }

    @Override
    public T createAdmin(T admin, UserContext userContext) {
        return getAdminDao().create(admin);
    }

    @Override
    public Collection<T> saveAdmins(Collection<T> adminsToSave, UserContext userContext) {
        // A null or empty input is returned unchanged, so null in gives null out.
        if (adminsToSave == null || adminsToSave.isEmpty()) {
            return adminsToSave;
        }

        Collection<T> savedAdmins = new ArrayList<T>(adminsToSave.size());

        // Null entries are skipped, so the result can be shorter than the input; for example, [new
        // A, null, stored B] yields [created A, updated B] in input order.
        for (T admin : adminsToSave) {
            if (admin != null) {
                T savedAdmin = null;
                // The calls go directly to this object's createAdmin and updateAdmin, so updated
                // admins get the audit records that updateAdmin writes.
                if (admin.getIsNew()) {
                    savedAdmin = createAdmin(admin, userContext);
                } else {
                    savedAdmin = updateAdmin(admin, userContext);
                }
                savedAdmins.add(savedAdmin);
            }
        }

        return savedAdmins;
    }

    @Override
    public boolean match(String username, char[] password) {
        // password must be non-null, because it is turned into a String before any check.
        String passwordStr = new String(password);
        // Both values must pass StringUtils.hasValue; otherwise false is returned without a DAO
        // lookup.
        if( StringUtils.hasValue(username) && StringUtils.hasValue(passwordStr) ) {
            Admin admin = adminDao.findAdminByName(username);
            if (null == admin) {
                return false;
            }
            // An unknown name and a wrong password both yield false, so a caller cannot tell them
            // apart.
            return isPasswordMatches(admin, passwordStr);
        }

        return false;
    }

    @Override
    public T loadAdmin(Long id) {

        return getAdminDao().findByPK(id);
    }

    @Override
    public void logoff(UserContext userContext) {

        // A logout record needs the writer, the context and the context's admin all present;
        // otherwise the call does nothing.
        if (auditWriterApplicationService != null && userContext != null && userContext.getAdmin() != null) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("userName", userContext.getAdmin().getName());
            String msg = Localizer.getMessage("audit_user_logout", params);
            auditWriterApplicationService.writeAuditRecord(msg, AuditInfoTopicType.LOGIN_LOGOUT.toString(), userContext);
        }
    }

    protected void auditFailedLogin(String userName, boolean isAuditEnabled) {
        if (isAuditEnabled) {
            Map<String, Object> params = new HashMap<String, Object>(1);
            params.put("userName", userName);
            String msg = Localizer.getMessage("audit_login_failed", params);
            Admin tmpAdmin = adminDao.findAdminByName(userName);
            // An unknown user name still gets a failure record, attached to an unsaved Admin that
            // carries only that name.
            if (tmpAdmin == null) {
                tmpAdmin = new Admin();
                tmpAdmin.setName(userName);
            }
            auditWriterApplicationService.writeAuditRecordAutonomous(msg, tmpAdmin, AuditInfoTopicType.LOGIN_LOGOUT.toString());
        }
    }

    /**
     * Unlike auditFailedLogin, the admin comes from the caller instead of a DAO lookup.
     */
    protected void auditSuccessLogin(String userName, Admin admin, boolean isAuditEnabled) {

        if (isAuditEnabled) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("userName", userName);
            String msg = Localizer.getMessage("audit_login_success", params);
            auditWriterApplicationService.writeAuditRecordAutonomous(msg, admin, AuditInfoTopicType.LOGIN_LOGOUT.toString());
        }
    }

    
    /**
     * Returns the adminListView perspective of the admins whose name or email matches filterName,
     * paged by firstResult and maxResults. The name lookup of the DAO takes no ordering.
     */
    public Collection<Map<String, Object>> findAllAdminAsListPerspectiveByName(String filterName, OrderByClause orderByClause, long firstResult, int maxResults, UserContext userContext) {
        // Makes the same DAO call as findAdminsByName, so the same filter and paging give the same
        // result.
        String perspectiveName = "adminListView";
        return getAdminDao().findAdminsByName(filterName, perspectiveName, firstResult, maxResults);
    }
    
    @Override
    public Collection<Map<String, Object>> findAdminsByName(String filterName, long firstResult, int maxResults, UserContext userContext) {
        String perspectiveName = "adminListView";
        return getAdminDao().findAdminsByName(filterName, perspectiveName, firstResult, maxResults);
    }

    @Override
    public Long countAdminsByName(String filterName, UserContext userContext) {

        return getAdminDao().countAdminsByName(filterName);
    }

    @Override
    public Collection<Map<String, Object>> findAllAsListPerspective(OrderByClause orderByClause, UserContext userContext) {
        String perspectiveName = "adminListView";
        // The DAO result is cast unchecked to maps, whose keys come from the adminListView
        // perspective.
        return (Collection<Map<String, Object>>) getAdminDao().findAllByPerspective(perspectiveName, orderByClause);
    }

    @Override
    public Collection<Map<String, Object>> findAllAdminsAsPerspective(String perspectiveName, OrderByClause orderByClause, UserContext userContext) {
        return (Collection<Map<String, Object>>) getAdminDao().findAllByPerspective(perspectiveName, orderByClause);
    }

    @Override
    public void deleteAdminByPerspective(VersionedPerspective perspective, UserContext userContext) {
        this.adminDao.remove(perspective);
    }

    @Override
    public long getAdminsCount(UserContext userContext) {
        // Uses the same DAO count as countAllAdmins.
        return this.adminDao.getCount();
    }

    @Override
    public String getAdminName(Long adminId) {
        return this.adminDao.getAdminName(adminId);
    }

    /**
     * Static, so login code can compare the plain password with the admin's stored password
     * without a service instance.
     */
    public static boolean isPasswordMatches(Admin admin, String password) {
        return PasswordHashUtil.isEquals(password, admin.getPassword());
    }

    protected boolean testConnectByMail(String mail, String password) {
        // adminLdapDao must be set before this is called.
        return adminLdapDao.testConnectByMail(mail, password);
    }

    @Override
    public long countAdminsByExample(T adminExample, UserContext currentUserContext) {
        // countAdminsByExample and findAdminsByExample pass the same example admin to the DAO, so
        // they can be paired to count and page one filter.
        return adminDao.countAdminsByExample(adminExample);
    }

    @Override
    public List<T> findAdminsByExample(T admin, OrderByClause orderByClause, long firstResult, int exportDataLimitCount, UserContext currentUserContext) {
        return adminDao.findAdminsByExample(admin, orderByClause, firstResult, exportDataLimitCount);
       
    }

}
