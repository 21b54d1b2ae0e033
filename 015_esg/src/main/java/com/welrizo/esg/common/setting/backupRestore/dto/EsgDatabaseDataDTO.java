/*
 * Bundles the data for a backup as fourteen lists of row DTOs, one per kind of record, plus a
 * restoreSuccess flag. Each list is set and read through its own getter and setter pair, which
 * store and hand back the very list reference given, with no copy or check. The lists start as
 * null, so a reader must handle a list that was never set. toString prints every list but leaves
 * out the flag.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

import java.util.List;

/*****
 * 
 * Data Transform Object to hold all the related data to be backed up 
 *
 */

public class EsgDatabaseDataDTO {
	
	/**
	 * Each list field is null until its setter runs; an empty list and an unset one are different
	 * states that callers have to tell apart.
	 */
	private List <EsgAdministratorsDTO> esgAdministratorsList;
	private List <EsgAdminLastAccessDeviceDTO> esgAdminLastAccessDeviceList;
	private List <EsgAdminQueueDTO> esgAdminQueueList;
	private List <EsgAdminRolesDTO> esgAdminRolesList;
	/**
	 * Related rows, such as a role link and the domain group it names, are tied only by matching
	 * id values inside their DTOs, not by object references between these lists.
	 */
	private List <EsgDADomainGroupDTO> esgDADomainGroupList;
	private List <EsgDAEmailAddressDTO> esgDAEmailAddressList;
	private List <EsgDAPrivilegeMenuMappingDTO> esgDAPrivilegeMenuMappingList;
	private List <EsgDAPrivilegeObjectDTO> esgDAPrivilegeObjectList;
	private List <EsgDARoleDomainGroupDTO> esgDARoleDomainGroupList;
	private List <EsgDARoleEmailDTO> esgDARoleEmailList;
	private List <EsgDARolePrivilegeMappingDTO> esgDARolePrivilegeMappingList;
	private List <EsgDARoleUdDTO> esgDARoleUdList;
	private List <EsgDAUserDirectoryDTO> esgDAUserDirectoryList;
	private List <EsgDeviceListDTO> esgDeviceList;
	/**
	 * A primitive boolean, so it reads false until setRestoreSuccess(true) is called; it cannot
	 * express a not-yet-known state apart from false.
	 */
	private boolean restoreSuccess;
	
