package com.pa.fw.common.permissionService;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;

import java.util.Set;

public class PermissionService {

	/**
	 * Determine whether the given admin is authorized to see this element
	 * @param elementKey A constant that can relate to an element (tab or a portlet) 
	 * @return If permissionType is not HIDDEN return true
	 * */
	public static boolean isElementDisplayed(Admin admin, String elementKey){
		// Only HIDDEN hides. Every other permission type shows the element.
		ModulePermissionType permissionType = getModulePermissionType(admin, elementKey);
		if (permissionType == ModulePermissionType.HIDDEN){
			return false;
		}
		return true;
	}
	
	/** 
	 * This method is a helper method that returns a ModulePermissionType in case there was no ModulePermissionType defined for the given element
	 * @param elementKey the element key we need to get its ModulePermissionType
	 * @return ModulePermissionType of the elementKey, or hidden (the default) if one was not found
	 * */
	public static ModulePermissionType getModulePermissionType(Admin admin, String elementKey) {
		
		// Set the hidden permission as the default
		ModulePermissionType result = ModulePermissionType.HIDDEN;
		
		// A missing admin, role or permission type means HIDDEN, so visibility is denied by
		// default.
		if( admin == null || admin.getRole() == null || admin.getRole().getPermissionsType() == null){
			return result;
		}
			
		result = getModulePermissionType(admin.getRole(),elementKey);		
		
		return result;
	}
	
	/** 
	 * This method is a helper method that returns a ModulePermissionType in case there was no ModulePermissionType defined for the given element
	 * @param role the role we need to get the ModuleType of
	 * @param elementKey the element key we need to get its ModulePermissionType
	 * @return ModulePermissionType of the elementKey, or hidden (the default) if one was not found
	 * */
	public static ModulePermissionType getModulePermissionType(Role role, String elementKey){
		
		// Set the hidden permission as the default
		ModulePermissionType result = ModulePermissionType.HIDDEN;
		
		// The role must be non-null here. A permission type that is neither FULL_CONTROL nor
		// CUSTOMIZED leaves HIDDEN.
		RolePermissionType rolePermissionType = role.getPermissionsType();
		
		// FULL_CONTROL grants READ_WRITE for every key without reading the module list.
		if (rolePermissionType == RolePermissionType.FULL_CONTROL){
			result= ModulePermissionType.READ_WRITE;
		}
		else if (rolePermissionType == RolePermissionType.CUSTOMIZED){		
			
			Set<RoleModulePermission> roleMpSet = role.getRoleModulesPermissions();
			
			// Only CUSTOMIZED roles reach this loop. The first module whose key equals elementKey
			// wins. No match, or a null elementKey, keeps HIDDEN.
			for (RoleModulePermission mp:roleMpSet) {
				if (mp.getModule().getKey().equals(elementKey)) {
					result = mp.getPermission();
					break;
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * returns whether the 'privacy protection' module was mapped to the admin's role
	 * 
	 * @param admin
	 * @param privacyProtectionModuleKey
	 * @return whether this module was selected while mapping the role, or true if the admin has no role permissions
	 */
	public static boolean isPrivacyProtectionOn(Admin admin, String privacyProtectionModuleKey) {
		boolean result = true;
		// The default here is the opposite of the visibility checks. A missing admin, role or
		// permission type yields true, meaning protection is on.
		if (admin==null || admin.getRole() ==null || admin.getRole().getPermissionsType() == null) {
			return result;
		}
		
		// Any non-null permission entry for the key turns protection on, whatever its value.
		return admin.getRole().getPermissionForModule(privacyProtectionModuleKey)!=null;
	}
}
