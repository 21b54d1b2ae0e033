/*
 * Renders a JSF sidebar navigator as one HTML table row with two cells: a scrollable list of items
 * on the left and a work area on the right, holding a content panel for each item. encodeBegin
 * adds the stylesheets to the page head, writes a script that creates the client-side SideBar
 * object with the initially selected item, and opens the table and its row. encodeChildren writes
 * nothing, so the child tab items are encoded only inside encodeEnd, which writes the item
 * entries, the content panels, a hidden input holding the selected item name, and the tooltips.
 * decode reads that input back by client id into the data model's current step, which the next
 * render uses to mark the active item.
 */
package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.tootip.TooltipUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

public class HTMLSidebarNavigator2Renderer extends HtmlRenderer {
	@Override
	public boolean getRendersChildren() {
		return true;
	}

	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		
		// Nothing is opened when the component is not rendered, and encodeEnd makes the same
		// check, so it never closes a table that was not opened.
		if (!component.isRendered()) { return; }

		String file = "web-resources/components/sidebar/sidebar.css";
		String sidebarStyle = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI(file);

		// Stylesheet references go into the page head rather than into this component's markup.
		FacesHTMLUtils.addStyleSheetRefToHead(sidebarStyle, false);
		
		String resourceName = "web-resources/components/tooltip/tooltip.css";
		String tooltipStyle = com.pa.fw.web.resourceloader.ResourceLoaderFilter.getClasspathResourceAsURI(resourceName);
		FacesHTMLUtils.addStyleSheetRefToHead(tooltipStyle, false);
		
		
		HTMLSidebarNavigator2 sideBarNavigator = (HTMLSidebarNavigator2) component;
		ResponseWriter writer = context.getResponseWriter();

		String clientId = sideBarNavigator.getClientId(context);

		String componentId = component.getId();
		
		final String containerClass = "sbComponent";
		String height = sideBarNavigator.getHeight();
		String width = sideBarNavigator.getWidth();
		
