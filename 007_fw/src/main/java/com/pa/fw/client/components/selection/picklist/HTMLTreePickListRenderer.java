/*
 * Renders a tree pick list as nested HTML tables and reads its posted selection back. encodeEnd
 * writes one layout row from left to right: a left pane whose tree of available entities is built
 * by an inline script, a center cell of add and remove image buttons that call
 * TreePickListDataTables functions, and a right pane listing selected elements, split into include
 * and exclude tabs when tabs are enabled; a trailing table then holds hidden inputs. Layout and
 * list markup come from PickListRenderingUtils and TabPaneElementsUtils. decode reads the posted
 * include values, plus the current tab step and exclude values when tabs are on, and syncs them
 * into the component's TreePickListDataModel.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.selection.selectmanyentities.BasePickListDataModel;
import com.pa.fw.client.components.selection.selectmanyentities.TreePickListDataModel;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedTreeEntityPDM;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * JSF renderer for HTMLTreePickList components; every method casts the component to that type, so
 * binding it to any other component class fails with a ClassCastException.
 */
public class HTMLTreePickListRenderer extends HtmlRenderer {

	/**
	 * Writes no markup of its own beyond what the superclass emits; the whole structure is
	 * produced in encodeEnd.
	 */
	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException {
		super.encodeBegin(facesContext, component);

		if (!component.isRendered()) return;

	}

	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {

		super.encodeEnd(facesContext, component);

		// Unrendered components get no markup at all, though the superclass call above still runs
		// first.
		if (!component.isRendered()) return;

		ResponseWriter writer = facesContext.getResponseWriter();
		HTMLTreePickList pickListComponent = (HTMLTreePickList) component;

		writer.write("\n<!--  PickList Tree Component - Start -->\n");
		writer.startElement("table", component);
		writer.writeAttribute("class", "pickList", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		// The outer table's id is the client id plus "_wrapperTable", for example
		// "form:pl_wrapperTable".
		writer.writeAttribute("id", ((HTMLTreePickList) component).getClientId(facesContext) + "_wrapperTable", null);
		writer.startElement("tr", component);

		// The three calls must stay in this order because each writes one td into the same row,
		// giving left tree pane, center buttons and right selected pane.
		encodeLeftPaneArea(pickListComponent, writer, facesContext);

		encodeNavigationButtonElements(pickListComponent, writer, facesContext);

		encodeRightPaneArea(pickListComponent, writer, facesContext);

		// Reordering adds a fourth cell holding the plain texts "move up" and "move down", with no
		// click handlers attached.
		if (pickListComponent.getIsReorderSelectedElementsSupported()) {
			writer.write("\n<!--  Rightside button area - Start -->\n");
			writer.startElement("td", component);
			writer.writeAttribute("class", "plRightBtnArea", null);

			writer.startElement("div", component);
			writer.writeAttribute("class", "plBtnPlace1", null);
			writer.write("move up");
			writer.endElement("div");

			writer.startElement("div", component);
			writer.writeAttribute("class", "plBtnPlace1", null);
			writer.write("move down");
			writer.endElement("div");

			writer.endElement("td");
			writer.write("\n<!--  Rightside button area - End -->\n");
		}

		writer.endElement("tr");
		writer.endElement("table");

		// Hidden inputs go in a second table after the layout table closes, so they sit below the
		// panes.
		writer.startElement("table", component);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("tr", pickListComponent);
		writer.startElement("td", pickListComponent);

		encodeHiddenInputElements(pickListComponent, writer, facesContext);

		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");
		writer.write("\n<!--  PickList Tree Component - End -->\n");
	}

	@SuppressWarnings("unchecked")
	private void encodeHiddenInputElements(HTMLTreePickList pickListComponent, ResponseWriter writer, FacesContext facesContext) throws IOException {
		// Passes the pick list id, the shared data model and the tabs flag, so the hidden inputs
		// match the tab mode used for the panes.
		PickListRenderingUtils.encodeHiddenInputElements(pickListComponent, pickListComponent.getPickListId(), pickListComponent.getSelectManyDataModel(), pickListComponent.getUseIncludeExcludeTabs(), writer, facesContext);
	}

	private void encodeRightPaneArea(HTMLTreePickList component, ResponseWriter writer, FacesContext context) throws IOException {
		String componentId = component.getPickListId();
		// The caption test uses the available (left) table's caption, so both panes pick the same
		// tall or short corner and cap classes.
		boolean hasCaptionArea = StringUtils.hasValue(component.getAvailableElementsTableCaption());

		// tabs stuff
		boolean useIncludeExcludeTabs = component.getUseIncludeExcludeTabs();
		// With tabs, a default tab data model is requested from the data model when it has none.
		if (useIncludeExcludeTabs) {
			TreePickListDataModel<?> dataModel = component.getSelectManyDataModel();
			TabDataModel tabDataModel = dataModel.getTabDataModel();
			if (tabDataModel == null) {
				tabDataModel = dataModel.createDefaultTabDataModel(componentId);
			}
		}

		writer.write("\n<!--  Right pane area - Start -->\n");
		writer.startElement("td", component);
		writer.writeAttribute("class", "plRightArea", null);

		writer.startElement("table", component);
		writer.writeAttribute("class", "plPane", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.write("\n<!--  Right Pane upper title area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);

		writer.writeAttribute("class", "plPaneTitleArea", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneTitle", null);
		// TITLE
		String selectedElementsTableTitle = component.getSelectedElementsTableTitle();
		// A null title is replaced by an empty string so write always receives text.
		if (selectedElementsTableTitle == null) {
			selectedElementsTableTitle = "";
		}
		writer.write(selectedElementsTableTitle);
		writer.endElement("div");

		writer.endElement("td");
		writer.endElement("tr");
		writer.write("\n<!--  Right Pane upper title area - End -->\n");

		writer.write("\n<!--  Right Pane main content area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "plPaneMainArea", null);

		writer.write("\n<!--  Opening of pane border responsible DIVs - Start -->\n");
		writer.startElement("div", component);
		// With tabs the top border uses the tab variant class, for example
		// "plPaneWithTabsTopRight1 plPaneBGColor" instead of "plPaneTop1 plPaneBGColor".
		String className = (useIncludeExcludeTabs) ? "plPaneWithTabsTopRight1" : "plPaneTop1";
		writer.writeAttribute("class", className + " plPaneBGColor", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneBottom1", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneLeft1", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneRight1", null);
		writer.write("\n<!--  Opening of pane border responsible DIVs - End -->\n");

		writer.write("\n<!--  Opening of pane corner responsible DIVs - Start -->\n");
		// The tab branch opens three corner divs and the other branch opens four; the closing
		// block further down must close the same number, which is why it closes an extra div only
		// when tabs are off.
		if (useIncludeExcludeTabs) {
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneWithTabsTopRight1", null);
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneBottomLeft1", null);
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneBottomRight1", null);
		}
		else {
			// className is reused here as a suffix only: with a caption it yields plPaneTopLeft1
			// and plPaneTopRight1, without one plPaneTopLeft2 and plPaneTopRight2.
			className = (hasCaptionArea) ? "1" : "2";
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneTopLeft" + className, null);
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneTopRight" + className, null);
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneBottomLeft1", null);
			writer.startElement("div", component);
			writer.writeAttribute("class", "plPaneBottomRight1", null);
		}
		writer.write("\n<!--  Opening of pane corner responsible DIVs - End -->\n");

		writer.startElement("div", component);
		writer.writeAttribute("class", "plWidthHeight100Percent", null);
		writer.startElement("table", component);
		writer.writeAttribute("class", "plWidthHeight100Percent", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		// Stays false without tabs; with tabs it comes from the tab strip and decides which of the
		// two tab content divs starts visible.
		boolean isIncludeSelected = false;
		if (useIncludeExcludeTabs) {
			isIncludeSelected = encodeTabStripElements(component, writer, context);
		}
		else {
			// Without tabs the cap above the table is the large one when a caption exists,
			// otherwise the minimum-height one.
			if (hasCaptionArea) {
				writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - Start -->\n");

				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.writeAttribute("class", "plCapPlace1", null);

				writer.startElement("div", component);
				writer.writeAttribute("class", "plCapPlaceInner", null);
				// no paging control here
				writer.startElement("div", component);
				writer.writeAttribute("class", "plFloatContainer1", null);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
				writer.endElement("div");
				writer.write("<br class='plClearBoth'>");
				writer.endElement("div");

				writer.endElement("td");
				writer.endElement("tr");
				writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - End -->\n");
			}
			else {
				writer.write("\n<!--  Min-height Pane Cap above data table - Start -->\n");
				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.writeAttribute("class", "plCapPlace2", null);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
				writer.endElement("td");
				writer.endElement("tr");
				writer.write("\n<!--  Min-height Pane Cap above data table - End -->\n");
			}
		}

		// real content here
		writer.write("\n<!--  Inner Pane Content area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "plPaneInnerContent", null);

		// Each tab's content div gets an id built from the pick list id twice, for example
		// "pl_tabItem_plinclude" and "pl_tabItem_plexclude" for id "pl".
		if (useIncludeExcludeTabs) {
			writer.startElement("table", component);
			writer.writeAttribute("class", "plWidthHeight100Percent", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.startElement("tr", component);
			writer.startElement("td", component);
			writer.write("\n<!--  Tab 1 Content - Start -->\n");
			String styleAttr = "display: none";
			// The two divs always get opposite display values: include selected gives include
			// block and exclude none, otherwise the reverse.
			if (isIncludeSelected) styleAttr = "display: block";
			writer.startElement("div", component);
			writer.writeAttribute("id", componentId + "_tabItem_" + componentId + "include", null);
			writer.writeAttribute("class", "plContentStretched", null);
			writer.writeAttribute("style", styleAttr, null);
			// true renders the include table, false the exclude table, both from the same data
			// model.
			encodeSelectedElementsTable(component, true, writer, context);
			writer.endElement("div");
			writer.write("\n<!--  Tab 1 Content - End -->\n");
			writer.write("\n<!--  Tab 2 Content - Start -->\n");
			if (isIncludeSelected) styleAttr = "display: none";
			else styleAttr = "display: block";
			writer.startElement("div", component);
			writer.writeAttribute("id", componentId + "_tabItem_" + componentId + "exclude", null);
			writer.writeAttribute("class", "plContentStretched", null);
			writer.writeAttribute("style", styleAttr, null);
			encodeSelectedElementsTable(component, false, writer, context);
			writer.endElement("div");
			writer.write("\n<!--  Tab 2 Content - End -->\n");

			writer.endElement("td");
			writer.endElement("tr");
			writer.endElement("table");
		}
		else {
			// Without tabs only the include table is rendered.
			encodeSelectedElementsTable(component, true, writer, context);
		}

		writer.endElement("td");
		writer.endElement("tr");
		writer.write("\n<!--  Inner Pane Content area - End -->\n");
		writer.endElement("table");
		writer.endElement("div");

		// Closes the corner divs opened earlier: three in every case, plus the fourth opened only
		// when tabs are off.
		writer.write("\n<!--  Closing of pane corner responsible DIVs - Start -->\n");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		if (!useIncludeExcludeTabs) writer.endElement("div");

		writer.write("\n<!--  Closing of pane corner responsible DIVs - End -->\n");

		writer.write("\n<!--  Closing of pane border responsible DIVs - Start -->\n");
		// Closes the four border divs opened before the corner divs, in reverse order.
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.write("\n<!--  Closing of pane border responsible DIVs - End -->\n");

		writer.endElement("td");
		writer.endElement("tr");

		writer.write("\n<!--  Right Pane main content area - End -->\n");
		writer.endElement("table");

		writer.endElement("td");
		writer.write("\n<!--  Right pane area - End -->\n");
	}

	@SuppressWarnings("unchecked")
	private void encodeSelectedElementsTable(HTMLTreePickList component, boolean isInclude, ResponseWriter writer, FacesContext context) throws IOException {
		// "TreePickListDataTables" is the name of the client script object that the generated
		// table markup refers to.
		PickListRenderingUtils.encodeSelectedElementsTable(component, component.getSelectManyDataModel(), "TreePickListDataTables", isInclude, component.getSelectElementsTableHeaderLabel(), component.getIncludedElementsEmptyText(),
				component.getExcludedElementsEmptyText(), component.getUseIncludeExcludeTabs(), writer, context);
	}

	@SuppressWarnings("unchecked")
	private boolean encodeTabStripElements(HTMLTreePickList pickListComponent, ResponseWriter writer, FacesContext context) throws IOException {
		// Returns false without tabs, matching the caller, which treats false as the include tab
		// not being selected.
		if (!pickListComponent.getUseIncludeExcludeTabs()) return false;

		String componentId = pickListComponent.getPickListId();
		BasePickListDataModel dataModel = pickListComponent.getSelectManyDataModel();
		// The result tells whether the include tab is the selected one; encodeRightPaneArea uses
		// it to set which content div is shown.
		return PickListRenderingUtils.encodeTabStripElements(componentId, dataModel, pickListComponent, "TreePickListVars", writer, context);
	}

	private void encodeNavigationButtonElements(HTMLTreePickList pickListComponent, ResponseWriter writer, FacesContext context) throws IOException {

		ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/picklist/images/buttons/");
		FacesUtils.getServletContext().getContextPath();

		String clientId = pickListComponent.getClientId(context);

		// The available tbody id uses a colon separator while the selected ones use an underscore,
		// for example "f:pl:tbody_element" beside "f:pl_selectedElementsTbody"; these strings must
		// match the ids used in the table markup.
		String availableItemsTbodyId = clientId + ":tbody_element";
		String selectedItemsTbodyId = clientId + "_" + "selectedElementsTbody";
		String selectedItemsTbodyExcludeId = clientId + "_" + "selectedElementsExcludeTbody";
		String componentId = pickListComponent.getPickListId();
		String includeTabItemName = null;
		String excludeTabItemName = null;
		// With tabs, a missing tab data model is created with defaults. The first tab item in
		// map iteration order is taken as the include tab, and every later one overwrites the
		// exclude name, so with more than two tabs the last one wins. With no tab items, both
		// names stay null and reach the script as the text 'null'.
		if (pickListComponent.getUseIncludeExcludeTabs()) {
			TreePickListDataModel<?> dataModel = pickListComponent.getSelectManyDataModel();
			TabDataModel tabDataModel = dataModel.getTabDataModel();
			if (tabDataModel == null) {
				tabDataModel = dataModel.createDefaultTabDataModel(componentId);
			}
			Map<String, TabItem> tabItemMap = tabDataModel.getTabItemsMap();
			int i = 0;
			for (Iterator<TabItem> it = tabItemMap.values().iterator(); it.hasNext();) {
				TabItem tabItem = it.next();
				if (i == 0) { // first one
					includeTabItemName = tabItem.getName();
				}
				else {
					excludeTabItemName = tabItem.getName();
				}
				i++;
			}
		}

		writer.write("\n<!--  Center button area - Start -->\n");

		writer.startElement("td", pickListComponent);
		writer.writeAttribute("class", "plCenterBtnArea", null);

		// CENTER AREA
		writer.startElement("div", pickListComponent);
		writer.writeAttribute("class", "plBtnPlace1", null);
		// Empty base style; only the remove button appends to it, and the add button gets no style
		// attribute.
		String buttonStyle = "".intern();
		writer.startElement("img", pickListComponent);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("alt", Localizer.getMessage("select_many_entity_component_add_button_title", "Add"), null);
		writer.writeAttribute("class", "pickListAdd", null);
		
		// Written into the script call as a bare JavaScript boolean literal, not as a quoted
		// string.
		String isUseFullTreePath="false";
		if(pickListComponent.getUseFullTreePathText()) isUseFullTreePath="true";
		
		
		String javascriptAction;
		// Example without tabs and client id "f:pl":
		// TreePickListDataTables.AddTreeItemToTable1('f:pl:tbody_element','f:pl_selectedElementsTbody',false,'f:pl',false)
		// ;return false; where the trailing return false cancels the click's default action.
		if (pickListComponent.getUseIncludeExcludeTabs()) {
			javascriptAction = "TreePickListDataTables.AddTreeItemToTableIncludeExclude('" + availableItemsTbodyId + "','" + selectedItemsTbodyId + "','" + selectedItemsTbodyExcludeId + "',false,'" + clientId + "','" + componentId
					+ "','" + includeTabItemName + "','" + excludeTabItemName + "',"+ isUseFullTreePath +") ;return false;";
		}
		else {
			javascriptAction = "TreePickListDataTables.AddTreeItemToTable1('" + availableItemsTbodyId + "','" + selectedItemsTbodyId + "',false,'" + clientId + "',"+isUseFullTreePath+") ;return false;";
		}
		writer.writeAttribute("onclick", javascriptAction, null);
		writer.endElement("img");
		writer.endElement("div");

		// REMOVE BUTTON
		writer.startElement("div", pickListComponent);
		writer.writeAttribute("class", "plBtnPlace1", null);
		writer.startElement("img", pickListComponent);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("alt", Localizer.getMessage("select_many_entity_component_remove_button_title", "Remove"), null);
		writer.writeAttribute("class", "pickListRemove", null);
		ButtonConfig removeButtonConfig = pickListComponent.getRemoveButtonConfiguration();
		String removeButtonStyle = buttonStyle;
		// Only the remove button reads a button config: a HIDDEN presentation type still renders
		// it but sets display:none, so the add button stays visible.
		if (removeButtonConfig != null && DisplayableElementPresentationType.HIDDEN.equals(removeButtonConfig.getPresentationType())) {
			removeButtonStyle = removeButtonStyle + "display:none;";
		}
		// The style attribute is always written, as an empty value when no config hides the
		// button.
		writer.writeAttribute("style", removeButtonStyle, null);
		// The tab variant also gets the exclude tbody id and both tab item names so the script can
		// remove rows from either list.
		if (pickListComponent.getUseIncludeExcludeTabs()) {
			javascriptAction = "TreePickListDataTables.RemoveRowsIncludeExclude('" + selectedItemsTbodyId + "','" + selectedItemsTbodyExcludeId + "',false,'" + clientId + "','" + componentId + "','" + includeTabItemName + "','"
					+ excludeTabItemName + "') ;return false;";
		}
		else {
			javascriptAction = "TreePickListDataTables.RemoveRows('" + selectedItemsTbodyId + "',false,'" + clientId + "') ;return false;";
		}
		writer.writeAttribute("onclick", javascriptAction, null);
		writer.endElement("img");
		
		writer.endElement("div");
		writer.endElement("td");

		writer.write("\n<!--  Center button area - End -->\n");
	}

	/**
	 * The left pane always uses the non-tab top border class and four corner divs, whatever the
	 * tab setting.
	 */
	private void encodeLeftPaneArea(HTMLTreePickList component, ResponseWriter writer, FacesContext context) throws IOException {
		writer.write("\n<!--  Left pane area - Start -->\n");
		writer.startElement("td", component);
		writer.writeAttribute("class", "plLeftArea", null);

		writer.startElement("table", component);
		writer.writeAttribute("class", "plPane", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.write("\n<!--  Left Pane upper title area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);

		writer.writeAttribute("class", "plPaneTitleArea", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneTitle", null);
		// TITLE
		String availableElementsTableTitle = component.getAvailableElementsTableTitle();
		if (availableElementsTableTitle == null) {
			availableElementsTableTitle = "";
		}
		writer.write(availableElementsTableTitle);
		String availableElementsTableCaption = component.getAvailableElementsTableCaption();
		// The caption text is not written anywhere; it only selects corner classes and the large
		// cap row, whose plCaptionPlace1 div stays empty.
		boolean hasCaptionArea = StringUtils.hasValue(availableElementsTableCaption);
		writer.endElement("div");
		writer.endElement("td");
		writer.endElement("tr");
		writer.write("\n<!--  Left Pane upper title area - End -->\n");

		writer.write("\n<!--  Left Pane main content area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "plPaneMainArea", null);

		writer.write("\n<!--  Opening of pane border responsible DIVs - Start -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneTop1 plPaneBGColor", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneBottom1", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneLeft1", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneRight1", null);
		writer.write("\n<!--  Opening of pane border responsible DIVs - End -->\n");

		writer.write("\n<!--  Opening of pane corner responsible DIVs - Start -->\n");
		String className = (hasCaptionArea) ? "plPaneTopLeft1" : "plPaneTopLeft2";
		writer.startElement("div", component);
		writer.writeAttribute("class", className, null);
		className = (hasCaptionArea) ? "plPaneTopRight1" : "plPaneTopRight2";
		writer.startElement("div", component);
		writer.writeAttribute("class", className, null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneBottomLeft1", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "plPaneBottomRight1", null);
		writer.write("\n<!--  Opening of pane corner responsible DIVs - End -->\n");
		writer.startElement("div", component);
		writer.writeAttribute("class", "plWidthHeight100Percent", null);
		writer.startElement("table", component);
		writer.writeAttribute("class", "plWidthHeight100Percent", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		if (hasCaptionArea) {
			writer.write("\n<!--  Large Pane Cap with space for paging above data table - Start -->\n");

			writer.startElement("tr", component);
			writer.startElement("td", component);
			writer.writeAttribute("class", "plCapPlace1", null);

			writer.startElement("div", component);
			writer.writeAttribute("class", "plCapPlaceInner", null);

			writer.startElement("div", component);
			writer.writeAttribute("class", "plCaptionPlace1", null);

			writer.endElement("div");

			writer.endElement("div");

			writer.endElement("td");
			writer.endElement("tr");
			writer.write("\n<!--  Large Pane Cap with space for paging above data table - End -->\n");
		}
		else {
			// Without a caption but with tabs, the left pane still gets the large cap row, while
			// without tabs it gets the minimum-height cap.
			if (component.getUseIncludeExcludeTabs()) {
				writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - Start -->\n");

				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.writeAttribute("class", "plCapPlace1", null);

				writer.startElement("div", component);
				writer.writeAttribute("class", "plCapPlaceInner", null);
				// no paging control here
				writer.startElement("div", component);
				writer.writeAttribute("class", "plFloatContainer1", null);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
				writer.endElement("div");
				writer.write("<br class='plClearBoth'>");
				writer.endElement("div");

				writer.endElement("td");
				writer.endElement("tr");
				writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - End -->\n");
			}
			else {
				writer.write("\n<!--  Min-height Pane Cap above data table - Start -->\n");
				writer.startElement("tr", component);
				writer.startElement("td", component);
				writer.writeAttribute("class", "plCapPlace2", null);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
				writer.endElement("td");
				writer.endElement("tr");
				writer.write("\n<!--  Min-height Pane Cap above data table - End -->\n");
			}
		}

		writer.write("\n<!--  Inner Pane Content area - Start -->\n");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "plPaneInnerContent", null);

		encodeTreeComponentPart(component, writer, context);
		writer.endElement("td");
		writer.endElement("tr");
		writer.write("\n<!--  Inner Pane Content area - End -->\n");
		writer.endElement("table");
		writer.endElement("div");

		// Four closes here match the four corner divs this pane always opens.
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.write("\n<!--  closing of pane corner responsible DIVs - End -->\n");

		writer.write("\n<!--  Closing of pane border responsible DIVs - Start -->\n");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");
		writer.write("\n<!--  Closing of pane border responsible DIVs - End -->\n");

		writer.endElement("td");
		writer.endElement("tr");
		writer.write("\n<!--  Left Pane main content area - End -->\n");
		writer.endElement("table");
		writer.endElement("td");
		writer.write("\n<!-- Left pane area - End -->\n");
	}

	private void encodeTreeComponentPart(HTMLTreePickList component, ResponseWriter writer, FacesContext facesContext) throws IOException {
		writer.write("\n<!--  Tree Component - Start -->\n");

		writer.startElement("div", component);
		writer.writeAttribute("class", "pTree1", null);
		writer.startElement("table", component);
		writer.writeAttribute("class", "treeAreaTable", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		// Returning false from onselectstart stops text selection inside the tree in browsers that
		// fire that event.
		writer.writeAttribute("onselectstart", "return false;", null);
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "treeAreaBorderTopBottom", null);
		TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
		writer.endElement("td");
		writer.endElement("tr");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "treeArea", null);
		writer.writeAttribute("valign", "top", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "treePosRelatContainer", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "treeDivWithScrolls", null);
		writer.startElement("div", component);
		writer.writeAttribute("class", "treeOuterContainer", null);
		writer.startElement("table", component);
		writer.writeAttribute("class", "treeWrapper", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		// TREE ROOT AND ITEMS ENCODING
		writer.startElement("tr", component);
		writer.startElement("td", component);
		// The tree is built at page load by an inline script: it creates a TreeRoot, adds TreeItem
		// objects to it, then passes it to document.write, so the tree markup appears where this
		// script element sits.
		writer.startElement("script", component);
		String treeRootLabel = component.getTreeRootLabel();
		// A null or empty root label becomes an empty string so the literal below holds no null
		// text.
		if (StringUtils.isEmpty(treeRootLabel)) {
			treeRootLabel = "";
		}
		writer.write("//new TreeRoot(sItemServerID, sText, bClickable, sIcon,sServerElementType, sServerId)\n");
		// The root uses the fixed id "sid0" as both its item id and its server id and is not
		// clickable.
		writer.write("var treeRoot = new TreeRoot(\"sid0\", \"" + escapeJsString(treeRootLabel) + "\", false, \"\", \"\", \"sid0\");\n");
		// Unchecked cast: the data model is assumed to hold AvailableSelectedTreeEntityPDM
		// elements, and a mismatch appears only when elements are read.
		TreePickListDataModel<AvailableSelectedTreeEntityPDM<?>> dataModel = (TreePickListDataModel<AvailableSelectedTreeEntityPDM<?>>) component.getSelectManyDataModel();
		List<AvailableSelectedTreeEntityPDM<AvailableSelectedTreeEntityPDM<?>>> treeDataModel = dataModel.getTreeDataModel();
		// Recursion starts with the script variable name "treeRoot" as the parent for top-level
		// nodes.
		encodeTreeList("treeRoot", treeDataModel, writer);
		writer.write("document.write(treeRoot);\n");
		writer.endElement("script");

		writer.endElement("td");
		writer.endElement("tr");

		writer.endElement("table");

		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("div");

		writer.endElement("td");
		writer.endElement("tr");
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "treeAreaBorderTopBottom", null);
		TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");

		writer.endElement("div");
		writer.write("\n<!--  Tree Component - End -->\n");
	}

	private void encodeTreeList(String treeParentId, List<AvailableSelectedTreeEntityPDM<AvailableSelectedTreeEntityPDM<?>>> treeDataModel, ResponseWriter writer) throws IOException {
		// A null child list ends the recursion, so a node without children becomes a leaf.
		if (treeDataModel == null) return;
		for (AvailableSelectedTreeEntityPDM<AvailableSelectedTreeEntityPDM<?>> availableTreeEntityPDM : treeDataModel) {
			// Dots become underscores for the tree item id, while the untouched id value is passed
			// as the last TreeItem argument, for example "a.b" gives item id "a_b" and server id
			// "a.b".
			String elementId = availableTreeEntityPDM.getIDValue().replace(".", "_");
			String displayName = availableTreeEntityPDM.getDisplayName();
			String iconImageSource = availableTreeEntityPDM.getElementIcon();
			if (StringUtils.isEmpty(iconImageSource)) {
				iconImageSource = "";
			}
			// The type is passed through escapeJsString, so a null type is written as the text
			// null inside quotes.
			String serverElementType = availableTreeEntityPDM.getEntityType();
			// The variable name is made identifier-safe, for example id "x-1.2" gives "x-1_2" then
			// "treeNode_x_1_2".
			String currentTreeElementId = "treeNode_" + toJsIdentifierPart(elementId);
			// new TreeItem(sItemTreeID, sText, bClickable, sIcon,sServerElementType, sServerId)
			writer.write("var " + currentTreeElementId + " = new TreeItem(\"" + escapeJsString(elementId) + "\", \"" + escapeJsString(displayName) + "\", true, \"" + escapeJsString(iconImageSource) + "\",\"" + escapeJsString(serverElementType) + "\", \"" + escapeJsString(availableTreeEntityPDM.getIDValue())
					+ "\");\n");
			// Each node is declared and added to its parent before its children are written, so
			// the script builds the tree depth-first in list order.
			writer.write(treeParentId + ".add(" + currentTreeElementId + ");\n");
			encodeTreeList(currentTreeElementId, availableTreeEntityPDM.getChildElements(), writer);
		}
	}

	/**
	 * Maps text to characters allowed in a JavaScript identifier, replacing any other character with an underscore.
	 */
	private static String toJsIdentifierPart(String text) {
		// Output has the same length as the input, because each character maps to exactly one
		// character.
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only ASCII letters, digits, underscore and dollar pass; every other character,
			// including non-ASCII letters, becomes an underscore, so "é1" gives "_1" and an empty
			// id gives an empty part and the variable "treeNode_". A null text throws
			// NullPointerException at text.length().
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '$') {
				result.append(c);
			}
			else {
				result.append('_');
			}
		}
		return result.toString();
	}

	/**
	 * Escapes text for use inside a double-quoted JavaScript string literal within a script element.
	 */
	private static String escapeJsString(String text) {
		// Null stays null; when concatenated into the script it appears as the four characters
		// null inside the quotes, for example a null display name gives "null".
		if (text == null) return null;
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				// Backslash is doubled first so escapes added for other characters are not
				// themselves re-escaped, for example a\"b becomes a\\\"b.
				case '\\':
					escaped.append("\\\\");
					break;
				case '"':
					escaped.append("\\\"");
					break;
				case '\'':
					escaped.append("\\'");
					break;
				case '\n':
					escaped.append("\\n");
					break;
				case '\r':
					escaped.append("\\r");
					break;
				case '<':
					escaped.append("\\u003C");
					break;
				case '>':
					escaped.append("\\u003E");
					break;
				default:
					escaped.append(c);
			}
		}
		return escaped.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void decode(FacesContext context, UIComponent component) {
		// The superclass decode runs first, then the selection is read from the request.
		super.decode(context, component);

		HTMLTreePickList pickList = (HTMLTreePickList) component;
		String clientId = pickList.getClientId(context);
		// The values map returns every value of a parameter name as a String array, which is why
		// results are cast to String[].
		Map<?, ?> requestParameterValuesMap = context.getExternalContext().getRequestParameterValuesMap();
		
		TreePickListDataModel dataModel = pickList.getSelectManyDataModel();
		String hiddenSelectId = clientId + ":" + "newSelectedEntities";
		Object selectedElements = requestParameterValuesMap.get(hiddenSelectId);
		// A missing parameter becomes an empty array, so syncing still runs with no selected
		// values.
		if (selectedElements == null) {
			selectedElements = new String[0];
		}
		// true marks the include list; the exclude list is synced below with false.
		dataModel.syncSelectedElements((String[]) selectedElements, true);
		if (pickList.getUseIncludeExcludeTabs()) {
			// current tab step
			String[] selectedStep = (String[]) requestParameterValuesMap.get(clientId);
			TabDataModel tabDataModel=dataModel.getTabDataModel() ;
			if(tabDataModel!=null){
				tabDataModel.setCurrentTabItemStep(selectedStep[0]);
			}
			// The exclude selection uses the same parameter naming with the "Exclude" suffix, for
			// example "f:pl:newSelectedEntitiesExclude".
			hiddenSelectId = clientId + ":" + "newSelectedEntitiesExclude";
			selectedElements = requestParameterValuesMap.get(hiddenSelectId);
			if (selectedElements == null) {
				selectedElements = new String[0];
			}
			dataModel.syncSelectedElements((String[]) selectedElements, false);
		}
	}

}
