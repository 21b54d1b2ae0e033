/*
 * Holds a pair of a privilege object id and a menu module name, with plain accessors and a
 * toString that prints both.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/*********
 * 
 * Data transform object for EsgDAPrivilegeMenuMapping Object
 *
 */

public class EsgDAPrivilegeMenuMappingDTO {
	
	/**
	 * The same field name appears in EsgDARolePrivilegeMappingDTO; an unset value reads as 0.
	 */
	private int privilegeObjectId;
	private String menuModuleName;
	public int getPrivilegeObjectId() {
		return privilegeObjectId;
	}
	public void setPrivilegeObjectId(int privilegeObjectId) {
		this.privilegeObjectId = privilegeObjectId;
	}
	public String getMenuModuleName() {
		return menuModuleName;
	}
	public void setMenuModuleName(String menuModuleName) {
		this.menuModuleName = menuModuleName;
	}
	@Override
	public String toString() {
		return "EsgDAPrivilegeMenuMappingDTO [privilegeObjectId="
				+ privilegeObjectId + ", menuModuleName=" + menuModuleName
				+ "]";
	}

	
}
