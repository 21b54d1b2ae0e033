/*
 * Declares the admin and role operations exposed to delegated administration: role lookups by id
 * or name, admin listings, the current admin, role names in use for a device, and one admin-role
 * update. Each call takes the caller's UserContext.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only applies to every method declared here except the write-style updateAdminRoleById, which overrides it.
 */
@Transactional(readOnly = true)
public interface AdminRoleApplicationService {
	List<RoleDTO> getRoleList (UserContext uc); 
	List<AdminDTO> getAllAdmins (UserContext uc); 
	String getRoleNameById(int roleId, UserContext uc); 
	int getRoleIdByName(String roleName, UserContext uc);
	@Transactional(readOnly = false)
	boolean updateAdminRoleById(AdminDTO adminDto,UserContext uc);
	AdminDTO getCurrentAdmin(String currentAdmin,UserContext uc);
	List<AdminDTO> getAllAdminsExceptSuperAdmin(UserContext uc);
	/**
	 * Pairs deviceId with udName here and with dgName in the next method; both return names as
	 * strings.
	 */
	List<String> getInUsedReferenceRoleName(String deviceId,String udName, UserContext uc);
	List<String> getInUsedReferenceRoleNameForDomainGroup(String deviceId,String dgName, UserContext uc);
}
