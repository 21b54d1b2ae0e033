/*
 * Implements the admin-role service by forwarding each call, unchanged, to an AdminRoleDAO
 * injected through setAdminRoleDAO, so results and exceptions come straight from the DAO. The
 * class declares no transaction annotations itself, so its transaction settings come only from the
 * interface.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.server.delegatedAdmin.dao.AdminRoleDAO;

import java.util.List;

public class AdminRoleApplicationServiceImpl implements
		AdminRoleApplicationService {

	/**
	 * Null until setAdminRoleDAO is called; every method dereferences it, so calling one first
	 * throws NullPointerException.
	 */
	private AdminRoleDAO adminRoleDAO;

	public void setAdminRoleDAO(final AdminRoleDAO adminRoleDao) {
		this.adminRoleDAO = adminRoleDao;
	}

	/**
	 * Every method reaches the DAO through this getter rather than the field, so a subclass that
	 * overrides it changes the DAO they use.
	 */
	public AdminRoleDAO getAdminRoleDAO() {
		return this.adminRoleDAO;
	}



	public List<RoleDTO> getRoleList(UserContext uc) {
		 return this.getAdminRoleDAO().getRoleList(uc);

	}

	public List<AdminDTO> getAllAdmins(UserContext uc) {
		return this.getAdminRoleDAO().getAllAdmins(uc);
	}

	public String getRoleNameById(int roleId, UserContext uc) {
		return this.getAdminRoleDAO().getRoleNameById(roleId, uc);
	}

	public int getRoleIdByName(String roleName, UserContext uc) {
		return this.getAdminRoleDAO().getRoleIdByName(roleName, uc);
	}

	/**
	 * The boolean is the DAO's own result, passed back without checks.
	 */
	public boolean updateAdminRoleById(AdminDTO adminDto, UserContext uc) {
		return this.getAdminRoleDAO().updateAdminRoleById(adminDto, uc);
	}

	public AdminDTO getCurrentAdmin(String currentAdmin, UserContext uc) {
		return this.getAdminRoleDAO().getCurrentAdmin(currentAdmin,uc);
	}

	public List<AdminDTO> getAllAdminsExceptSuperAdmin(UserContext uc) {
		return this.getAdminRoleDAO().getAllAdminsExceptSuperAdmin(uc);
	}

	public List<String> getInUsedReferenceRoleName(String deviceId,
			String udName, UserContext uc) {
		return this.getAdminRoleDAO().getInUsedReferenceRoleName(deviceId,udName, uc);
	}

	public List<String> getInUsedReferenceRoleNameForDomainGroup(
			String deviceId, String dgName, UserContext uc) {
		return this.getAdminRoleDAO().getInUsedReferenceRoleNameForDomainGroup(deviceId,dgName, uc);
	}



}
