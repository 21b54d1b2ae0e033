/*
 * Renders a JSF left side menu from the "rootMenu" entry of the component's menu configuration. It
 * walks the tree as top tabs, then modules, then links, and in flyouts a fourth level of links.
 * encodeEnd passes the root menu to writeHTMLMenu, which writes a collapsed pane and a hidden
 * expanded pane inside one wrapper div and, when the component asks for flyouts, a second div of
 * flyout panels. Alongside the markup, inline script builds a client-side object tree: top items
 * register with mainSideMenu, and each lower item is added to its parent's script variable, named
 * msmItem_ plus the parent's id. A child can only be added to a variable that already exists, so
 * the collapsed pane, the expanded pane and the flyouts must be written in that order.
 */
package com.pa.fw.client.components.leftmenu;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.fw.web.utils.page.Menu;
import com.pa.fw.web.utils.page.MenuItem;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpServletRequest;

/**
 * Rendering left main side menu. 
 */
public class HTMLLeftMenuSubmenuLayerPaneRenderer extends Renderer {
	/**
	 * Start of every element id written here, joined with an item id and one of the suffixes
	 * below; for example, an item with id reports gets a flyout div with id
	 * objMSM-reports-submenu.
	 */
	private static final String PREFIX_OBJMSM     = "objMSM-";
	/**
	 * Start of the inline script variable for each item; the id is pasted into a var declaration,
	 * so item ids must be valid inside a JavaScript identifier, and the declaring and the adding
	 * code must build the same name.
	 */
	private static final String PREFIX_MSMITEM    = "msmItem_";
	/**
	 * Suffix for the anchor or div of a single menu entry; the flyout-with-header copies of
	 * level-three links use -secondCont instead, so their ids differ from the expanded pane's.
	 */
	private static final String SUFFIX_CONT       = "-cont";
	/**
	 * Suffix for a container that the client script shows or hides, used both for top-tab content
	 * in the expanded pane and for flyout panels.
	 */
	private static final String SUFFIX_SUBMENU    = "-submenu";	
	/**
	 * Suffix for the toggle anchors in the pane headers, giving objMSM-CollapsedPane-arrow and
	 * objMSM-ExpandedPane-arrow.
	 */
	private static final String SUFFIX_ARROW      = "-arrow";
	private static final String INFIX_COL_PANE    = "CollapsedPane";
	private static final String INFIX_EXP_PANE    = "ExpandedPane";
	/**
	 * Every generated link uses this href and puts its action in onclick; each onclick ends with
	 * return false so the browser does not follow the link.
	 */
	private static final String JS_EXPR_VOID      = "javascript:void(0);"; 

	/**
	 * Writes all menu markup at end of encoding; it returns without writing anything when the
	 * component is not rendered, has no menu configuration, or the configuration has no rootMenu
	 * entry.
	 */
	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		super.encodeEnd(context, component);
		if (!component.isRendered()) {
			return;
		}
		// The cast assumes the renderer is registered only for LeftMenuSubmenuLayerPane; any other
		// component type fails here with ClassCastException.
		LeftMenuSubmenuLayerPane menuComponent = (LeftMenuSubmenuLayerPane)component;
		ResponseWriter writer = context.getResponseWriter();

