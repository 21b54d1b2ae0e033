/*
 * Declares the facade operations for admins and their roles. They list roles and admins
 * (optionally leaving out the super admin) and convert between role IDs and names. They also fetch
 * the current admin by username and update an admin's role. Every method takes the caller's
 * UserContext. The two in-use lookups return role names referenced for a domain or a domain group
 * under a given manager type.
 */
package com.welrizo.esg.common.delegatedAdmin.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;

import java.util.List;

@Facade
public interface AdminRoleFacade {
	public List<RoleDTO> getRoleList(UserContext userContext);
	public List<AdminDTO> getAllAdmins(UserContext userContext);
	public String getRoleNameById(int roleId, UserContext userContext);
	public int getRoleIdByName(String roleName,UserContext userContext);
	public boolean updateAdminRoleById(AdminDTO adminDto, UserContext userContext); 
	public AdminDTO getCurrentAdmin(String username,UserContext userContext);
	public List<AdminDTO> getAllAdminsExceptSuperAdmin(UserContext userContext) ;
	public List<String > getInUsedReferenceRoleName(String domainId, String managerType, UserContext userContext);
	public List<String> getInUsedReferenceRoleNameForDomainGroup(String domainName, String managerType, UserContext userContext);
}