		//Find the div displayed by default during Page Init
		TabDataModel dataModel = sideBarNavigator.getDataModel();
		String selectedTabItem=null;
		// Without a data model no SideBar script is written; encodeEnd then writes no item scripts
		// either, because it also returns early when the model is null.
		if(dataModel!=null) {
			Map<String, TabItem> tabItemMap = dataModel.getTabItemsMap();
			selectedTabItem=dataModel.getCurrentTabItemStep();
				
			// With no stored step, the first item that is neither hidden nor disabled is picked, in
			// map iteration order, matching the item encodeEnd makes active.
			if(selectedTabItem==null) {
				Iterator iterator=tabItemMap.values().iterator();		
				while(iterator.hasNext()) {
					TabItem tabItem=(TabItem)iterator.next();
					if(!DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType())
							&& !DisplayableElementPresentationType.DISABLED.equals(tabItem.getPresentationType())) {
						selectedTabItem=tabItem.getName();
						break;
					}
				}
			}
			// For component id "nav" this defines the global var sidebarnav, and each item script
			// in encodeEnd calls sidebarnav.add(...), so this script must come first. A null
			// selection reaches the script as the text null, because escapeJavaScript uses
			// String.valueOf.
			final String js = "<script type=\"text/javascript\">var sidebar" +
				componentId + "=new SideBar('w_" + clientId + 
				"','" + escapeJavaScript(selectedTabItem) + "','" + componentId + "');</script>";
			writer.write(js);
		}
		

		writer.write("\n<!-- Side Bar Component with Work Area - Start -->\n");

		// Built only from non-null sizes: height "300px" with width null gives "height:300px;",
		// and an empty builder writes no style attribute.
		StringBuilder additionalStyle = new StringBuilder(); // CSS syntax
		
		// <table>
		writer.startElement("table", component);
		// The table and the row started below stay open when this method returns;
		// encodeSideBarNavigatorEnd closes them from encodeEnd.
		writer.writeAttribute("id", "objSB-place" + componentId, null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("class", containerClass, null);

		if(height!=null)
			additionalStyle.append("height:").append(height).append(";");
		if(width!=null)
			additionalStyle.append("width:").append(width).append(";");

		if (additionalStyle.length() != 0)
		      writer.writeAttribute("style", additionalStyle.toString(), null);
		
		// <tr>
		writer.startElement("tr", sideBarNavigator);
	}
	
	/**
	 * Intentionally empty; child content is encoded in encodeEnd, once for each displayed item.
	 */
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
	}
	
	/**
	 * Writes the sidebar cell, the work area cell and the trailing input, scripts and tooltips,
	 * then closes the markup opened by encodeBegin. It makes three passes over tabItemMap, each in
	 * map iteration order and each skipping hidden items, so item entries, content panels and
	 * tooltips line up by item name.
	 */
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		super.encodeEnd(context, component);
		if (!component.isRendered()) { return; }
		
		HTMLSidebarNavigator2 sideBarNavigator = (HTMLSidebarNavigator2) component;
		UIForm form = JSF12ComponentsUtil.getParentForm(sideBarNavigator);

		// A parent form is required because each item's click script is built from it in
		// TabPaneElementsUtils.createTabItemOnClickJavaScript.
		if (form == null) { throw new NullPointerException("No parent UIForm found. The Tab Component must be enclosed in a form"); }
		final ResponseWriter writer = context.getResponseWriter();

		TabDataModel dataModel = sideBarNavigator.getDataModel();
		// Only the row and table from encodeBegin are closed; no items, work area or hidden input
		// are written.
		if (dataModel == null) {
			encodeSideBarNavigatorEnd(writer);
			return;
		}

		Map<String, TabItem> tabItemMap = dataModel.getTabItemsMap();
		//counting displayed tab items in the model
		int numberOfDisplayedTabElements = 0;
		// Disabled items count as displayed: with three items of which one is hidden and one is
		// disabled, the count is 2 and rendering goes on.
		for (TabItem tabItem: tabItemMap.values()) {
			if (!DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType())) {
				numberOfDisplayedTabElements++;
			}
		}
		
		// if model is not null but has no displayed items, just close the table
		if (numberOfDisplayedTabElements == 0) {
			encodeSideBarNavigatorEnd(writer);				
			return;
		}

    	final String clientId = sideBarNavigator.getClientId(context);
		
		final String componentId = component.getId();
		final String sideBarJavaScriptComponent = "sidebar" + componentId;
		
		// The selection is read again from the model, not taken from encodeBegin. If it is null,
		// the item loop below picks the first item that is not disabled and stores its name here,
		// and the content panels and the hidden input then use that name.
		String selectedTabItem = dataModel.getCurrentTabItemStep();
		
		// Title of the active item, shown in the work area
		String finalTabItemDisplayTitle = null;
		// The same set is passed to every click-script call during this render.
		Set<String> renderedProxyButtons=new HashSet<String>();
		
		// When a default button config exists, it is passed first and the item's own config
		// second; otherwise the item's config is passed alone.
		ButtonConfig defaultButtonConfiguration = dataModel.getTabDefaultButton();
		
		// <td>
		writer.startElement("td", sideBarNavigator);		
		writer.writeAttribute("class", "sbSideBarPlace", null);

		writer.write("\n<!-- Side Bar - Start -->\n");
		
		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbSideBarSize", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbSideBarMinHeight", null);
		writer.write("&nbsp;");
		writer.endElement("div");

		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbSideBarFloating", null);
		
		writer.write("\n<!-- Side Bar Title - Start -->\n");
		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-titlePlace" + componentId, null);
		writer.writeAttribute("class", "sbTitlePlace", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbTitle1", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbTitle2", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbTitle3", null);
		
		String listPaneTitle = sideBarNavigator.getListPaneTitle();
		if (listPaneTitle != null) {
			// Truncate long titles
			if (listPaneTitle.length() > 25) {
				listPaneTitle = listPaneTitle.substring(0,25) + "...";  
			}
			writer.write(listPaneTitle);
		}
		else {
			// With no list title, the title box gets an image written by
			// TabPaneElementsUtils.writeImage instead of text.
			TabPaneElementsUtils.writeImage(sideBarNavigator, writer, null, "", "1", "1", "0", null);
		}
		
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		writer.write("\n<!-- Side Bar Title - End -->\n");

		// <div>
		writer.write("\n<!-- Scroll Down button - Start -->\n");
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-scrollDownBtnPlace" + componentId, null);
		writer.writeAttribute("class", "sbScrollDownBtnPlace", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-scrollDownBtn" + componentId, null);
		writer.writeAttribute("class", "sbBtn_normal", null);
		// The scroll handlers get componentId so the script can find the elements whose ids end
		// with it, such as objSB-scrollDownBtn plus the id.
		writer.writeAttribute("onmousedown", "SideBarVars.scrollDownBtnMousedown('" + componentId + "',this, event)", null);
		writer.writeAttribute("onclick", "SideBarVars.scrollBtnMouseClick(this,'" + componentId + "')", null);
		writer.writeAttribute("onmouseover", "SideBarVars.scrollBtnMouseOver(this,'" + componentId + "')", null);
		writer.writeAttribute("onmouseout", "SideBarVars.scrollBtnMouseOut(this,'" + componentId + "')", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn1", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn2", null);
		
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn3_scrollDown_normal", null);
		writer.write("&nbsp;");
		
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		writer.write("\n<!-- Scroll Down button - End -->\n");

		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-itemsWrapper" + componentId, null);
		writer.writeAttribute("class", "sbItemsWrapper", null);

		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-itemsContainer" + componentId, null);
		writer.writeAttribute("class", "sbItemsContainer", null);

		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbItemsPlace", null);

		// First pass: one list entry and one SideBarItem registration for each displayed item.
		for (TabItem tabItem : tabItemMap.values()) {
			DisplayableElementPresentationType presentationType = tabItem.getPresentationType();
			if (!DisplayableElementPresentationType.HIDDEN.equals(presentationType)) {
				String tabHelpIndex = tabItem.getHelpIndex();
				// A missing help index becomes "" so the item script does not receive the text
				// null.
				if (tabHelpIndex == null) {
					tabHelpIndex = "";
				}
				final String tabItemName = tabItem.getName();
				final String tabItemDescription = tabItem.getDescription();
				
				String tabItemDisplayTitle = TabPaneElementsUtils.getDisplayString(tabItem, "title", context);				
				String tabItemState = "normal";
				
				// Disabled wins over selection. With no stored step and items A disabled, B and C,
				// the result is A disabled, B active (it becomes the selection) and C normal. A
				// stored step that names a disabled item leaves no item active.
				if (DisplayableElementPresentationType.DISABLED.equals(presentationType)) {
					tabItemState = "disabled";
				}
				else if(selectedTabItem==null) {
						selectedTabItem=tabItemName;
						tabItemState = "active";
						finalTabItemDisplayTitle = tabItemDisplayTitle;
				} else if (selectedTabItem.equals(tabItemName)) {
					tabItemState = "active";
					finalTabItemDisplayTitle = tabItemDisplayTitle;
				}
				
				String javascriptMethod=null;
				if(defaultButtonConfiguration==null) {
					javascriptMethod = TabPaneElementsUtils.createTabItemOnClickJavaScript(tabItem.getButtonConfig(),
		                    null, form, tabItemName, clientId, renderedProxyButtons, component, context, writer);
				} else {
					javascriptMethod = TabPaneElementsUtils.createTabItemOnClickJavaScript(defaultButtonConfiguration,
		                    tabItem.getButtonConfig(), form, tabItemName, clientId, renderedProxyButtons, component, context, writer);
				}
				// Fallback handler used when the helper builds no click script.
				if(javascriptMethod==null)
					javascriptMethod = "SideBarVars.itemClick(this)";
				
				writer.write("\n<!-- Side Bar List Pane Item - Start -->\n");

				// This id is built from the item name alone; the tooltip loop at the end builds
				// the same string to attach its tooltips, so the two must stay in step.
				String sideBarItemWrapperId = "objSB-" + tabItemName + "-itemWrapper";

				//<div>
				writer.startElement("div", sideBarNavigator);
				// The state becomes a class suffix, for example sbItemWrapper1_active or
				// sbItem_disabled.
				writer.writeAttribute("class", "sbItemWrapper1_" + tabItemState, null);
				writer.writeAttribute("id", sideBarItemWrapperId, null);
				
				if (StringUtils.hasValue(tabItemDescription)) {
				}
				
				//<div>
				writer.startElement("div", sideBarNavigator);
				writer.writeAttribute("class", "sbItem_" + tabItemState, null);
				writer.writeAttribute("id", "objSB-" + tabItemName + "-sbItem", null);
				writer.writeAttribute("onclick", javascriptMethod, null);
				writer.writeAttribute("onmouseover", "SideBarVars.itemMouseover(this)", null);
				writer.writeAttribute("onmouseout", "SideBarVars.itemMouseout(this)", null);
				
				//<div>
				writer.startElement("div", sideBarNavigator);
				writer.writeAttribute("id", sideBarItemWrapperId + "Text", null);
				writer.writeAttribute("class", "sbItemText_" + tabItemState, null);
				
				
				// We need access to the HTML tab item component to render the facet
				UIComponent tabItemComponent=sideBarNavigator.findComponent(tabItemName);
				// The header facet is written before the title text, and only for children that
				// are HTMLTabItem2.
				if (tabItemComponent!=null && tabItemComponent instanceof HTMLTabItem2) {
					// render the header facet, if any
					UIComponent facetComponent = tabItemComponent.getFacet("header");
					if(facetComponent!=null) {
						facetComponent.encodeAll(context);
					}
				}
				writer.write(tabItemDisplayTitle);
				writer.endElement("div");
				writer.endElement("div");
				writer.endElement("div");
				final String sideBarJavaScriptTabItemComponent = "sidebar" + componentId + tabItemName;

				// For component "nav" and item "step1" this defines sidebarnavstep1 as a new
				// SideBarItem holding name, title, state and help index, then adds it to
				// sidebarnav. The text values go through escapeJavaScript so they cannot end the
				// string literal or the script element.
				writer.write("<script language=\"JavaScript\" type=\"text/javascript\">var "
						+ sideBarJavaScriptTabItemComponent + "=new SideBarItem(" + "\"" + escapeJavaScript(tabItemName)
						+ "\", \"" + escapeJavaScript(tabItemDisplayTitle) + "\", " + "\"" + tabItemState + "\",\""
						+ escapeJavaScript(tabHelpIndex) + "\");" + sideBarJavaScriptComponent + ".add("
						+ sideBarJavaScriptTabItemComponent + ")" + "</script>");

				writer.write("\n<!-- Side Bar List Pane Item - End -->\n");
			}
		}
		//</div> Items Place
		writer.endElement("div");
		//</div> Items Container
		writer.endElement("div");
		//</div> Items Wrapper
		writer.endElement("div");

		
		// The scroll-up button repeats the scroll-down structure with its own id and mousedown
		// handler.
		writer.write("\n<!-- Scroll Up button - Start -->\n");
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-scrollUpBtnPlace" + componentId, null);
		writer.writeAttribute("class", "sbScrollUpBtnPlace", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-scrollUpBtn" + componentId, null);
		writer.writeAttribute("class", "sbBtn_normal", null);
		writer.writeAttribute("onmousedown", "SideBarVars.scrollUpBtnMousedown('" + componentId + "',this, event)", null);
		writer.writeAttribute("onclick", "SideBarVars.scrollBtnMouseClick(this,'" + componentId + "')", null);
		writer.writeAttribute("onmouseover", "SideBarVars.scrollBtnMouseOver(this,'" + componentId + "')", null);
		writer.writeAttribute("onmouseout", "SideBarVars.scrollBtnMouseOut(this,'" + componentId + "')", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn1", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn2", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbBtn3_scrollUp_normal", null);
		writer.write("&nbsp;");
		
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		writer.write("\n<!-- Scroll Up button - End -->\n");

		// </div> Side Bar Floating
		writer.endElement("div");
		// </div> Side Bar Size
		writer.endElement("div");
		writer.write("\n<!-- Side Bar - End -->\n");
		
		// </td>
		writer.endElement("td");

		// <td>
		writer.startElement("td", sideBarNavigator);
		writer.writeAttribute("class", "sbWorkAreaPlace", null);
		writer.write("\n<!-- Work Area - Start -->\n");

		// <table>
		writer.startElement("table", sideBarNavigator);
		writer.writeAttribute("class", "sbWorkArea", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("border", "0", null);
		
		//<tr>
		writer.startElement("tr", sideBarNavigator);
		
		//<td>
		writer.startElement("td", sideBarNavigator);
		writer.writeAttribute("class", "sbWATitlePlace", null);
		writer.write("\n<!-- Work Area Title - Start -->\n");
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbWATitle1", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbWATitle2", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbWATitle3", null);
		
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("id", "objSB-workAreaTitle" + componentId, null);
		writer.writeAttribute("class", "sbWATitle4", null);
		// The work area title is the active item's title; it stays empty when no item is active.
		if (finalTabItemDisplayTitle != null) {
			writer.write(finalTabItemDisplayTitle);
		}
		
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		//</div>
		writer.endElement("div");
		writer.write("\n<!-- Work Area Title - End -->\n");
				
		// </td>
		writer.endElement("td");
		// </tr>
		writer.endElement("tr");
		// <tr>
		writer.startElement("tr", sideBarNavigator);
		// <td>
		writer.startElement("td", sideBarNavigator);
		writer.write("\n<!-- Work Area Content - Start -->\n");

		// <div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbPosRelatContainer", null);
						
		//<div>
		writer.startElement("div", sideBarNavigator);
		writer.writeAttribute("class", "sbDivWithScrolls", null);
		
		writer.startElement("table", sideBarNavigator);
		writer.writeAttribute("class", "sbContentTable", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("border", "0", null);
		
		writer.startElement("tr", sideBarNavigator);
	
		writer.startElement("td", sideBarNavigator);
				
		// Second pass: one content div per displayed item, ids objSB-name-content, visible only
		// for the selected name. The matching HTMLTabItem2 child is encoded through the full
		// begin, children, end sequence. Children of hidden items are never encoded.
		for (TabItem tabItem : tabItemMap.values()) {
			DisplayableElementPresentationType presentationType = tabItem.getPresentationType();
			if (!DisplayableElementPresentationType.HIDDEN.equals(presentationType)) {
				final String tabItemName = tabItem.getName();
				// <div>
				String tabItemDataClassName = "visibilityHidden";
				
				// When no step is stored and every displayed item is disabled, selectedTabItem is
				// still null here, so every content div gets visibilityHidden.
				if (tabItemName.equals(selectedTabItem)) {
					tabItemDataClassName = "visibilityVisible";
				}

				writer.startElement("div", sideBarNavigator);
				writer.writeAttribute("id", "objSB-" + tabItemName + "-content", null);
				writer.writeAttribute("class", tabItemDataClassName, null);
				writer.writeAttribute("style", "width: 100%;height: 100%;", null);
				
				UIComponent tabItemComponent=sideBarNavigator.findComponent(tabItemName);
				
				if (tabItemComponent!=null && tabItemComponent instanceof HTMLTabItem2) {
					tabItemComponent.encodeBegin(context);
					tabItemComponent.encodeChildren(context);
					tabItemComponent.encodeEnd(context);
				}
				
				// </div>
				writer.endElement("div");
			}
		}

		// </td>
		writer.endElement("td");
		
		writer.endElement("tr");	
		writer.endElement("table");
		// </div>
		writer.endElement("div");
		// </div>
		writer.endElement("div");
		writer.write("\n<!-- Work Area Content - End -->\n");
		// </td>
		writer.endElement("td");
		// </tr>
		writer.endElement("tr");
		// </table>
		writer.endElement("table");
		writer.write("\n<!-- Work Area - End -->\n");
		// </td>
		writer.endElement("td");

		// Closes the outer row and table that encodeBegin opened.
		encodeSideBarNavigatorEnd(writer);
		
		// input
		writer.startElement("input", component);    	
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", clientId, "clientId");
		writer.writeAttribute("name", clientId, "clientId");
		writer.writeAttribute("value", selectedTabItem, "default_selected_tab");
		writer.endElement("input");
		
		writer.startElement("script", component);    
		// Written after the markup and all item registrations, so initialization runs once those
		// are in the page.
		writer.write("SideBarVars.initialize('" + componentId + "')");
		writer.endElement("script");
		
		// Third pass: a tooltip for each displayed item that has a description, attached to the
		// same wrapper id as in the first pass.
		for (TabItem tabItem : tabItemMap.values()) {
			DisplayableElementPresentationType presentationType = tabItem.getPresentationType();
			if (!DisplayableElementPresentationType.HIDDEN.equals(presentationType)) {
				final String tabItemDescription = tabItem.getDescription();
				
				if (StringUtils.hasValue(tabItemDescription)) {
					String sideBarItemWrapperId = "objSB-" + tabItem.getName() + "-itemWrapper";
					TooltipUtils.writeToolTip(sideBarItemWrapperId, tabItemDescription, component, writer, context);
		
				}			
			}
		}
		
		writer.write("\n<!-- Side Bar - End -->\n");
	}

	private static String escapeJavaScript(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': case '>': case '&': case '\u2028': case '\u2029':
					sb.append(String.format("\\u%04X", (int) c)); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04X", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Shared by the two early returns and the normal end of encodeEnd, so the row and table from
	 * encodeBegin are closed on each path that completes.
	 */
	private void encodeSideBarNavigatorEnd(ResponseWriter writer) throws IOException {
		// </tr>
		writer.endElement("tr");
				
		// </table>
		writer.endElement("table");
		writer.write("\n<!-- Sidebar - End -->\n");
		
	}
	
	/**
	 * Copies the submitted selection back into the model, skipped when
	 * JSF12ComponentsUtil.canModifyValue refuses. An absent parameter stores null, and the next
	 * render then falls back to the first item that is neither hidden nor disabled.
	 */
	public void decode(FacesContext context, UIComponent component) {
	    if(!JSF12ComponentsUtil.canModifyValue(component))
	        return;
	        
		HTMLSidebarNavigator2 sideBarNavigator = (HTMLSidebarNavigator2) component;
		Map<String, String> parameterMap = context.getExternalContext().getRequestParameterMap();
		String clientId = sideBarNavigator.getClientId(context);
		String selectedStep = parameterMap.get(clientId);
		TabDataModel dataModel = sideBarNavigator.getDataModel();
		if (dataModel != null) {
			dataModel.setCurrentTabItemStep(selectedStep);
		}
	}

}
