/*
 * Stored by ordinal in RoleModulePermission, so constant order matters.
 */
package com.pa.fw.common.roles.dm;

public enum ModulePermissionType {
	HIDDEN, READ_ONLY, READ_WRITE;
}
