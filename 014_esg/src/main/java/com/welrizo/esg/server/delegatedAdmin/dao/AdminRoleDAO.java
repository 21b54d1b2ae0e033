package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

/**
 * Admin and role lookups for delegated administration. Every method takes the caller's
 * UserContext.
 */
public interface AdminRoleDAO extends BaseDAO{

	List<RoleDTO> getRoleList(UserContext uc);

	List<AdminDTO> getAllAdmins(UserContext uc);

	/**
	 * Name of the role with the given id, or null when none is found.
	 */
	String getRoleNameById(int roleId, UserContext uc);

	/**
	 * Id of the role with the given name; 0 means no role matched.
	 */
	int getRoleIdByName(String roleName, UserContext uc);

	/**
	 * Sets the admin's role from the role name in the DTO; true once the update ran.
	 */
	boolean updateAdminRoleById(AdminDTO adminDto, UserContext uc);

	AdminDTO getCurrentAdmin(String currentAdmin, UserContext uc);

	List<AdminDTO> getAllAdminsExceptSuperAdmin(UserContext uc);

	/*
	 *  For the Delegated Admin.
	 *  Names of the roles that reference the local User Directory
	 */
	List<String> getInUsedReferenceRoleName(String deviceId,String udName, UserContext uc);

	/*
	 *  For the Delegated Admin.
	 *  Names of the roles that reference the domain group
	 */
	List<String> getInUsedReferenceRoleNameForDomainGroup(String deviceId, String domainGroupName, UserContext uc);

}
