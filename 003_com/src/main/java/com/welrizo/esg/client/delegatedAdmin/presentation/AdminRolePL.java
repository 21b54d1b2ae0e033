/*
 * Forwards delegated-admin queries about admins and roles to AdminRoleFacade, passing the user
 * context inherited from AdminPL on each call. The only state is the facade, which is injected
 * through setAdminRoleFacade and must be set before any other method runs, since every method
 * reaches it through getAdminRoleFacade with no null check.
 */
package com.welrizo.esg.client.delegatedAdmin.presentation;

import com.pa.fw.client.admin.presentation.AdminPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.delegatedAdmin.facade.AdminRoleFacade;

import java.util.List;

public class AdminRolePL extends AdminPL {
	
	private AdminRoleFacade adminRoleFacade;

	public AdminRoleFacade getAdminRoleFacade() {
		return adminRoleFacade;
	}

	public void setAdminRoleFacade(AdminRoleFacade adminRoleFacade) {
		this.adminRoleFacade = adminRoleFacade;
	}
	
	/**
	 * Each forwarding method adds getUserContext() as the last argument and returns the facade's
	 * result unchanged, so any filtering or error handling happens in the facade.
	 */
	public List<RoleDTO> getRoleList() {
		return getAdminRoleFacade().getRoleList(getUserContext());
	}
	
	public List<AdminDTO> getAllAdmins() {
		return getAdminRoleFacade().getAllAdmins(getUserContext());
	}
	
	public String getRoleNameById(int roleId) {
		return getAdminRoleFacade().getRoleNameById(roleId, getUserContext());
	}
	
	public int getRoleIdByName(String roleName) {
		return getAdminRoleFacade().getRoleIdByName(roleName, getUserContext());
	}
	
	public boolean updateAdminRoleById(AdminDTO adminDto) {
		return getAdminRoleFacade().updateAdminRoleById(adminDto, getUserContext());
	}
	
	public AdminDTO getCurrentAdmin(String currentAdmin) {
		return getAdminRoleFacade().getCurrentAdmin(currentAdmin, getUserContext());
	}
	
	public List<AdminDTO> getAllAdminsExceptSuperAdmin() {
		return getAdminRoleFacade().getAllAdminsExceptSuperAdmin(getUserContext());
	}
	
	/**
	 * deviceId and udName pass through as given; the returned role names come straight from the
	 * facade.
	 */
	public List<String> getInUsedReferenceRoleName(String deviceId, String udName) {
		return getAdminRoleFacade().getInUsedReferenceRoleName(deviceId, udName, getUserContext());
	}
	
	/**
	 * Same as the method above, but scoped by a domain group name instead of udName.
	 */
	public List<String> getInUsedReferenceRoleNameForDomainGroup(String deviceId, String domainGroupName) {
		return getAdminRoleFacade().getInUsedReferenceRoleNameForDomainGroup(deviceId, domainGroupName, getUserContext());
	}

}
