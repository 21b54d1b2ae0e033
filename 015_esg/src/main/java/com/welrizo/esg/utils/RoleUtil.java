/*
 * Translates between role names and numeric role ids, and picks a representative admin from a
 * group by scoring each member's permission set and keeping the highest.
 */
package com.welrizo.esg.utils;

import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.constants.Constants;

import java.util.List;

import org.apache.log4j.Logger;

public class RoleUtil {

	private static Logger logger = Logger.getLogger(RoleUtil.class);

	/**
	 * resolve the role name to a role id.
	 *
	 * @param roleName
	 * @return
	 */
	public static int RoleNameToId(String roleName) {
		int roleId = 0;
		// Names are matched case-sensitively; Constants.role_USA and any unmatched name both yield
		// 0, and a null name throws NullPointerException.
		if (roleName.equals(Constants.superAdmin))
			roleId = 1;
		else if (roleName.equals(Constants.readonlyAdmin))
			roleId = 2;
		else if (roleName.equals(Constants.reporterAdmin))
			roleId = 3;
		else if (roleName.equals(Constants.quarantineAdmin))
			roleId = 4;
		else if (roleName.equals(Constants.role_USA))
			roleId = 0;
		return roleId;
	}

	/**
	 * resolve the role id to a role name
	 */
	public static String RoleIdToName(int roleId) {
		String roleName = "";

		switch (roleId) {
		case 0:
			roleName = Constants.role_USA;
			break;
		case 1:
			roleName = Constants.superAdmin;
			break;
		case 2:
			roleName = Constants.readonlyAdmin;
			break;
		case 3:
			roleName = Constants.reporterAdmin;
			break;
		case 4:
			roleName = Constants.quarantineAdmin;
			break;
		// Ids outside 0 to 4 give an empty string, and an unknown name turned into 0 by
		// RoleNameToId comes back as Constants.role_USA.
		default:
			roleName = "";
			break;
		}
		return roleName;
	}

	/**
	 * Scores a permission set: in each area the narrower grant adds 1 and the broader grant adds
	 * 2, so policy manage plus settings view-all scores 3. The two policy flags are independent
	 * and may both count. A null type from any getter throws NullPointerException.
	 */
	private static int getPermissionCount(PermissionDTO permission) {
		int count = 0;

		// policy type
		if (permission.isPolicyViewAll())
			count++;
		if (permission.isPolicyManage()) {
			count++;
		count++;
		}

		// Settings type
		if (permission.getSettingsType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_ALL))
			count++;
		if (permission.getSettingsType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_ALL)) {
			count++;
		count++;
		}
		// Audit Log type
		if (permission.getAuditLogType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_ALL))
			count++;

		// Block/Permit type
		if (permission.getBlockPermitType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_ALL))
			count++;
		if (permission.getBlockPermitType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_ALL)) {
			count++;
		count++;
		}

		// Delegated Admin type
		if (permission.getDaType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_ALL))
			count++;
		if (permission.getDaType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_ALL)) {
			count++;
		count++;
		}
		// Reporting type
		if (permission.getReportType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
			count++;
		if (permission.getReportType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_ALL)) {
			count++;
		count++;
		}
		//quarantine
		if (permission.getQueueType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_SPECIFIC))
			count++;
		if (permission.getQueueType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_VIEW_ALL)) {
			count++;
		count++;
		}
		if (permission.getQuarantineType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {
			count++;
		}
		if (permission.getQuarantineType().equalsIgnoreCase(
				Constants.PERMISSION_TYPE_MANAGE_ALL)) {
			count++;
		count++;
		}
		return count;
	}

	public static AdminDTO pickAdminFromAdminGroup(List<AdminDTO> admins) {
		int maxCount = 0;
		int adminIndex = 0;

		for (int i = 0; i < admins.size(); i++) {
			// Each member needs a non-null role and permission set, or this line throws
			// NullPointerException.
			PermissionDTO permission=admins.get(i).getEsgRole().getPermission();
			int count = getPermissionCount(permission);
			// The strict comparison keeps the earliest member on a tie; if every score is 0 the
			// first admin is returned, and an empty list makes get(0) throw
			// IndexOutOfBoundsException.
			if (count > maxCount) {
				maxCount = count;
				adminIndex = i;
			}
		}

		return admins.get(adminIndex);
	}
}
