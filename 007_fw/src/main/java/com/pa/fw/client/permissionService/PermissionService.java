package com.pa.fw.client.permissionService;

import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.codedecode.presentation.CodeDecodePL;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.MenusManager;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Client-side wrapper over the common permission service. It resolves modules from the menu
 * configuration, reads the login user from the session, and puts no-permission alerts on the
 * request.
 */
public class PermissionService {

    static CodeDecodePL codeDecodePL = null;

    /**
     * Get the {@link ModulePermissionType} from the module specified through a
     * menu element id Default is HIDDEN if anything goes wrong or is undefined
     * 
     * @param admin
     * @param menuConfig
     * @param displayableElementId
     * @return The {@link ModulePermissionType} of the menu element specified
     */
    public static ModulePermissionType getModulePermissionType(Admin admin, MenusConfig menuConfig, String displayableElementId) {
        // Every early return below answers HIDDEN.
        ModulePermissionType result = ModulePermissionType.HIDDEN;

        if (menuConfig == null) {
            return result;
        }

        Map<String, DisplayableElement> elementReference = menuConfig.getElementReference();
        // An id missing from the menu configuration is treated as hidden.
        DisplayableElement element = elementReference.get(displayableElementId);

        if (element == null) {
            return result;
        }

        CodeDecode elementModuleId = getDisplayableElementModuleId(elementReference, element);

        // Neither the element nor any ancestor names a module, so the common service is not
        // consulted.
        if (elementModuleId.equals(MenusManager.getUndefinedModule())) {
            return result;
        }

        result = com.pa.fw.common.permissionService.PermissionService.getModulePermissionType(admin, elementModuleId.getKey());
        return result;
    }

    /**
     * Retrieves which module is first specified in the hierarchy (it will crawl
     * back the hierarchy to search for it)
     * 
     * @param elementReference
     * @param element
     * @return The "first" module specified in the hierarchy (child first, then
     *         parents). If it doesn't exists, will return MenusManager.getUndefinedModule()
     */
    private static CodeDecode getDisplayableElementModuleId(Map<String, DisplayableElement> elementReference, DisplayableElement element) {
        // Returned when the walk passes the root, or when a parent id has no entry in the map.
        CodeDecode elementModuleId = MenusManager.getUndefinedModule();
        if (element == null) {
            return elementModuleId;
        }

        elementModuleId = element.getModuleId();
        // Module ids must be non-null. An element without a module defers to its parent, so the
        // parent chain must end or the recursion never stops.
        if (elementModuleId.equals(MenusManager.getUndefinedModule())) {
            DisplayableElement parentElement = elementReference.get(element.getParent());
            elementModuleId = getDisplayableElementModuleId(elementReference, parentElement);
        }

        return elementModuleId;
    }

    /**
     * Is the admin allowed to display (not HIDDEN) the module moduleKey
     * 
     * @param admin
     * @param moduleKey
     * @return true if the admin is allowed to display the element moduleKey,
     *         false if HIDDEN
     */
    public static boolean isElementDisplayed(Admin admin, CodeDecode moduleKey) {
        // moduleKey must be non-null.
        return isElementDisplayed(admin, moduleKey.getKey());
    }

    /**
     * Is the admin allowed to display (not HIDDEN) the module moduleKey
     * 
     * @param admin
     * @param moduleKey
     * @return true if the admin is allowed to display the element moduleKey,
     *         false if HIDDEN
     */
    public static boolean isElementDisplayed(Admin admin, String moduleKey) {
        return com.pa.fw.common.permissionService.PermissionService.isElementDisplayed(admin, moduleKey);
    }

    /**
     * Is the admin allowed to display (not HIDDEN) the module moduleKey
     * 
     * @param moduleKey
     * @return true if the admin is allowed to display the element moduleKey,
     *         false if HIDDEN
     */
    public static boolean isElementDisplayed(String moduleKey) {

        // Uses the login user of the current session context.
        BBSessionContext<?> sessionContext = BBSessionContext.getBBSessionContextInstance();
        Admin loginUser = sessionContext.getLoginUser();

        return isElementDisplayed(loginUser, moduleKey);
    }

