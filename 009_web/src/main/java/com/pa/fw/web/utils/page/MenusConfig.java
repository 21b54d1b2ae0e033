package com.pa.fw.web.utils.page;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class represents menu of whole application and is stored in application scope. Every user has the same menu config.
 * 
 */
public class MenusConfig implements Serializable {

    private static final long serialVersionUID = -2030563774136988742L;

    /**
     * Name of root menu.
     */
    public static final String ROOT_MENU_NAME = "rootMenu";

    private String applicationAttributeName = "globalMenusConfig";
    /**
     * List of menus. Should contains single menu named "rootMenu".
     */
    private Map<String, Menu> menues = new LinkedHashMap<String, Menu>(4);
    /**
     * References to every DisplayableElement of menu including Page'es.
     */
    private Map<String, DisplayableElement> elementReference = new HashMap<String, DisplayableElement>(50);

    private Map<String, DisplayableElement> menuItemWithSeparationLine = new HashMap<String, DisplayableElement>(50);

    public MenusConfig() {
    }

    public MenusConfig(Menu menu) {
        addMenu(menu);
    }

    public Map<String, DisplayableElement> getElementReference() {
        return elementReference;
    }

    public void setElementReference(Map<String, DisplayableElement> elementReference) {
        this.elementReference = elementReference;
    }

    public Map<String, Menu> getMenues() {
        return menues;
    }

    public void setMenues(Map<String, Menu> menues) {
        this.menues = menues;
    }

    public String getApplicationAttributeName() {
        return applicationAttributeName;
    }

    public void setApplicationAttributeName(String applicationAttributeName) {
        this.applicationAttributeName = applicationAttributeName;
    }

    /**
     * @return the menuItemWithSeparationLine
     */
    public Map<String, DisplayableElement> getMenuItemWithSeparationLine() {
        return menuItemWithSeparationLine;
    }

    /**
     * @param menuItemWithSeparationLine
     *            the menuItemWithSeparationLine to set
     */
    public void setMenuItemWithSeparationLine(Map<String, DisplayableElement> menuItemWithSeparationLine) {
        this.menuItemWithSeparationLine = menuItemWithSeparationLine;
    }

    /**
     * Returns DisplayableElement that is identified by given id.
     * 
     * @param elementKey
     *            identifier of element.
     * @return DisplayableElement that is identified by given id.
     */
    public DisplayableElement getElementById(String elementKey) {
        // Returns null for an unknown key.
        DisplayableElement element = elementReference.get(elementKey);
        return element;
    }

    /**
     * Add menu to menu list. Every menu should contains single root menu named "rootMenu".
     * 
     * @param menu
     *            to be added.
     */
    public void addMenu(Menu menu) {
        // Both maps are keyed by id. A later element with the same id, whether a menu, item or
        // page, replaces the earlier one.
        menues.put(menu.getId(), menu);
        elementReference.put(menu.getId(), menu);
        updateElementReferences(menu);
    }

    /**
     * Depth-first registration of every item and its page. Each level's item list must be
     * non-null, because iterator() is called on it directly.
     */
    private void updateElementReferences(Menu menu) {
        List<MenuItem> menuItems = menu.getMenuItems();
        for (Iterator<MenuItem> iter = menuItems.iterator(); iter.hasNext();) {
            MenuItem m = iter.next();
            elementReference.put(m.getId(), m);
            Page page = m.getPage();
            if (page != null)
                elementReference.put(page.getId(), page);
            updateElementReferences(m);
        }
    }

    /**
     * Initialize menu. Method should be executed when all menu element are created.
     */
    public void initMenusConfig() {
        // Only the tree under rootMenu is re-registered. Putting the same instances again changes
        // nothing for elements already present.
        Menu rootMenu = menues.get(ROOT_MENU_NAME);
        if (rootMenu != null) {
            elementReference.put(rootMenu.getId(), rootMenu);
            updateElementReferences(rootMenu);
        }
    }

}