	/**
	 * Returns the stored list itself, so adding or removing items through it changes this DTO's
	 * content.
	 */
	public List<EsgAdministratorsDTO> getEsgAdministratorsList() {
		return esgAdministratorsList;
	}
	public void setEsgAdministratorsList(
			List<EsgAdministratorsDTO> esgAdministratorsList) {
		// Keeps the caller's list object; later changes the caller makes to that list are seen
		// here, and passing null clears the field.
		this.esgAdministratorsList = esgAdministratorsList;
	}
	public List<EsgAdminLastAccessDeviceDTO> getEsgAdminLastAccessDeviceList() {
		return esgAdminLastAccessDeviceList;
	}
	public void setEsgAdminLastAccessDeviceList(
			List<EsgAdminLastAccessDeviceDTO> esgAdminLastAccessDeviceList) {
		this.esgAdminLastAccessDeviceList = esgAdminLastAccessDeviceList;
	}
	public List<EsgAdminQueueDTO> getEsgAdminQueueList() {
		return esgAdminQueueList;
	}
	public void setEsgAdminQueueList(List<EsgAdminQueueDTO> esgAdminQueueList) {
		this.esgAdminQueueList = esgAdminQueueList;
	}
	public List<EsgAdminRolesDTO> getEsgAdminRolesList() {
		return esgAdminRolesList;
	}
	public void setEsgAdminRolesList(List<EsgAdminRolesDTO> esgAdminRolesList) {
		this.esgAdminRolesList = esgAdminRolesList;
	}
	public List<EsgDADomainGroupDTO> getEsgDADomainGroupList() {
		return esgDADomainGroupList;
	}
	public void setEsgDADomainGroupList(
			List<EsgDADomainGroupDTO> esgDADomainGroupList) {
		this.esgDADomainGroupList = esgDADomainGroupList;
	}
	public List<EsgDAEmailAddressDTO> getEsgDAEmailAddressList() {
		return esgDAEmailAddressList;
	}
	public void setEsgDAEmailAddressList(
			List<EsgDAEmailAddressDTO> esgDAEmailAddressList) {
		this.esgDAEmailAddressList = esgDAEmailAddressList;
	}
	public List<EsgDAPrivilegeMenuMappingDTO> getEsgDAPrivilegeMenuMappingList() {
		return esgDAPrivilegeMenuMappingList;
	}
	public void setEsgDAPrivilegeMenuMappingList(
			List<EsgDAPrivilegeMenuMappingDTO> esgDAPrivilegeMenuMappingList) {
		this.esgDAPrivilegeMenuMappingList = esgDAPrivilegeMenuMappingList;
	}
	public List<EsgDAPrivilegeObjectDTO> getEsgDAPrivilegeObjectList() {
		return esgDAPrivilegeObjectList;
	}
	public void setEsgDAPrivilegeObjectList(
			List<EsgDAPrivilegeObjectDTO> esgDAPrivilegeObjectList) {
		this.esgDAPrivilegeObjectList = esgDAPrivilegeObjectList;
	}
	public List<EsgDARoleDomainGroupDTO> getEsgDARoleDomainGroupList() {
		return esgDARoleDomainGroupList;
	}
	public void setEsgDARoleDomainGroupList(
			List<EsgDARoleDomainGroupDTO> esgDARoleDomainGroupList) {
		this.esgDARoleDomainGroupList = esgDARoleDomainGroupList;
	}
	public List<EsgDARoleEmailDTO> getEsgDARoleEmailList() {
		return esgDARoleEmailList;
	}
	public void setEsgDARoleEmailList(List<EsgDARoleEmailDTO> esgDARoleEmailList) {
		this.esgDARoleEmailList = esgDARoleEmailList;
	}
	public List<EsgDARolePrivilegeMappingDTO> getEsgDARolePrivilegeMappingList() {
		return esgDARolePrivilegeMappingList;
	}
	public void setEsgDARolePrivilegeMappingList(
			List<EsgDARolePrivilegeMappingDTO> esgDARolePrivilegeMappingList) {
		this.esgDARolePrivilegeMappingList = esgDARolePrivilegeMappingList;
	}
	public List<EsgDARoleUdDTO> getEsgDARoleUdList() {
		return esgDARoleUdList;
	}
	public void setEsgDARoleUdList(List<EsgDARoleUdDTO> esgDARoleUdList) {
		this.esgDARoleUdList = esgDARoleUdList;
	}
	public List<EsgDAUserDirectoryDTO> getEsgDAUserDirectoryList() {
		return esgDAUserDirectoryList;
	}
	public void setEsgDAUserDirectoryList(
			List<EsgDAUserDirectoryDTO> esgDAUserDirectoryList) {
		this.esgDAUserDirectoryList = esgDAUserDirectoryList;
	}
	public List<EsgDeviceListDTO> getEsgDeviceList() {
		return esgDeviceList;
	}
	public void setEsgDeviceList(List<EsgDeviceListDTO> esgDeviceList) {
		this.esgDeviceList = esgDeviceList;
	}
	
	@Override
	public String toString() {
		// Builds the text by string concatenation, so each list contributes its own toString and a
		// null list shows as null; restoreSuccess is not part of the output, so two dumps can look
		// the same while the flag differs.
		return "EsgDatabaseDataDTO [esgAdministratorsList="
				+ esgAdministratorsList + ", esgAdminLastAccessDeviceList="
				+ esgAdminLastAccessDeviceList + ", esgAdminQueueList="
				+ esgAdminQueueList + ", esgAdminRolesList="
				+ esgAdminRolesList + ", esgDADomainGroupList="
				+ esgDADomainGroupList + ", esgDAEmailAddressList="
				+ esgDAEmailAddressList + ", esgDAPrivilegeMenuMappingList="
				+ esgDAPrivilegeMenuMappingList + ", esgDAPrivilegeObjectList="
				+ esgDAPrivilegeObjectList + ", esgDARoleDomainGroupList="
				+ esgDARoleDomainGroupList + ", esgDARoleEmailList="
				+ esgDARoleEmailList + ", esgDARolePrivilegeMappingList="
				+ esgDARolePrivilegeMappingList + ", esgDARoleUdList="
				+ esgDARoleUdList + ", esgDAUserDirectoryList="
				+ esgDAUserDirectoryList + ", esgDeviceList=" + esgDeviceList
				+ "]";
	}
	
	public boolean isRestoreSuccess() {
		return restoreSuccess;
	}
	/**
	 * Nothing in this class sets the flag from the lists' contents; it holds only what a caller
	 * stored.
	 */
	public void setRestoreSuccess(boolean restoreSuccess) {
		this.restoreSuccess = restoreSuccess;
	}
}