    /**
     * Is the user a superuser ?
     * 
     * @param admin
     * @return is the admin a SuperUser
     */
    public static boolean isAdminSuperUser(Admin admin) {

        if (admin == null) {
            return false;
        }

        // Only the role with id 1 counts. A non-null admin must have a role.
        Long SUPERUSER_ROLE_ID = 1L;
        if (SUPERUSER_ROLE_ID.equals(admin.getRole().getId())) {
            return true;
        }

        return false;
    }

    /**
     * Is the element readonly for the admin ?
     * 
     * @param admin
     * @param moduleKey
     * @return true if the element is readonly
     */
    public static boolean isElementReadOnly(Admin admin, String moduleKey) {
        ModulePermissionType permissionType = com.pa.fw.common.permissionService.PermissionService.getModulePermissionType(admin, moduleKey);
        // Only READ_ONLY counts, so a HIDDEN module is not reported as read-only.
        if (permissionType == ModulePermissionType.READ_ONLY) {
            return true;
        }

        return false;
    }

    public static boolean isElementReadOnly(Admin admin, CodeDecode moduleKey) {
        ModulePermissionType permissionType = com.pa.fw.common.permissionService.PermissionService.getModulePermissionType(admin, moduleKey.getKey());
        if (permissionType == ModulePermissionType.READ_ONLY) {
            return true;
        }

        return false;
    }

    /**
     * Is the element hidden for the admin ?
     * 
     * @param admin
     * @param moduleKey
     * @return true if the access to the element is hidden for this admin
     */
    public static boolean isElementHidden(Admin admin, String moduleKey) {

        ModulePermissionType permissionType = com.pa.fw.common.permissionService.PermissionService.getModulePermissionType(admin, moduleKey);
        // Only HIDDEN counts; READ_ONLY gives false.
        if (permissionType == ModulePermissionType.HIDDEN) {
            return true;
        }
        return false;
    }

    public static boolean isUserPermissionOK(MenusConfig menuConfig, String pageId) {
        if (menuConfig == null) {
            return false;
        }

        Map<String, DisplayableElement> elementReference = menuConfig.getElementReference();
        // Only checks that the page is present in the menu configuration; no permission type is
        // looked up.
        if (elementReference.containsKey(pageId)) {
            return true;
        }

        return false;
    }

    private static void putNoPermissionAlertFirstSectionOnRequest(HttpServletRequest request, Admin admin) {

        StringBuilder alert = new StringBuilder();
        // The message takes the role name as parameter "0", so admin and its role must be
        // non-null.
        Map<String, Object> params = new HashMap<String, Object>(1);
        String roleName = admin.getRole().getName();
        params.put("0", roleName);
        alert.append(Localizer.getMessage("permission_service_no_permission_alert", params));

        // Read back by getNoPermissionAlertString during the same request.
        request.setAttribute("noPermissionAlert", alert.toString());
    }

    public static void putNoPermissionAlertOnRequest(Admin admin, CodeDecode module) {
        // Needs an active JSF request; FacesContext.getCurrentInstance() is null outside one.
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        putNoPermissionAlertFirstSectionOnRequest(request, admin);
    }

    public static void putNoPermissionAlertOnRequest(Admin admin, String module) {
        // Needs an active JSF request, like the overload above.
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        putNoPermissionAlertFirstSectionOnRequest(request, admin);
    }

    public static String[] getNoPermissionAlertString() {
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        // Index 0 holds the alert and index 1 the modules list. Each is null when that attribute
        // was not set in this request.
        String[] result = new String[2];
        result[0] = (String) request.getAttribute("noPermissionAlert");
        result[1] = (String) request.getAttribute("noPermissionAlertModulesList");
        return result;
    }
}
