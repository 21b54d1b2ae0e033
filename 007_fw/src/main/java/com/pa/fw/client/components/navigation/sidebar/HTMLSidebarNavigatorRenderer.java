/*
 * Renders a sidebar navigator component as HTML: a list pane of tab labels, a spacer cell and a
 * detail pane holding each tab's content, and reads the chosen tab back from the request.
 * encodeBegin writes a hidden input, named with the component's client id, that carries the
 * selected tab index, and it opens the outer table, row and cell. encodeChildren renders only the
 * header facet. encodeEnd writes both panes and then closes the elements encodeBegin left open, so
 * the three methods must run in that order. The selected index is taken first from state stored by
 * ProfileManager for the page and the component's profile key, and otherwise from the tab list's
 * selected item. On postback, decode parses the hidden field and marks the tab at that index as
 * selected.
 */
package com.pa.fw.client.components.navigation.sidebar;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.tabpane.HTMLTabItem;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;
import com.pa.fw.client.profiles.ProfileManager;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.render.Renderer;

/**
 * Because getRendersChildren returns true, JSF leaves child rendering to this renderer. Tab
 * content is not rendered as ordinary children; encodeEnd looks each tab's component up by name
 * and encodes it inside that tab's detail div.
 */
public class HTMLSidebarNavigatorRenderer extends Renderer {
  /**
   * Relative path prefix for the header corner images used by both pane headers.
   */
  private final String IMAGES_LOCATION = "images/common/components/sideBar/";

