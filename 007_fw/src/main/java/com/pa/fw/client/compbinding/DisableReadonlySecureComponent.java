/*
 * Handler for select components and Button: HIDDEN stops rendering, READ_ONLY calls
 * setDisabled(true) by reflection, skipped silently when absent, and READ_WRITE changes nothing.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.common.roles.dm.ModulePermissionType;

import javax.faces.component.UIComponent;

public class DisableReadonlySecureComponent extends BaseSecureComponent {

	@Override
	public void secure(UIComponent comp, ModulePermissionType permissionType) {
		if (permissionType == ModulePermissionType.HIDDEN) {
			comp.setRendered(false);
		}
		else if (permissionType == ModulePermissionType.READ_ONLY) {
			invokeMethod(comp, SET_DISABLED, TRUE_ARG);
		}
	}
}
