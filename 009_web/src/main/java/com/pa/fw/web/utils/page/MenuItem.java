/*
 * A menu entry that can also carry a Page and an optional number shown before its label.
 * initMenuItem runs the inherited child linking and then makes the page a child of this item.
 * getPipedArray extends the parent's id|parent pair with the page's URI and id.
 */
package com.pa.fw.web.utils.page;

/**
 * Class represent menu item displayed on side menu. It may contains submenus and page.
 * 
 */
public class MenuItem extends Menu {

    private static final long serialVersionUID = 1666337032974154585L;
    private Page page;
    private boolean displayChildItemsInMainMenu = true;
    private Integer menuNumber = null;

    public MenuItem() {
    }

    public MenuItem(DisplayableElement displayableElement) {
        super(displayableElement);
    }

    /**
     * Because this is a MenuItem, the MenuItem copy constructor is chosen, which also copies
     * displayChildItemsInMainMenu; page and menuNumber are not copied.
     */
    public MenuItem cloneMenu() {
        return new MenuItem(this);
    }

    public MenuItem(MenuItem menuItem) {
        super(menuItem);
        displayChildItemsInMainMenu = menuItem.getDisplayChildItemsInMainMenu();
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public boolean getDisplayChildItemsInMainMenu() {
        return displayChildItemsInMainMenu;
    }

    public void setDisplayChildItemsInMainMenu(boolean displayChildItemsInMainMenu) {
        this.displayChildItemsInMainMenu = displayChildItemsInMainMenu;
    }

    public Integer getMenuNumber() {
        return menuNumber;
    }

    public void setMenuNumber(Integer menuNumber) {
        this.menuNumber = menuNumber;
    }

    /**
     * initialize menu item. If page exists then it become child of this menu
     */
    public void initMenuItem() {
        initMenu();
        if (getPage() != null) {
            getPage().setParent(getId());
            // As in initMenu, only a page still holding the shared undefined module instance takes
            // this item's module.
            if (getPage().getModuleId() == MenusManager.getUndefinedModule())
                getPage().setModuleId(getModuleId());
        }
    }

    @Override
    public String getDisplayLabel() {
        String label = super.getDisplayLabel();
        // With menuNumber 3 and label "Reports" the result is "3. Reports"; a null number leaves
        // the label unchanged.
        if (menuNumber != null)
            label = menuNumber + ". " + label;
        return label;
    }

    public String getPipedArray() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.getPipedArray()).append("|");
        if (getPage() == null) {
            buffer.append("null|null");
        } else {
            // Every ".jsp" in the URI becomes ".jsf", so id m1, parent root, URI /a.jsp and page
            // p1 give "m1|root|/a.jsf|p1"; without a page the tail is "null|null".
            buffer.append(getPage().getURI().replace(".jsp", ".jsf")).append("|");
            buffer.append(getPage().getId());
        }
        return buffer.toString();
    }
    
    public String getType(){
        return "MenuItem";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        if(getPage() != null){
            sb.append(' ').append(getPage().getId());
            sb.append(' ').append(getPage().getModuleId().getKey());
        }
        return sb.toString();
    }
}
