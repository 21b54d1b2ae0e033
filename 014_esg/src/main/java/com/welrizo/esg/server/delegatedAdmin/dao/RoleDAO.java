/*
 * Declares the role operations of delegated administration: listing, reading, adding, updating,
 * copying and deleting roles, reading the queues a role has selected, and updating the admins tied
 * to a role. All but two methods take a UserContext.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

public interface RoleDAO {
	public List<RoleDTO> getRoleList(final UserContext uc);

	public void saveAddRole(final RoleDTO role, final UserContext uc);

	public List<DeviceQueueDTO> loadRoleQueues(final int roleId, final List<DeviceDTO> devices, final UserContext uc);

	public RoleDTO getRole(final int roleId, final UserContext uc);

	public void saveUpdateRole(final RoleDTO role, final UserContext uc);

	public void deleteRoles(final List<RoleDTO> roles, final UserContext uc);

	/**
	 * Takes a device name where loadRoleQueues takes DeviceDTO objects, and has no UserContext.
	 */
	public List<String> getSelectedQueues(final int roleId, final String deviceName);

	public List<String> getSelectedQueuesByRoleID(final int roleId);

	public List<AdminDTO> getAdminsByRoleId(final int roleId, final UserContext uc);

	public void updateRoleChangeAdmins(final List<AdminDTO> admins, final UserContext uc);
	
	public RoleDTO getCompleteRoleDTO(int roleId, final UserContext uc);

	public void copyRoles(final List<RoleDTO> newRoles, final UserContext uc);
	
	public RoleDTO getRoleAndPermission(int roleId, final UserContext uc);

	public void syn_cluster_da(final UserContext uc);
}