		MenusConfig menusConfig = getMenusConfig(component);
		if (menusConfig == null) {
			return;
		}
		// The root menu itself is never drawn; only its children and their descendants become
		// visible items.
		Menu rootMenu = menusConfig.getMenues().get("rootMenu");
		if (rootMenu == null) {
			return;
		}
		int numberOfLevelsToDraw = menuComponent.getNumberOfLevelsToDraw();
		writeHTMLMenu(writer, rootMenu, numberOfLevelsToDraw, component, context);
		// Flushes the writer so the whole menu reaches the response before the next component
		// renders.
		writer.flush();
	}

	/**
	 * The order matters: the flyouts add level-four items to script variables that are declared in
	 * the expanded pane, which in turn relies on level-two variables declared in the collapsed
	 * pane.
	 */
	private void writeHTMLMenu(ResponseWriter writer, Menu menu, int numberOfLevelsToDraw, UIComponent component, 
			FacesContext context) throws IOException {
		writeMainMenu(writer, menu, component, numberOfLevelsToDraw, context);
		if (((LeftMenuSubmenuLayerPane)component).isDrawFlyouts()) {
			writeMcFlyouts(writer, menu, component, context);
		}
	}

	/**
	 * Wraps both kinds of flyout panels in one div whose id is the component id plus -McFlyouts;
	 * panels for modules come first, then panels for level-three items with children.
	 */
	private void writeMcFlyouts(ResponseWriter writer, Menu menu, UIComponent component, 
			FacesContext context) throws IOException {
		writer.startElement("div", component);
		writer.writeAttribute("id", component.getId() + "-McFlyouts", null);
		writeLeftMenuFlyoutsWithHeader(writer, menu, component, context);
		writeLeftMenuFlyouts(writer, menu, component, context);
		writer.endElement("div");
	}

	/**
	 * Both panes share one wrapper div with the component's id; the collapsed pane is written
	 * first and visible, while the expanded pane starts with display:none and is switched on by
	 * the client script.
	 */
	private void writeMainMenu(ResponseWriter writer, Menu menu, UIComponent component, int numberOfLevelsToDraw, 
			FacesContext context) throws IOException {
		writer.write("\n<!-- Main Side Menu Pane - Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("id", component.getId(), null);
		writer.writeAttribute("class", "msmHeigh100Percents", null);

		writeCollapsedLeftMenu(writer, menu, component, context);
		writeExpandedLeftMenu(writer, menu, component, numberOfLevelsToDraw, context);

		writer.endElement("div");
		writer.write("\n<!-- Main Side Menu Pane - End -->\n");
	}

	private void writeCollapsedLeftMenu(ResponseWriter writer, Menu menu, UIComponent component, 
			FacesContext context) throws IOException {
		// Base URI for all images of this pane, resolved from the classpath resource folder
		// through the resource loader filter; each image path below is appended to it as a
		// relative path.
		String assetsBaseURI = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(
				"web-resources/components/leftmenu/", FacesUtils.getServletContext());
		writer.write("\n<!--" + " Collapsed State " + "- Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_COL_PANE, null);
		writer.writeAttribute("class", "msmCollapsedPane", null);

		writer.startElement("table", component);
		writer.writeAttribute("class", "msmPaneContent", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		// header: arrow button
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneHeader", null);

		writer.startElement("td", component);

		writer.startElement("div", component);

		writer.startElement("a", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_COL_PANE + SUFFIX_ARROW, null);
		writer.writeAttribute("href", JS_EXPR_VOID, null);
		// Clicking the arrow asks the client script to switch to the expanded pane.
		writer.writeAttribute("onclick", "msmenuVars.expandArrowOfMenuPaneClick();return false;", null);

		writer.startElement("img", component);
		writer.writeAttribute("src", assetsBaseURI + "images/toggle_closed.gif", null);
		writer.writeAttribute("alt", "", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		writer.endElement("a");

		writer.endElement("div");
		writer.endElement("td");
		writer.endElement("tr");

		// body
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneBody", null);
		writer.startElement("td", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + "collapsedItems", null);
		// In this pane the flag changes only the text of the closing HTML comment; the expanded
		// pane also uses it to pick the visible CSS class.
		boolean isFirstTab = true;
		for (Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator(); iterLevel1.hasNext(); ) {
			MenuItem menuItemLevel1 = iterLevel1.next();

			writer.startElement("div", component);
			// One collapsed block per top tab, keyed by the level-one item id.
			writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + "-submenuCollapsed", null);
			writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
			writer.write("<!--\n");
			String msmItem1 = PREFIX_MSMITEM + menuItemLevel1.getId();
			// The top-level label comes straight from getDisplayLabel, so it gets no menu-number
			// prefix, unlike labels built by getMenuDisplayLabel; it is placed between double
			// quotes in the script text.
			writer.write("var " + msmItem1 + " = new MSMTopLevelItem(\"" + menuItemLevel1.getDisplayLabel() + "\", \"" + 
					menuItemLevel1.getId() + "\", \"active\");\n");
			// Registers the top tab on the global mainSideMenu object, which must already exist on
			// the page when this script runs.
			writer.write("mainSideMenu.add(" + msmItem1 + ");\n");
			writer.write("//-->\n");
			writer.write("</script>\n");

			writer.startElement("div", component);
			writer.writeAttribute("class", "msmCollapsedPaneItemParent", null);
			writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + "-link", null);
			writer.startElement("a", component);
			writer.writeAttribute("href", JS_EXPR_VOID, null);
			writer.writeAttribute("style", "cursor: pointer; text-decoration:none;", null);
			// In this pane the collapse/expand ids are built from the top tab's id, so the link
			// objMSM-<id>-colExpLink and the body objMSM-<id>-colExpBody share one prefix for
			// colExpSecondLevelModule to pair them.
			String colExpModuleUniqueID = PREFIX_OBJMSM + menuItemLevel1.getId();
			String colExpLinkId = colExpModuleUniqueID + "-colExpLink";
			writer.writeAttribute("id", colExpLinkId, null);
			writer.writeAttribute("onclick", "msmenuVars.colExpSecondLevelModule(this);return false;", null);
			writer.startElement("span", component);
			writer.writeAttribute("class", "msmSMContainerTitleTextBold", null);
			writer.writeText(menuItemLevel1.getDisplayLabel(), null);
			writer.endElement("span");
			writer.startElement("img", component);
			writer.writeAttribute("src", assetsBaseURI + "images/container/close_n.gif", null);
			writer.writeAttribute("alt", "", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("style", "padding-left: 3px; position:absolute; right:3px;", null);
			writer.endElement("img");
			writer.endElement("a");
			writer.endElement("div");
			// separator_line to distinguish sections of menu
			writer.startElement("div", component);
			writer.writeAttribute("class", "msmSMHeadingSeparator", null);
			writer.endElement("div");

			writer.startElement("div", component);
			writer.writeAttribute("id", colExpModuleUniqueID + "-colExpBody", null);
			writer.startElement("div", component);

			for (Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator(); iterLevel2.hasNext(); ) {
				MenuItem menuItemLevel2 = iterLevel2.next();

				String sUniqueID = menuItemLevel2.getId();
				String msmItem = PREFIX_MSMITEM + sUniqueID;
				// Names the level-one variable declared just before this loop, so the add call
				// finds an existing object.
				String msmItemTab = PREFIX_MSMITEM + menuItemLevel1.getId();
				String displayLabel = getMenuDisplayLabel(menuItemLevel2, context);
				// first level in containers
				writer.write("\n<!--" + " Collapsed Pane Item " + "- Start -->\n");
				writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
				writer.write("<!--\n");
				// Level-two entries are registered with empty second and third arguments and state
				// normal, so in this pane they carry no page action of their own.
				writer.write("var " + msmItem + " = new MSMSubmenuItem(\"" + displayLabel + 
						"\", \"\", \"\", \"" + sUniqueID + "\", \"normal\");\n");
				writer.write(msmItemTab + ".add(" + msmItem + ");\n");
				writer.write("//-->\n");
				writer.write("</script>\n");
				writer.startElement("div", component);
				writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_CONT, null);
				writer.writeAttribute("class", "msmCollapsedPaneItem", null);
				writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
				writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
				writer.startElement("img", component);
				// The module icon is looked up by the level-two item id, so each such id needs a
				// matching PNG under images/icons.
				writer.writeAttribute("src", assetsBaseURI + "images/icons/" + sUniqueID + ".png", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("margin-left", "15", null);
				writer.endElement("img");
				writer.startElement("div", component);
				writer.startElement("span", component);
				writer.writeAttribute("class", "msmSMContainerTitleText", null);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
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
				// writeText escapes the label for HTML, while the same label placed in the script
				// above is written as is.
				writer.writeText(displayLabel, null);
				writer.endElement("span");
				writer.endElement("div");
				writer.endElement("div");
				writer.write("\n<!--" + " Collapsed Pane Item " + "- End -->\n");
			}
			// Closes the inner div, the -colExpBody div and the per-tab -submenuCollapsed div, in
			// that order.
			writer.endElement("div");
			writer.endElement("div");
			writer.endElement("div");
			writer.write("\n<!--" + (isFirstTab ? " Visible" : " Hidden") + " Content of Top Tab " + 
					menuItemLevel1.getId() + " - End -->\n");
			if (isFirstTab) {
				isFirstTab = false;
			}	
		}
		writer.endElement("td");
		writer.endElement("tr");

		// footer
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneFooter", null);
		writer.startElement("td", component);
		writer.startElement("img", component);
		writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
		writer.writeAttribute("alt", "", null);
		writer.writeAttribute("width", "1", null);
		writer.writeAttribute("height", "1", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		writer.endElement("td");
		writer.endElement("tr");

		writer.endElement("table");
		writer.endElement("div");

		writer.write("\n<!--" + " Collapsed State " + "- End -->\n");	
	}

	/**
	 * Writes the expanded pane as a table. Each top tab becomes a content div, each level-two item
	 * a module with a header and a body, and each level-three item a link registered in script.
	 * The level-three script variables created here are the parents that writeLeftMenuFlyouts
	 * later adds level-four items to.
	 */
	private void writeExpandedLeftMenu(ResponseWriter writer, Menu menu, UIComponent component, int numberOfLevelsToDraw, 
			FacesContext context) throws IOException {
		LeftMenuSubmenuLayerPane leftMenuSubmenuLayerPane = (LeftMenuSubmenuLayerPane)component;
		String assetsBaseURI = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(
				"web-resources/components/leftmenu/", FacesUtils.getServletContext());
		writer.write("\n<!--" + " Expanded State " + "- Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_EXP_PANE, null);
		// Hidden at first; the collapsed pane is what the page shows until the user expands the
		// menu.
		writer.writeAttribute("style", "display:none;", null);
		writer.writeAttribute("class", "msmExpandedPane", null);

		writer.startElement("table", component);
		writer.writeAttribute("class", "msmPaneContent", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		// header: arrow button
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneHeader", null);

		writer.startElement("td", component);

		writer.startElement("div", component);

		writer.startElement("a", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + INFIX_EXP_PANE + SUFFIX_ARROW, null);
		writer.writeAttribute("href", JS_EXPR_VOID, null);
		// Clicking this arrow asks the client script to switch back to the collapsed pane.
		writer.writeAttribute("onclick", "msmenuVars.collapseArrowOfMenuPaneClick();return false;", null);

		writer.startElement("img", component);
		writer.writeAttribute("src", assetsBaseURI + "images/toggle_opened.gif", null);
		writer.writeAttribute("alt", "", null);
		writer.writeAttribute("border", 0, null);
		writer.endElement("img");
		writer.endElement("a");

		writer.endElement("div");
		writer.endElement("td");
		writer.endElement("tr");

		// body
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneBody", null);
		writer.startElement("td", component);
		writer.writeAttribute("id", PREFIX_OBJMSM + "colExpModules", null);

		// draw expanded view of menu
		writer.write("\n<!--" + " Contents of Top Tabs " + "- Start -->\n");
		boolean isFirstTab = true;
		// Module counter that is not reset per tab, so module ids are unique across the whole
		// pane; with two modules in the first tab and one in the second, the ids end in 1, 2 and
		// 3.
		int j = 1;
		for (Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator(); iterLevel1.hasNext(); ) {
			MenuItem menuItemLevel1 = iterLevel1.next();

			writer.write("\n<!--" + (isFirstTab ? " Visible" : " Hidden") + " Content of Top Tab " + 
					menuItemLevel1.getId() + " - Start -->\n");

			writer.startElement("div", component);
			writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel1.getId() + SUFFIX_SUBMENU, null);
			// Only the first top tab starts visible; the client script switches the other tabs'
			// content divs between msmSMHidden and msmSMVisible.
			writer.writeAttribute("class", isFirstTab ? "msmSMVisible" : "msmSMHidden", null);
			writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
			writer.write("<!--\n");
			// Opens a scrolling area whose matching writeScrollingAreaEnd call is written after
			// this tab's table, so the two script blocks must stay paired around the table.
			writer.write("msmenuVars.writeScrollingAreaBegin();\n");
			writer.write("//-->\n");
			writer.write("</script>\n");

			writer.startElement("table", component);
			writer.writeAttribute("class", "msmWidth100Percents", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.startElement("tr", component);

			writer.startElement("td", component);
			writer.writeAttribute("class", "msmSMContentPlace", null);
			// draw modules of expanded menu
			for (Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator(); iterLevel2.hasNext(); ) {
				MenuItem menuItemLevel2 = iterLevel2.next();

				// Here the module id comes from the counter rather than the item id, e.g.
				// objMSM-colExpModuleUniqueID3 for the third module overall.
				String colExpModuleUniqueID = PREFIX_OBJMSM + "colExpModuleUniqueID" + j;
				String displayLabel = getMenuDisplayLabel(menuItemLevel2, context);
				// first level in containers
				writer.write("\n<!--" + " Level Two Content Module " + "- Start -->\n");
				writer.startElement("div", component);
				writer.writeAttribute("class", "msmSMContainer", null);
				writer.write("\n<!--" + " Module header " + "- Start -->\n");
				writer.startElement("div", component);
				writer.writeAttribute("id", colExpModuleUniqueID + "-colExpHeader", null);
				writer.writeAttribute("class", "msmWidth100Percents", null);
				writer.startElement("table", component);
				writer.writeAttribute("class", "msmSMContainerHeader", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);
				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/container/hL_n.gif", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("border", "0", null);
				writer.endElement("img");
				writer.endElement("td");
				writer.startElement("td", component);
				writer.writeAttribute("class", "msmSMContainerHeaderIcon", null);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/icons/" + menuItemLevel2.getId() + ".png", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("border", "0", null);
				writer.endElement("img");
				writer.endElement("td");
				writer.startElement("td", component);
				writer.writeAttribute("class", "msmSMContainerHeaderMain", null);
				writer.startElement("span", component);
				writer.writeAttribute("class", "msmSMContainerTitleText", null);
				writer.writeText(displayLabel, null);
				writer.endElement("span");
				writer.endElement("td");
				writer.write("\n<!--" + " Following TD is optional one containing Collapse-Expand button. " + "-->\n");
				writer.startElement("td", component);
				writer.startElement("a", component);
				writer.writeAttribute("href", JS_EXPR_VOID, null);
				// The -colExpLink and -colExpBody ids share the module prefix, which lets
				// colExpSecondLevelModule(this) find the body to fold from the link it receives.
				writer.writeAttribute("id", colExpModuleUniqueID + "-colExpLink", null);
				writer.writeAttribute("onclick", "msmenuVars.colExpSecondLevelModule(this);return false;", null);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/container/close_n.gif", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("border", "0", null);
				writer.endElement("img");
				writer.endElement("a");
				writer.endElement("td");
				writer.startElement("td", component);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/container/hR_n.gif", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("border", "0", null);
				writer.endElement("img");
				writer.endElement("td");
				writer.endElement("tr");
				writer.endElement("table");
				writer.endElement("div");	
				writer.write("\n<!--" + " Module header " + "- End -->\n");

				writer.write("\n<!--" + " Module body " + "- Start -->\n");
				// Six nested divs draw the module border pieces and content area; they are closed
				// by the six endElement calls after the item loop.
				writer.startElement("div", component);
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
				writer.write("\n<!--" + " Module Content - Menu Items " + "- Start -->\n");
				// draw third level menu links
				for (Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator(); iterLevel3.hasNext(); ) {
					MenuItem menuItemLevel3 = iterLevel3.next();
					// second level in containers
					Page pageMenuItemLevel3 = menuItemLevel3.getPage();
					// A page whose presentation type is HIDDEN is still listed, but styled as
					// disabled and registered with state disabled.
					boolean isDisabled = pageMenuItemLevel3.getPresentationType().equals(
							DisplayableElementPresentationType.HIDDEN);
					// An item with children gets the multi style (drawn with an arrow); its
					// children appear in a flyout built by writeLeftMenuFlyouts.
					boolean hasChildren = !menuItemLevel3.getMenuItems().isEmpty();
					String level3DisplayLabel = getMenuDisplayLabel(menuItemLevel3, context);

					if (isDisabled) {
						writer.write("\n<!--" + " Disabled Item " + "- Start -->\n");
					} else {
						writer.write("\n<!--" + " Clickable Item" + (hasChildren ? " with Arrow" : "") + 
								" - Start -->\n");
					}
					writer.startElement("a", component);
					writer.writeAttribute("href", JS_EXPR_VOID, null);
					writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel3.getId() + SUFFIX_CONT, null);
					writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
					writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
					String onclickStr = "";
					// The pane's own onclick is put in front of the fixed handler with no
					// separator, so it must end with a semicolon for the combined script to parse.
					if (StringUtils.hasValue(leftMenuSubmenuLayerPane.getOnclick())) {
						onclickStr = leftMenuSubmenuLayerPane.getOnclick();
					} 
					onclickStr += "msmenuVars.subMenuItemClick(this);return false;";
					writer.writeAttribute("onclick", onclickStr, null);
					// Disabled takes precedence: a hidden page with children still gets
					// msmSMLinkItemDisabled, not the multi style.
					writer.writeAttribute("class", 
							isDisabled ? "msmSMLinkItemDisabled" : hasChildren ? "msmSMLinkItemMulti" 
									: "msmSMLinkItem", 
									null);

					writer.startElement("span", component);
					writer.writeAttribute("class", "msmSMItem", null);
					writer.writeText(level3DisplayLabel, null);
					writer.endElement("span");

					writer.endElement("a");

					// draw script for requests
					String sUniqueID = menuItemLevel3.getId();
					String msmItem = PREFIX_MSMITEM + sUniqueID;
					// The parent is the level-two variable declared in the collapsed pane, which
					// has already been written at this point.
					String msmItemModule = PREFIX_MSMITEM + menuItemLevel2.getId();

					String url = "";
					String updateContentMethod = "updateIFrameContent";
					// Without a page the URL stays empty, so the action becomes
					// updateIFrameContent('') for that item.
					if (pageMenuItemLevel3 != null) {
						url = getUrlForMenuPage(menuItemLevel3);
					}

					writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
					writer.write("<!--\n");
					// For an item with id orders the third argument reads
					// msmItem_orders.updateIFrameContent('<url>'), a script string that the client
					// object runs when the item is chosen.
					writer.write("var " + msmItem + " = new MSMSubmenuItem(\"" + level3DisplayLabel + 
							"\", \"\" ,\"" + msmItem + "." + updateContentMethod + "('" + url + "')"); 
					// The item's own onclick is appended after a semicolon inside the same quoted
					// action, so it runs after the iframe update.
					if (StringUtils.hasValue(menuItemLevel3.getOnclick())) {
						writer.write(";" + menuItemLevel3.getOnclick());
					}
					writer.write("\", \"" + sUniqueID + "\", \"" + 
							(isDisabled ? "disabled" : "normal") + "\");\n");
					writer.write(msmItemModule + ".add(" + msmItem + ");\n");
					writer.write("//-->\n");
					writer.write("</script>\n");					

					if (isDisabled) {
						writer.write("\n<!--" + " Disabled Item " + "- End -->\n");
					} else {
						writer.write("\n<!--" + " Clickable Item" + (hasChildren ? " with Arrow" : "") + 
						" - End -->\n");
					}
					
					
					// The set comes from a managed bean and is fetched again for each item; a
					// separator follows every item whose id is in it, and none are drawn when the
					// bean is null.
					Set<String> menuItemWithSeparationLine = getMenuItemWithSeparationLine();
					if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel3.getId()))
					{
						writeSeparatorElement(writer, component, assetsBaseURI);
					}
					
				}
				writer.write("\n<!--" + " Module Content - Menu Items " + "- End -->\n");
				writer.endElement("div");
				writer.endElement("div");
				writer.endElement("div");
				writer.endElement("div");
				writer.endElement("div");
				writer.endElement("div");
				writer.write("\n<!--" + " Module body " + "- End -->\n");

				writer.endElement("div");

				writer.write("\n<!--" + " Level Two Content Module " + "- End -->\n");

				// A spacer goes only between modules, never after the last one in a tab.
				if (iterLevel2.hasNext()) {
					writer.write("\n<!-- Space between Modules -->\n");
					writer.startElement("div", component);
					writer.writeAttribute("class", "msmSMContainerSpace", null);
					writer.startElement("img", component);
					writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
					writer.writeAttribute("width", "1", null);
					writer.writeAttribute("height", "1", null);
					writer.writeAttribute("alt", "", null);
					writer.writeAttribute("border", "0", null);
					writer.endElement("img");
					writer.endElement("div");
				}
				j++;
			}

			writer.endElement("td");
			writer.endElement("tr");
			writer.endElement("table");

			writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
			writer.write("<!--\n");
			writer.write("msmenuVars.writeScrollingAreaEnd();\n");
			writer.write("//-->\n");
			writer.write("</script>\n");

			writer.endElement("div");
			// Marks the end of this top tab's content; after the first tab the flag is cleared so
			// the following tabs are labelled and styled as hidden.
			writer.write("\n<!--" + (isFirstTab ? " Visible" : " Hidden") + " Content of Top Tab " + 
					menuItemLevel1.getId() + " - End -->\n");
			if (isFirstTab) {
				isFirstTab = false;
			}
		}
		writer.write("\n<!--" + " Contents of Top Tabs " + "- End -->\n");
		writer.endElement("td");
		writer.endElement("tr");

		// footer
		writer.startElement("tr", component);
		writer.writeAttribute("class", "msmPaneFooter", null);
		writer.startElement("td", component);
		writer.startElement("img", component);
		writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
		writer.writeAttribute("alt", "", null);
		writer.writeAttribute("width", "1", null);
		writer.writeAttribute("height", "1", null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
		writer.endElement("td");
		writer.endElement("tr");

		writer.endElement("table");
		writer.endElement("div");

		writer.write("\n<!--" + " Expanded State " + "- End -->\n");
	}

	/**
	 * Writes one flyout panel per level-two item that repeats that module's level-three links.
	 * These links are not registered in script here; the client side uses the variables created in
	 * the expanded pane. The panel id objMSM-<level-two id>-submenu is what the client script
	 * shows when a module is opened as a flyout.
	 */
	private void writeLeftMenuFlyoutsWithHeader(ResponseWriter writer, Menu menu, UIComponent component, FacesContext context) throws IOException {
		LeftMenuSubmenuLayerPane leftMenuSubmenuLayerPane = (LeftMenuSubmenuLayerPane)component;
		String assetsBaseURI = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(
				"web-resources/components/leftmenu/", FacesUtils.getServletContext());
		for (Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator(); iterLevel1.hasNext(); ) {
			MenuItem menuItemLevel1 = iterLevel1.next();
			for (Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator(); iterLevel2.hasNext(); ) {
				MenuItem menuItemLevel2 = iterLevel2.next();
				String sUniqueID = menuItemLevel2.getId();
				writer.write("\n<!-- Main Side Menu Flyout With Header (analog of menu pane col/exp module) - Start -->\n");
				writer.startElement("div", component);
				writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_SUBMENU, null);
				writer.writeAttribute("class", "msmSubmenuFlyout", null);
				writer.write("<script language=\"JavaScript\" type=\"text/javascript\">");
				// Each flyout first writes a shield iframe through the client script, keyed by the
				// plain item id.
				writer.write("msmenuVars.writeSubmenuShieldIframe(\"" + sUniqueID + "\")");
				writer.write("</script>\n");
				writer.startElement("div", component);
				// Hovering the panel cancels its close timer and leaving it starts the timer; both
				// are keyed by objMSM- plus the item id, without the -submenu suffix.
				writer.writeAttribute("onmouseover", "msmenuVars.clearCloseTimeout('"
						+ PREFIX_OBJMSM + sUniqueID + "');", null);
				writer.writeAttribute("onmouseout", "msmenuVars.setCloseTimeout('"
						+ PREFIX_OBJMSM + sUniqueID + "');", null);
				writer.writeAttribute("class", "msmWorkplaceAbsolute2", null);
				writer.startElement("table", component);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);
				writer.write("\n<!-- Flyout Container center part - Start -->\n");
				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.startElement("table", component);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);
				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.writeAttribute("class", "msmSMContainerL", null);
				writer.startElement("img", component);
				writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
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
				for (Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator(); iterLevel3.hasNext(); ) {
					MenuItem menuItemLevel3 = iterLevel3.next();
					// Same disabled rule as the expanded pane: a HIDDEN presentation type makes
					// the link disabled.
					boolean isDisabled = menuItemLevel3.getPage().getPresentationType().equals(
							DisplayableElementPresentationType.HIDDEN);
					boolean hasChildren = !menuItemLevel3.getMenuItems().isEmpty();
					String level3DisplayLabel = getMenuDisplayLabel(menuItemLevel3, context);
					if (isDisabled) {
						writer.write("\n<!--" + " Disabled Item " + "-->\n");	
					} else {
						writer.write("\n<!--" + " Normal Item" + (hasChildren ? " with Arrow" : "") + " -->\n");
					}
					writer.startElement("a", component);
					writer.writeAttribute("href", JS_EXPR_VOID, null);
					// The -secondCont suffix keeps these duplicate links from taking the -cont ids
					// that the expanded pane already uses for the same items.
					writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel3.getId() + "-secondCont", null);
					writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event);", null);
					writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event);", null);
					String onclickStr = "";
					// A null check is used here instead of hasValue; an empty onclick gives the
					// same result either way, because appending an empty string changes nothing.
					if (leftMenuSubmenuLayerPane.getOnclick() != null) {
						onclickStr = leftMenuSubmenuLayerPane.getOnclick();
					}
					onclickStr += "msmenuVars.subMenuItemClick(this);return false;";
					writer.writeAttribute("onclick", onclickStr, null);
					writer.writeAttribute("class", isDisabled ? "msmSMLinkItemDisabled" : 
						hasChildren ? "msmSMLinkItemMulti" : "msmSMLinkItem", null);
					writer.startElement("span", component);
					writer.writeAttribute("class", "msmSMItem", null);
					writer.writeText(level3DisplayLabel, null);
					writer.endElement("span");
					writer.endElement("a");
					
					Set<String> menuItemWithSeparationLine = getMenuItemWithSeparationLine();
					if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel3.getId()))
					{
						writeSeparatorElement(writer, component, assetsBaseURI);
					}
				}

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
				writer.endElement("table");
				writer.endElement("div");
				writer.endElement("div");
				writer.write("\n<!-- Main Side Menu Flyout With Header (analog of menu pane col/exp module) - End -->\n");
			}
		}
	}

	/**
	 * Writes a flyout panel for each level-three item that has children, listing its level-four
	 * items and adding each one to the level-three script variable from the expanded pane. Only
	 * four levels are drawn: children of level-four items get no panel. Each panel also has a top
	 * border row that the module flyouts do not have.
	 */
	private void writeLeftMenuFlyouts(ResponseWriter writer, Menu menu, UIComponent component, FacesContext context) throws IOException {
		LeftMenuSubmenuLayerPane leftMenuSubmenuLayerPane = (LeftMenuSubmenuLayerPane)component;
		String assetsBaseURI = ResourceLoaderFilter.getClasspathResourceAsAbsoluteURI(
				"web-resources/components/leftmenu/", FacesUtils.getServletContext());
		for (Iterator<MenuItem> iterLevel1 = menu.getMenuItems().iterator(); iterLevel1.hasNext(); ) {
			MenuItem menuItemLevel1 = iterLevel1.next();
			for (Iterator<MenuItem> iterLevel2 = menuItemLevel1.getMenuItems().iterator(); iterLevel2.hasNext(); ) {
				MenuItem menuItemLevel2 = iterLevel2.next();
				for (Iterator<MenuItem> iterLevel3 = menuItemLevel2.getMenuItems().iterator(); iterLevel3.hasNext(); ) {
					MenuItem menuItemLevel3 = iterLevel3.next();
					String sUniqueID = menuItemLevel3.getId();
					// Level-three items without children need no flyout, because their link acts
					// directly.
					if (menuItemLevel3.getMenuItems().isEmpty()) {
						continue;	
					}
					writer.write("\n<!-- Main Side Menu Flyout (level 3+) - Start -->\n");
					writer.startElement("div", component);
					writer.writeAttribute("id", PREFIX_OBJMSM + sUniqueID + SUFFIX_SUBMENU, null);
					writer.writeAttribute("class", "msmSubmenuFlyout", null);
					writer.write("<script language=\"JavaScript\" type=\"text/javascript\">");
					writer.write("msmenuVars.writeSubmenuShieldIframe(\"" + sUniqueID + "\")");
					writer.write("</script>\n");
					writer.startElement("div", component);
					writer.writeAttribute("onmouseover", "msmenuVars.clearCloseTimeout('" 
							+ PREFIX_OBJMSM + sUniqueID + "')", null);
					writer.writeAttribute("onmouseout", "msmenuVars.setCloseTimeout('" 
							+ PREFIX_OBJMSM + sUniqueID + "')", null);
					writer.writeAttribute("class", "msmWorkplaceAbsolute2", null);
					writer.startElement("table", component);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					writer.write("\n<!-- Flyout Container top - Start -->\n");
					writer.startElement("tr", component);
					writer.startElement("td", component);
					writer.startElement("table", component);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					writer.startElement("tr", component);
					writer.startElement("td", component);
					writer.startElement("img", component);
					writer.writeAttribute("src", assetsBaseURI + "images/container/lt.gif", null);
					writer.writeAttribute("alt", "", null);
					writer.writeAttribute("border", "0", null);
					writer.endElement("img");
					writer.endElement("td");
					writer.startElement("td", component);
					// The top border cell combines three CSS classes with a fixed inline width of
					// 800px.
					writer.writeAttribute("class", "msmSMContainerT msmWidth100Percents msmSMContainerBGC", null);
					writer.writeAttribute("style", "width:800px", null);
					writer.startElement("img", component);
					writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
					writer.writeAttribute("class", "msmSMContainerT_size", null);
					writer.writeAttribute("alt", "", null);
					writer.writeAttribute("border", "0", null);
					writer.endElement("img");
					writer.endElement("td");
					writer.startElement("td", component);
					writer.startElement("img", component);
					writer.writeAttribute("src", assetsBaseURI + "images/container/rt.gif", null);
					writer.writeAttribute("alt", "", null);
					writer.writeAttribute("border", "0", null);
					writer.endElement("img");
					writer.endElement("td");
					writer.endElement("tr");
					writer.endElement("table");
					writer.endElement("td");
					writer.endElement("tr");
					writer.write("\n<!-- Flyout Container top - End -->\n");
					writer.write("\n<!-- Flyout Container center part - Start -->\n");
					writer.startElement("tr", component);
					writer.startElement("td", component);
					writer.startElement("table", component);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					writer.startElement("tr", component);
					writer.startElement("td", component);
					writer.writeAttribute("class", "msmSMContainerL", null);
					writer.startElement("img", component);
					writer.writeAttribute("src", assetsBaseURI + "images/spacer.gif", null);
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

					for (Iterator<MenuItem> iterLevel4 = menuItemLevel3.getMenuItems().iterator(); iterLevel4.hasNext(); ) {
						MenuItem menuItemLevel4 = iterLevel4.next();
						// Unlike the level-three code, a missing page is checked first here, so a
						// level-four item without a page counts as enabled and gets an empty URL.
						boolean isDisabled = menuItemLevel4.getPage() != null && menuItemLevel4.getPage().getPresentationType().equals(
								DisplayableElementPresentationType.HIDDEN);
						String menuItem4DisplayLabel = getMenuDisplayLabel(menuItemLevel4, context);
						writer.write("\n<!--" + (isDisabled ? " Disabled" : " Clickable") + " Item - Start -->\n");
						writer.startElement("a", component);
						writer.writeAttribute("href", JS_EXPR_VOID, null);
						writer.writeAttribute("id", PREFIX_OBJMSM + menuItemLevel4.getId() + SUFFIX_CONT, null);
						writer.writeAttribute("onmouseover", "msmenuVars.subMenuItemMouseover(this,event)", null);
						writer.writeAttribute("onmouseout", "msmenuVars.subMenuItemMouseout(this,event)", null);
						String onclickStr = "";
						if (StringUtils.hasValue(leftMenuSubmenuLayerPane.getOnclick()))
						{
							onclickStr = leftMenuSubmenuLayerPane.getOnclick();
						}
						onclickStr += "msmenuVars.subMenuItemClick(this);return false;";
						writer.writeAttribute("onclick", onclickStr, null);
						// Level-four links have no children drawn, so only the disabled and plain
						// link styles are used.
						writer.writeAttribute("class", isDisabled ? "msmSMLinkItemDisabled" : "msmSMLinkItem", null);
						writer.startElement("span", component);
						writer.writeAttribute("class", "msmSMItem", null);
						writer.writeText(menuItem4DisplayLabel, null);
						writer.endElement("span");
						writer.endElement("a");
						// draw script for requests
						String msmItem = PREFIX_MSMITEM + menuItemLevel4.getId();
						// Parent variable declared for this level-three item while the expanded
						// pane was written.
						String msmItemParent = PREFIX_MSMITEM + menuItemLevel3.getId();
						Page pageMenuItemLevel4 = menuItemLevel4.getPage();

						String url = "";
						String updateContentMethod = "updateIFrameContent";
						if (pageMenuItemLevel4 != null) {
							url = getUrlForMenuPage(menuItemLevel4);
						}

						writer.write("<script language=\"JavaScript\" type=\"text/javascript\">\n");
						writer.write("<!--\n");
						// Built like the level-three script: label, an empty second argument, the
						// updateIFrameContent action with any item onclick appended, the id, and
						// the state.
						writer.write("var " + msmItem + " = new MSMSubmenuItem(\"" + menuItem4DisplayLabel + 
								"\", \"\" ,\"" + msmItem + "." + updateContentMethod + "('" + url + "')"); 
						if (StringUtils.hasValue(menuItemLevel4.getOnclick())) {
							writer.write(";" + menuItemLevel4.getOnclick());
						}
						writer.write("\", \"" + menuItemLevel4.getId() + "\", \"" + 
								(isDisabled ? "disabled" : "normal") + "\");\n");
						writer.write(msmItemParent + ".add(" + msmItem + ");\n");
						writer.write("//-->\n");
						writer.write("</script>\n");

						writer.write("\n<!--" + (isDisabled ? " Disabled" : " Clickable") + " Item - End -->\n");
						
						Set<String> menuItemWithSeparationLine = getMenuItemWithSeparationLine();
						if (menuItemWithSeparationLine != null && menuItemWithSeparationLine.contains(menuItemLevel4.getId()))
						{
							writeSeparatorElement(writer, component, assetsBaseURI);
						}
					}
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
					writer.endElement("table");
					writer.endElement("div");
					writer.endElement("div");
					writer.write("\n<!-- Main Side Menu Flyout (level 3+) - End -->\n");
				}
			}
		}
	}

	public static String getUrlForMenuPage(MenuItem menu) {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
		String baseUrl = request.getScheme() + "://" + request.getServerName() + ":" + 
		request.getServerPort() + request.getContextPath();
		Page page = menu.getPage();

		StringBuilder url = new StringBuilder(baseUrl);
		// String.replace swaps every occurrence of .jsp for .jsf, not just the extension at the
		// end.
		url.append(page.getURI().replace(".jsp", ".jsf")).append("?pageId=").
			append(page.getId());
		url.append("&fm=y");

		// Extra parameters follow in the map's iteration order, each written with the value's
		// string form and no URL encoding.
		Map<String, Object> parameters = page.getParameters();
		if (parameters != null) {
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {
				url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		// A fragment is added last, after all query parameters, and only when the page has a
		// non-empty hash.
		if (StringUtils.hasValue(page.getURIHash())) {
			url.append("#").append(page.getURIHash());
		}
		return url.toString();
	}
	
	/**
	 * Writes one empty div with class msmSMItemSeparator between HTML comments; the look of the
	 * line comes entirely from that CSS class.
	 */
	private static void writeSeparatorElement(ResponseWriter writer, UIComponent component, String assetsBaseURI) throws IOException
	{
		writer.write("\n<!-- Separation Line - Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("class", "msmSMItemSeparator", null);
		writer.endElement("div");
		writer.write("\n<!-- Separation Line - End -->\n");		
	}

	/**
	 * Looks up the label through TabPaneElementsUtils using the item's display key and puts the
	 * menu number in front when it is set; number 3 and label Reports give 3. Reports.
	 */
	public static String getMenuDisplayLabel(MenuItem menuItem, FacesContext context) {
		String displayLabel = TabPaneElementsUtils.getDisplayString(menuItem, menuItem.getDisplayKey(), context);
		if (menuItem.getMenuNumber() != null) {
			displayLabel = menuItem.getMenuNumber() + ". " + displayLabel;
		}
		return displayLabel;
	}

	/**
	 * Reads the menu configuration held by the component; encodeEnd stops rendering when this
	 * returns null.
	 */
	private static MenusConfig getMenusConfig(UIComponent component) {
		return ((LeftMenuSubmenuLayerPane)component).getMenusConfig();
	}
	
	
	 /**
	  * Unchecked cast of the managed bean named menuItemWithSeparationLine; it returns null when
	  * the bean gives null, and callers treat that as no separators.
	  */
	 private Set<String> getMenuItemWithSeparationLine()
	 {
		 return (Set<String>)FacesUtils.getManagedBean("menuItemWithSeparationLine");
	 }
}
