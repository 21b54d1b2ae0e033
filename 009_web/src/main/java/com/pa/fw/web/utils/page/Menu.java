/*
 * A menu node in the side-menu tree, holding a list of MenuItem children that are menus
 * themselves. A copy made by the copy constructor or by cloneMenu keeps only its identity fields
 * and starts with an empty item list, so callers fill the items separately. initMenu then links
 * each direct child to this menu by id and passes down the module id to children still at the
 * undefined default.
 */
package com.pa.fw.web.utils.page;

import com.pa.fw.common.cdc.dm.CodeDecode;

import java.util.ArrayList;
import java.util.List;

/**
 * Class represent menu displayed on side menu. It may contains submenus.
 * 
 */
public class Menu extends DisplayableElement {
    private static final long serialVersionUID = -1935764457317905490L;
    private List<MenuItem> menuItems = new ArrayList<MenuItem>(10);
    private String tabsImagesPath = "images/common/components/menu/sideMenu/images/tabs/";
    private String onclick;

    public Menu() {
    }

    /**
     * Copies only the id, parent, display key and module id; items, onclick, tabs image path,
     * feature key and presentation type keep their defaults.
     */
    public Menu(DisplayableElement displayableElement) {
        setId(displayableElement.getId());
        setParent(displayableElement.getParent());
        setDisplayKey(displayableElement.getDisplayKey());
        setModuleId(displayableElement.getModuleId());
    }

    public Menu cloneMenu() {
        return new Menu(this);
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setTabsImagesPath(String path) {
        this.tabsImagesPath = path;
    }

    public String getTabsImagesPath() {
        return tabsImagesPath;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * Initialize menu. Each sub menu become child of this menu.
     */
    public void initMenu() {
        String parent = getId();
        CodeDecode parentModule = getModuleId();
        if (menuItems == null)
            return;
        for (Menu menu : menuItems) {
            menu.setParent(parent);
            // Compares identity with the shared undefined instance from MenusManager, which is
            // also every element's default, so only children never given a module inherit this
            // one; grandchildren are not touched here.
            if (menu.getModuleId() == MenusManager.getUndefinedModule())
                menu.setModuleId(parentModule);
        }
    }

    @Override
    public String getPipedArray() {
        return super.getPipedArray();
    }
    
    public String getType(){
        return "Menu";
    }

    /**
     * Method may be use to dynamically add content to menu. By default nothing happens.
     * 
     * @param parameter object is passed to add method.
     */
    public void addDynamicMenuItems(Object parameter) {
        // no operation
    }

    /**
     * Gives the id, the module key and, when the item list is set, its size, e.g. "rootMenu
     * DSS_MODULES_UNDEFINED 4".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(getId());
        sb.append(' ').append(getModuleId().getKey());
        if(getMenuItems() != null)
            sb.append(' ').append(getMenuItems().size());
        
        return sb.toString();
    }

}
