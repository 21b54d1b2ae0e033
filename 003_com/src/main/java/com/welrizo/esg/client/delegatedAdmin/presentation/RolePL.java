/*
 * Forwards role management calls (create, load, update, copy, delete, reassigning admins) to
 * RoleFacade, appending the user context inherited from BasePL. Methods use the roleFacade field
 * directly rather than the getter, so setRoleFacade must run before any of them. The void methods
 * return no outcome, and this class records none.
 */
package com.welrizo.esg.client.delegatedAdmin.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.delegatedAdmin.facade.RoleFacade;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

public class RolePL extends BasePL {
	
	private RoleFacade roleFacade;

	public RoleFacade getRoleFacade() {
		return roleFacade;
	}

	public void setRoleFacade(RoleFacade roleFacade) {
		this.roleFacade = roleFacade;
	}
	
	/* To get all roles in the roleList table */
	public List<RoleDTO> getRoleList(){
		return roleFacade.getRoleList(getUserContext());
	}
	
	/**
	 * saveAddRole and saveUpdateRole both hand the whole DTO to the facade; deciding whether it is
	 * a new or an existing role is up to the caller.
	 */
	public void saveAddRole(RoleDTO roleDTO){
		roleFacade.saveAddRole(roleDTO, getUserContext());
	}
	
	/**
	 * The devices list is passed through unchanged, so the facade builds the returned queues from
	 * exactly the devices the caller supplies.
	 */
	public List<DeviceQueueDTO> loadRoleQueues(int roleId, List<DeviceDTO> devices){
		return roleFacade.loadRoleQueues(roleId, devices, getUserContext());
	}
	
	/**
	 * getRole, getCompleteRoleDTO and getRoleAndPermission each fetch one role by id through
	 * separate facade calls; how much of the DTO each fills is decided there.
	 */
	public RoleDTO getRole(int roleId){
		return roleFacade.getRole(roleId, getUserContext());
	}
	
	public void saveUpdateRole(RoleDTO roleDTO){
		roleFacade.saveUpdateRole(roleDTO, getUserContext());
	}
	
	public void deleteRoles(List<RoleDTO> roleList) {
		roleFacade.deleteRoles(roleList, getUserContext());
	}
	
	public List<AdminDTO> getAdminsByRoleId(int roleId){
		return roleFacade.getAdminsByRoleId(roleId, getUserContext());
	}
	
	/**
	 * Takes the admins whose role changed as one list, so the facade receives them in a single
	 * call.
	 */
	public void updateRoleChangeAdmins(List<AdminDTO> roleChangeAdmins){
		roleFacade.updateRoleChangeAdmins(roleChangeAdmins, getUserContext());
	}
	
	public RoleDTO getCompleteRoleDTO(int roleId){
		return roleFacade.getCompleteRoleDTO(roleId, getUserContext());
	}
	
	public void copyRoles(List<RoleDTO> roleList) {
		roleFacade.copyRoles(roleList, getUserContext());
	}
	
	public RoleDTO getRoleAndPermission(int roleId){
		return roleFacade.getRoleAndPermission(roleId, getUserContext());
	}
	
	/**
	 * Takes no arguments except the user context added here.
	 */
	public void syn_cluster_da(){
		roleFacade.syn_cluster_da(getUserContext());
	}

}
