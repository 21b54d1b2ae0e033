package com.pa.fw.web.utils.page;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.permissionService.PermissionService;
import com.pa.fw.common.subscription.FeatureSubscriptionStatus;
import com.pa.fw.common.subscription.FeaturesSubscriptionManager;
import com.pa.util.subscription.SubscriptionStatusType;
import com.pa.util.values.StringUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Class MenusManager is responsible for returning menu that is tailored to system user. It checks permissions on menu
 * items and adds drill down pages for which the user has permissions.
 * 
 */
public class MenusManager implements BeanNameAware {

    private FeaturesSubscriptionManager featuresSubscriptionManager;
    /**
     * Static, so all instances share one bean name and the last setBeanName call wins.
     */
    private static String beanName;
    private MenusConfig globalMenuConfig;

    private static CodeDecode undefinedModule;
    private static CodeDecode notAllowedModule;

    public MenusConfig getGlobalMenuConfig() {
        return globalMenuConfig;
    }

    public void setGlobalMenuConfig(MenusConfig globalMenuConfig) {
        this.globalMenuConfig = globalMenuConfig;
    }

    public static String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        MenusManager.beanName = beanName;
    }

    /**
     * Method returns codeDecode that represent "undefined" module.
     * 
     * @return CodeDecode that represent "undefined" module.
     */
    public static CodeDecode getUndefinedModule() {
        // Created once and then reused. DisplayableElement defaults and the identity checks in
        // Menu and MenuItem depend on always getting this same instance.
        if (undefinedModule == null) {
            CodeDecode cdc = new CodeDecode();
            cdc.setKey("DSS_MODULES_UNDEFINED");
            undefinedModule = cdc;
        }
        return undefinedModule;
    }

    /**
     * Method returns codeDecode that represent "not allowed" module.
     * 
     * @return CodeDecode that represent "not allowed" module.
     */
    public static CodeDecode getNotAllowedModule() {
        if (notAllowedModule == null) {
            CodeDecode cdc = new CodeDecode();
            cdc.setKey("DSS_MODULES_NOT_ALLOWED");
            notAllowedModule = cdc;
        }
        return notAllowedModule;
    }

    public MenusConfig getMenu(Admin admin) {
        Map<String, Menu> globalRootMenuMap = globalMenuConfig.getMenues();
        Map<String, DisplayableElement> globalDisplayableElementReferences = globalMenuConfig.getElementReference();
        // The global config must contain rootMenu. The copy starts without items, and addMenuItems
        // then adds only the permitted ones.
        Menu globalRootMenu = globalRootMenuMap.get(MenusConfig.ROOT_MENU_NAME);
        Menu userSpecificRootMenu = new Menu(globalRootMenu);
        addMenuItems(globalRootMenu, userSpecificRootMenu, admin, 1);

        MenusConfig userMenuConfig = new MenusConfig(userSpecificRootMenu);
        // Pages the admin may open are added even if they are not reachable through the user's
        // menu tree.
        addDrillDownPages(userMenuConfig, globalDisplayableElementReferences, admin);

        return userMenuConfig;
    }

    /**
     * Method checks recursively (in depth). Method returns true immediately if one of given menuItem sub items (or
     * sub-sub item, and so on) may be displayed on menu. Otherwise, if all sub items fail to satisfy rules then method
     * returns false.
     * 
     * @param menuItem
     *            MenuItem to be checked.
     * @param admin
     *            admin to be used.
     * @return true if one of given menuItem sub items (or sub-sub item, and so on) may be displayed on menu.
     *         Otherwise, method return false.
     */
    private boolean isMenuItemOfMenuCanBeDisplayed(MenuItem menuItem, Admin admin) {

        CodeDecode moduleId = getModuleId(menuItem, admin);
        // An item with an undefined module and no sub items is always shown.
        if (moduleId.equals(MenusManager.getUndefinedModule()) && menuItem.getMenuItems().isEmpty())
            return true;
        if (moduleId.equals(MenusManager.getNotAllowedModule()))
            return false;
        // check if menu item is enabled for its module
        if (PermissionService.isElementDisplayed(admin, moduleId.getKey()))
            return true;

        for (MenuItem subItem : menuItem.getMenuItems()) {
            // Only undefined modules descend into sub items. A defined module is decided by the
            // permission check above.
            if (moduleId.equals(MenusManager.getUndefinedModule())) {
                // moduleId of menu item is undefined so check again recursively
                boolean isSubItemCanBeDisplayed = isMenuItemOfMenuCanBeDisplayed(subItem, admin);
                if (isSubItemCanBeDisplayed)
                    return true;
            }
        }
        return false;
    }

    private void addMenuItems(Menu globalMenu, Menu userMenu, Admin admin, int level) {
        List<MenuItem> globalSubMenus = globalMenu.getMenuItems();
        for (MenuItem globalSubMenu : globalSubMenus) {
            // Items are cloned so the global tree is never changed. The Page instance set below is
            // shared with the global config, not copied.
            MenuItem userSubMenu = globalSubMenu.cloneMenu();
            CodeDecode moduleId = getModuleId(globalSubMenu, admin);
            boolean isElementDisplayed;
            if (moduleId.equals(MenusManager.getUndefinedModule())) {
                // if module is "undefined" then check every item
                isElementDisplayed = isMenuItemOfMenuCanBeDisplayed(globalSubMenu, admin);
            } else if (moduleId.equals(MenusManager.getNotAllowedModule())) {
                // never displayed
                isElementDisplayed = false;
            } else {
                isElementDisplayed = PermissionService.isElementDisplayed(admin, moduleId.getKey());
            }
            // check if enabled as per feature subscription
            if (isElementDisplayed) {
                // The feature subscription is consulted only after the permission check passes.
                isElementDisplayed = isFeatureGranted(globalSubMenu);
            }

            if (isElementDisplayed) {
                // Children are filtered before the item is attached, so a shown item may end up
                // with no children.
                addMenuItems(globalSubMenu, userSubMenu, admin, level + 1);
                userSubMenu.setPage(globalSubMenu.getPage());
                // Dynamic items are added after filtering and are not permission-checked here.
                userSubMenu.addDynamicMenuItems(admin);
                userMenu.getMenuItems().add(userSubMenu);
            }
        }

    }

    private boolean isFeatureGranted(MenuItem globalSubMenu) {

        // The item is hidden only when a manager exists, has a subscription, the item has a
        // feature key and the status is NOT_GRANTED. Every other case shows it.
        if (featuresSubscriptionManager == null)
            return true;

        if (!featuresSubscriptionManager.hasSubscription())
            return true;

        if (!StringUtils.hasValue(globalSubMenu.getFeatureKey()))
            return true;

        FeatureSubscriptionStatus subscriptionStatus = featuresSubscriptionManager.getFeatureSubscriptionStatus(globalSubMenu
                .getFeatureKey());
        // remove the feature from the UI
        if (subscriptionStatus.getSubscriptionStatus() == SubscriptionStatusType.NOT_GRANTED)
            return false;

        return true;
    }

    /**
     * Method returns CodeDecode that represents moduleId for given menu.
     * 
     * @param menu
     *            Menu for which moduleId is going to be returned.
     * @param admin
     *            admin to be used.
     * @return CodeDecode that represents moduleId for given menu.
     */
    private CodeDecode getModuleId(Menu menu, Admin admin) {
        // getModuleId(admin) lets subclasses choose a module per admin. If the result equals the
        // undefined module, a MenuItem falls back to its page's module.
        CodeDecode moduleId = menu.getModuleId(admin);
        if (moduleId.equals(MenusManager.getUndefinedModule()) && (menu instanceof MenuItem)) {
            Page page = ((MenuItem) menu).getPage();
            if (page != null)
                moduleId = page.getModuleId();
        }
        return moduleId;
    }

    /**
     * Method adds pages to drill down. Pages are secured by CodeDecode field moduleId. If moduleId for reference is
     * defined then it is checked if given admin has permission to add page to (drill down) references. If moduleId is
     * undefined then page may be added unconditionally.
     * 
     * @param userMenuConfig
     *            to be updated.
     * @param globalDisplayableElementReferences
     *            elements to be (potentially) added. Reference are get globalMenuConfig.
     * @param admin
     *            to logged user to be used to check drill down permissions.
     */
    private void addDrillDownPages(MenusConfig userMenuConfig,
            Map<String, DisplayableElement> globalDisplayableElementReferences, Admin admin) {
        Map<String, DisplayableElement> userDisplayableElementReferences = userMenuConfig.getElementReference();
        for (String globalElementKey : globalDisplayableElementReferences.keySet()) {
            DisplayableElement globalElement = globalDisplayableElementReferences.get(globalElementKey);
            // Only Pages are copied. Pages with an undefined module are added unconditionally, and
            // the rest need permission for their module key.
            if (globalElement instanceof Page
                    && (globalElement.getModuleId().equals(MenusManager.getUndefinedModule()) || PermissionService.isElementDisplayed(admin,
                            globalElement.getModuleId().getKey())))
                userDisplayableElementReferences.put(globalElementKey, globalElement);
        }
    }

    public void setFeaturesSubscriptionManager(FeaturesSubscriptionManager featuresSubscriptionManager) {
        this.featuresSubscriptionManager = featuresSubscriptionManager;
    }

}
