/*
 * Handler for plain inputs: HIDDEN stops rendering, READ_ONLY calls setReadonly(true) by
 * reflection and is silently skipped if the component lacks that setter, READ_WRITE changes
 * nothing.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.common.roles.dm.ModulePermissionType;

import javax.faces.component.UIComponent;

public class DefaultReadonlySecureComponent extends BaseSecureComponent {

	@Override
	public void secure(UIComponent comp, ModulePermissionType permissionType) {
		if (permissionType == ModulePermissionType.HIDDEN) {
			comp.setRendered(false);
		}
		else if (permissionType == ModulePermissionType.READ_ONLY) {
			invokeMethod(comp, SET_READ_ONLY, TRUE_ARG);
		}
	}
}
