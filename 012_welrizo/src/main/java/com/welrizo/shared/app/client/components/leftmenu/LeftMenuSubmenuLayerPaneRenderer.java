/*
 * Renders the left side menu of a LeftMenuSubmenuLayerPane as HTML with inline JavaScript that
 * builds a client-side menu object tree. encodeEnd reads the component's MenusConfig and takes the
 * menu stored under "rootMenu". It then asks the shared helper to add the menu assets. Depending
 * on the drawFlyouts flag, it writes either the main pane (a visible collapsed state and a hidden
 * expanded state) or the flyout layers. The menu is walked as a tree: level-1 items become top
 * tabs, level-2 items become modules, level-3 items become clickable entries, and level-4 items
 * appear only in flyouts. Element ids and script variable names are both built from item ids, so
 * the markup and the emitted scripts must agree on those patterns.
 */
package com.welrizo.shared.app.client.components.leftmenu;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpServletRequest;

/**
 * Renderer for LeftMenuSubmenuLayerPane. 
 */
public class LeftMenuSubmenuLayerPaneRenderer extends Renderer {

	/**
	 * Prefix of every DOM id built from an item id or pane name. The client-side handlers receive
	 * these elements, so the composed ids must stay stable. For example, item "abc" with
	 * SUFFIX_CONT gives "objMSM-abc-cont".
	 */
	private static final String PREFIX_OBJMSM = "objMSM-";
    /**
     * Prefix of the JavaScript variable that holds each item's menu object. Item "abc" becomes
     * variable msmItem_abc, and a child is attached by writing msmItem_<parent id>.add(...), so a
     * parent's variable has to be declared by an earlier script.
     */
    private static final String PREFIX_MSMITEM = "msmItem_";
    /**
     * Suffixes appended to an item id: "-cont" for an item's link or row, "-submenu" for a tab
     * body or flyout layer, and "-arrow" for the pane toggle links.
     */
    private static final String SUFFIX_CONT = "-cont";
    private static final String SUFFIX_SUBMENU = "-submenu";
    private static final String SUFFIX_ARROW = "-arrow";
    /**
     * Pane names placed between the prefix and a suffix, giving ids such as objMSM-CollapsedPane
     * and objMSM-ExpandedPane-arrow.
     */
    private static final String INFIX_COL_PANE = "CollapsedPane";
    private static final String INFIX_EXP_PANE = "ExpandedPane";
    /**
     * Used as the href of every generated link, so that clicking does not navigate. Each onclick
     * handler also returns false after calling its msmenuVars function.
     */
    private static final String JS_EXPR_VOID = "javascript:void(0);";
    

    /**
     * Writes the whole menu after the default end encoding. It returns without output when the
     * component is not rendered, has no menu configuration, or has no "rootMenu" entry. Only when
     * all three checks pass are the assets requested and the markup written, and the writer is
     * then flushed.
     */
    @Override
	public void encodeEnd(FacesContext context, UIComponent component)
                    throws IOException {
            super.encodeEnd(context, component);
            // Nothing at all is written for a component that is not rendered, not even the asset
            // registration.
            if (!component.isRendered()) {
                    return;
            }
            LeftMenuSubmenuLayerPane menuComponent = (LeftMenuSubmenuLayerPane) component;
            ResponseWriter writer = context.getResponseWriter();
            // Retrieve menu config from the component
            MenusConfig menusConfig = getMenusConfig(menuComponent);
            // A component without a menu configuration produces neither markup nor head assets.
            if (menusConfig == null) {
                    return;
            }

            // Find the rootMenu
            Menu rootMenu = menusConfig.getMenues().get("rootMenu");
            // Only the menu stored under the key "rootMenu" is drawn; other menus in the
            // configuration are ignored. A missing key ends rendering silently.
            if (rootMenu == null) {
                    return;
            }

            // Assets are requested only after the early returns, so a page whose component has no
            // root menu never gets them. The inline scripts written next call msmenuVars,
            // mainSideMenu and the MSM constructors at page load.
            addAssetsToHeadIfNeeded();

            // One call writes either the flyouts or the main pane, chosen by the component flag.
            writeHTMLMenu(writer, rootMenu, menuComponent);

            // Flushes whatever the writer buffered for this component once the markup is complete.
            writer.flush();
    }

    /**
     * Generates content of main side menu pane, either as flyouts or as the main menu.
     * 
     * @param writer ResponseWriter to use
     * @param menu menu instance to be rendered
     * @param component LeftMenuSubmenuLayerPane for which it is rendered
     * @throws IOException
     */
    private void writeHTMLMenu(ResponseWriter writer, Menu menu, LeftMenuSubmenuLayerPane component) throws IOException {
        // The same root menu feeds both branches, and each call produces only one of them. The
        // main pane's scripts declare the item variables; the flyout scripts call add on the
        // level-3 variables declared there.
        if (component.isDrawFlyouts()) {
            writeMcFlyouts(writer, menu, component);
        } else {
            writeMainMenu(writer, menu, component);
        }
    }
	
    
    /**
     * Performs rendering of McLeftMenu Panels and Flyouts as a part of component
     * 
     * @param writer - ResponseWriter to use
     * @param menu - menu instance to be rendered
     * @param component - LeftMenuSubmenuLayerPane for which it is rendered.
     * @throws IOException
     */
    private void writeMcFlyouts(ResponseWriter writer, Menu menu, LeftMenuSubmenuLayerPane component) throws IOException {
        // In this branch the level count matters only for the level-2 flyouts: with a value of 1
        // their content cell gets a top border.
        int numberOfLevelsToDraw = component.getNumberOfLevelsToDraw();

        // All flyout layers sit in one wrapper div with id <component id>-McFlyouts. Level-2
        // module flyouts are written first, then level-3 flyouts for items with children, and both
        // sets are closed by the single endElement below.
        writer.startElement("div", component);
        writer.writeAttribute("id", component.getId() + "-McFlyouts", null);
        
        // Flyouts for second level items
        writeLeftMenuFlyoutsWithHeader(writer, menu, numberOfLevelsToDraw, component);
        
        // Flyouts for third level items that have children
        writeLeftMenuFlyouts(writer, menu, component);
        
        // Closes the -McFlyouts wrapper opened above; both flyout writers leave their own elements
        // balanced.
        writer.endElement("div");
	}


