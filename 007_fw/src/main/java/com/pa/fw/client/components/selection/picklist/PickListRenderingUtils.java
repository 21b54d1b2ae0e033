package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.selection.selectmanyentities.BasePickListDataModel;
import com.pa.fw.client.components.selection.selectmanyentities.SelectManyItem;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class PickListRenderingUtils {
	/**
	 * @return - should Includes Tab be active
	 * @throws IOException
	 */
	public static boolean encodeTabStripElements(final String componentId,
			final BasePickListDataModel<?> dataModel, final UIComponent pickListComponent,
			final String picklistJavaScriptObject, final ResponseWriter writer, final FacesContext facesContext)
			throws IOException {
		{
			final String classpathResourceAsURI = ResourceLoaderFilter
					.getClasspathResourceAsURI("web-resources/components/picklist/images/tabs/");
			final String contextPath = FacesUtils.getServletContext().getContextPath();
			final String tabImagesLocationPath = contextPath + classpathResourceAsURI;
			final String clientId = pickListComponent.getClientId(facesContext);
			// write the tab initializations here
			final TabDataModel tabDataModel = dataModel.getTabDataModel();
			final Map<String, TabItem> tabItemMap = tabDataModel.getTabItemsMap();
			final String selectedTabItem = tabDataModel.getCurrentTabItemStep();
			final List<SelectManyItem> selectedElements = dataModel.getSelectedElements();
			final int numberOfAlreadySelectedIncludeElements = selectedElements.size();
			final List<SelectManyItem> selectedElementsToExclude = dataModel.getSelectedElementsToExclude();
			final int numberOfAlreadySelectedExcludeElements = selectedElementsToExclude.size();
			writer.write("<script type=\"text/javascript\">");
			writer.write("var tab" + componentId + "=new Tab('w_" + clientId + "','" + selectedTabItem + "');");
			for (final TabItem tabItem : tabItemMap.values()) {
				final String tabItemName = tabItem.getName();
				String active = "false";
				if (tabItem.getName().equals(selectedTabItem)) {
					active = "true";
				}
				// write tab item instance
				writer.write("var tabItem_" + tabItemName + "=new TabItem('" + tabItemName + "'," + active
						+ ",'','','');tab" + componentId + ".add(tabItemref);".replace("ref", "_" + tabItemName));
			}
			writer.write("</script>");
			{// write tabs strip
				boolean isIncludeSelected = true;
				writer.write("\n<!--  Tabs strip - Start -->\n");
				// write the primary tab strip row and cell containing the div wrapper
				writer.startElement("tr", pickListComponent);
				writer.startElement("td", pickListComponent);
				writer.writeAttribute("class", "plTabsStrip", null); // style applied to the tabs holder
				{// write the div wrapper
					writer.startElement("div", pickListComponent);
					writer.writeAttribute("id", "plInnerTabs", null);
					{// write tab strip table header
						writer.startElement("table", pickListComponent);
						writer.writeAttribute("id", clientId + "tabNavigatorHeaders", null);
						writer.writeAttribute("onselectstart", "return false;", null); // prevent selection
						writer.writeAttribute("class", "plitPreventSelection", null);
						writer.writeAttribute("border", "0", null);
						writer.writeAttribute("cellpadding", "0", null);
						writer.writeAttribute("cellspacing", "0", null);
						writer.startElement("tr", pickListComponent); // render an tr
						writer.writeAttribute("id", componentId + "_tabHeadStrip", null);
						{ // render tab item
							int i = 0;
							final int lastElementPosition = tabItemMap.size() - 1;
							for (final TabItem tabItem : tabItemMap.values()) { // iterate through the map
								boolean isActive = false;
								if (tabItem.getName().equals(selectedTabItem)) {
									isActive = true;
								}
								int numberOfAlreadySelectedElements;
								if (i == 0) {
									numberOfAlreadySelectedElements = numberOfAlreadySelectedIncludeElements;
									if (isActive) {
										isIncludeSelected = true;
									}
								} else {
									numberOfAlreadySelectedElements = numberOfAlreadySelectedExcludeElements;
									if (isActive) {
										isIncludeSelected = false;
									}
								}
								String imageSource = tabImagesLocationPath + "tab_unsel_left.gif";
								String width = "3";
								final String height = "23";
								String tabImgType = "left";
								if (isActive) {
									imageSource = tabImagesLocationPath + "tab_sel_left.gif";
								}
								// render the first tab border image
								drawTabHeaderImageElement(width, height, i, imageSource, tabImgType, componentId,
										writer, pickListComponent);
								// render the tab label text item
								drawTabHeaderText(isActive, tabItem.getName(), componentId, i,
										numberOfAlreadySelectedElements, TabPaneElementsUtils.getDisplayString(tabItem,
												"title", facesContext), picklistJavaScriptObject, writer, pickListComponent);
								tabImgType = "right";
								if (isActive) {
									imageSource = tabImagesLocationPath + "tab_sel_right.gif";
								} else {
									imageSource = tabImagesLocationPath + "tab_unsel_right.gif";
								}
								// render the second tab border image
								drawTabHeaderImageElement(width, height, i, imageSource, tabImgType, componentId,
										writer, pickListComponent);
								if (i != lastElementPosition) {
									writer.startElement("td", pickListComponent);
									writer.writeAttribute("class", "plitTabsSpace", null);
									TabPaneElementsUtils.writeImage(pickListComponent, writer, null, "", "1", "1", "0", null);
									writer.endElement("td");
								}
								i++;
							} // end iterating through elements map
						} // end render tab item
						writer.endElement("tr");
						writer.endElement("table"); // commit
					} // end write tab strip table header
					writer.endElement("div"); // commit the div wrapper
				} // end write the div wrapper
				writer.endElement("td");
				writer.endElement("tr"); // commit the primary tab strip row
				writer.write("\n<!--  Tabs strip - End -->\n");
				return isIncludeSelected;
			} // end write tabs strip
		}
	}

	private static int drawTabHeaderImageElement(final String width, final String height, final int tabNumber,
			final String imageSource, final String tabImgType, final String componentId, final ResponseWriter writer,
			final UIComponent component) throws IOException {
		final String tabNumberForId = componentId + "_tabNumber_" + tabNumber + "_" + tabImgType;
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

	private static void drawTabHeaderText(final boolean isActive, final String tabItemName, final String componentId,
			final int tabNumber, final int numberOfAlreadySelectedElements, final String tabHeaderText,
			final String picklistJavaScriptObject, final ResponseWriter writer, final UIComponent component)
			throws IOException {
		final String tabItemId = componentId + "_tabItem_" + tabItemName;
		final String javascriptMethod = picklistJavaScriptObject + ".goToTabItem('" + componentId + "','"
				+ tabItemName + "')";
		writer.startElement("td", component);
		if (isActive) {
			writer.writeAttribute("class", "plitTabSelected", null);
		} else {
			writer.writeAttribute("class", "plitTabNormal", null);
		}
		writer.writeAttribute("id", tabItemId + "_head", null);
		writer.writeAttribute("onmouseover", picklistJavaScriptObject + ".TabMouseOver(this)", null);
		writer.writeAttribute("onmouseout", picklistJavaScriptObject + ".TabMouseOut(this)", null);
		writer.writeAttribute("onclick", javascriptMethod, null);
		writer.startElement("span", component);
		String styleAttr;
		if (isActive) {
			styleAttr = "plitTabNormalTextSelected";
		} else {
			styleAttr = "plitTabNormalText";
		}
		writer.writeAttribute("class", styleAttr, null);
		writer.writeAttribute("tabNumber", tabNumber, null);
		writer.write(tabHeaderText);
		writer.write("&#160;"); // &#160; is non breaking space
		writer.write("("); // render the number of elements in tab
		writer.startElement("span", component);
		writer.writeAttribute("class", styleAttr, null);
		writer.writeAttribute("id", tabItemId + "_rowCounter", null);
		writer.write(String.valueOf(numberOfAlreadySelectedElements));
		writer.endElement("span");
		writer.write(")"); // render the number of elements in tab
		writer.endElement("span");
		writer.endElement("td");
	}

	/**
	 * Each SelectManyItem instance has entityName, idValue and displayLabel properties. The method encodes those forms select
	 * with multiple selected options. The selected options are the elements that the user has selected with the pick list
	 * component. Those elements are kept in the component data model, the select with multiple selected options is a mirror
	 * image of the data model.
	 * 
	 * @throws IOException
	 */
	public static void encodeHiddenInputElements(final UIComponent pickListComponent, final String pickListId,
			final BasePickListDataModel<?> selectManyDataModel, final boolean useIncludeExcludeTabs, // if false, then Exclude tab is not used
			final ResponseWriter writer, final FacesContext context) throws IOException {
		// encode a hidden select with multiple attribute. It contains the currently selected items. It is used to post the
		// selected values.
		String hiddenInputId = pickListComponent.getClientId(context) + ":newSelectedEntities";
		writer.startElement("select", pickListComponent); // header of this list
		writer.writeAttribute("name", hiddenInputId, "clientId");
		writer.writeAttribute("id", hiddenInputId, null);
		writer.writeAttribute("multiple", "multiple", null);
		writer.writeAttribute("class", "hiddenSelectElement", null);
		// write selected elements
		String entityType = "";
		if (selectManyDataModel != null) {
			final List<SelectManyItem> selectedItems = selectManyDataModel.getSelectedElements();
			entityType = selectManyDataModel.getAvailableElementsEntityType();
			if (selectedItems != null) {
				Boolean isFreeText;
				for (final SelectManyItem selectManyItem : selectedItems) {
					if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
						isFreeText = Boolean.TRUE;
					} else {
						isFreeText = Boolean.FALSE;
					}
					final String optionValue = selectManyItem.getEntityName() + "|" + selectManyItem.getIdValue() + "|"
							+ String.valueOf(isFreeText);
					writer.startElement("option", pickListComponent);
					writer.writeAttribute("value", optionValue, null);
					writer.writeAttribute("selected", "selected", null);
					writer.writeText(optionValue, null);
					writer.endElement("option");
				}
			}
		}
		writer.endElement("select"); // end of the main list form
		// encode a hidden input used to hold the processing state
		hiddenInputId = pickListComponent.getClientId(context) + ":processing";
		writer.startElement("input", pickListComponent);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputId, "clientId");
		writer.writeAttribute("id", hiddenInputId, null);
		writer.writeAttribute("value", "", null);
		writer.endElement("input");
		// ---------------------------- End of Processing Hidden Input
		// encode a hidden input used to hold the server element type
		hiddenInputId = pickListComponent.getClientId(context) + ":serverElementType";
		writer.startElement("input", pickListComponent);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputId, "serverElementType");
		writer.writeAttribute("id", hiddenInputId, null);
		writer.writeAttribute("value", entityType, null);
		writer.endElement("input");
		// ---------------------------- End of Server Element Type Hidden Input
		// encode a hidden input used to hold the picklist component client Id for lookup
		hiddenInputId = pickListComponent.getClientId(context);
		writer.startElement("input", pickListComponent);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", pickListId, null);
		writer.writeAttribute("value", hiddenInputId, null);
		writer.endElement("input");
		// ---------------------------- End of Pick list Client Id Hidden Input
		if (useIncludeExcludeTabs) {
			{
				hiddenInputId = pickListComponent.getClientId(context);
				final TabDataModel tabDataModel = selectManyDataModel.getTabDataModel();
				final String selectedTabItem = tabDataModel.getCurrentTabItemStep();
				writer.startElement("input", pickListComponent);
				writer.writeAttribute("type", "hidden", null);
				writer.writeAttribute("id", hiddenInputId, "clientId"); // similar to JSF hidden field behaviour
				writer.writeAttribute("name", hiddenInputId, "clientId"); // similar to JSF hidden field behaviour
				writer.writeAttribute("value", selectedTabItem, "default_selected_tab");
				writer.endElement("input");
			}
			hiddenInputId = pickListComponent.getClientId(context) + ":newSelectedEntitiesExclude";
			writer.startElement("select", pickListComponent); // header of this list
			writer.writeAttribute("name", hiddenInputId, "clientId");
			writer.writeAttribute("id", hiddenInputId, null);
			writer.writeAttribute("multiple", "multiple", null);
			writer.writeAttribute("class", "hiddenSelectElement", null);
			if (selectManyDataModel != null) {
				final List<SelectManyItem> selectedItems = selectManyDataModel.getSelectedElementsToExclude();
				if (selectedItems != null) {
					Boolean isFreeText;
					for (final SelectManyItem selectManyItem : selectedItems) {
						if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
							isFreeText = Boolean.TRUE;
						} else {
							isFreeText = Boolean.FALSE;
						}
						final String optionValue = selectManyItem.getEntityName() + "|" + selectManyItem.getIdValue()
								+ "|" + String.valueOf(isFreeText);
						writer.startElement("option", pickListComponent);
						writer.writeAttribute("value", optionValue, null);
						writer.writeAttribute("selected", "selected", null);
						writer.writeText(optionValue, null);
						writer.endElement("option");
					}
				}
			}
			writer.endElement("select");
		}
	}

	/**
	 * Writes tabular area for selected elements.
	 * 
	 * @throws IOException
	 */
	public static void encodeSelectedElementsTable(final UIComponent pickListComponent,
			final BasePickListDataModel<?> selectManyDataModel, final String picklistJavaScriptObject,
			final boolean isInclude, String selectElementsTableHeaderLabel, final String includedElementsEmptyText,
			final String excludedElementsEmptyText, final boolean useIncludeExcludeTabs, final ResponseWriter writer,
			final FacesContext facesContext) throws IOException {
		final String clientId = pickListComponent.getClientId(facesContext);
		String listIsEmptyText = ""; // is used to view when the list of elements is empty.
		final String selectedItemsTbodyId;
		if (isInclude) {
			selectedItemsTbodyId = clientId + "_selectedElementsTbody";
			listIsEmptyText = includedElementsEmptyText;
			if (StringUtils.isEmpty(listIsEmptyText)) {
				if (useIncludeExcludeTabs) {
					listIsEmptyText = Localizer.getMessage("common_all", "All");
				} else {
					listIsEmptyText = Localizer.getMessage("common_none", "None");
				}
			}
		} else { // is exclude
			selectedItemsTbodyId = clientId + "_selectedElementsExcludeTbody";
			listIsEmptyText = excludedElementsEmptyText;
			if (StringUtils.isEmpty(listIsEmptyText)) {
				listIsEmptyText = Localizer.getMessage("common_none", "None");
			}
		}
		boolean elementsDataTableIsEmpty = true;
		if (selectManyDataModel != null) {
			List<SelectManyItem> selectedItems;
			if (isInclude) {
				selectedItems = selectManyDataModel.getSelectedElements();
			} else {
				selectedItems = selectManyDataModel.getSelectedElementsToExclude();
			}
			if (selectedItems != null && !selectedItems.isEmpty()) {
				elementsDataTableIsEmpty = false;
			}
		}
		writer.write("\n<!--  Selected Elements Data Table - Start -->\n"); // write start comment
		{ // write primary table
			writer.startElement("table", pickListComponent); // primary table
			writer.writeAttribute("onselectstart", "return false;", null);
			writer.writeAttribute("id", "plDataTableType1", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			{ // write primary table - first row
				writer.startElement("tr", pickListComponent); // primary table - first row
				{ // write primary table - first row - single cell
					writer.startElement("td", pickListComponent); // primary table - first row - single cell
					writer.writeAttribute("class", "pldtBorderTopBottom", null);
					TabPaneElementsUtils.writeImage(pickListComponent, writer, null, "", "1", "1", "0", null); // render an image with 1x1
					writer.endElement("td"); // primary table - first row - single cell
				} // end write primary table - first row - single cell
				writer.endElement("tr"); // primary table - first row
			} // end write primary table - first row
			{ // write primary table - second row
				writer.startElement("tr", pickListComponent); // primary table - second row
				{ // write primary table - second row - single cell
					writer.startElement("td", pickListComponent); // primary table - second row - single cell
					writer.writeAttribute("class", "pldtPlace", null);
					writer.writeAttribute("valign", "top", null);
					{ // write div with relative positioning container
						writer.startElement("div", pickListComponent);
						writer.writeAttribute("class", "pldtDivPosRelatContainer", null);
						{ // div with scrolls
							writer.startElement("div", pickListComponent);
							writer.writeAttribute("class", "pldtDivWithScrolls", null);
							String fullElementsListDataClass = "visibilityVisible";
							String emptyElementsListDataClass = "visibilityHidden";
							if (elementsDataTableIsEmpty) {
								fullElementsListDataClass = "visibilityHidden";
								emptyElementsListDataClass = "visibilityVisible";
							}
							{ // wrapper of elements list is empty message
								writer.write("\n<!--  List is empty message - Start -->\n"); // header
								// comment
								{
									writer.startElement("div", pickListComponent);
									writer.writeAttribute("id", selectedItemsTbodyId + "_noEntriesPlace", null);
									writer.writeAttribute("class", emptyElementsListDataClass, null);
									{ // do table - elements list is empty message
										writer.startElement("table", pickListComponent); // elements list is empty message
										writer.writeAttribute("width", "100%", null);
										writer.writeAttribute("height", "100%", null);
										writer.writeAttribute("border", "0", null);
										writer.writeAttribute("cellpadding", "0", null);
										writer.writeAttribute("cellspacing", "0", null);
										writer.writeAttribute("name", "setDTWidthTo100Percents", null);
										{ // write primary row in empty table
											writer.startElement("tr", pickListComponent); // elements list is empty message -
											// primary row
											{ // write primary row cell
												writer.startElement("td", pickListComponent);
												writer.writeAttribute("class", "pldtTextPlace1", null);
												writer.write(listIsEmptyText);
												writer.endElement("td");
											} // end write primary row cell
											writer.endElement("tr");
										} // end write primary row in empty table
										{ // write second row which describes the behaviour
											writer.startElement("tr", pickListComponent);
											{ // write second row, single cell describing the behaviour
												writer.startElement("td", pickListComponent);
												writer.writeAttribute("class", "pldtTextPlace2", null);
												writer.write(
														Localizer.getMessage("pick_list_adding_an_item_will_override") + " '"
																+ listIsEmptyText + "'");
												writer.endElement("td");
											} // end write second row, single cell describing the behaviour
											writer.endElement("tr");
										} // end write second row which describes the behaviour
										writer.endElement("table"); // commit empty table
									}
									writer.endElement("div");
								}
								writer.write("\n<!--  List is empty message - End -->\n");
							} // ////////////// eof wrapper of is empty message
							{ // wrapper of elements list is not empty table with data
								writer.write("\n<!--  List is not empty table - Start -->\n"); // start comment
								{
									writer.startElement("div", pickListComponent);
									writer.writeAttribute("id", selectedItemsTbodyId + "_entriesPlace", null);
									writer.writeAttribute("class", fullElementsListDataClass, null);
									{ // write elements list table
										writer.startElement("table", pickListComponent);
										writer.writeAttribute("width", "100%", null);
										writer.writeAttribute("border", "0", null);
										writer.writeAttribute("cellpadding", "0", null);
										writer.writeAttribute("cellspacing", "0", null);
										writer.writeAttribute("name", "setDTWidthTo100Percents", null);
										{ // write data table header - <thead>
											writer.startElement("thead", pickListComponent);
											{ // write thead row
												writer.startElement("tr", pickListComponent);
												writer.writeAttribute("class", "pldtHeaderRow", null);
												{ // first cell is with the checkbox
													writer.startElement("td", pickListComponent);
													writer.writeAttribute("id", "pldtRowFirstCell", null);
													writer.writeAttribute("class", "pldtHeaderCheckboxCell", null);
													{ // write table
														writer.startElement("table", pickListComponent);
														writer.writeAttribute("width", "100%", null);
														writer.writeAttribute("height", "100%", null);
														writer.writeAttribute("border", "0", null);
														writer.writeAttribute("cellpadding", "0", null);
														writer.writeAttribute("cellspacing", "0", null);
														{ // header row of the table
															writer.startElement("tr", pickListComponent);
															{ // checkbox cell
																writer.startElement("td", pickListComponent);
																writer.writeAttribute("class",
																		"pldtHeaderCellCheckboxPlace", null);
																{ // write checkbox
																	writer.startElement("img", pickListComponent);
																	writer.writeAttribute("src",
																			FacesUtils.getClasspathResourceAsAbsoluteURI(
																					"web-resources/components/picklist/images/ch_box_off.gif"),
																			null);
																	writer.writeAttribute("alt", "", null);
																	writer.writeAttribute("border", "0", null);
																	writer.writeAttribute("onclick",
																			picklistJavaScriptObject
																					+ ".SelectUnselectAllRowsFromHeader(this,'ref');"
																							.replace("ref",
																									selectedItemsTbodyId),
																			null);
																	writer.writeAttribute("onmouseover",
																			picklistJavaScriptObject
																					+ ".SelectionCheckboxMouseOver(this);",
																			null);
																	writer.writeAttribute("onmouseout",
																			picklistJavaScriptObject
																					+ ".SelectionCheckboxMouseOut(this);",
																			null);
																	writer.endElement("img");
																} // eof
																writer.endElement("td");
															} // end write checkbox container
															writer.endElement("tr");
														} // end header row of the table
														writer.endElement("table"); // commit table
													} // ///// eof write table
													writer.endElement("td");
												} // end cell with the checkbox
												{ // second cell is with additional column title
													writer.startElement("td", pickListComponent);
													writer.writeAttribute("class", "pldtHeaderCell", null);
													{ // write table with additional column title
														writer.startElement("table", pickListComponent);
														writer.writeAttribute("width", "100%", null);
														writer.writeAttribute("height", "100%", null);
														writer.writeAttribute("border", "0", null);
														writer.writeAttribute("cellpadding", "0", null);
														writer.writeAttribute("cellspacing", "0", null);
														{ // header row of the table
															writer.startElement("tr", pickListComponent);
															{ // title cell
																writer.startElement("td", pickListComponent);
																writer.writeAttribute("class",
																		"pldtHeaderCellTextPlace", null);
																{ // write title span
																	writer.startElement("span", pickListComponent);
																	writer.writeAttribute("class",
																			"pldtHeaderCellText", null);
																	// write element title
																	if (StringUtils.isEmpty(selectElementsTableHeaderLabel)) {
																		selectElementsTableHeaderLabel = "&#160;";
																	}
																	writer.write(selectElementsTableHeaderLabel);
																	writer.endElement("span");
																} // end write title span
																writer.endElement("td");
															} // end write title cell
															writer.endElement("tr");
														} // end header row of the table
														writer.endElement("table"); // commit table
													} // ///// eof write table with additional column title
													writer.endElement("td");
												} // end second cell is with additional column title
												writer.endElement("tr"); // end write thead row
											} // end write thead row
											writer.endElement("thead"); // commit data table header - <thead>
										} // end write data table header - <thead>
										{ // write data rows - tbody
											writer.startElement("tbody", pickListComponent);
											writer.writeAttribute("id", selectedItemsTbodyId, clientId);
											if (selectManyDataModel != null) {
												List<SelectManyItem> selectedItems;
												if (isInclude) {
													selectedItems = selectManyDataModel.getSelectedElements();
												} else {
													selectedItems = selectManyDataModel.getSelectedElementsToExclude();
												}
												if (selectedItems != null) {
													// sort by entity name, then by display label
													Collections.sort(selectedItems, new Comparator<SelectManyItem>() {
														@Override
														public int compare(final SelectManyItem o1,
																final SelectManyItem o2) {
															final String o1Type = o1.getEntityName();
															final String o2Type = o2.getEntityName();
															if (o1Type.equals(o2Type)) {
																final String o1Display = o1.getDisplayLabel();
																final String o2Display = o2.getDisplayLabel();
																return o1Display.compareToIgnoreCase(o2Display);
															}
															return o1Type.compareToIgnoreCase(o2Type);
														}
													});
													final String contextPath = FacesUtils.getServletContext()
															.getContextPath();
													@SuppressWarnings("unchecked")
													final Map<String, String> selectEntityIconMap = (Map<String, String>) FacesUtils
															.getManagedBean("selectedEntityIconMap");
													String rowClassName = "pldtRowEven";
													Boolean isFreeText;
													for (final SelectManyItem selectManyItem : selectedItems) {
														rowClassName = rowClassName == "pldtRowOdd" ? "pldtRowEven"
																: "pldtRowOdd";
														final String entityName = selectManyItem.getEntityName();
														isFreeText = Boolean.FALSE;
														if (SelectManyItem.RefrencesToType.FREE_TEXT
																.equals(selectManyItem.getRefrencesTo())) {
															isFreeText = Boolean.TRUE;
														}
														{ // write a row for the element
															writer.startElement("tr", pickListComponent);
															writer.writeAttribute("class", rowClassName, null);
															writer.writeAttribute("defaultClassName", rowClassName, null);
															writer.writeAttribute("serverID",
																	selectManyItem.getIdValue(), null);
															writer.writeAttribute("serverElementType", entityName, null);
															writer.writeAttribute("isFreeText",
																	String.valueOf(isFreeText), null);
															writer.writeAttribute("onclick",
																	picklistJavaScriptObject + ".SelectDataTable1Row(this);",
																	null);
															String iconSource = "/pages/images/spacer.gif";
															if (selectEntityIconMap.containsKey(entityName)) {
																iconSource = selectEntityIconMap.get(entityName);
															}
															iconSource = contextPath + iconSource;
															{ // write check box
																writer.startElement("td", pickListComponent);
																writer.writeAttribute("id", "pldtRowFirstCell", null);
																writer.writeAttribute("class", "pldtCheckboxCell",
																		null);
																{ // write checkbox image
																	writer.startElement("img", pickListComponent);
																	writer.writeAttribute("src",
																			FacesUtils.getClasspathResourceAsAbsoluteURI(
																					"web-resources/components/picklist/images/ch_box_off.gif"),
																			null);
																	writer.writeAttribute("alt", "", null);
																	writer.writeAttribute("border", "0", null);
																	writer.writeAttribute("onmouseover",
																			picklistJavaScriptObject
																					+ ".SelectionCheckboxMouseOver(this);",
																			null);
																	writer.writeAttribute("onmouseout",
																			picklistJavaScriptObject
																					+ ".SelectionCheckboxMouseOut(this);",
																			null);
																	writer.endElement("img");
																} // eof write checkbox image
																writer.endElement("td");
															} // end write check box
															{ // second cell with element name and icon
																writer.startElement("td", pickListComponent);
																writer.writeAttribute("class", "pldtCell", null);
																{ // write selected element icon
																	writer.startElement("img", pickListComponent);
																	writer.writeAttribute("src", iconSource, null);
																	writer.writeAttribute("class", "iconSelected",
																			null);
																	writer.writeAttribute("width", "16", null);
																	writer.writeAttribute("height", "16", null);
																	writer.writeAttribute("border", "0", null);
																	writer.endElement("img"); // commit
																}
																TabPaneElementsUtils.writeImage(pickListComponent, writer, null, "", "5", "1", "0", null); // spacer
																if (isFreeText) {
																	writer.writeText((String) selectManyItem.getIdValue(), null);
																} else {
																	writer.writeText(selectManyItem.getDisplayLabel(), null);
																}
																writer.endElement("td");
															} // end write element
															writer.endElement("tr"); // commit element
														} // end write a row for the element
													}
												}
											}
											writer.endElement("tbody"); // commit data rows - tbody
										} // end write data rows - tbody
										writer.endElement("table"); // commit table
									} // ///// eof write elements list table
									writer.endElement("div");
								} // //////// eof div in div
								writer.write("\n<!--  List is not empty table - End -->\n"); // end comment
							} // ////////// EOF wrapper of elements with data
							writer.endElement("div"); // commit div with scrolls
						} // end div with scrolls
						writer.endElement("div"); // commit div with relative positioning container
					} // end write div with relative positioning container
					writer.endElement("td"); // primary table - second row - single cell
				} // end write primary table - second row - single cell
				writer.endElement("tr"); // primary table - second row
			} // end write primary table - second row
			{ // write 3rd empty row
				writer.startElement("tr", pickListComponent); // primary table - third row
				{ // write primary table - third row - single cell
					writer.startElement("td", pickListComponent); // primary table - third row - single cell
					writer.writeAttribute("class", "pldtBorderTopBottom", null);
					TabPaneElementsUtils.writeImage(pickListComponent, writer, null, "", "1", "1", "0", null); // render an image with 1x1
					writer.endElement("td"); // primary table - third row - single cell
				} // end write primary table - third row - single cell
				writer.endElement("tr"); // primary table - third row
			} // end write 3rd empty row
			writer.endElement("table"); // commit primary table
		} // //////////////// eof write primary table
		writer.write("\n<!--  Selected Elements Data Table - End -->\n");
	}
}
