package com.pa.fw.server.admin.applicationservice;

import com.pa.fw.common.audit.AuditInfoTopicType;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.profile.dao.ProfileDao;
import com.pa.fw.server.role.dao.RoleDao;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application service implementation regarding roles.
 * 
 */
public class RoleApplicationServiceImpl extends BaseApplicationService implements
		RoleApplicationService {

	/**
	 * SUPER ROLE ID.
	 */
	private static final int SUPERROLE_ID = 1;
	
	/**
	 * Default custom role ID.
	 */
	private static final int DEFAULT_CUSTOM_ID = 6;
	
	/**
	 * The role dao.
	 */
	private RoleDao roleDao;
	
	/**
	 * ProfileDao.
	 */
	private ProfileDao profileDao;
	
	/**
	 * The role list perspective name.
	 */
	private String roleListPerspectiveName;
	
	/**
	 * The AuditWriterApplicationService.
	 */
	private AuditWriterApplicationService auditWriterApplicationService;
	
	/**
	 * @return the roleListPerspectiveName
	 */
	public String getRoleListPerspectiveName() {
		return roleListPerspectiveName;
	}
	
	/**
	 * @param name the roleListPerspectiveName to set
	 */
	public void setRoleListPerspectiveName(String name) {
		this.roleListPerspectiveName = name;
	}
	
	/**
	 * @return Returns the roleDao.
	 */
	public RoleDao getRoleDao() {
		return roleDao;
	}

	/**
	 * @param roleDao
	 *            The roleDao to set.
	 */
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * @return Returns the profileDao.
	 */
	public ProfileDao getProfileDao() {
		return profileDao;
	}

	/**
	 * @param profileDao The profileDao to set.
	 */
	public void setProfileDao(ProfileDao profileDao) {
		this.profileDao = profileDao;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Role createRole(Role role, UserContext uc) {
		// The role is saved before auditing so the message carries the stored name. If create
		// throws, no audit record is written.
		Role newRole = getRoleDao().create(role);
		
		// Audit creation
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("roleName", newRole.getName());
		String auditMessage = Localizer.getMessage("audit_explicit_role_create", params);
		auditWriterApplicationService.writeAuditRecord(auditMessage, AuditInfoTopicType.ADMIN.toString(), uc);
		
		return newRole;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Role updateRole(Role role, UserContext uc) {
		Role savedRole = getRoleDao().update(role);
		String auditMessage = null;
		
		// Audit explicit update
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("roleName", savedRole.getName());

		// The flag is read from the argument, not the saved role. So the audit says "create" or
		// "update" by the state before the save.
		if (role.getIsNew()) {
			auditMessage = Localizer.getMessage("audit_explicit_role_create", params);
		}
		else {
			auditMessage = Localizer.getMessage("audit_explicit_role_update", params);
		}
		auditWriterApplicationService.writeAuditRecord(auditMessage, AuditInfoTopicType.ADMIN.toString(), uc);
		
		// Profiles of admins using this role are flagged unsynced on every save, including the
		// first one audited as a create.
		profileDao.updateProfilesWithAdminUsingRoleToUnsync(savedRole);
		
		return savedRole;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteRole(Role role, UserContext uc) {
		// Deletion is gated on the context state, not the returned flag. An error already in this
		// context from an earlier step also blocks the delete.
		verifyRoleObjectCanBeDeleted(role, uc);
		if (uc.isSuccess()) {
			getRoleDao().delete(role);
		}
	}
	
	/**
	 * Verifies whether the role can be deleted or not.
	 * 
	 * @param role role
	 * @param uc UserContext
	 * @return whether the role can be deleted or not.
	 */
	protected boolean verifyRoleObjectCanBeDeleted(Role role, UserContext uc) {
		// The checks run in a fixed order: super role, default custom role, then the current
		// admin's own role. The first match adds one error and stops. The cast requires the role
		// id to be a Long.
		Long roleID = role.getId();
		// Can't delete super role.
		if (Long.valueOf(SUPERROLE_ID).equals(roleID)) {
			uc.addMessage("SUPER_ROLE_WITH_NAME_CANNOT_BE_DELETED", SeverityType.ERROR, new String[] {role.getName()});
			return false;
		}
		// Can't delete default role.
		else if (Long.valueOf(DEFAULT_CUSTOM_ID).equals(roleID)) {
			uc.addMessage("SUPER_ROLE_WITH_NAME_CANNOT_BE_DELETED", SeverityType.ERROR, new String[] {role.getName()});
			return false;
		}
		else if (uc.getAdmin().getRole().getId().equals(roleID)) {
			uc.addMessage("ROLE_NAME_BELONGS_TO_THE_CURRENT_LOGIN_USER", SeverityType.ERROR, new String[] {role.getName()});
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Role findRoleById(Long id, UserContext uc) {
		return getRoleDao().findByPK(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Role> findAllRoles(OrderByClause orderByClause, UserContext uc) {
		return getRoleDao().findAll(orderByClause);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countAllRoles(UserContext uc) {
		return roleDao.getCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteRoleByPerspective(VersionedPerspective perspective, UserContext uc) {
		Serializable roleID = perspective.getId();
		
		// The verifier parses the id through its string form. So a String "6" or an Integer 6
		// matches a reserved id just as a Long 6 does. A non-numeric id throws
		// NumberFormatException.
		verifyRoleCanBeDeleted(roleID, uc);
		
		// The perspective is only removed if no error is in the context, whether the verifier
		// added it or an earlier step did.
		if (uc.isFailed()) {
			return;
		}
		
		getRoleDao().remove(perspective);
	}
	
	/**
	 * Verifies whether the role can be deleted or not; adds an error message to the context if not.
	 * 
	 * @param roleID roleID
	 * @param uc UserContext
	 */
	protected void verifyRoleCanBeDeleted(Serializable roleID, UserContext uc) {
		Long id = Long.valueOf(String.valueOf(roleID));
		// Can't delete super role.
		if (Long.valueOf(SUPERROLE_ID).equals(id)) {
			uc.addMessage("SUPER_ROLE_CANNOT_BE_DELETED", SeverityType.ERROR);
			return;
		}
		// Can't delete default role.
		else if (Long.valueOf(DEFAULT_CUSTOM_ID).equals(id)) {
			uc.addMessage("SUPER_ROLE_CANNOT_BE_DELETED", SeverityType.ERROR);
			return;
		}
		else if (uc.getAdmin().getRole().getId().equals(id)) {
			uc.addMessage("ROLE_BELONGS_TO_THE_CURRENT_LOGIN_USER", SeverityType.ERROR);
			return;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<Map<String, Object>> findAllRolesAsListPerspective(
		OrderByClause orderByClause, UserContext uc) {
		return (Collection<Map<String, Object>>) getRoleDao().findAllByPerspective(roleListPerspectiveName, orderByClause);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Role findDefaultRole(boolean isUSA, UserContext uc) {
		// The two default roles are exactly the two that the delete checks refuse to remove.
		long roleId = isUSA ? SUPERROLE_ID : DEFAULT_CUSTOM_ID;
		return findRoleById(roleId, uc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countRolesByExample(Role example, UserContext uc) {
		return roleDao.getCountByExample(example);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Role> findRolesByExample(Role example, OrderByClause orderByClause,
		long firstResult, int maxResults, UserContext uc) {
		return roleDao.findByExample(example, orderByClause, firstResult, maxResults);
	}

	/**
	 * @return the auditWriterApplicationService
	 */
	public AuditWriterApplicationService getAuditWriterApplicationService() {
		return auditWriterApplicationService;
	}

	/**
	 * @param auditApplicationService the auditApplicationService to set
	 */
	public void setAuditWriterApplicationService(
			AuditWriterApplicationService auditApplicationService) {
		this.auditWriterApplicationService = auditApplicationService;
	}
}
