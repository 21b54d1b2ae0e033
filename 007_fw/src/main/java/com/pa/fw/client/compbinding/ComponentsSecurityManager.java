/*
 * Applies a user's permission to a JSF component from a comma-separated parameter string.
 * secureComponent parses the string into PermissionParams, resolves the user's permission for a
 * module or for the current page, lets overrides in the string replace it, and caches the outcome
 * in the request map per view and string. It then picks a SecureComponent handler by component
 * type and calls it. The handlers are built once in the constructor and several keys share the
 * same instance.
 */
package com.pa.fw.client.compbinding;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.components.button.Button;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.roles.dm.ModulePermissionType;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UISelectBoolean;
import javax.faces.component.UISelectMany;
import javax.faces.component.UISelectOne;
import javax.faces.context.FacesContext;

public class ComponentsSecurityManager {

	public static final String                          CONTEXT_KEY                         = "componentsSecurityManager";

	private static final String                         COMPONENTS_SECURITY_PERMISSIONS_MAP_KEY = "COMPONENTS_SECURITY_PERMISSIONS_MAP_KEY";

	/**
	 * Keyed by JSF class, but lookups only use these fixed keys and never the component's own
	 * class; the three select types share one handler.
	 */
	Map<Class<?>, SecureComponent>                      securityComponentsMap               = null;

	public ComponentsSecurityManager() {
		securityComponentsMap = new HashMap<Class<?>, SecureComponent>();

		SecureComponent simpleSecureComponent = new SimpleSecureComponent();
		SecureComponent defaultReadonlySecureComponent = new DefaultReadonlySecureComponent();
		SecureComponent disableReadonlySecureComponent = new DisableReadonlySecureComponent();
		SecureComponent hideReadonlySecureComponent = new HideReadonlySecureComponent();

		// The UIComponent entry is the plain handler used for every HIDDEN result, whatever the
		// component type.
		securityComponentsMap.put(UIComponent.class, simpleSecureComponent);
		securityComponentsMap.put(UIInput.class, defaultReadonlySecureComponent);
		securityComponentsMap.put(UISelectBoolean.class, disableReadonlySecureComponent);
		securityComponentsMap.put(UISelectMany.class, disableReadonlySecureComponent);
		securityComponentsMap.put(UISelectOne.class, disableReadonlySecureComponent);
		securityComponentsMap.put(UICommand.class, hideReadonlySecureComponent);
		securityComponentsMap.put(Button.class, disableReadonlySecureComponent);
	}

	public void secureComponent(UIComponent comp, String permissionParamsStr) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map requestMap = facesContext.getExternalContext().getRequestMap();
		// The cache lives in the request map, so it lasts one request; the key joins the view id
		// and the raw string, so the same string on two views is resolved separately.
		Map<String, PermissionParams> componentsSecurityPermissions = (Map) requestMap.get(COMPONENTS_SECURITY_PERMISSIONS_MAP_KEY);
		if (componentsSecurityPermissions == null) {
			componentsSecurityPermissions = new HashMap<String, PermissionParams>();
			requestMap.put(COMPONENTS_SECURITY_PERMISSIONS_MAP_KEY, componentsSecurityPermissions);
		}
		PermissionParams permissionParams = null;
		ModulePermissionType permissionType = ModulePermissionType.HIDDEN;
		String viewId = facesContext.getViewRoot().getViewId();
		permissionParams = componentsSecurityPermissions.get(viewId + permissionParamsStr);
		// Only the first component with a given key in a request queries the permission service;
		// later ones reuse the stored params and their customized permission.
		if (permissionParams == null) {
			permissionParams = new PermissionParams(permissionParamsStr);
			permissionType = getPermissionType(permissionParams.props.get(PermissionParams.MODULE));
			permissionParams.customizePermission(permissionType);
			componentsSecurityPermissions.put(viewId + permissionParamsStr, permissionParams);
		}
		permissionType = permissionParams.permissionType;
		SecureComponent secureComponent = null;