    /**
     * Performs rendering of McLeftMenu Panels as a part of component
     * 
     * @param writer - ResponseWriter to use
     * @param menu - menu instance to be rendered
     * @param component - LeftMenuSubmenuLayerPane for which it is rendered.
     * @throws IOException
     */
    private void writeMainMenu(ResponseWriter writer, Menu menu, LeftMenuSubmenuLayerPane component) throws IOException {
        // Read once and passed to the expanded part. There, a value of 1 drops the module headers,
        // including their collapse links.
        int numberOfLevelsToDraw = component.getNumberOfLevelsToDraw();
        
        // The object resembling real "sidebar body", inheriting its properties
        writer.write("\n<!-- Main Side Menu Pane - Start -->\n");
        // The outer div carries the bare component id. The same id is later passed to
        // msmenuVars.initBookmarks, so the two must stay equal.
        writer.startElement("div", component);
        writer.writeAttribute("id", component.getId(), null);
        writer.writeAttribute("class", "msmHeight100Percents", null);
        
        // Collapsed State Part
        writeCollapsedLeftMenu(writer, menu, component);
        
        // Expanded State Part
        writeExpandedLeftMenu(writer, menu, numberOfLevelsToDraw, component);
        writer.endElement("div");
        writer.write("\n<!-- Main Side Menu Pane - End -->\n");
    }
    
    /**
     * Performs writing of Collapsed Pane part of McLeftMenu
     * 
     * @param writer - ResponseWriter to use
     * @param menu - menu instance to be rendered
     * @param component - LeftMenuSubmenuLayerPane for which it is rendered.
     * @throws IOException
     */
    private void writeCollapsedLeftMenu(ResponseWriter writer, Menu menu, LeftMenuSubmenuLayerPane component) throws IOException {
        // The collapsed state lists each top tab as a title link followed by its level-2 entries
        // as icon rows. Unlike the expanded pane, it is written without display:none.
        writer.write("\n<!-- Collapsed State - Start -->\n");

        writer.startElement("div", component);
        // The fixed id objMSM-CollapsedPane is not prefixed with the component id, so it is the
        // same for every instance of this component.
        writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_COL_PANE, null);
        writer.writeAttribute("class", "msmCollapsedPane", null);
        
        writer.startElement("table", component);
        writer.writeAttribute("class", "msmPaneContent", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        
        // Clickable gray bar with arrow to expand menu
        writer.startElement("tr", component);
        writer.writeAttribute("class", "msmPaneHeader", null);
        writer.startElement("td", component);
        writer.startElement("div", component);
        writer.startElement("a", component);
        // The expand arrow gets the id objMSM-CollapsedPane-arrow. Its click calls
        // msmenuVars.expandArrowOfMenuPaneClick and returns false, so the void href has no effect.
        writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_COL_PANE + SUFFIX_ARROW, null);
        writer.writeAttribute("href", JS_EXPR_VOID, null);
        writer.writeAttribute("onclick", "msmenuVars.expandArrowOfMenuPaneClick();return false;", null);
        writer.startElement("img", component);
        // Image paths are the asset base followed directly by a relative path such as
        // images/toggle_closed.gif.
        writer.writeAttribute("src", getAssetsUri() + "images/toggle_closed.gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("a");
        writer.endElement("div");
        writer.endElement("td");
        writer.endElement("tr");
        
        // Tricky thing - Tabs and Tab Body in collapsed mode has to be set in the MSMenu javascript
        writer.startElement("tr", component);
        writer.writeAttribute("class", "msmPaneBody", null);
        writer.startElement("td", component);
        writer.writeAttribute("id", PREFIX_OBJMSM + "collapsedItems" , null); // container for lookup of submenu items
        
        // In this pane the flag only selects the word Visible or Hidden in the closing HTML
        // comment of each tab; every tab's markup is written the same way.
        boolean isFirstTab = true;
        Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator();
        // One block per top tab. Each block contains a declaring script, a title link, a separator
        // and a body listing that tab's level-2 items.
        while(iterLevel1.hasNext()){
            MenuItem menuItemLevel1 = iterLevel1.next();
            // PRE-division before actual normal submenu
            writer.startElement("div", component);
            // This wrapper div, id objMSM-<level-1 id>-submenuCollapsed, stays open across the
            // whole tab block and is the last of the three elements closed after the level-2 loop.
            writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + "-submenuCollapsed", null);
            // script to call JS constructor
            writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
            writer.write("<!--\n");
            String msmItem1 = PREFIX_MSMITEM + menuItemLevel1.getId();
            // Declares the top-level object with the item's label, its id and the fixed state
            // "active", then registers it with mainSideMenu. The level-2 scripts below call add on
            // this variable, so this script has to come before them. The label is written straight
            // into the JavaScript string here, with no escaping.
            writer.write("var " + msmItem1 + " = new MSMTopLevelItem(\""
                    + menuItemLevel1.getDisplayLabel() + "\", \"" + menuItemLevel1.getId()
                    + "\", \"" + "active" + "\");\n");
            writer.write("mainSideMenu.add("+msmItem1+");\n");
            writer.write("//-->\n");
            writer.write("</script>\n");
            
            writer.startElement("div", component);
            writer.writeAttribute("class", "msmCollapsedPaneItemParent", null);
            // The link container gets id objMSM-<level-1 id>-link and class
            // msmCollapsedPaneItemParent.
            writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + "-link", null);
            writer.startElement("a", component);
            writer.writeAttribute("href", JS_EXPR_VOID, null);
            writer.writeAttribute("style", "cursor: pointer; text-decoration:none;", null);
            
            // The -colExpLink and -colExpBody ids share the objMSM-<level-1 id> stem, the same
            // pattern the expanded pane uses for modules. Both kinds of link call
            // colExpSecondLevelModule with the link element itself.
            String colExpModuleUniqueID = PREFIX_OBJMSM + menuItemLevel1.getId();
            String colExpLinkId = colExpModuleUniqueID + "-colExpLink";
            writer.writeAttribute("id", colExpLinkId, null);
            writer.writeAttribute("onclick", "msmenuVars.colExpSecondLevelModule(this);return false;", null);
            writer.startElement("span", component);
            writer.writeAttribute("class", "msmSMContainerTitleText", null);
            // writeText is the ResponseWriter method for text content, which HTML-escapes the
            // label here, unlike the label written into the script above.
            writer.writeText(menuItemLevel1.getDisplayLabel(), null);
            writer.endElement("span");
            writer.startElement("img", component);
            writer.writeAttribute("src", getAssetsUri() + "images/container/close_n.gif", null);
            writer.writeAttribute("alt", "", null);
            writer.writeAttribute("border", "0", null);
            // shifts the icon down a little relative to the text
            writer.writeAttribute(
                    "style",
                    "padding-left: 3px; "
                    + "transform: translate3d(0,35%,0); "
                    + "-ms-transform: translateY(35%);",
                    null);
            writer.endElement("img");
            
            writer.endElement("a");
            writer.endElement("div");
            
            writer.startElement("div", component);
            writer.writeAttribute("class", "msmSMHeadingSeparator", null);
            writer.endElement("div");
            
            // The body div, id objMSM-<level-1 id>-colExpBody, and the plain div inside it stay
            // open through the level-2 loop.
            writer.startElement("div", component);
            writer.writeAttribute("id", colExpModuleUniqueID + "-colExpBody", null);
            writer.startElement("div", component);

