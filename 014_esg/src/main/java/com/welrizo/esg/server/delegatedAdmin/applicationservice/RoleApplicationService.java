/*
 * Declares role management for delegated administration: listing, reading, creating, updating,
 * deleting and copying roles, loading a role's device queues, reassigning admins, and a cluster
 * sync. Each call takes a UserContext.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only applies to all methods except saveAddRole, saveUpdateRole, deleteRoles, copyRoles
 * and updateRoleChangeAdmins, whose implementations declare a read-write transaction.
 */
@Transactional(readOnly = true)
public interface RoleApplicationService {
	public List<RoleDTO> getRoleList(UserContext uc);

	public void saveAddRole(RoleDTO roleDTO,UserContext userContext);

	/**
	 * Unlike the single-role getters, this takes the caller's device list alongside the role id.
	 */
	public List<DeviceQueueDTO> loadRoleQueues(int currentRoleId,
			List<DeviceDTO> deviceDTOList, UserContext userContext);

	/**
	 * getRole, getCompleteRoleDTO and getRoleAndPermission each return one RoleDTO for an id; what
	 * each fills in is left to the implementation.
	 */
	public RoleDTO getRole(int roleId, UserContext uc);

	public void saveUpdateRole(RoleDTO roleDTO, UserContext userContext);

	public void deleteRoles(List<RoleDTO> roleList, UserContext uc);

	public List<AdminDTO> getAdminsByRoleId(int roleId,
			UserContext userContext);

	public void updateRoleChangeAdmins(List<AdminDTO> roleChangeAdminList,
			UserContext userContext);

	public RoleDTO getCompleteRoleDTO(int roleId,
			UserContext userContext);

	public void copyRoles(List<RoleDTO> roleList, UserContext userContext);

	public RoleDTO getRoleAndPermission(int roleId, UserContext uc);

	/**
	 * This is not among the read-write methods named above, so it runs under the read-only
	 * setting.
	 */
	void syn_cluster_da(UserContext userContext);
}
