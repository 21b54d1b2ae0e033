/*
 * Stored by ordinal in Role's PERMISSIONS_TYPE column, so order matters.
 */
package com.pa.fw.common.roles.dm;

public enum RolePermissionType {
	FULL_CONTROL,
	CUSTOMIZED;
}