            // Level-2 items of this tab are written as icon rows. Any level-3 items under them are
            // not shown in this pane.
            Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator();
            while(iterLevel2.hasNext()){
                MenuItem menuItemLevel2 = iterLevel2.next();
                String sUniqueID = menuItemLevel2.getId();
                String msmItem = PREFIX_MSMITEM + sUniqueID;
                // The parent variable is the top-level object declared for this tab at the start
                // of the block, which this entry is added to.
                String msmItemTab = PREFIX_MSMITEM + menuItemLevel1.getId();
                writer.write("\n<!-- Collapsed Pane Item - Start -->\n");
                writer.write("<script type=\"text/javascript\">\n");
                writer.write("<!--\n");
                // Arguments are the label, two empty strings, the item id and the state "normal".
                // No disabled check is made for level-2 entries here, so every one of them is
                // written as normal.
                writer.write("var "+msmItem+" = new MSMSubmenuItem("
                        + "\"" + menuItemLevel2.getDisplayLabel() + "\", "
                        + "\"\", \"\", \""
                        + sUniqueID + "\", "
                        + "\"normal\");\n");
                writer.write(msmItemTab +".add("+msmItem+");\n");
                writer.write("//-->\n");
                writer.write("</script>\n");

                writer.startElement("div", component);
                // The row gets id objMSM-<level-2 id>-cont. Its hover handlers receive the row
                // element and the event.
                writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_CONT, null);
                writer.writeAttribute("class", "msmCollapsedPaneItem", null);
                writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
                writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
                writer.startElement("img", component);
                
                /* Support for custom path for icons*/
                String imagesDir = component.getImagesDir();
                if (imagesDir != null && !imagesDir.trim().isEmpty()) {
                    writer.writeAttribute("src", imagesDir + "/" + sUniqueID + ".png", null);
                } else {
                    writer.writeAttribute("src", getAssetsUri() + "images/icons/" + sUniqueID + ".png", null);
                }
                
                writer.writeAttribute("alt", "", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("margin-left", "15", null);
                writer.endElement("img");
                // The first inner div holds only a 1x1 spacer image inside a title span; the label
                // follows in the second div.
                writer.startElement("div", component);
                writer.startElement("span", component);
                writer.writeAttribute("class", "msmSMContainerTitleText", null);
                writer.startElement("img", component);
                writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                writer.writeAttribute("alt", "", null);
                writer.writeAttribute("width", "1", null);
                writer.writeAttribute("height", "1", null);
                writer.writeAttribute("border", "0", null);
                writer.endElement("img");
                writer.endElement("span");
                writer.endElement("div");
                
                writer.startElement("div", component);
                writer.startElement("span", component);
                writer.writeAttribute("class", "msmSMContainerTitleText", null);
                // The label is HTML-escaped by writeText, while the script above embeds the same
                // label unescaped.
                writer.writeText(menuItemLevel2.getDisplayLabel(), null);
                writer.endElement("span");
                writer.endElement("div");
                
                writer.endElement("div");
                
                writer.write("\n<!-- Collapsed Pane Item - End -->\n"); 
            }
            
            // These three ends close the inner body div, the -colExpBody div and the
            // -submenuCollapsed wrapper, in that order. The link div and the separator div were
            // already closed inside the block.
            writer.endElement("div");
            writer.endElement("div");          
            writer.endElement("div");
            // This HTML comment has no matching Start comment in this pane.
            writer.write("\n<!-- " + (isFirstTab ? "Visible" : "Hidden") +
                    " Content of Top Tab " + menuItemLevel1.getId() + " - End -->\n");

