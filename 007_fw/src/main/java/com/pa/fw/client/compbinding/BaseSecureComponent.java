/*
 * Shared base for the permission handlers: a HIDDEN permission stops the component from rendering,
 * and subclasses call invokeMethod to set a boolean flag such as setReadonly or setDisabled by
 * reflection.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.common.roles.dm.ModulePermissionType;

import java.lang.reflect.Method;

import javax.faces.component.UIComponent;

public class BaseSecureComponent implements SecureComponent {

	protected static final Class<?>[] PARAMETER_TYPE = {boolean.class};

	protected static final Object[]   TRUE_ARG      = {true};

	protected static final Object[]   FALSE_ARG     = {false};

	protected static final String     SET_READ_ONLY = "setReadonly";

	protected static final String     SET_DISABLED  = "setDisabled";

	@Override
	public void secure(UIComponent comp, ModulePermissionType permissionType) {
		if (permissionType == ModulePermissionType.HIDDEN) {
			comp.setRendered(false);
		}
	}

	/**
	 * Finds a public method with one boolean parameter on the component's runtime class and calls
	 * it; any failure, including a missing method, returns false instead of throwing.
	 */
	protected boolean invokeMethod(UIComponent comp, String methodName, Object[] arguments) {
		boolean result = false;
		try {
			Method method = comp.getClass().getMethod(methodName, PARAMETER_TYPE);
			method.invoke(comp, arguments);
			result = true;
		}
		catch (Exception e) {
			result = false;
		}
		return result;
	}

}
