/*
 * Contract for applying one resolved permission to one component; ComponentsSecurityManager picks
 * the implementation by component type.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.common.roles.dm.ModulePermissionType;

import javax.faces.component.UIComponent;

/**
 * See {@link ComponentsSecurityManager}
 * 
 */
public interface SecureComponent {

	public void secure(UIComponent comp, ModulePermissionType permissionType);
}