  @Override
  public boolean getRendersChildren() {
    return true;
  }

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    // When the component is not rendered, nothing is opened here, and encodeEnd returns early as
    // well, so the markup stays balanced.
    if (!component.isRendered()) {
      return;
    }
    HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) component;
    // START -- writing table(s) html element and element's containers
    ResponseWriter writer = context.getResponseWriter();
    String clientId = tabNavigator.getClientId(context);

    TabList items = tabNavigator.getTabs();
    // A null tab list is treated as empty, so the hidden input still gets a value. With no profile
    // state and no selected item that value is 0.
    if (items == null) {
      items = new TabList();
    }
    int selectedTabIndex =
        getLocationOfTabInList(items, items.getSelectedItem(), tabNavigator.getProfileManagerKey());

    // Add hidden variable to hold the selected tab index
    writer.startElement("input", tabNavigator);
    writer.writeAttribute("type", "hidden", null);
    writer.writeAttribute("id", clientId, "clientId");
    writer.writeAttribute("name", clientId, "clientId");
    // The value is an index into the full tab list, hidden tabs included. decode reads it back
    // under the same name and uses it to index the same list.
    writer.writeAttribute("value", selectedTabIndex, "default_selected_tab");

    writer.endElement("input");
    // ---------------- addd sidebar table component
    writer.write("\n<!-- Sidebar - Start -->\n");
    writer.startElement("table", tabNavigator);
    writer.writeAttribute("id", "sideBarTableContainer", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    // write "height" attr
    String tabHeight = tabNavigator.getTabHeight();
    if (tabHeight != null && tabHeight.trim().length() != 0) {
      writer.writeAttribute("height", tabHeight, null);
    }
    // write "style" attr
    String style = tabNavigator.getStyle();
    if (style != null && style.trim().length() != 0) {
      writer.writeAttribute("style", style, null);
    }
    // write "class" attr.
    String styleClass = tabNavigator.getStyleClass();
    // With no styleClass given, the outer table falls back to the widthHeight100Percents class.
    if (styleClass == null || styleClass.trim().length() == 0) {
      styleClass = "widthHeight100Percents";
    }
    writer.writeAttribute("class", styleClass, null);


    // ---------------- end of sidebar table component
    writer.startElement("tr", tabNavigator);
    // The tr and td opened here stay open until encodeEnd closes them, either at its end or
    // through closeSidebarTable.
    writer.startElement("td", tabNavigator);
  }



  /**
   * Returns the index to show as selected. Stored profile state wins and is parsed as a number, so
   * a stored value that is not numeric makes Integer.valueOf throw. Otherwise the selected tab's
   * position is used, and 0 is returned when there is no selected tab or no tab matches it.
   */
  private int getLocationOfTabInList(TabList items, Tab selectedTab, String profileManagerKey) {
    int selectedTabIndex = 0;

    // first lookup for profile for any persisted state
    String stateFromMgr = ProfileManager.getComponentState(FacesUtils.getPageId(), profileManagerKey);
    
    if(stateFromMgr != null) {
      return Integer.valueOf(stateFromMgr);
    }
    
    // profile didnt have persisted state - look for selected tab
    
    if (selectedTab != null) {
    	// indexOf looks for an equal object first. When that fails (-1), the loop below matches by
    	// id instead.
    	selectedTabIndex = items.indexOf(selectedTab);
    	if(selectedTabIndex == -1){
    		for (Tab tab : items) {
    			// The counter starts at -1 from the failed indexOf, so it is incremented before
    			// each comparison. For tabs [A, B, C] and a selected tab whose id equals B's, A
    			// gives 0 with no match and B gives 1, so 1 is returned.
    			selectedTabIndex++;
    			if(tab.getId().equals(selectedTab.getId())){
    				return selectedTabIndex;
    			}
    		}
    		// No id matched, so the first tab is used.
    		selectedTabIndex = 0;
    	}
    }
    return selectedTabIndex;
  }

  @Override
  public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    if (!component.isRendered()) {
      return;
    }
    HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) component;
    // The attribute map is read here only for the optional headerClass placed on the header's
    // wrapping div.
    Map<?, ?> attributes = tabNavigator.getAttributes();

    UIComponent header = tabNavigator.getHeader();
    // Only the header facet is rendered in this phase. Tab bodies are written later by encodeEnd.
    if (header != null) {
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", header);
      if (attributes.get("headerClass") != null) {
        writer.writeAttribute("class", attributes.get("headerClass"), "headerClass");
      }
      // render the header
      header.encodeBegin(context);
      header.encodeChildren(context);
      header.encodeEnd(context);
      writer.endElement("div");
    }
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    if (!component.isRendered()) {
      return;
    }
    HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) component;
    TabList items = tabNavigator.getTabs();

    // With no tab list there is nothing to draw, but the td, tr and table opened by encodeBegin
    // still have to be closed.
    if (items == null) {
      closeSidebarTable(context);
      return;
    }

    // The sidebar must sit inside a form. Without one, an exception is thrown before any pane
    // markup is written.
    UIForm parentForm = getParentForm(tabNavigator);
    if (parentForm == null) {
      throw new NullPointerException("No parent UIForm found. The SideBar Component must be enclosed in a form");
    }

    // need to make sure we have at least one displayable child
    int numberOfDisplayedTabElements = 0;
    // Counts tabs whose presentation type is not HIDDEN. If every tab is hidden, the panes are
    // skipped and only the outer table is closed.
    for (Tab tab : items) {
      if (!tab.getPresentationType().equals(DisplayableElementPresentationType.HIDDEN)) {
        numberOfDisplayedTabElements++;
      }
    }

    // if we have no displayed elements - skip this component
    if (numberOfDisplayedTabElements == 0) {
      closeSidebarTable(context);
      return;
    }

    String clientId = tabNavigator.getClientId(context);
    ResponseWriter writer = context.getResponseWriter();

    int selectedTabIndex =
        getLocationOfTabInList(items, items.getSelectedItem(), tabNavigator.getProfileManagerKey());
    // The index is computed the same way as in encodeBegin, so the hidden input and the rendered
    // selection agree. A null result falls back to the first tab.
    Tab selectedTab = items.get(selectedTabIndex);
    String selectedGUITabId = null;
    String selectTabGuiForSelect = null;

    if (selectedTab == null) {
      selectedTab = items.get(0);
    }

    tabNavigator.getTabHeight();
    // This mode decides the onclick handler for each list item and whether all tab bodies or only
    // the selected one are rendered. It is compared with equals, so it must not be null here.
    String navTabSwitchMode = tabNavigator.getTabSwitchMode();

    // START - writing table(s) html element and element's containers
    // ---------------- addd list pane part to component
    writer.write("\n<!-- sideBar list pane - Start -->\n");
    writer.startElement("table", tabNavigator);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    // write "class" attr.
    writer.writeAttribute("class", "listPaneTableContainer", null);

    // ---------------- addd list title part to component
    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneHeader", null);
    writer.startElement("table", tabNavigator);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    writer.startElement("tr", tabNavigator);

    writer.startElement("td", tabNavigator);
    // header left Corner img

    writeImg(tabNavigator, writer, this.IMAGES_LOCATION + "headerLeftCorner.gif", "", "10", "15", "0", null);

    writer.endElement("td");

    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneHeaderTextPlace", null);
    // ---------------- title for list pane
    String listPaneTitle = tabNavigator.getListPaneTitle();

    // Titles longer than 25 characters are cut. A 30-character title shows its first 25 characters
    // plus "...", and the full text stays in the title attribute as a tooltip.
    if (listPaneTitle != null) {
      HtmlOutputText outputText = new HtmlOutputText();
      if (listPaneTitle.length() > 25) {
        outputText.setValue(listPaneTitle.substring(0, 25) + "...");
      } else {
        outputText.setValue(listPaneTitle);
      }

      outputText.setTitle(listPaneTitle);
      outputText.setStyleClass("sidePanelText");
      outputText.encodeBegin(context);
      outputText.encodeChildren(context);
      outputText.encodeEnd(context);
    } else {
      // With no title, a 1x1 spacer image keeps the header cell from collapsing.
      writeImg(tabNavigator, writer, null, "", "1", "1", "0", null);
    }


    writer.endElement("td");

    writer.startElement("td", tabNavigator);
    // header right Corner img
    writeImg(tabNavigator, writer, this.IMAGES_LOCATION + "headerRightCorner.gif", "", "14", "15", "0", null);

    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.endElement("td");

    writer.endElement("tr");
    // ---------------- addd list data part to component

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneContentFrame", null);

    writer.startElement("table", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "widthHeight100Percents", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneContentPlace", null);

    writer.startElement("div", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "divPosRelatContainer", null);

    writer.startElement("div", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "divWithScrolls", null);

    writer.startElement("table", tabNavigator);
    // write "name" and "class" attrs
    writer.writeAttribute("name", "setWidthTo100Percents", null);
    writer.writeAttribute("class", "width100percents", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);


    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneListPlace", null);

    // ---------------- table that is used to save tab names

    writer.write("\n<!-- sideBar list data - Start -->\n");
    writer.startElement("table", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "listPaneListData", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    writer.writeAttribute("onselectstart", "return false", null);

    // write the tabs
    for (int i = 0; i < items.size(); i++) {
      Tab tabElement = items.get(i);
      if (tabElement.getPresentationType() == DisplayableElementPresentationType.HIDDEN) {
        continue;
      }
      // The list cell id is clientId + ":tablst_" + i. For client id "f:nav" and i = 2 this gives
      // "f:nav:tablst_2", which the onload script below uses to find the selected cell.
      String tabId = clientId + ":tablst_" + i;

      // first tr for displayName

      writer.startElement("tr", tabNavigator);
      writer.startElement("td", tabNavigator);
      // write "id" attr
      writer.writeAttribute("id", tabId, null);
      // write "class" attr
      writer.writeAttribute("class", "listPaneItemNormal", null);
      String javascriptMethod = "alert('clicked')";
      // In client mode the click calls SideBarPane.ClientModeTabSwitch with the client id, the tab
      // index, the page id, the profile key and a fixed component type name, all as quoted
      // strings. Any other mode keeps the fixed alert handler.
      if (navTabSwitchMode.equals("client")) {
        javascriptMethod =
            new StringBuilder().append("SideBarPane.ClientModeTabSwitch('").append(clientId).append("','").append(i).append(
                "','").append(FacesUtils.getPageId()).append("','").append(
                tabNavigator.getProfileManagerKey()).append("','").append("pa.navigation.SidebarNavigator").append(
                "')").toString();
      }

      writer.writeAttribute("onclick", javascriptMethod, null);

      // The display label is passed to writer.write, not writeText, so it goes into the markup
      // exactly as it is.
      writer.write(tabElement.getDisplayLabel());

      writer.endElement("td");
      writer.endElement("tr");

      // second tr for space between cells

      writer.startElement("tr", tabNavigator);
      writer.startElement("td", tabNavigator);

      // Each visible tab gets a second row holding a 2-pixel-high spacer that separates the items.
      writeImg(tabNavigator, writer, null, "", "1", "2", "0", null);

      writer.endElement("td");
      writer.endElement("tr");

      // remember the GUI id of the selected tab
      if (selectedTab.getId().equals(tabElement.getId())) {
        selectedGUITabId = tabId;
        selectTabGuiForSelect = tabId;
      }
    }

    writer.endElement("table");

    writer.write("\n<!-- sideBar list data - End -->\n");

    writer.endElement("td");
    writer.endElement("tr");

    writer.endElement("table");

    writer.endElement("div");
    writer.endElement("div");


    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.endElement("td");

    writer.endElement("tr");

    // The bottom border row closes off the list pane.
    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "sideBarBottomBorder", null);
    writeImg(tabNavigator, writer, null, "", "1", "1", "0", null);
    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.write("\n<!-- sideBar list pane - End -->\n");

    // ---------------- end of list data part of component

    writer.endElement("td");

    // ---------------- add separator (the space between the two panes
    // of the component)
    writer.startElement("td", tabNavigator);
    // A 17-pixel-wide spacer cell separates the list pane from the detail pane.
    writeImg(tabNavigator, writer, null, "", "17", "1", "0", null);
    writer.endElement("td");
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "width100percents", null);

    // ---------------- addd detail pane part to component
    writer.write("\n<!-- sideBar detail pane - Start -->\n");
    writer.startElement("table", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "detailPaneTableContainer", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);
    // ---------------- addd detail title part to component

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "detailPaneHeader", null);
    writer.startElement("table", tabNavigator);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // header left Corner img
    writeImg(tabNavigator, writer, this.IMAGES_LOCATION + "headerLeftCorner.gif", "", "17", "15", "0", null);
    writer.endElement("td");

    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "detailPaneHeaderTextPlace", null);
    // ---------------- title for detail pane

    String detailPaneTitle = null;
    if (selectedTab != null) {
      // The detail header shows the selected tab's drill-down path. Since geTabDisplayText returns
      // an empty string rather than null, the span is written whenever a selected tab exists.
      detailPaneTitle = geTabDisplayText(selectedTab);
    }


    if (detailPaneTitle != null) {
      writer.startElement("span", tabNavigator);
      // write "id" attr
      writer.writeAttribute("id", "idDetailPaneHeaderText", null);
      // write "class" attr
      writer.writeAttribute("class", "sidePanelText", null);
      writer.write(detailPaneTitle);
      writer.endElement("span");
    } else {
      writeImg(tabNavigator, writer, null, "", "1", "1", "0", null);
    }

    writer.endElement("td");

    writer.startElement("td", tabNavigator);
    // header right Corner img
    writeImg(tabNavigator, writer, this.IMAGES_LOCATION + "headerRightCorner.gif", "", "14", "15", "0", null);
    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.endElement("td");

    writer.endElement("tr");

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "detailPaneContentFrame", null);
    // ---------------- addd detail data part to component

    writer.write("\n<!-- sideBar detail pane data- Start -->\n");
    writer.startElement("table", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "widthHeight100Percents", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("border", "0", null);

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "detailPaneContentPlace", null);

    // Each visible tab gets a hidden input and a content div, and both use the full-list index i
    // in their ids, just like the list pane.
    for (int i = 0; i < items.size(); i++) {
      Tab tabElement = items.get(i);
      if (tabElement.getPresentationType() == DisplayableElementPresentationType.HIDDEN) {
        continue;
      }
      String tabId = clientId + ":tabdata_" + i;
      String tabHeader = geTabDisplayText(tabElement);

      // The hidden input holds the tab's drill-down header text under tabId + "_header". For
      // "f:nav" and i = 1 that name is "f:nav:tabdata_1_header".
      writer.startElement("input", tabNavigator);
      writer.writeAttribute("type", "hidden", null);
      writer.writeAttribute("id", tabId + "_header", "clientId");
      writer.writeAttribute("name", tabId + "_header", "clientId");
      writer.writeAttribute("value", tabHeader, null);
      writer.endElement("input");

      writer.startElement("div", tabNavigator);
      // write "id" attr
      writer.writeAttribute("id", tabId, null);
      // Don't add the background in some layouts
      if (tabNavigator.getDontRenderDetailsPaneBg() == false) {
        // write "class" attr
        writer.writeAttribute("class", "itContentDivArea", null);
      }

      // write "style" attr
      String tabStyleAttr = "";
      // Only the selected tab's div starts visible. All the other divs are written with
      // display:none.
      if (selectedTab.getId().equals(tabElement.getId())) {
        tabStyleAttr += "display:block;";
      } else {
        tabStyleAttr += "display:none;";
      }
      writer.writeAttribute("style", tabStyleAttr, null);

      // && binds tighter than ||, so this reads as client OR (server AND selected). In client mode
      // every visible tab's body is rendered, while in server mode only the selected tab's body
      // is. Any other mode renders no bodies.
      if (navTabSwitchMode.equals("client") || navTabSwitchMode.equals("server")
          && selectedTab.getId().equals(tabElement.getId())) {
        switch (tabElement.getTabType()) {
          case IFRAME:
            encodeIframeHTML(writer, context, tabId, tabElement, tabNavigator);
            break;
          case INCLUDE:
            encodeChildrenHTML(writer, context, tabElement, tabNavigator);
            break;
          case COMPONENT:
            encodeChildrenHTML(writer, context, tabElement, tabNavigator);
            break;
          // The TEXT tab type writes only a fixed placeholder string.
          case TEXT:
            // not implemented yet, only a placeholder text is written
            writer.write("text tab type is under construction");
            break;
        }
      }
      writer.endElement("div");
    }

    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.write("\n<!-- sideBar detail pane data - End -->\n");

    // ---------------- end of detail data part of component

    writer.endElement("td");

    writer.endElement("tr");

    writer.startElement("tr", tabNavigator);
    writer.startElement("td", tabNavigator);
    // write "class" attr
    writer.writeAttribute("class", "sideBarBottomBorder", null);

    writeImg(tabNavigator, writer, null, "", "1", "1", "0", null);

    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    writer.write("\n<!-- sideBar detail pane - End -->\n");


    // ---------------- end of detail pane part of component

    writer.endElement("td");

    writer.endElement("tr");

    writer.endElement("table");

    // ---------------- end of sidebar table component

    writer.write("\n<!-- Sidebar - End -->\n");

    // The sidebar's script and stylesheet are registered for the page head, after all pane markup
    // has been written.
    FacesHTMLUtils.addJavascriptRefToHead("scripts/components/sideBarPane.js", true);
    FacesHTMLUtils.addStyleSheetRefToHead("css/sidePanel.css", true);


    // END - writing table(s) html element and element's containers


    /* on page load start */

    if (selectedGUITabId != null) {
      // The inline script calls SideBarPane.SelectListItemOnloadInit with the selected list cell
      // id and the client id when the page loads.
      writer.startElement("script", tabNavigator);

      String javascriptMethod =
          "SideBarPane.SelectListItemOnloadInit(" + "\'" + selectTabGuiForSelect + "\'" + "," + "\'" + clientId + "\'"
              + ");";

      writer.write(javascriptMethod);
      writer.endElement("script");
    }

    /* on page load end */

    writer.write("\n<!-- Sidebar - End -->\n");
  }

  /**
   * Closes the td, tr and table opened in encodeBegin.
   */
  private void closeSidebarTable(FacesContext context) throws IOException {
    // Callers use this only on early-exit paths of encodeEnd, after encodeBegin has already opened
    // these three elements.
    ResponseWriter writer = context.getResponseWriter();
    writer.endElement("td");
    writer.endElement("tr");
    writer.endElement("table");
  }

  /**
   * Joins the localized text of each drill-down key with " > ". Keys ["a", "b"] become
   * getMessage("a","a") + " > " + getMessage("b","b"), and an empty key list gives an empty
   * string. Each key is passed as both arguments to Localizer.getMessage.
   */
  private String geTabDisplayText(Tab tabElement) {
    StringBuilder buff = new StringBuilder();
    for (int j = 0; j < tabElement.getDrillDownDisplayKeys().size(); j++) {
      if (j != 0) {
        buff.append(" > ");
      }
      String levelDisplayKey = tabElement.getDrillDownDisplayKeys().get(j);
      String levelDisplayText = Localizer.getMessage(levelDisplayKey, levelDisplayKey);
      buff.append(levelDisplayText);
    }

    return buff.toString();
  }

  /**
   * Render a COMPONENT TabType
   * 
   * @param writer
   * @param context
   * @param tabElement
   * @param tabNavigator
   * @throws IOException
   */
  private void encodeChildrenHTML(ResponseWriter writer, FacesContext context, Tab tabElement,
      HTMLSidebarNavigator tabNavigator) throws IOException {
    // find the associated tabItem
    UIComponent tabComponent = tabNavigator.findComponent(tabElement.getName());
    // The component found by the tab's name is encoded only when it is an HTMLTabItem. Otherwise
    // the tab's div is left empty.
    if (tabComponent != null && tabComponent instanceof HTMLTabItem) {
      tabComponent.encodeBegin(context);
      tabComponent.encodeChildren(context);
      tabComponent.encodeEnd(context);
    }
  }

  /**
   * Render an IFRAME TabType
   * 
   * @param writer
   * @param context
   * @param clientId
   * @param tabElement
   * @param tabNavigator
   * @throws IOException
   */
  private void encodeIframeHTML(ResponseWriter writer, FacesContext context, String clientId, Tab tabElement,
      HTMLSidebarNavigator tabNavigator) throws IOException {
    // Here clientId is the tab's data id, so the iframe id and name become that id plus
    // ":IframeElement", for example "f:nav:tabdata_0:IframeElement".
    writer.startElement("iframe", tabNavigator);
    // write "id" attr
    writer.writeAttribute("id", clientId + ":IframeElement", null);
    // write "name" attr
    writer.writeAttribute("name", clientId + ":IframeElement", null);
    // write "class" attr
    writer.writeAttribute("class", "iframeBody", null);
    writer.writeAttribute("border", "0", null);
    writer.writeAttribute("frameborder", "0", null);
    writer.writeAttribute("marginheight", "1", null);
    writer.writeAttribute("marginwidth", "1", null);
    writer.writeAttribute("scrolling", "auto", null);
    writer.writeAttribute("title", clientId, null);
    String srcAsString = tabElement.getLink();
    // The tab link goes through encodeResourceURL before it is written as the iframe src.
    srcAsString = context.getExternalContext().encodeResourceURL(srcAsString);
    writer.writeAttribute("src", srcAsString, null);
    writer.endElement("iframe");
  }

  @Override
  public void decode(FacesContext context, UIComponent component) {
    // Nothing is read unless JSF12ComponentsUtil.canModifyValue allows this component's value to
    // change.
    if (JSF12ComponentsUtil.canModifyValue(component)) {
      HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) component;
      Map<String, String> parameterMap = context.getExternalContext().getRequestParameterMap();
      // The request parameter has the client id as its name, which is the name of the hidden input
      // written in encodeBegin.
      String selectedItem = parameterMap.get(tabNavigator.getClientId(context));
      // Empty values, "-1" and non-numeric values leave the selection unchanged. A parse failure
      // returns quietly instead of throwing.
      if (selectedItem != null && selectedItem.length() > 0 && !selectedItem.equals("-1")) {
        int selectedIndex;
        try {
          selectedIndex = Integer.parseInt(selectedItem);
        } catch (NumberFormatException e) {
          return;
        }
        TabList items = tabNavigator.getTabs();
        // An index within range of the navigator's tabs selects that tab and queues an ActionEvent
        // on the navigator. An out-of-range index is ignored.
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
          tabNavigator.setSelectedTab(items.get(selectedIndex));
          tabNavigator.queueEvent(new ActionEvent(tabNavigator));
        }
        // The same index is also marked as the selected item in the list from getValue, if it is
        // in range for that list.
        items = (TabList) tabNavigator.getValue();
        if (items != null && selectedIndex >= 0 && selectedIndex < items.size()) {
          items.setSelectedItem(items.get(selectedIndex));
        }
      }
    }
  }

  /**
   * Returns the UIForm or null
   * 
   * @param component The <code>UIComponent</code> for which to retrieve the parent form.
   */
  protected UIForm getParentForm(UIComponent component) {
    UIComponent parent = component.getParent();
    // Walks up the parents until it reaches a UIForm, and returns null at the top of the tree.
    while ((parent != null) && !(parent instanceof UIForm)) {
      parent = parent.getParent();
    }
    return (UIForm) parent;
  }

  private void writeImg(UIComponent component, ResponseWriter writer, String src, String alt, String width,
      String height, String border, String styleClass) throws IOException {
    writer.startElement("img", component);
    // A null src is replaced by the spacer image URL. Callers pass null to get fixed-size blank
    // cells.
    if (src == null) {
      src = HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
    }
    writer.writeAttribute("src", src, null);
    writer.writeAttribute("alt", alt, null);
    writer.writeAttribute("width", width, null);
    writer.writeAttribute("height", height, null);
    writer.writeAttribute("border", border, null);
    // The class attribute is written only when a style class is given.
    if (styleClass != null) {
      writer.writeAttribute("class", styleClass, null);
    }
    writer.endElement("img");
  }
}
