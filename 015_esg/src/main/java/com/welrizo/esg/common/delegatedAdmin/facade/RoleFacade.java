/*
 * Declares the facade operations for delegated-admin roles. They list, fetch, add, update, copy
 * and delete roles, and list or reassign the admins attached to a role. They also load a role's
 * queues for a caller-supplied list of enabled devices and trigger a cluster synchronisation.
 * Every method takes the caller's UserContext. The add, update, delete, copy and sync operations
 * return nothing, so callers have no return value to check for success.
 */
package com.welrizo.esg.common.delegatedAdmin.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

@Facade
public interface RoleFacade {

	public List<RoleDTO> getRoleList(UserContext userContext);
	public void saveAddRole(RoleDTO role,UserContext userContext);
	public List<DeviceQueueDTO> loadRoleQueues(int roleId, List<DeviceDTO> enableDevices, UserContext userContext);
	public RoleDTO getRole(int roleId,UserContext userContext);
	public void saveUpdateRole(RoleDTO role,UserContext userContext);
	public void deleteRoles(List<RoleDTO> roles,UserContext userContext);
	public List<AdminDTO> getAdminsByRoleId(int roleId, UserContext userContext);
	public void updateRoleChangeAdmins(List<AdminDTO> admins,UserContext userContext);
	public RoleDTO getCompleteRoleDTO(int roleId,UserContext userContext); 
	public void copyRoles(List<RoleDTO> roles, UserContext userContext);
	public RoleDTO getRoleAndPermission(int RoleId,UserContext userContext);
	public void syn_cluster_da(UserContext userContext);
	
}