            // The flag is cleared after the first tab, so only that tab's comment reads Visible.
            if (isFirstTab) {
                isFirstTab = false;
            }
        }
        
        // Closes the msmPaneBody cell and row that hold all the tabs.
        writer.endElement("td");
        writer.endElement("tr");
        
        // footer
        writer.startElement("tr", component);
        // The footer row holds only a 1x1 spacer image, mirroring the header row.
        writer.writeAttribute("class", "msmPaneFooter", null);
        writer.startElement("td", component);
        writer.startElement("img", component);
        writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("height", "1", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        
        // Closes the table and the objMSM-CollapsedPane div opened at the start of this method.
        writer.endElement("table");
        writer.endElement("div");
        writer.write("\n<!-- Collapsed State - End -->\n");
    }

    /**
     * Performs writing of Expanded Pane part of LeftMenu
     * 
     * @param writer - ResponseWriter to use
     * @param menu - menu instance to be rendered
     * @param numberOfLevelsToDraw - number of menu levels to draw
     * @param component - LeftMenuSubmenuLayerPane for which it is rendered.
     * @throws IOException
     */
    private void writeExpandedLeftMenu(ResponseWriter writer, Menu menu, int numberOfLevelsToDraw,  LeftMenuSubmenuLayerPane component) throws IOException {
        // When this flag is set, the ids of the collapse links of modules that should start closed
        // are collected during the walk. After the pane is written, a script clicks each of them.
        boolean expandFirstModuleOnly = component.isExpandFirstModuleOnly();
        List<String> moduleIdsToCollapse = new ArrayList<String>();
        
        writer.write("\n<!-- Expanded State - Start -->\n");
        
        writer.startElement("div", component);
        writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_EXP_PANE, null);
        // The expanded pane starts hidden; only the collapsed pane is shown when the page loads.
        writer.writeAttribute("style", "display:none;", null);
        writer.writeAttribute("class", "msmExpandedPane", null);
        
        writer.startElement("table", component);
        writer.writeAttribute("class", "msmPaneContent", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        
        // The clickable gray bar with arrow to collapse menu
        writer.startElement("tr", component);
        writer.writeAttribute("class", "msmPaneHeader", null);
        writer.startElement("td", component);
        writer.startElement("div", component);
        writer.startElement("a", component);
        // The collapse arrow, id objMSM-ExpandedPane-arrow, calls
        // msmenuVars.collapseArrowOfMenuPaneClick and returns false.
        writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_EXP_PANE + SUFFIX_ARROW, null);
        writer.writeAttribute("href", JS_EXPR_VOID, null);
        writer.writeAttribute("onclick", "msmenuVars.collapseArrowOfMenuPaneClick();return false;", null);
        writer.startElement("img", component);
        writer.writeAttribute("src", getAssetsUri() + "images/toggle_opened.gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("a");
        writer.endElement("div");
        writer.endElement("td");
        writer.endElement("tr");
        
        writer.startElement("tr", component);
        writer.writeAttribute("class", "msmPaneBody", null);
        writer.startElement("td", component);
        // Every top tab's content is written inside this one cell, whose id is
        // objMSM-colExpModules.
        writer.writeAttribute("id", PREFIX_OBJMSM + "colExpModules", null);
        
        // the "body" of the second level menu's tabs
        writer.write("\n<!-- Contents of Top Tabs - Start -->\n");

        // Index of the item to be selected by default
        int selectedItemIndex = component.getDefaultSelectedIndex();
        // The default index counts level-3 items across all tabs and modules in document order,
        // starting at 0. currentItemIndex grows by one per level-3 item and is never reset. For
        // example, with tab T1 holding m1 (3 items) and m2 (2 items), index 4 selects m2's second
        // item. When nothing matches, selectedItemId stays null.
        String selectedItemId = null;
        int currentItemIndex = 0;

        // In this pane the flag selects the Visible or Hidden wording of the HTML comments, and it
        // decides which module may stay expanded.
        boolean isFirstTab = true;
        Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator();
        while(iterLevel1.hasNext()){
            MenuItem menuItemLevel1 = iterLevel1.next();
            writer.write("\n<!-- " + (isFirstTab ? "Visible" : "Hidden") +
                    " Content of Top Tab " + menuItemLevel1.getId() + " - Start -->\n");
            writer.startElement("div", component);
            // Each tab body gets id objMSM-<level-1 id>-submenu and class msmSMVisible; no tab is
            // hidden in the written markup.
            writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + SUFFIX_SUBMENU, null);
            writer.writeAttribute("class", "msmSMVisible", null);
            // calls just to initialize scrolling for this tab
            writer.write("<script type=\"text/javascript\">\n");
            writer.write("<!--\n");
            // This begin call must be paired with the msmenuVars.writeScrollingAreaEnd script
            // written after this tab's table. The two scripts bracket the module table of one tab.
            writer.write("msmenuVars.writeScrollingAreaBegin('" + menuItemLevel1.getId() + "');\n");
            writer.write("//-->\n");
            writer.write("</script>\n");
            
            // the frameset to incorporate modules as tabs' scrolling rows
            writer.startElement("table", component);
            writer.writeAttribute("class", "msmWidth100Percents", null);
            writer.writeAttribute("border", "0", null);
            writer.writeAttribute("cellpadding", "0", null);
            writer.writeAttribute("cellspacing", "0", null);
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "msmSMContentPlace", null);
            
            // Reset for every tab, so the first module of each tab is known. Only the first tab's
            // first module is exempt from collapsing.
            boolean isFirstModule = true;
            Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator();
            while(iterLevel2.hasNext()){
                MenuItem menuItemLevel2 = iterLevel2.next();
                // The shared stem objMSM-<level-2 id> joins this module's header, link and body
                // ids.
                String colExpModuleUniqueID = PREFIX_OBJMSM + menuItemLevel2.getId();
                writer.write("\n<!-- Level Two Content Module - Start -->\n");
                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainer", null);
                
                writer.write("\n<!-- Module header - Start -->\n");
                writer.startElement("div", component);
                writer.writeAttribute("id", colExpModuleUniqueID + "-colExpHeader", null);
                writer.writeAttribute("class", "msmWidth100Percents", null);
                // Toggle module header elements as per menu configuration
                if (numberOfLevelsToDraw != 1) {
                    writer.startElement("table", component);
                    writer.writeAttribute("class", "msmSMContainerHeader", null);
                    writer.writeAttribute("border", "0", null);
                    writer.writeAttribute("cellpadding", "0", null);
                    writer.writeAttribute("cellspacing", "0", null);
                    writer.startElement("tr", component);

                    writer.startElement("td", component);
                    writer.startElement("img", component);
                    writer.writeAttribute("src", getAssetsUri() + "images/container/hL_n.gif", null);
                    writer.writeAttribute("alt", "", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("td");

                    writer.startElement("td", component);
                    writer.writeAttribute("class", "msmSMContainerHeaderIcon", null);
                    writer.startElement("img", component);
                    
                    /* Support for custom path for icons*/
                    String imagesDir = component.getImagesDir();
                    // The same imagesDir rule as in the collapsed pane is applied, here using the
                    // level-2 item id.
                    if (imagesDir != null && !imagesDir.trim().isEmpty()) {
                        writer.writeAttribute("src", imagesDir + "/" + menuItemLevel2.getId() + ".png", null);
                    } else {
                        writer.writeAttribute("src", getAssetsUri() + "images/icons/" + menuItemLevel2.getId() + ".png", null);
                    }
                    
                    writer.writeAttribute("alt", "", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("td");

                    writer.startElement("td", component);
                    writer.writeAttribute("class", "msmSMContainerHeaderMain", null);
                    writer.startElement("span", component);
                    writer.writeAttribute("class", "msmSMContainerTitleText", null);
                    writer.writeText(menuItemLevel2.getDisplayLabel(), null);
                    writer.endElement("span");
                    writer.endElement("td");

                    writer.write("\n<!-- Following TD is optional one containing Collapse-Expand button. -->\n");
                    writer.startElement("td", component);
                    writer.startElement("a", component);
                    writer.writeAttribute("href", JS_EXPR_VOID, null);
                    // The link id objMSM-<level-2 id>-colExpLink is what the collapse script at
                    // the end looks up with document.getElementById.
                    String colExpLinkId = colExpModuleUniqueID + "-colExpLink";
                    writer.writeAttribute("id", colExpLinkId, null);
                    writer.writeAttribute("onclick", "msmenuVars.colExpSecondLevelModule(this);return false;", null);
                    // Every module except the first module of the first tab is collapsed. For
                    // tabs T1 (m1, m2) and T2 (m3, m4), m2, m3 and m4 are collapsed. With a
                    // single level drawn no link exists, so nothing is collected.
                    if (expandFirstModuleOnly && !(isFirstTab && isFirstModule)) {
                        // Each module adds its own link id at most once, so every queued id is
                        // clicked once.
                        moduleIdsToCollapse.add(colExpLinkId);
                    }
                    writer.startElement("img", component);
                    writer.writeAttribute("src", getAssetsUri() + "images/container/close_n.gif", null);
                    writer.writeAttribute("alt", "", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("a");
                    writer.endElement("td");

                    writer.startElement("td", component);
                    writer.startElement("img", component);
                    writer.writeAttribute("src", getAssetsUri() + "images/container/hR_n.gif", null);
                    writer.writeAttribute("alt", "", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("td");

                    writer.endElement("tr");
                    writer.endElement("table");
                }
                // end of module header
                writer.endElement("div");
                writer.write("\n<!-- Module header - End -->\n");
                
                writer.write("\n<!-- Module body - Start -->\n");
                writer.startElement("div", component);
                // The module body, id objMSM-<level-2 id>-colExpBody, wraps six nested divs with
                // the classes L, R, B, LB, RB and Content. All six are closed by the run of ends
                // after the item loop.
                writer.writeAttribute("id", colExpModuleUniqueID + "-colExpBody", null);
                writer.writeAttribute("class", "msmSMContainerL", null);

                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainerR", null);
                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainerB", null);
                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainerLB", null);
                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainerRB", null);
                writer.startElement("div", component);
                writer.writeAttribute("class", "msmSMContainerContent", null);
                
                writer.write("\n<!-- Module Content - Menu Items - Start -->\n");
                // Level-3 items of this module are drawn as links, each followed by the script
                // that builds its menu object.
                Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator();
                while(iterLevel3.hasNext()){
                    MenuItem menuItemLevel3 = iterLevel3.next();
                    // An item counts as disabled when its page's presentation type is HIDDEN. It
                    // is still written as a link with the same handlers, differing only in its CSS
                    // class and in the state string given to MSMSubmenuItem.
                    boolean isDisabled = menuItemLevel3.getPage().getPresentationType().equals(DisplayableElementPresentationType.HIDDEN);
                    // Items with children get the msmSMLinkItemMulti class. Their children are
                    // drawn, in flyout mode, by writeLeftMenuFlyouts as layers with id
                    // objMSM-<level-3 id>-submenu.
                    boolean hasChildren = !menuItemLevel3.getMenuItems().isEmpty();

                    if (isDisabled){
                        writer.write("\n<!-- Disabled Item - Start -->\n");
                    } else {
                        writer.write("\n<!-- Clickable Item" + (hasChildren ? " with Arrow" : "") + " - Start -->\n");
                    }
                    
                    writer.startElement("a", component);
                    writer.writeAttribute("href", JS_EXPR_VOID, null);
                    // The link id objMSM-<level-3 id>-cont is shared with nothing else in the main
                    // pane. In the level-2 flyouts the same item uses -secondCont instead.
                    writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel3.getId() + SUFFIX_CONT, null);
                    writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
                    writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
                    writer.writeAttribute("onclick", "msmenuVars.subMenuItemClick(this);return false;", null);
                    // Disabled takes precedence over having children: a disabled item with
                    // children still gets msmSMLinkItemDisabled.
                    writer.writeAttribute("class", (isDisabled ? "msmSMLinkItemDisabled" : (hasChildren ? "msmSMLinkItemMulti" : "msmSMLinkItem")), null);
                    writer.startElement("span", component);
                    writer.writeAttribute("class", "msmSMLinkItem", null);
                    writer.writeText(menuItemLevel3.getDisplayLabel(), null);
                    writer.endElement("span");
                    writer.endElement("a");
                    
                    String sUniqueID = menuItemLevel3.getId();
                    String msmItem = PREFIX_MSMITEM + sUniqueID;
                    // The parent variable msmItem_<level-2 id> is declared by the collapsed pane's
                    // script, which writeMainMenu emits before this one.
                    String msmItemModule = PREFIX_MSMITEM + menuItemLevel2.getId();
                    // An item without a page gets an empty URL, so its action becomes
                    // updateIFrameContent('').
                    String url = (menuItemLevel3.getPage() != null) ? getUrlForMenuPage(menuItemLevel3) : "";

                    // Compared before the increment at the end of the loop, so the first level-3
                    // item of the whole menu has index 0.
                    if(currentItemIndex == selectedItemIndex){
                        selectedItemId = sUniqueID;
                    }
                    writer.write("<script type=\"text/javascript\">\n");
                    writer.write("<!--\n");
                    // Arguments are the label, an empty string, an action string, the item id and
                    // "disabled" or "normal". For item "abc" with URL U, the action is
                    // "msmItem_abc.updateIFrameContent('U')", which calls a method on the object
                    // being created.
                    writer.write("var "+msmItem+" = new MSMSubmenuItem("
                            + "\"" + menuItemLevel3.getDisplayLabel() + "\", "
                            + "\"\" ,"
                            + "\"" + msmItem + ".updateIFrameContent('" + url + "')" + "\", "
                            + "\"" + sUniqueID + "\", "
                            + "\"" + (isDisabled ? "disabled" : "normal") + "\");\n");
                    // Attaches the new item to its module's object so the client-side tree mirrors
                    // the menu config.
                    writer.write(msmItemModule + ".add(" + msmItem + ");\n");
                    writer.write("//-->\n");
                    writer.write("</script>\n");
                    
                    if (isDisabled){
                        writer.write("\n<!-- Disabled Item - End -->\n");
                    } else {
                        writer.write("\n<!-- Clickable Item" + (hasChildren ? " with Arrow" : "") + " - End -->\n");
                    }

                    // The separator set is fetched from the managed bean
                    // "menuItemWithSeparationLine" for each item. A null bean means no separators
                    // at all; an item whose id is in the set gets a separator div written after
                    // it.
                    Set<String> menuItemWithSeparationLine = (Set<String>) FacesUtils.getManagedBean("menuItemWithSeparationLine");
                    if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel3.getId())) {
                        writer.write("\n<!-- Separation Line - Start -->\n");
                        writer.startElement("div", component);
                        writer.writeAttribute("class", "msmSMItemSeparator", null);
                        writer.startElement("img", component);
                        writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                        writer.writeAttribute("width", "1", null);
                        writer.writeAttribute("height", "1", null);
                        writer.writeAttribute("alt", "", null);
                        writer.writeAttribute("border", "0", null);
                        writer.endElement("img");
                        writer.endElement("div");
                        writer.write("\n<!-- Separation Line - End -->\n");
                    }
                    // Incremented for every level-3 item, disabled or not, so hidden items still
                    // take up an index position.
                    currentItemIndex++;
                }
                writer.write("\n<!-- Module Content - Menu Items - End -->\n");

                // end of IncludeLevelItems content
                writer.endElement("div");
                writer.endElement("div");
                writer.endElement("div");
                writer.endElement("div");
                writer.endElement("div");
                // end of the long row of divs
                writer.endElement("div");
                writer.write("\n<!-- Module body - End -->\n");

                // end of Module
                writer.endElement("div");
                writer.write("\n<!-- Level Two Content Module - End -->\n");
                // The spacer div is drawn only between modules, never after the last module of a
                // tab.
                if (iterLevel2.hasNext()) {
                    // if we have next iteration - we need to draw space between modules
                    writer.write("\n<!-- Space between Modules -->\n");
                    writer.startElement("div", component);
                    writer.writeAttribute("class", "msmSMContainerSpace", null);
                    writer.startElement("img", component);
                    writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                    writer.writeAttribute("width", "1", null);
                    writer.writeAttribute("height", "1", null);
                    writer.writeAttribute("alt", "", null);
                    writer.writeAttribute("border", "0", null);
                    writer.endElement("img");
                    writer.endElement("div");
                }
                // Cleared after the first module, so later modules of this tab are queued for
                // collapsing when the flag is set.
                if (isFirstModule) {
                    isFirstModule = false;
                }
            }

            
            // Closes the module table before the end-of-scrolling script, keeping the scrolling
            // begin and end scripts around the whole table.
            writer.endElement("td");
            writer.endElement("tr");
            writer.endElement("table");

            // calls just to close scrolling area for this tab
            writer.write("<script type=\"text/javascript\">\n");
            writer.write("<!--\n");
            // Paired with the writeScrollingAreaBegin call written for this tab.
            writer.write("msmenuVars.writeScrollingAreaEnd();\n");
            writer.write("//-->\n");
            writer.write("</script>\n");

            writer.endElement("div");
            // As in the collapsed pane, only the first tab's comment reads Visible.
            writer.write("\n<!-- " + (isFirstTab ? "Visible" : "Hidden") +
                    " Content of Top Tab " + menuItemLevel1.getId() + " - End -->\n");

            // Cleared after the first tab, so no module of a later tab counts as the first module.
            if (isFirstTab) {
                isFirstTab = false;
            }
        }
        // Ends the tab contents inside the objMSM-colExpModules cell.
        writer.write("\n<!-- Contents of Top Tabs - End -->\n");
        writer.endElement("td");
        writer.endElement("tr");
        // The footer row matches the collapsed pane's footer: a single 1x1 spacer.
        writer.startElement("tr", component);
        writer.writeAttribute("class", "msmPaneFooter", null);
        writer.startElement("td", component);
        writer.startElement("img", component);
        writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("height", "1", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");

        // expand first module only
        if (expandFirstModuleOnly && !moduleIdsToCollapse.isEmpty()) {
            writer.write("\n<!-- expandFirstModuleOnly - Start -->\n");
            writer.write("<script type=\"text/javascript\">\n");
            writer.write("var savedUseColExpModulesSlide = msmenuVars.UseColExpModulesSlide;\n");
            writer.write("msmenuVars.UseColExpModulesSlide = false;\n");
            for (String moduleIdToCollapse: moduleIdsToCollapse) {
                // Calls the element's onclick, whose code is
                // msmenuVars.colExpSecondLevelModule(this);return false;, with the link as this.
                writer.write("document.getElementById('" + moduleIdToCollapse + "').onclick();\n");
            }
            writer.write("msmenuVars.UseColExpModulesSlide = savedUseColExpModulesSlide;\n");
            writer.write("</script>");
            writer.write("\n<!-- expandFirstModuleOnly - End -->\n");
        }
        
        writer.write("\n<!-- Expanded State - End -->\n");

        // A negative default index is sent to initBookmarks as 0; any other value passes
        // unchanged, even one beyond the item count. For example, -1 becomes 0 and 7 stays 7.
        int selectedIndexInFirstTab = (selectedItemIndex > -1) ? selectedItemIndex : 0;
        writer.write("\n<!-- initBookmarks AND defaultSelectedIndex - Start -->\n");
        writer.write("<script type=\"text/javascript\">\n");
        // The generated script tests that msmenuVars and its initBookmarks function exist before
        // calling it with the component id and the index.
        writer.write("if (msmenuVars && msmenuVars.initBookmarks)\n");
        writer.write("    msmenuVars.initBookmarks('" + component.getId() + "', " + selectedIndexInFirstTab + ");\n");
        // switchActiveItem is written only when an item actually matched the default index, and it
        // receives that item's id and false.
        if (selectedItemId != null) {
            writer.write("msmenuVars.switchActiveItem('" + selectedItemId + "', false);\n");
        }
        writer.write("</script>\n");
        writer.write("\n<!-- initBookmarks AND defaultSelectedIndex - End -->\n");
    }
        

    /**
     * Writes one flyout layer for every level-2 module in every tab, with id objMSM-<level-2
     * id>-submenu, listing that module's level-3 items. Unlike the main pane, no MSMSubmenuItem
     * scripts are written for these entries. Their link ids end in -secondCont rather than -cont.
     */
    private void writeLeftMenuFlyoutsWithHeader(ResponseWriter writer, Menu rootMenu, int numberOfLevelsToDraw, LeftMenuSubmenuLayerPane component) throws IOException {
        Iterator<MenuItem> iterLevel1 = rootMenu.getMenuItems().iterator();
        while(iterLevel1.hasNext()) {
            MenuItem menuItemLevel1 = iterLevel1.next();
            
            Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator();
            while(iterLevel2.hasNext()) {
                MenuItem menuItemLevel2 = iterLevel2.next();
                String sUniqueID = menuItemLevel2.getId();

                writer.write("\n<!-- Main Side Menu Flyout With Header (analog of menu pane col/exp module) - Start -->\n");
                writer.startElement("div", component);
                // The layer id uses the same -submenu suffix as the tab bodies of the main pane,
                // but with a level-2 id.
                writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_SUBMENU, null);
                writer.writeAttribute("class", "msmSubmenuFlyout", null);
                writer.write("<script type=\"text/javascript\">");
                // The shield script is written inside the layer before its content and is passed
                // the bare module id.
                writer.write("msmenuVars.writeSubmenuShieldIframe(\"" + sUniqueID + "\")");
                writer.write("</script>\n");
                writer.startElement("div", component);
                // Entering the inner div clears the close timeout and leaving it sets one, both
                // for the objMSM-<module id> stem. This keeps the layer's closing under the
                // control of these two msmenuVars functions.
                writer.writeAttribute("onmouseover", "msmenuVars.clearCloseTimeout('objMSM-" + sUniqueID + "');", null);
                writer.writeAttribute("onmouseout", "msmenuVars.setCloseTimeout('objMSM-" + sUniqueID + "');", null);
                writer.writeAttribute("class", "msmWorkplaceAbsolute2",null);

                // Outer flyout table
                writer.startElement("table", component);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);

                // ----------- The Flyout itself - Start
                writer.write("\n<!-- Flyout Container center part - Start -->\n");
                writer.startElement("tr", component);

                // Content
                writer.startElement("td", component);
                writer.startElement("table", component);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);

                writer.startElement("tr", component);
                writer.startElement("td", component);
                writer.writeAttribute("class", "msmSMContainerL", null);
                writer.startElement("img", component);
                writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                writer.writeAttribute("class", "msmSMContainerL_size", null);
                writer.writeAttribute("alt", "", null);
                writer.writeAttribute("border", "0", null);
                writer.endElement("img");
                writer.endElement("td");
                writer.startElement("td", component);
                writer.writeAttribute("class", "msmSMContainerContent2", null);
                
                // Toggle module header elements as per menu configuration
                if (numberOfLevelsToDraw == 1) {
                    writer.writeAttribute("style","border-top: 1px solid #BFBFBF", null);
                }
                
                writer.startElement("table", component);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                writer.startElement("tr", component);
                writer.startElement("td", component);

                writer.write("\n<!-- Module Content - Menu Items - Start -->\n");
                Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator();
                while(iterLevel3.hasNext()){
                    MenuItem menuItemLevel3 = iterLevel3.next();

                    // The same disabled rule as in the expanded pane: HIDDEN pages render with the
                    // disabled class.
                    boolean isDisabled = menuItemLevel3.getPage().getPresentationType().equals(DisplayableElementPresentationType.HIDDEN);
                    boolean hasChildren = !menuItemLevel3.getMenuItems().isEmpty();

                    if (isDisabled) {
                        writer.write("\n<!-- Disabled Item -->\n");
                    } else {
                        writer.write("\n<!-- Normal Item" + (hasChildren ? " with Arrow" : "") + " -->\n");
                    }
                    writer.startElement("a", component);
                    writer.writeAttribute("href", JS_EXPR_VOID, null);
                    // The -secondCont suffix keeps these link ids apart from the objMSM-<id>-cont
                    // ids that the expanded pane gives the same level-3 items.
                    writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel3.getId() + "-secondCont", null);
                    writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
                    writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
                    writer.writeAttribute("onclick", "msmenuVars.subMenuItemClick(this);return false;", null);
                    // Class selection matches the expanded pane: disabled first, then Multi for
                    // items with children, otherwise the plain link class.
                    writer.writeAttribute("class", (isDisabled ? "msmSMLinkItemDisabled" : (hasChildren? "msmSMLinkItemMulti" : "msmSMLinkItem")), null);
                    writer.startElement("span", component);
                    writer.writeAttribute("class", "msmSMItem", null);
                    writer.writeText(menuItemLevel3.getDisplayLabel(), null);
                    writer.endElement("span");
                    writer.endElement("a");

                    // Separators follow the same managed-bean lookup as the main pane, checked for
                    // each level-3 item.
                    Set<String> menuItemWithSeparationLine = (Set<String>) FacesUtils.getManagedBean("menuItemWithSeparationLine");
                    if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel3.getId())) {
                        writer.write("\n<!-- Separation Line -->\n");
                        writer.startElement("div", component);
                        writer.writeAttribute("class", "msmSMItemSeparator", null);
                        writer.startElement("img", component);
                        writer.writeAttribute("width", "1", null);
                        writer.writeAttribute("height", "1", null);
                        writer.writeAttribute("alt", "", null);
                        writer.writeAttribute("border", "0", null);
                        writer.endElement("img");
                        writer.endElement("div");
                    }
                }
                writer.write("\n<!-- Module Content - Menu Items - End -->\n");
                
                // Closes the item table's cell, row and table, then the content cell and the inner
                // table's row and table, then the outer cell and row.
                writer.endElement("td");
                writer.endElement("tr");
                writer.endElement("table");
                writer.endElement("td");
                writer.endElement("tr");
                writer.endElement("table");
                writer.endElement("td");
                writer.endElement("tr");
                writer.write("\n<!-- Flyout Container center part - End -->\n");
                // ----------- The Flyout itself - End
                
                
                writer.endElement("table");
                writer.endElement("div");
                writer.endElement("div");
                writer.write("\n<!-- Main Side Menu Flyout With Header (analog of menu pane col/exp module) - End -->\n");
            }
        }
    }
    
    /**
     * Writes a flyout for each level-3 item that has children, listing its level-4 items with
     * their menu-object scripts. Items below level 4 are not walked. These scripts call add on
     * msmItem_<level-3 id>, which is declared by the expanded pane's scripts. So in flyout mode
     * they depend on the main pane's scripts having already run on the page.
     */
    private void writeLeftMenuFlyouts(ResponseWriter writer, Menu rootMenu, LeftMenuSubmenuLayerPane component) throws IOException {
        Iterator<MenuItem> iterLevel1 = rootMenu.getMenuItems().iterator();
        while(iterLevel1.hasNext()) {
            MenuItem menuItemLevel1 = iterLevel1.next();
            
            Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator();
            while(iterLevel2.hasNext()) {
                MenuItem menuItemLevel2 = iterLevel2.next();
            
                Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator();
                while(iterLevel3.hasNext()) {
                    MenuItem menuItemLevel3 = iterLevel3.next();
                    String sUniqueID = menuItemLevel3.getId();
                    // Level-3 items without children produce no flyout.
                    if(!menuItemLevel3.getMenuItems().isEmpty()) {
                        writer.write("\n<!-- Main Side Menu Flyout (level 3+) - Start -->\n");
                        writer.startElement("div", component);
                        // The id objMSM-<level-3 id>-submenu follows the pattern of the level-2
                        // flyouts and tab bodies.
                        writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_SUBMENU, null);
                        writer.writeAttribute("class", "msmSubmenuFlyout", null);
                        writer.write("<script type=\"text/javascript\">");
                        // As in the level-2 flyouts, the shield script comes first inside the
                        // layer and receives the bare item id.
                        writer.write("msmenuVars.writeSubmenuShieldIframe(\"" + sUniqueID + "\")");
                        writer.write("</script>\n");
                        writer.startElement("div", component);
                        // The same clear/set close-timeout pairing as the level-2 flyouts, keyed
                        // by the level-3 stem.
                        writer.writeAttribute("onmouseover", "msmenuVars.clearCloseTimeout('objMSM-" + sUniqueID + "')", null);
                        writer.writeAttribute("onmouseout", "msmenuVars.setCloseTimeout('objMSM-" + sUniqueID + "')",null);
                        writer.writeAttribute("class", "msmWorkplaceAbsolute2", null);

                        writer.startElement("table", component);
                        writer.writeAttribute("border", "0", null);
                        writer.writeAttribute("cellpadding", "0", null);
                        writer.writeAttribute("cellspacing", "0", null);
                        // ----------- The Flyout itself - Start
                        writer.write("\n<!-- Flyout Container center part - Start -->\n");
                        writer.startElement("tr", component);

                        // Content
                        writer.startElement("td", component);
                        // The same nested table layout as the level-2 flyouts, but without the
                        // single-level border option.
                        writer.startElement("table", component);
                        writer.writeAttribute("border", "0", null);
                        writer.writeAttribute("cellpadding", "0", null);
                        writer.writeAttribute("cellspacing", "0", null);

                        writer.startElement("tr", component);
                        writer.startElement("td", component);
                        writer.writeAttribute("class", "msmSMContainerL", null);
                        writer.startElement("img", component);
                        writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                        writer.writeAttribute("class", "msmSMContainerL_size", null);
                                writer.writeAttribute("alt", "", null);
                                writer.writeAttribute("border", "0", null);
                                writer.endElement("img");
                                writer.endElement("td");
                                writer.startElement("td", component);
                                writer.writeAttribute("class", "msmSMContainerContent2", null);
                                writer.startElement("table", component);
                                writer.writeAttribute("border", "0", null);
                                writer.writeAttribute("cellpadding", "0", null);
                                writer.writeAttribute("cellspacing", "0", null);
                                writer.startElement("tr", component);
                                writer.startElement("td", component);

                                writer.write("\n<!-- Module Content - Menu Items - Start -->\n");
                                // Level-4 items are the leaves of this renderer. Any children they
                                // have are ignored.
                                Iterator<MenuItem> iterLevel4 = menuItemLevel3.getMenuItems().iterator(); 
                                while(iterLevel4.hasNext()){
                                		MenuItem menuItemLevel4 = iterLevel4.next();
                                		// Unlike the level-3 checks, a missing page is allowed
                                		// here and counts as enabled.
                                		boolean isDisabled = menuItemLevel4.getPage() != null
                                		        && menuItemLevel4.getPage().getPresentationType().equals(DisplayableElementPresentationType.HIDDEN);
                                                writer.write("\n<!-- " + (isDisabled ? "Disabled" : "Clickable") + " Item - Start -->\n");
                                                writer.startElement("a", component);
                                                writer.writeAttribute("href", JS_EXPR_VOID, null);
                                                // Level-4 links use the plain -cont suffix, as the
                                                // level-3 links of the expanded pane do.
                                                writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel4.getId() + SUFFIX_CONT, null);
                                                writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event)", null);
                                                writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event)", null);
                                                writer.writeAttribute("onclick", "msmenuVars.subMenuItemClick(this);return false;", null);
                                                // Level 4 has no Multi class, since deeper children
                                                // are never drawn.
                                                writer.writeAttribute("class", isDisabled ? "msmSMLinkItemDisabled" : "msmSMLinkItem", null);
                                                writer.startElement("span", component);
                                                writer.writeAttribute("class", "msmSMItem", null);
                                                writer.writeText(menuItemLevel4.getDisplayLabel(), null);
                                                writer.endElement("span");
                                                writer.endElement("a");

                                                String msmItem = PREFIX_MSMITEM + menuItemLevel4.getId();
                                                // The parent variable is the level-3 object declared
                                                // in the expanded pane's scripts.
                                                String msmItemParent = PREFIX_MSMITEM + menuItemLevel3.getId();
                                                // No page means an empty URL, as in the expanded
                                                // pane.
                                                String url = (menuItemLevel4.getPage() != null) ? getUrlForMenuPage(menuItemLevel4) : "";
                                                
                                                writer.write("<script type=\"text/javascript\">\n");
                                            writer.write("<!--\n");
                                            // Same argument order as the level-3 items: label,
                                            // empty string, updateIFrameContent action on the
                                            // item's own variable, id, and state.
                                            writer.write("var "+msmItem+" = new MSMSubmenuItem("
                                                    + "\"" + menuItemLevel4.getDisplayLabel() + "\", "
                                                    + "\"\" ,"
                                                    + "\"" + msmItem + ".updateIFrameContent('" + url + "')" + "\", "
                                                    + "\"" + menuItemLevel4.getId() + "\", "
                                                    + "\"" + (isDisabled ? "disabled" : "normal") + "\");\n");
                                            writer.write(msmItemParent + ".add(" + msmItem + ");\n");
                                            writer.write("//-->\n");
                                            writer.write("</script>\n");

                                            writer.write("\n<!-- " + (isDisabled ? "Disabled" : "Clickable") + " Item - End -->\n");

                                            // The same separator rule as the other levels, checked
                                            // by level-4 id.
                                            Set<String> menuItemWithSeparationLine = (Set<String>) FacesUtils.getManagedBean("menuItemWithSeparationLine");
                                            if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel4.getId())) {
                                                writer.write("\n<!-- Separation Line - Start -->\n");
                                                writer.startElement("div", component);
                                                writer.writeAttribute("class", "msmSMItemSeparator", null);
                                                writer.startElement("img", component);
                                                writer.writeAttribute("src", getAssetsUri() + "images/spacer.gif", null);
                                                writer.writeAttribute("width", "1", null);
                                                writer.writeAttribute("height", "1", null);
                                                writer.writeAttribute("alt", "", null);
                                                writer.writeAttribute("border", "0", null);
                                                writer.endElement("img");
                                                writer.endElement("div");
                                                writer.write("\n<!-- Separation Line - End -->\n");
                                            }
                                	}

                                    // The ends from here close the same nested tables as the
                                    // level-2 flyouts, then the hover div and the layer div.
                                    writer.write("\n<!-- Module Content - Menu Items - End -->\n");
                                    writer.endElement("td");
                                    writer.endElement("tr");
                                    writer.endElement("table");

                                    writer.endElement("td");
                                    writer.endElement("tr");
                                    writer.endElement("table");
                                    writer.endElement("td");
                                    writer.endElement("tr");

                                    writer.write("\n<!-- Flyout Container center part - End -->\n");

                                    // ----------- The Flyout itself - End
                                    writer.endElement("table");

                                    writer.endElement("div");
                                    writer.endElement("div");

                                    writer.write("\n<!-- Main Side Menu Flyout (level 3+) - End -->\n");
                    }
                }
            }
        }
    }


    /**
	 * Builds the flyout URL of the menu item's page
	 * @param menuItem menu item whose page is linked
	 * @return absolute URL of the page
	 */
	private static String getUrlForMenuPage(MenuItem menuItem) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpServletRequest req = (HttpServletRequest)facesContext.getExternalContext().getRequest();
        String baseUrl = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath();
        Page page = menuItem.getPage();

        // String.replace changes every ".jsp" in the URI, not only a trailing one, and the page id
        // is appended without URL encoding.
        String url = baseUrl + page.getURI().replace(".jsp", ".jsf") + "?pageId=" + page.getId();
        // The fixed fm=y parameter is appended to every menu URL.
        url = url + "&fm=y";
        
        return url;
	}


	/**
     * Retrieve menus config from the component
     * 
     * @param component LeftMenuSubmenuLayerPane
     * @return MenusConfig instance or null if not set
     */
    private static MenusConfig getMenusConfig(LeftMenuSubmenuLayerPane component) {
    	// A null result makes encodeEnd stop before any output or asset registration.
    	return component.getMenusConfig();
    }
    
    
    /**
     * Passes the flag name leftMenuAssetsAdded, the asset folder and the two msMenu names
     * unchanged to the shared helper. getAssetsUri uses the same folder string, so the two must
     * change together.
     */
    protected static void addAssetsToHeadIfNeeded() {
        WssCustomComponentUtil.addAssetsToHeadIfNeeded(
                "leftMenuAssetsAdded",
                "web-resources/components/leftmenu/",
                "msMenu",
                "msMenu"
                );
    }
    
    /**
     * Every image source is this base with a relative path appended directly, such as
     * images/spacer.gif. No separator is added here.
     */
    protected static String getAssetsUri() {
        return WssCustomComponentUtil.getAssetsBaseUri("web-resources/components/leftmenu/");
    }

}
