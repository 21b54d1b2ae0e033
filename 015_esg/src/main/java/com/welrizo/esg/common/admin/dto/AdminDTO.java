/*
 * Extends the framework Admin with fields this application stores per administrator: a generated
 * eipId, numeric admin and role ids, a version, type, group name, alert and all-queues flags,
 * login details in a KeepLiveDTO, status, appliance relationships, a selection flag and a separate
 * RoleDTO. Most members are plain accessors; only isSa derives a value, from the inherited role
 * rather than from esgRole or roleId.
 */
package com.welrizo.esg.common.admin.dto;

import com.pa.fw.common.admin.dm.Admin;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.constants.Constants;

import java.util.List;
import java.util.UUID;

/**
 * DTO of Admin DM
 * 
 */
public class AdminDTO extends Admin
{

	private static final long serialVersionUID = -3382357746782123456L;
	/**
	 * Each new instance gets a fresh random UUID string, so two DTOs built without calling
	 * setEipId never share an eipId; setEipId replaces it with a stored value.
	 */
	private String eipId = UUID.randomUUID().toString();
	private int adminId;
	private int roleId;
	private long eipVersion;
	/**
	 * @return the roleId
	 */
	public int getRoleId() {
		return roleId;
	}
	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	private int type = 1;
	private String groupName = "";
	private boolean aditorAlert = false;
	/**
	 * Starts true, so a new instance reports all queues until setAllQueues(false) is called.
	 */
	private boolean allQueues = true;
	private KeepLiveDTO currentManagerDTO;
	private String status;
	// admin appliance relationship
	private List<AdminApplianceDTO> adminAppliances;
	
	private boolean selected = false;
	
	/**
	 * Held apart from the inherited getRole(); isSa never looks at this field or at roleId.
	 */
	private RoleDTO esgRole;
	
	public String getEipId() {
		return eipId;
	}

	public void setEipId(String eipId) {
		this.eipId = eipId;
	}

	public long getEipVersion() {
		return eipVersion;
	}

	public void setEipVersion(long eipVersion) {
		this.eipVersion = eipVersion;
	}

	public void setAdminId(int adminId)
	{
		this.adminId = adminId;
	}
	public int getAdminId()
	{
		return adminId;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	public int getType()
	{
		return type;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
	public String getGroupName()
	{
		return groupName;
	}
	
	public void setAditorAlert(boolean aditorAlert)
	{
		this.aditorAlert = aditorAlert;
	}
	public boolean isAditorAlert()
	{
		return aditorAlert;
	}		
	
	public void setCurrentManagerDTO(KeepLiveDTO currentManagerDTO)
	{
		this.currentManagerDTO = currentManagerDTO;
	}
	public KeepLiveDTO getCurrentManagerDTO()
	{
		return currentManagerDTO;
	}	
	
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	public String getStatus()
	{
		return status;
	}	
	
	/**
	 * @return boolean, is super admin
	 */
	public boolean isSa() {
		// getRole() must be non-null here or this throws NullPointerException; a null role name
		// returns false, and the comparison ignores case, so any casing of Constants.superAdmin
		// counts as super admin.
		String roleName = this.getRole().getName();
		if (roleName!=null&&roleName.equalsIgnoreCase(Constants.superAdmin)) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * @return the adminAppliances
	 */
	public List<AdminApplianceDTO> getAdminAppliances()
	{
		return adminAppliances;
	}
	/**
	 * @param adminAppliances the adminAppliances to set
	 */
	public void setAdminAppliances(List<AdminApplianceDTO> adminAppliances)
	{
		this.adminAppliances = adminAppliances;
	}
	
	/**
	 * @return the allQueues
	 */
	public boolean isAllQueues()
	{
		return allQueues;
	}
	/**
	 * @param allQueues the allQueues to set
	 */
	public void setAllQueues(boolean allQueues)
	{
		this.allQueues = allQueues;
	}
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the esgRole
	 */
	public RoleDTO getEsgRole() {
		return esgRole;
	}
	/**
	 * @param esgRole the esgRole to set
	 */
	public void setEsgRole(RoleDTO esgRole) {
		this.esgRole = esgRole;
	}
	
}
