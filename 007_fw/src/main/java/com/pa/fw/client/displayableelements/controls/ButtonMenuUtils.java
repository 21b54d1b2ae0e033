/*
 * Static factories for ButtonMenuItem menu entries: plain options, options with one parameter, and
 * separators, plus a helper that gives an item a checked or blank 16x16 icon. Each factory fills a
 * new item through setters, so the action passes through ButtonMenu.setAction and its '#'
 * prefixing.
 */
package com.pa.fw.client.displayableelements.controls;

public final class ButtonMenuUtils {
    private ButtonMenuUtils() {
    }

    public static ButtonMenu createMenuOption(String optionId, String parent, String rbnDisplayKey,
            String clearAction, String target, String onclick) {

        ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setId(optionId);
        buttonMenuItem.setParent(parent);
        buttonMenuItem.setDisplayKey(rbnDisplayKey);
        buttonMenuItem.setAction(clearAction);
        buttonMenuItem.setTarget(target);
        buttonMenuItem.setOnclick(onclick);
        return buttonMenuItem;

    }

    public static ButtonMenu createMenuOptionWithParam(String optionId, String parent,
            String rbnDisplayKey, String clearAction, String target, String paramName,
            String paramValue, String onclick) {

        ButtonMenu buttonMenu = createMenuOption(optionId, parent, rbnDisplayKey, clearAction, target,
                onclick);

        // The parameter is added only when both name and value are non-null; otherwise the option
        // has no params.
        if ((paramName != null) && paramValue != null) {
            buttonMenu.addParam(paramName, paramValue);
        }

        return buttonMenu;
    }

    public static ButtonMenu createSeparatorMenuItem(String optionId, String parentId) {
        ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
        buttonMenuItem.setId(optionId);
        buttonMenuItem.setParent(parentId);
        // A separator is marked only by the display key "separator"; it has no action, target or
        // onclick.
        buttonMenuItem.setDisplayKey("separator");

        return buttonMenuItem;
    }

    public static void addCheckedImageToButton(ButtonMenu buttonMenu, boolean isEmpty) {

        // The cast throws ClassCastException unless the menu is a ButtonMenuItem, such as one
        // returned by the factories above.
        ButtonMenuItem buttonMenuItem = (ButtonMenuItem) buttonMenu;
        if (isEmpty) {
            buttonMenuItem.setIconUrl("/pages/images/spacer.gif");
        } else {
            buttonMenuItem.setIconUrl("/pages/images/common/icons/V.gif");
        }

        buttonMenuItem.setImgHeight("16");
        buttonMenuItem.setImgWidth("16");
        buttonMenuItem.setIconAlt("");

    }
}
