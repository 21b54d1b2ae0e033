/*
 * Handler for command components: HIDDEN and READ_ONLY both stop rendering, so a read-only user
 * never sees the command; READ_WRITE leaves it untouched.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.common.roles.dm.ModulePermissionType;

import javax.faces.component.UIComponent;

public class HideReadonlySecureComponent extends BaseSecureComponent {

	@Override
	public void secure(UIComponent comp, ModulePermissionType permissionType) {
		if (permissionType == ModulePermissionType.HIDDEN) {
			comp.setRendered(false);
		}
		else if (permissionType == ModulePermissionType.READ_ONLY) {
			comp.setRendered(false);
		}
	}

}