		// Select components extend UIInput in JSF, so they are tested before UIInput to get
		// disabled rather than read-only. A component matching no branch gets no handler and is
		// left unchanged.
		if (permissionType == ModulePermissionType.HIDDEN) {
			// just make it not visible
			secureComponent = securityComponentsMap.get(UIComponent.class);
		}
		else if (comp instanceof UISelectOne || comp instanceof UISelectMany || comp instanceof UISelectBoolean) {
			secureComponent = securityComponentsMap.get(UISelectOne.class);
		}
		else if (comp instanceof UIInput) {
			secureComponent = securityComponentsMap.get(UIInput.class);
		}
		else if (comp instanceof UICommand) {
			secureComponent = securityComponentsMap.get(UICommand.class);
		}
		else if (comp instanceof Button) {
			secureComponent = securityComponentsMap.get(Button.class);
		}

		if (secureComponent != null) {
			secureComponent.secure(comp, permissionType);
		}
	}

	/**
	 * Resolves the login user's permission for the given module, or for the current page when no module key is given.
	 * 
	 * @param moduleKey
	 * @return
	 */
	private static ModulePermissionType getPermissionType(String moduleKey) {
		BBSessionContext<?> sessionContext = BBSessionContext.getBBSessionContextInstance();
		ModulePermissionType permissionType = ModulePermissionType.HIDDEN;
		// With no module key the current page id and the user's menu config decide; with no page
		// id either, the result stays HIDDEN.
		if (moduleKey == null) {
			String pageId = FacesUtils.getPageId();
			if (pageId != null) {
				permissionType = PermissionService.getModulePermissionType(sessionContext.getLoginUser(),
						sessionContext.getUserMenusConfig(), pageId);
			}
		}
		else {
			permissionType = com.pa.fw.common.permissionService.PermissionService.getModulePermissionType(sessionContext.getLoginUser(), moduleKey);
		}
		return permissionType;
	}

	/**
	 * Parses key=value pairs split by commas: M names the module, and H, RO and RW map a base
	 * permission to a replacement. Example: "M=orders,RO=RW" turns a user's READ_ONLY on orders
	 * into READ_WRITE.
	 */
	public static class PermissionParams {

		public static final String MODULE     = "M";

		public static final String HIDDEN     = "H";

		public static final String READ_ONLY  = "RO";

		public static final String READ_WRITE = "RW";

		Map<String, String>        props = null;

		private ModulePermissionType permissionType;

		public PermissionParams(String permissionParamsStr) {
			props = new HashMap<String, String>();
			String[] propsArr = permissionParamsStr.split(",");
			for (String prop : propsArr) {
				String[] keyValue = prop.split("=");
				// Pairs without exactly one '=', such as "M" or "a=b=c", are dropped; a repeated
				// key keeps its last value.
				if (keyValue.length == 2) {
					props.put(keyValue[0], keyValue[1]);
				}
			}
		}

		/**
		 * Stores the base value first so it stands when no override applies; the parameter is then
		 * reused to hold the override.
		 */
		private void customizePermission(ModulePermissionType permissionType) {
			this.permissionType = permissionType;

			if (permissionType == ModulePermissionType.HIDDEN) {
				permissionType = getCustomPermissionType(props.get(HIDDEN));
			}
			else if (permissionType == ModulePermissionType.READ_ONLY) {
				permissionType = getCustomPermissionType(props.get(READ_ONLY));
			}
			else if (permissionType == ModulePermissionType.READ_WRITE) {
				permissionType = getCustomPermissionType(props.get(READ_WRITE));
			}

			if (permissionType != null) {
				this.permissionType = permissionType;
			}
		}

		/**
		 * Matching is exact and case-sensitive: only "RO", "RW" and "H" are recognised, and
		 * anything else gives null, which keeps the base permission.
		 */
		private ModulePermissionType getCustomPermissionType(String param) {
			if (param == null) {
				return null;
			}
			if (param.equals(READ_ONLY)) {
				return ModulePermissionType.READ_ONLY;
			}
			else if (param.equals(READ_WRITE)) {
				return ModulePermissionType.READ_WRITE;
			}
			else if (param.equals(HIDDEN)) {
				return ModulePermissionType.HIDDEN;
			}
			else {
				return null;
			}
		}
	}
}
