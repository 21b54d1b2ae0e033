/*
 * Builds a global menu tree in memory, hands it to MenusManager, and checks the per-admin menu
 * that getMenu returns for a role with CUSTOMIZED module permissions. The item() helper ties each
 * item's page to a module by key, and the role lists the module keys it grants. Items whose module
 * is not granted disappear from the menu, and their pages can no longer be found by id. A parent
 * that has no page of its own stays when one of its children is granted. ids() renders a menu's
 * direct children as "[a, b]" so whole levels can be compared as strings.
 */
package com.pa.fw.web.utils.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.roles.dm.RolePermissionType;

public class MenusManagerTest {

    /**
     * Only the key is set, and the same key string links a page's module to a role permission.
     */
    private static CodeDecode module(String key) {
        CodeDecode module = new CodeDecode();
        module.setKey(key);
        return module;
    }

    /**
     * Every item gets parent "rootMenu" and a page whose id is the item id plus "Page"; for
     * example, item("backup", "BACKUP") carries page "backupPage" in module BACKUP. Children are
     * appended in the order given.
     */
    private static MenuItem item(String id, String moduleKey, MenuItem... children) {
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setParent("rootMenu");
        Page page = new Page();
        page.setId(id + "Page");
        page.setModuleId(module(moduleKey));
        item.setPage(page);
        for (MenuItem child : children) {
            item.getMenuItems().add(child);
        }
        return item;
    }

    @Test
    public void userMenuKeepsOnlyTheItemsAndPagesTheAdminRoleShows() {
        Menu root = new Menu();
        root.setId(MenusConfig.ROOT_MENU_NAME);
        root.getMenuItems().add(item("policies", "POLICIES"));
        root.getMenuItems().add(item("reports", "REPORTS"));
        root.getMenuItems().add(item("settings", "SETTINGS", item("alerts", "ALERTS"), item("backup", "BACKUP")));
        MenusManager manager = new MenusManager();
        manager.setGlobalMenuConfig(new MenusConfig(root));

        Role role = new Role();
        role.setPermissionsType(RolePermissionType.CUSTOMIZED);
        // POLICIES is granted read-write, SETTINGS and BACKUP read-only, and REPORTS and ALERTS
        // are not granted at all.
        for (String key : new String[] { "POLICIES", "SETTINGS", "BACKUP" }) {
            RoleModulePermission permission = new RoleModulePermission();
            permission.setModule(module(key));
            // The asserts below keep items at both permission levels, so read-only is enough to
            // show an item.
            permission.setPermission(key.equals("POLICIES") ? ModulePermissionType.READ_WRITE : ModulePermissionType.READ_ONLY);
            role.addRoleModulePermission(permission);
        }
        Admin admin = new Admin();
        admin.setRole(role);

        MenusConfig userMenu = manager.getMenu(admin);

        Menu userRoot = userMenu.getMenues().get(MenusConfig.ROOT_MENU_NAME);
        // Reports is dropped for lack of a REPORTS permission, and the remaining items keep their
        // original order.
        assertEquals("[policies, settings]", ids(userRoot));
        // In the filtered root, index 1 is settings; its child alerts is dropped and backup is
        // kept.
        assertEquals("[backup]", ids(userRoot.getMenuItems().get(1)));
        assertNotNull(userMenu.getElementById("policiesPage"));
        assertNotNull(userMenu.getElementById("backupPage"));
        // The page of a removed item can no longer be found by id either.
        assertNull(userMenu.getElementById("reportsPage"));
    }

    @Test
    public void menuWithoutModuleIsShownForItsPermittedItem() {
        // Tools has no page and so no module; it can only be kept because of its child.
        MenuItem tools = new MenuItem();
        tools.setId("tools");
        tools.setParent("rootMenu");
        tools.getMenuItems().add(item("backup", "BACKUP"));
        Menu root = new Menu();
        root.setId(MenusConfig.ROOT_MENU_NAME);
        root.getMenuItems().add(tools);
        MenusManager manager = new MenusManager();
        manager.setGlobalMenuConfig(new MenusConfig(root));

        Role role = new Role();
        role.setPermissionsType(RolePermissionType.CUSTOMIZED);
        RoleModulePermission permission = new RoleModulePermission();
        permission.setModule(module("BACKUP"));
        permission.setPermission(ModulePermissionType.READ_ONLY);
        role.addRoleModulePermission(permission);
        Admin admin = new Admin();
        admin.setRole(role);

        Menu userRoot = manager.getMenu(admin).getMenues().get(MenusConfig.ROOT_MENU_NAME);
        assertEquals("[tools]", ids(userRoot));
        // Tools survives only through its granted child backup, which it keeps as its sole child.
        assertEquals("[backup]", ids(userRoot.getMenuItems().get(0)));
    }

    private static String ids(Menu menu) {
        StringBuilder sb = new StringBuilder("[");
        for (MenuItem item : menu.getMenuItems()) {
            // The first append happens when the builder holds just "[" (length 1), so no separator
            // comes before the first id; an empty menu gives "[]".
            sb.append(sb.length() > 1 ? ", " : "").append(item.getId());
        }
        return sb.append(']').toString();
    }
}
