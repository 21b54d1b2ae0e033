package com.pa.fw.client.compbinding;

import javax.faces.component.UIComponent;

/**
 * Any components that are interested in getting notified when their permissions are known can implement this interface.
 * 
 */

public interface ComponentsSecurityListener {

	/**
	 * Fired by the component that provides the functionality to secure components.
	 * 
	 * @param comp
	 * @param permissionParams
	 */
	public void componentSecured(UIComponent comp, String permissionParams);
}
