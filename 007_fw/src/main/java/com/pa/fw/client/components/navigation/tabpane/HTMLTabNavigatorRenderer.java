package com.pa.fw.client.components.navigation.tabpane;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;
import com.pa.fw.client.profiles.ProfileManager;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.render.Renderer;

/**
 * Renderer for the TabNavigator tag. 
 */
public class HTMLTabNavigatorRenderer extends Renderer {
	public HTMLTabNavigatorRenderer() {
		super();
	}
	
	/**
	 * Returning true makes JSF call encodeChildren rather than encode the children itself. Tab
	 * contents are written from encodeEnd, not in child order.
	 */
	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Writes the hidden selected-tab field and opens the outer table, its first row and cell, and
	 * the inner table. encodeEnd adds rows to that inner table and closes all four, so the two
	 * methods must stay in step.
	 */
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		if (!component.isRendered()) {
			return;
		}

		// The script and style sheet are registered in the page head, not written into this
		// markup.
		String jsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/tabs/tabPane.js");      
		FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
		
		String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/tabs/tabs.css");      
		FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
		
		HTMLTabNavigator tabNavigator = (HTMLTabNavigator)component;
		ResponseWriter writer = context.getResponseWriter();
		String clientId = tabNavigator.getClientId(context);
		
		// Get tab height
		String tabHeight = tabNavigator.getTabHeight();
		if (tabHeight == null) {
			// The default height is written unchanged here as the table height attribute. It also
			// becomes "height:250;" in each content div style in encodeEnd.
			tabHeight = "250";
		}

		// Get list of Tabs
		TabList items = tabNavigator.getTabs();
		if (items == null) {
			items = new TabList();
		}
		
		// Get a pointer to the selected tab. By default, it is the first tab.
		int selectedTabIndex = getLocationOfTabInList(items, items.getSelectedItem(), tabNavigator.getProfileManagerKey());
		
		// Render the "default" selected tab			
		writer.startElement("input", tabNavigator);
			// decode reads this field back under the same client id and parses it as an index into
			// the tab list. An empty value or "-1" leaves the selection unchanged.
			writer.writeAttribute("type", "hidden", null);
			writer.writeAttribute("id", clientId, "clientId");
			writer.writeAttribute("name", clientId, "clientId");
			writer.writeAttribute("value", selectedTabIndex, "default_selected_tab");
		writer.endElement("input");
		
		// Start rendering of the Tab
		writer.write("\n<!-- Tabs - Start -->\n");
		writer.startElement("table", tabNavigator);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.writeAttribute("height", tabHeight, null);
			// Add custom styles and style classes
			String style = tabNavigator.getStyle();
			if (style != null) {
				writer.writeAttribute("style", style, null);
			}
			String styleClass = tabNavigator.getStyleClass();
			if (styleClass != null) {
				writer.writeAttribute("class", styleClass, null);
			}
	
