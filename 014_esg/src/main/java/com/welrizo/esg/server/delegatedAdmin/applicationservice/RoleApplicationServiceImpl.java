/*
 * Implements role management by handing each call, arguments unchanged, to a RoleDAO injected with
 * setRoleDAO. Method-level annotations decide the transaction mode per call, so each DAO call runs
 * in whichever transaction its wrapping method sets.
 */
package com.welrizo.esg.server.delegatedAdmin.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * This repeats the interface's read-only setting; the save, delete, copy and update methods
 * declare their own read-write transaction. Changing it changes the other methods' transaction.
 */
@Transactional(readOnly = true)
public class RoleApplicationServiceImpl implements RoleApplicationService {
	/**
	 * Null until setRoleDAO is called; every method uses it directly, so calling any method first
	 * throws NullPointerException.
	 */
	private RoleDAO roleDAO;

	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public List<RoleDTO> getRoleList(UserContext uc) {
		return roleDAO.getRoleList(uc);
	}

	/**
	 * Without this override the call would inherit the class's read-only transaction.
	 */
	@Transactional(readOnly = false)
	public void saveAddRole(RoleDTO roleDTO, UserContext uc) {
		roleDAO.saveAddRole(roleDTO, uc);
	}

	/**
	 * The device list goes to the DAO as given; there is no null or empty check here.
	 */
	public List<DeviceQueueDTO> loadRoleQueues(int currentRoleId,
			List<DeviceDTO> deviceDTOList, UserContext userContext) {
		return roleDAO.loadRoleQueues(currentRoleId, deviceDTOList,
				userContext);
	}

	public RoleDTO getRole(int roleId, UserContext uc) {
		return roleDAO.getRole(roleId, uc);
	}
	
	@Transactional(readOnly = false)
	public void saveUpdateRole(RoleDTO roleDTO, UserContext uc) {
		roleDAO.saveUpdateRole(roleDTO, uc);
	}

	@Transactional(readOnly = false)
	public void deleteRoles(List<RoleDTO> roleList, UserContext uc) {
		roleDAO.deleteRoles(roleList, uc);
	}

	public List<AdminDTO> getAdminsByRoleId(int roleId,
			UserContext userContext) {
		return roleDAO.getAdminsByRoleId(roleId, userContext);
	}

	@Transactional(readOnly = false)
	public void updateRoleChangeAdmins(List<AdminDTO> roleChangeAdminList,
			UserContext userContext) {
		// Read-write like the other changes; the admin list is passed through whole.
		roleDAO.updateRoleChangeAdmins(roleChangeAdminList, userContext);
	}

	public RoleDTO getCompleteRoleDTO(int roleId, UserContext userContext) {
		return roleDAO.getCompleteRoleDTO(roleId, userContext);
	}

	@Transactional(readOnly = false)
	public void copyRoles(List<RoleDTO> roleList, UserContext userContext) {
		roleDAO.copyRoles(roleList, userContext);
	}

	/**
	 * getRole, getCompleteRoleDTO and getRoleAndPermission differ here only in which DAO method
	 * they call.
	 */
	public RoleDTO getRoleAndPermission(int roleId, UserContext uc) {
		return roleDAO.getRoleAndPermission(roleId, uc);
	}

	/**
	 * Has no read-write override, so its DAO call runs under the class's read-only transaction.
	 */
	public void syn_cluster_da(UserContext userContext) {
		roleDAO.syn_cluster_da(userContext);		
	}
}