		writer.startElement("tr", tabNavigator);
			writer.startElement("td", tabNavigator);
				writer.startElement("table", tabNavigator);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("id", "innerTabs", null);
	}
	
	/**
	 * Returns the selected tab's index. State stored by the profile manager for this page and key
	 * wins. Otherwise it is the list position of selectedTab, then a match by id. With no selected
	 * tab it is 0.
	 */
	private int getLocationOfTabInList(TabList items, Tab selectedTab, String profileManagerKey) {
		// Get a pointer to the selected tab. By default, it is the first tab.
		int selectedTabIndex = 0;

		String stateFromMgr = ProfileManager.getComponentState(FacesUtils.getPageId(), profileManagerKey);

		if (stateFromMgr != null){
			// The stored value is used as it stands and must be a decimal integer, or
			// Integer.valueOf throws NumberFormatException.
			return Integer.valueOf(stateFromMgr);
		}

		if (selectedTab != null) {
			// If TabList implements equals and hashCode correctly, this equals should work.

			// If it fails, then the source may have been reloaded and we need to find another
			// reference before we give up
			selectedTabIndex = items.indexOf(selectedTab);
			// Counting restarts from -1, so the first element gives 0 and a match at the third tab
			// leaves 2. With no match the first tab is used.
			if (selectedTabIndex == -1) {
				// Look for a tab with the same id as the selected tab
				for (Iterator iter = items.iterator(); iter.hasNext();) {
					Tab element = (Tab) iter.next();
					selectedTabIndex++;
					// Every tab needs a non-null id here, or this throws NullPointerException.
					if (element.getId().equals(selectedTab.getId())) {
						return selectedTabIndex;
					}
				}
				selectedTabIndex = 0;
			}
		}
		return selectedTabIndex;
	}
	
	/**
	 * Only the header component is written here. The tab items are rendered from encodeEnd.
	 */
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		if (!component.isRendered()) {
			return;
		}
		// Render "header"
		HTMLTabNavigator tabNavigator = (HTMLTabNavigator)component;
		
		// Manage component attributes
		Map<String,Object> attributes = tabNavigator.getAttributes();
		
		// Render the header
		UIComponent header = tabNavigator.getHeader();
		if (header != null) {
			ResponseWriter writer = context.getResponseWriter();
			writer.startElement("div", header);
				if (attributes.get("headerClass") != null) {
					// With no headerClass entry in the attribute map, the header div gets no class
					// attribute.
					writer.writeAttribute("class", attributes.get("headerClass"), "headerClass");
				}
				header.encodeBegin(context);
				header.encodeChildren(context);
				header.encodeEnd(context);
			writer.endElement("div");
		}
	}
	
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		if (!component.isRendered()) {
			return;
		}

		HTMLTabNavigator tabNavigator = (HTMLTabNavigator)component;
		UIForm parentForm = getParentForm(tabNavigator);
		if (parentForm == null) {
			// A form ancestor is required. The check runs before the tab list is looked at, so it
			// applies even when no tabs are shown.
			throw new NullPointerException("No parent UIForm found. The Tab Component must be enclosed in a form");
		}
		
		// We must have some Tabs to work with
		TabList items = tabNavigator.getTabs();
		if (items == null) {
			endOpenTables(context.getResponseWriter());
			return;
		}
		
		// We must have at least one displayable TabElement in the items list
		int numberOfDisplayedTabElements = 0;
		for (Tab tab : items) {
			// Each tab needs a non-null presentation type. The count of non-HIDDEN tabs is also
			// written into the tab_count span.
			if (!tab.getPresentationType().equals(DisplayableElementPresentationType.HIDDEN)) {
				numberOfDisplayedTabElements++;
			}
		}
		if (numberOfDisplayedTabElements == 0) {
			endOpenTables(context.getResponseWriter());
			return;
		}
		
		// Get client id of the Tab component
		String clientId = tabNavigator.getClientId(context);
		ResponseWriter writer = context.getResponseWriter();

		// Get a pointer to the selected tab. By default, it is the first tab.
		int selectedTabIndex = getLocationOfTabInList(items, items.getSelectedItem(), tabNavigator.getProfileManagerKey());

		// A null entry at the found index falls back to the first tab. selectedTab decides which
		// content div starts visible and which ids the startup script gets.
		Tab selectedTab = items.get(selectedTabIndex);
		String selectedGUITabId = null;
		String selectTabGuiForSelect = null;
		if (selectedTab == null) {
			selectedTab = items.get(0);
		}
		
		// Select tab height
		String tabHeight = tabNavigator.getTabHeight();
		if (tabHeight == null) {
			tabHeight = "250";
		}
		
		// The mode is compared with "client" and "server" below, so it must be non-null whenever a
		// tab is shown.
		String navTabSwitchMode = tabNavigator.getTabSwitchMode();
		
		// Create a base location of the images
		String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/tabs/images/");
		String contextPath = FacesUtils.getServletContext().getContextPath();
		String imagesLocationPath = contextPath + classpathResourceAsURI;
				
		// ************************
		// Render out the tab strip
		writer.write("\n<!-- Tabs Headers - Start -->\n");
		writer.startElement("tr", tabNavigator);
			writer.startElement("td", tabNavigator);
				writer.writeAttribute("class", "itTabsStrip", null);
				writer.startElement("table", tabNavigator);
					writer.writeAttribute("cellpadding", "0", null);
					writer.writeAttribute("cellspacing", "0", null);
					writer.writeAttribute("id", clientId + "innerTabs_s1", null);
					writer.writeAttribute("class", "itPreventSelection", null);
					writer.startElement("tr", tabNavigator);
						
		// Encode each of the Tab elements
		boolean isFirst = true;
		// i counts hidden tabs too, so ids stay tied to list position. With tabs A (hidden), B and
		// C, B gets clientId + ":tab_1" and its strip cell gets clientId + "innerTab_s1_2".
		for (int i = 0; i < items.size(); i++ ) {
			Tab tabElement = items.get(i);
			if (tabElement.getPresentationType() != DisplayableElementPresentationType.HIDDEN) {
				// A spacer cell goes only between visible tabs, never before the first.
				if (isFirst) {
					isFirst = false;
				} else { 
					// Render the space between tabs
							writer.startElement("td", component);
							writer.writeAttribute("class", "itTabsSpace", null);
								TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
							writer.endElement("td");
				}
		
				// create a unique id named with the tab
				String tabId = clientId + ":tab_" + i;
				
				// The Left side of the TAB"
				// Select the appropriate image
				String imageSource = imagesLocationPath + "tab_unsel_left.gif";
				drawTabHeaderImageElement("3", "23", i, imageSource, "left", clientId, writer, component);

				// Draw center part of the TAB
				writer.startElement("td", component);
					writer.writeAttribute("class", "itTabNormal", null);
					writer.writeAttribute("id", clientId + "innerTab_s1_" + String.valueOf(i + 1), null);

					writer.writeAttribute("onmouseover", "InnerTabs.TabMouseOver(this)", null);
					writer.writeAttribute("onmouseout", "InnerTabs.TabMouseOut(this)", null);
	
					// The third argument is the tab's list position, the value decode later parses
					// back. The last argument equals the component type returned by the tag class.
					String javascriptMethod = "javascript:clickTabElement('" + tabId + "'"
					+ ",'" + tabElement.getTabType().toString() + "'"
				    + ",'" + items.indexOf(tabElement) + "'"
				    + ",'" + navTabSwitchMode + "'"
				    + ",this "
				    + ",'" + FacesUtils.getPageId() + "'"
				    + ",'" + tabNavigator.getProfileManagerKey() + "'"
				    + ",'" + "pa.navigation.TabNavigator" + "'"
				    + ");";
					writer.writeAttribute("onclick", javascriptMethod, null);
	
					
							// Draw the "tab" components
							writer.startElement("span", component);
								writer.writeAttribute("class", "itTabNormalText", null);
								// Write out the tab name (use resource bundles)
								writer.write(tabElement.getDisplayLabelWithDefault(tabElement.getDisplayKey()));

							writer.endElement("span");
							
							// see if we found the selected tab
							if (selectedTab.getId().equals(tabElement.getId())) {
								selectedGUITabId = tabId;
								selectTabGuiForSelect = "s1_" + String.valueOf(i + 1);
							}
				
						writer.endElement("td");
				
				// Right part of the TAB
				imageSource = imagesLocationPath + "tab_unsel_right.gif";
				drawTabHeaderImageElement("3", "23", i, imageSource, "right", clientId, writer, component);

			} // end if for hidden elements
			
		} // end for for TabElement iteration
	
		writer.endElement("tr");
		writer.endElement("table"); // end of table tabsHeaders

		writer.endElement("td");
		
			// When this facet is present, the content cell below spans two columns so it sits
			// under both the strip cell and the facet cell.
			UIComponent additionalDataFacet = component.getFacet("additionalData");
			if (additionalDataFacet != null) {
				writer.startElement("td", tabNavigator);
					writer.writeAttribute("align", "right", null);
					writer.writeAttribute("class", "itTabsStrip", null);
						additionalDataFacet.encodeBegin(context);
						additionalDataFacet.encodeChildren(context);
						additionalDataFacet.encodeEnd(context);
				writer.endElement("td");
			}

		writer.endElement("tr");  // end of <tr> for the whole table (tab table start)
		writer.write("\n<!-- Tabs Headers - End -->\n");
		
		

		// ************************
		// Render out the content for tabs
		writer.write("\n<!-- Tabs Content - Start -->\n");
		writer.startElement("tr", tabNavigator);
			writer.startElement("td", tabNavigator);
				writer.writeAttribute("class", "itContentArea", null);
				if (additionalDataFacet != null)
					writer.writeAttribute("colspan", "2", null);

					// Encode each of the Tab elements
					for (int i = 0; i < items.size(); i++) {
						Tab tabElement = items.get(i);
						if (tabElement.getPresentationType() != DisplayableElementPresentationType.HIDDEN) {
							
							// create a unique id named with the tab
							String tabId = clientId + ":tab_" + i;
		
								writer.startElement("div", tabNavigator);
									writer.writeAttribute("id", tabId, null);
									writer.writeAttribute("class", "divPosRelatContainerSpecial", null);
										
									// See if the element is active
									String tabStyleAttr = "height:" + tabHeight + ";";
									// Only the selected tab's div starts visible. With tabHeight
									// "250" its style is "height:250;display:block;" and the
									// others get "height:250;display:none;".
									if (selectedTab.getId().equals(tabElement.getId())) {
										tabStyleAttr = tabStyleAttr + "display:block;";
									} else {
										tabStyleAttr = tabStyleAttr + "display:none;";
									}
									writer.writeAttribute("style", tabStyleAttr, null);
			
								writer.startElement("div", tabNavigator);
									writer.writeAttribute("class", "divWithScrolls", null);
										
								// Check the tab switch mode
								if (navTabSwitchMode.equals("client") ||
										(navTabSwitchMode.equals("server") && selectedTab.getId().equals(tabElement.getId()))) {
									// In server mode, the tab element contents
									// are rendered only for the selected tab
									switch(tabElement.getTabType()) {
										case IFRAME :
											encodeIframeHTML(writer, context, tabId, tabElement, tabNavigator);
											break;
										case INCLUDE :
											encodeChildrenHTML(writer, context, tabElement, tabNavigator);
											break;
										case COMPONENT:
											encodeChildrenHTML(writer, context, tabElement, tabNavigator);
											break;
										case TEXT:
											writer.write("text tab type is under construction");
											break;
										default :
											break;
									}
								}
								writer.endElement("div");
							writer.endElement("div");
		
						} // end if for hidden elements
					} // end for for iterating through tabs

					// Add the current number of displayable tabs on the page
					writer.startElement("span", tabNavigator);
						writer.writeAttribute("id", clientId + ":tab_count", null);
						// The count of visible tabs goes in the title attribute, not the span
						// text.
						writer.writeAttribute("title", numberOfDisplayedTabElements, null);
					writer.endElement("span");
										
				writer.endElement("td"); // content td
			writer.endElement("tr"); // content tr
		writer.write("\n<!-- Tabs Content - End -->\n");

		writer.endElement("table"); // end tabs' content table
		writer.endElement("td");
	writer.endElement("tr");
	writer.endElement("table");

	// Make sure that the selected tab is activated at the very end of the LIB initialization
	writer.startElement("script", tabNavigator);

	writer.write("InnerTabs.Initialize('" + clientId + "');");
	if (selectedGUITabId != null) {
		String javascriptMethod =
			"InnerTabs.SelectTabOnloadInit('" + selectTabGuiForSelect + "','" + clientId + "');";

		writer.write(javascriptMethod);
	}			
	writer.endElement("script");
	
	writer.write("\n<!-- Tabs - End -->\n");
}
	
	/**
	 * Writes one cell holding a left or right edge image. Its id is clientId + "_tabNumber_" + i +
	 * "_" + side, e.g. "nav_tabNumber_1_left". The tab number passed in is returned unchanged.
	 */
	private int drawTabHeaderImageElement(String width, String height, int tabNumber, String imageSource, String tabImgType, String clientId, ResponseWriter writer, UIComponent component) throws IOException {
		String tabNumberForId = clientId + "_tabNumber_" + tabNumber + "_" + tabImgType;
		writer.startElement("td", component);
		writer.startElement("img", component);
			writer.writeAttribute("tabImgType", tabImgType, null);
			writer.writeAttribute("width", width, null);
			writer.writeAttribute("height", height, null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("alt", "", null);
			writer.writeAttribute("id", tabNumberForId, null);
			writer.writeAttribute("src", imageSource, null);
		writer.endElement("img");
		writer.endElement("td");
		return tabNumber;
	}
	
	private void endOpenTables(ResponseWriter writer) throws IOException {
		writer.endElement("table");
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");
	}
	
	private void encodeChildrenHTML(ResponseWriter writer, FacesContext context, Tab tabElement, HTMLTabNavigator tabNavigator) throws IOException {
		// The tab name is looked up as a component id relative to the navigator. Only an
		// HTMLTabItem is encoded, and any other match is skipped.
		UIComponent tabComponent = tabNavigator.findComponent(tabElement.getName());
		if (tabComponent != null && tabComponent instanceof HTMLTabItem) {
			tabComponent.encodeBegin(context);
			tabComponent.encodeChildren(context);
			tabComponent.encodeEnd(context);
		}
	}
	
	private void encodeIframeHTML(ResponseWriter writer, FacesContext context, String clientId, Tab tabElement, HTMLTabNavigator tabNavigator) throws IOException {
		writer.startElement("iframe", tabNavigator);
			writer.writeAttribute("id", clientId + ":IframeElement", null);
			writer.writeAttribute("class", "iframeBody", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("frameborder", "0", null);
			writer.writeAttribute("marginheight", "1", null);
			writer.writeAttribute("marginwidth", "1", null);
			writer.writeAttribute("scrolling", "auto", null);
			writer.writeAttribute("title", clientId, null);
			// The link goes through encodeResourceURL so the external context can rewrite it, for
			// example to add a session id.
			writer.writeAttribute("src", context.getExternalContext().encodeResourceURL(tabElement.getLink()), null);
		writer.endElement("iframe");
	}
	

	public void decode(FacesContext context, UIComponent component) { 
		if (!JSF12ComponentsUtil.canModifyValue(component)) {
			return;
		}
		HTMLTabNavigator tabNavigator = (HTMLTabNavigator)component;
		Map requestParameterMap = context.getExternalContext().getRequestParameterMap(); 
		
		String selectedItem = (String)requestParameterMap.get(tabNavigator.getClientId(context)); 
		// A value that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException.
		if (selectedItem != null && selectedItem.length() > 0 && !selectedItem.equals("-1")) {
			TabList items = tabNavigator.getTabs();
			if (items != null) {
				// The selection is applied to the navigator's tab list, with an ActionEvent
				// queued, and separately to the list held as the component value.
				tabNavigator.setSelectedTab(items.get(Integer.parseInt(selectedItem)));
				tabNavigator.queueEvent(new ActionEvent(tabNavigator));
			}
			// The component value must be a TabList or null, or this cast throws
			// ClassCastException.
			items = (TabList)tabNavigator.getValue();
			if (items != null) {
				items.setSelectedItem(items.get(Integer.parseInt(selectedItem)));
			}
		} 
	}
	
	/**
	 * Walks up the parents and returns the nearest UIForm, or null when there is none.
	 */
	protected UIForm getParentForm(UIComponent component) {
		UIComponent parent = component.getParent();
		while ((parent != null ) && !(parent instanceof UIForm )) {
			parent = parent.getParent();
		}
		return (UIForm)parent;
	}
}
