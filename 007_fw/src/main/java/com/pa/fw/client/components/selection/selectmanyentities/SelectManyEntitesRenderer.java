/*
 * Renders a two-list picker as nested HTML tables: available entities on the left, add and remove
 * buttons in the middle, selected entities on the right, and hidden form fields underneath. The
 * base table renderer draws the available entities as the data table itself, and the overridden
 * hooks wrap it. beforeTable opens the wrapper, the title row and the left cell; encodeBegin and
 * encodeEnd frame the inner scrolling table; the row and column hooks tag each row with its entity
 * data; afterTable closes the left cell and writes everything else. Titles, buttons and the
 * free-text area are created once, stored as facets of the component and re-encoded on later
 * renders, and decode hands the submitted hidden multi-select back to the component's data model.
 */
package com.pa.fw.client.components.selection.selectmanyentities;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.button.Button;
import com.pa.fw.client.components.clientidproxy.ClientIdProxy;
import com.pa.fw.client.components.paging.TablePagingTitle;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedEntityPDM;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * Every hook casts the component or UIData it receives to SelectManyEntites, so this renderer only
 * works with that component type.
 */
public class SelectManyEntitesRenderer extends HtmlTableRendererBase {

	/**
	 * Facet under which a page can supply content for the bottom of the free-text area; when it is
	 * absent, a non-breaking space fills the cell instead.
	 */
	private static final String FREE_TEXT_BOTTOM_FACET_NAME = "freeTextBottomFacet";

	/**
	 * Set by renderRowStart and cleared by the first renderColumnBody of the row, so only a row's
	 * first cell gets the first-cell id. The flag is kept in the request map under this key, so
	 * each row's start must come before its columns.
	 */
	private static final String FIRST_ROW_CELL_KEY = SelectManyEntitesRenderer.class.getName() + ".isFirstRowCell";

	@Override
	public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
		// The attributes below are written after the base call, so they land on the element the
		// base renderer left open. A ResponseWriter accepts attributes only while a start tag is
		// still open, so no content may be written before them.
		super.encodeBegin(context, component);

		ResponseWriter writer = context.getResponseWriter();

		// encodeSelectedElementsTable writes this same id on its own table, so both lists pick up
		// the same id-based styling.
		writer.writeAttribute("id","selectEntitiesTableType1",null);

		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		// Top border row: one cell holding a 1x1 spacer image.
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "dtBorderTopBottom", null);
		encodeSpacerImage("1", "1", component, writer);
		writer.endElement("td");
		writer.endElement("tr");

		// This row's cell, its two divs and the inner table stay open here; encodeEnd closes them
		// in reverse order after the header and body rows have been written into the inner table.
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "dtPlace", null);
		writer.writeAttribute("valign", "top", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "divPosRelatContainer", null);

		writer.startElement("div", component);
		writer.writeAttribute("class", "divWithScrolls", null);

		// The header row from renderColumnHeaderRow and the rows from renderRowStart and
		// renderColumnBody go into this table.
		writer.startElement("table", component);
		writer.writeAttribute("name", "setDTWidthTo100Percents", null);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
	}


	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {

		ResponseWriter writer = context.getResponseWriter();

		// Closes, innermost first, the table, two divs, cell and row that encodeBegin left open;
		// this order must mirror encodeBegin exactly.
		writer.endElement("table");
		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("td");
		writer.endElement("tr");

		// bottom line
		writer.startElement("tr", component);
		writer.startElement("td", component);
		writer.writeAttribute("class", "dtBorderTopBottom", null);
		encodeSpacerImage("1", "1", component, writer);

		writer.endElement("td");
		writer.endElement("tr");

		// The bottom border row is written before this call so that it sits inside the outer table
		// before the base renderer closes it.
		super.encodeEnd(context, component);

		// Registers the component's stylesheet and client script in the page head on every render.
		FacesHTMLUtils.addStyleSheetRefToHead("css/selectEntities.css", true);
		FacesHTMLUtils.addJavascriptRefToHead("scripts/components/selectManyEntitiesTable.js", true);
	}


	@Override
	protected void beforeTable(FacesContext context, UIData uiData) throws IOException {

		SelectManyEntites selectManyComp = (SelectManyEntites)uiData;
		// When the title facet still has to be created, this value must not be null, because it is
		// turned into a string and unboxed below.
		Boolean isAvailableItemSupportsPaging = selectManyComp.getIsAvailableItemSupportsPaging();
		// Overwrites any row classes set on the page, so the available rows always alternate
		// between these two classes.
		selectManyComp.setRowClasses("dtRowOdd,dtRowEven");
		ResponseWriter writer = context.getResponseWriter();

		writer.write("\n<!--  Select Many Entites - Start -->\n");

		writer.startElement("table", uiData);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("height", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		// The wrapper's id is the client id plus "_wrapperTable", so it differs for each component
		// on the page.
		writer.writeAttribute("id", selectManyComp.getClientId(context) + "_wrapperTable", null );

		writer.startElement("tr", uiData);
		writer.writeAttribute("class", "height1Px", null);

		writer.startElement("td", uiData);

		// With no plain id set, the client id is cut after its first colon: "form:picker" gives
		// "picker" and "a:b:c" gives "b:c". An id with no colon is kept whole, since indexOf
		// returns -1 and substring(0) returns the full string.
		String simpleClientId = selectManyComp.getId();
		if (simpleClientId == null) {
			String clientId = selectManyComp.getClientId(context);
			simpleClientId = clientId.substring(clientId.indexOf(':')+1);
		}

		// The title is built only on the first render and then stored as a facet. A title, paging
		// flag or scroller binding that changes after that first render is not picked up.
		TablePagingTitle tablePagingTitle = (TablePagingTitle)selectManyComp.getFacet("tablePagingTitle");
		if (tablePagingTitle==null) {
			tablePagingTitle = (TablePagingTitle)context.getApplication().createComponent("com.pa.TablePagingTitle");

			String availableElementsTableTitle = selectManyComp.getAvailableElementsTableTitle();
			if (availableElementsTableTitle == null) {
				availableElementsTableTitle =  "";
			}

			tablePagingTitle.setTitle(availableElementsTableTitle);
			tablePagingTitle.setHasDataScroller(isAvailableItemSupportsPaging.toString());
			if (isAvailableItemSupportsPaging) {
				tablePagingTitle.setDataScrollerFor(simpleClientId);

				String dataScrollerBinding = selectManyComp.getDataScrollerBinding();
				// The binding string is turned into a method expression that takes no parameters.
				MethodExpression methodExpression = FacesUtils.getMethodExpression(dataScrollerBinding, new Class[]{});
				tablePagingTitle.setDataScrollerBinding(methodExpression);
			}
			tablePagingTitle.setParent(uiData);
			selectManyComp.getFacets().put("tablePagingTitle", tablePagingTitle);
		}
		// The title is encoded directly into the first cell of the title row by calling its three
		// encode steps in order.
		tablePagingTitle.encodeBegin(context);
		tablePagingTitle.encodeChildren(context);
		tablePagingTitle.encodeEnd(context);

		writer.endElement("td");

		// empty space in the middle
		writer.startElement("td", selectManyComp);

		encodeSpacerImage("1", "1", selectManyComp, writer);

		writer.endElement("td");

		// second title
		writer.startElement("td", selectManyComp);

		// second table title
		TablePagingTitle selectedTablePagingTitle = (TablePagingTitle)selectManyComp.getFacet("selectedTablePagingTitle");
		// Built once, the same way as the available title, but always without a data scroller.
		if (selectedTablePagingTitle==null) {
			selectedTablePagingTitle = (TablePagingTitle)context.getApplication().createComponent("com.pa.TablePagingTitle");

			String selectedElementsTableTitle = selectManyComp.getSelectedElementsTableTitle();
			if (selectedElementsTableTitle == null) {
				selectedElementsTableTitle =  "";
			}

			selectedTablePagingTitle.setTitle(selectedElementsTableTitle);
			selectedTablePagingTitle.setHasDataScroller("false");
			selectedTablePagingTitle.setParent(uiData);
			selectManyComp.getFacets().put("selectedTablePagingTitle", selectedTablePagingTitle);
		}
		selectedTablePagingTitle.encodeBegin(context);
		selectedTablePagingTitle.encodeChildren(context);
		selectedTablePagingTitle.encodeEnd(context);

		writer.endElement("td");
		writer.endElement("tr");

		// Second row: its first cell holds the available-elements table and stays open until
		// afterTable closes it.
		writer.startElement("tr", uiData);
		writer.startElement("td", uiData);
		writer.writeAttribute("valign", "top", null);
		writer.writeAttribute("width", "50%", null);

		// With free text on, a nested table is opened so that afterTable can place the free-text
		// area beneath the available table in the same cell. getDrawFreeText must return the same
		// value in afterTable, or the opened and closed tags would not match.
		boolean drawFreeText = selectManyComp.getDrawFreeText();
		if (drawFreeText) {
			writer.startElement("table", uiData);
			writer.writeAttribute("class", "widthHeight100Percents", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			writer.startElement("tr", uiData);
			writer.startElement("td", uiData);
		}
	}

	@Override
	// Renders the header row as <td> cells, a spacer image where a column has no header
	protected void renderColumnHeaderRow(FacesContext context, ResponseWriter writer, UIComponent component, String headerStyleClass) throws IOException {
		// Only children that are rendered UIColumns get a header cell. The first of those cells
		// gets the first-cell id, the same id renderColumnBody gives the first cell of each body
		// row.
		SelectManyEntites selectManyComp = (SelectManyEntites)component;
		List <UIComponent> childElements = selectManyComp.getChildren();

		writer.startElement("tr", component);
		writer.writeAttribute("class", "dtHeaderRow", null);

		boolean isFirstCell = true;
		for (UIComponent child : childElements) {
			if (child.isRendered() && child instanceof UIColumn) {
				writer.startElement("td", selectManyComp);
				if (isFirstCell) {
					writer.writeAttribute("id", "dtRowFirstCell", null);
					isFirstCell = false;
				}

				writer.writeAttribute("class", "dtHeaderCell", null);

				writer.startElement("table", selectManyComp);
				writer.writeAttribute("width", "100%", null);
				writer.writeAttribute("height", "100%", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);

				writer.startElement("tr", selectManyComp);
				writer.startElement("td", selectManyComp);
				writer.writeAttribute("class", "dtHeaderCellTextPlace", null);
				writer.startElement("span", selectManyComp);
				writer.writeAttribute("class", "dtHeaderCellText", null);

				// A column without a header facet gets a 1x1 spacer, so its header cell still has
				// content.
				UIComponent facet = ((UIColumn)child).getHeader();
				if (facet == null) {
					encodeSpacerImage("1", "1", selectManyComp, writer);
				} else {
					RendererUtils.renderChild(context, facet);
				}

				writer.endElement("span");
				writer.endElement("td");
				writer.endElement("tr");
				writer.endElement("table");
				writer.endElement("td");
			}
		}
		writer.endElement("tr");
	}

	@Override
	protected void renderRowStart(FacesContext facesContext, ResponseWriter rw, UIData data, Styles styles, int rowStyleIdx) throws IOException {
		// The flag is reset at the start of every row. Keeping it in the request map rather than
		// in a field keeps it per request, since one renderer instance serves every component of
		// its type.
		facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.TRUE);

		SelectManyEntites selectManyComp = (SelectManyEntites)data;
		SelectManyDataModel<?> selectManyDataModel = selectManyComp.getSelectManyDataModel();
		// The current row's data must be an AvailableSelectedEntityPDM, or this cast throws.
		AvailableSelectedEntityPDM<?> availableItem = (AvailableSelectedEntityPDM<?>) selectManyComp.getRowData();

		String serverId = availableItem.getIDValue();

		String elementType = selectManyDataModel.getAvailableElementsEntityType();
		// A model with no entity type gives its rows the type "undefined" instead of a missing
		// value.
		if (elementType==null) {
			elementType = "undefined";
		}

		String displayLabel = availableItem.getDisplayName();

		// The row is only opened here; its cells come from renderColumnBody, and its closing tag
		// is left to the base renderer.
		rw.startElement("tr", data);
		// The row class is also copied into defaultClassName, the same pair of attributes the
		// selected rows get, alongside the entity's id, label and type.
		Object rowClassName = styles.getRowStyle(rowStyleIdx);
		rw.writeAttribute("class", rowClassName, null);
		rw.writeAttribute("defaultClassName", rowClassName, null);
		rw.writeAttribute("serverID", serverId, null);
		rw.writeAttribute("serverDisplayText", displayLabel, null);
		rw.writeAttribute("serverElementType", elementType, null);
		rw.writeAttribute("onclick", "SelectManyDataTable.SelectDataTable1Row(this);", null);
	}

	@Override
	// Deals with the <td> elements, say id of first cell
	protected void renderColumnBody(FacesContext context, ResponseWriter writer, UIData uiData,
			UIComponent columnComponent, Styles styles, int colStyleIdx) throws IOException {

		SelectManyEntites selectManyComp = (SelectManyEntites)uiData;

		writer.startElement("td", selectManyComp);
		// With column classes "colA,colB", the second column gets "colB dtCell"; with no column
		// classes, every cell is just "dtCell".
		writer.writeAttribute("class", styles.hasColumnStyle() ? styles.getColumnStyle(colStyleIdx) + " dtCell" : "dtCell", null);

		Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
		// Only the first cell written after renderRowStart sees TRUE. Resetting the flag right
		// away leaves the later cells of the row without the id.
		if (Boolean.TRUE.equals(requestMap.get(FIRST_ROW_CELL_KEY))) {
			writer.writeAttribute("id", "dtRowFirstCell", null);
			requestMap.put(FIRST_ROW_CELL_KEY, Boolean.FALSE);
		}

		RendererUtils.renderChild(context, columnComponent);

		writer.endElement("td");
	}


	@Override
	// closes the available elements cell, then draws the buttons, the selected elements and the hidden inputs
	protected void afterTable(FacesContext context, UIData uiData) throws IOException {

		ResponseWriter writer = context.getResponseWriter();

		SelectManyEntites selectManyComp = (SelectManyEntites)uiData;

		// Must match the value beforeTable saw, since this block closes the cell, row and nested
		// table that beforeTable opened.
		boolean drawFreeText = selectManyComp.getDrawFreeText();
		if (drawFreeText) {
			writer.endElement("td");
			writer.endElement("tr");

			writer.startElement("tr", uiData);
			writer.startElement("td", uiData);
			writer.writeAttribute("class", "height1Px", null);

			// A spacer 1 wide and 3 high separates the available table from the free-text area.
			encodeSpacerImage("1", "3", selectManyComp, writer);

			writer.endElement("td");
			writer.endElement("tr");

			writer.startElement("tr", uiData);
			writer.startElement("td", uiData);
			writer.writeAttribute("class", "height1Px", null);

			encodeFreeTextArea(selectManyComp, writer, context);

			writer.endElement("td");
			writer.endElement("tr");

			writer.endElement("table");

		}

		// Closes the left cell that beforeTable opened in the second row.
		writer.endElement("td");

		// second td. navigation buttons
		writer.startElement("td", uiData);
		// Middle column for the buttons.
		writer.writeAttribute("class", "buttonAreaTD", null);
		encodeNavigationButtonElements(selectManyComp, writer, context);
		writer.endElement("td");

		// third td. content of selected elements
		writer.startElement("td", uiData);
		// Right column, which takes the same half width as the left one.
		writer.writeAttribute("valign", "top", null);
		writer.writeAttribute("width", "50%", null);
		encodeSelectedElementsTable(selectManyComp, writer, context);
		writer.endElement("td");

		writer.endElement("tr");


		// A last row spans all three columns and carries the hidden fields that decode reads back.
		writer.startElement("tr", uiData);
		writer.writeAttribute("class", "height1Px", null);

		writer.startElement("td", uiData);
		writer.writeAttribute("colspan", "3", null);

		encodeHiddenInputElements(selectManyComp, writer, context);

		writer.endElement("td");
		writer.endElement("tr");

		writer.endElement("table");

		writer.write("\n<!--  Select Many Entites - End -->\n");
	}


	/**
	 * Writes the middle column: an add button in the upper half, a remove button below it, and,
	 * only with free text on, a second add button at the bottom. Each button is created once,
	 * stored as a facet and re-encoded on later renders.
	 */
	private void encodeNavigationButtonElements(SelectManyEntites selectManyComp, ResponseWriter writer, FacesContext context) throws IOException {

		boolean drawFreeText = selectManyComp.getDrawFreeText();
		String clientId = selectManyComp.getClientId(context);
		// Both tbody ids are passed to the client-side actions. The selected one is the id
		// encodeSelectedElementsTable gives its tbody, so the two must change together.
		String availableItemsTbodyId = clientId + ":tbody_element";
		String selectedItemsTbodyId = clientId + "_selectedElementsTbody";
		String buttonStyle = "width:90px;".intern();

		String verticalSpaceBetweenButtons = null;
		if (drawFreeText) {
			verticalSpaceBetweenButtons = "10";
		} else {
			verticalSpaceBetweenButtons = "5";
		}


		writer.startElement("table", selectManyComp);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("class", "height100Percents", null);

		// Outer layout: an 80% row holds the add and remove buttons, and a 20% row at the bottom
		// holds the free-text button.
		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("height", "80%", null);
		writer.startElement("td", selectManyComp);

		// Start - 3 table inside table

		writer.startElement("table", selectManyComp);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.writeAttribute("class", "height100Percents", null);

		// The add button's row is 50% high and aligned to the bottom; the remove button's row
		// below is 39% high and aligned to the top, with a 1% spacer row between them.
		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("class", "valignBottom", null);
		writer.writeAttribute("height", "50%", null);

		// first td element
		writer.startElement("td", selectManyComp);

		encodeSpacerImage("5", "1", selectManyComp, writer);

		writer.endElement("td");


		writer.startElement("td", selectManyComp);

		Button addElementButton = (Button)selectManyComp.getFacet("addElementButton");
		if (addElementButton==null) {
			// The action string is fixed when the facet is created, so it keeps the client id and
			// tbody ids from that first render.
			addElementButton = (Button)context.getApplication().createComponent("pa.Button");
			addElementButton.setId("pickListAddButton");

			addElementButton.setStyle(buttonStyle);
			// The label comes from an EL expression, so unlike the action it is evaluated again on
			// each render.
			ValueExpression valueExpression = FacesUtils.getValueExpression("#{appResources.select_many_entity_component_add_button_title}", String.class);
			addElementButton.setValueExpression("value", valueExpression);
			addElementButton.setJavascriptAction("SelectManyDataTable.CopyRowsOnce('"+availableItemsTbodyId+"','"+selectedItemsTbodyId+"',false,'" + clientId + "') ;return false;");

			selectManyComp.getFacets().put("addElementButton", addElementButton);


		}
		addElementButton.encodeBegin(context);
		addElementButton.encodeChildren(context);
		addElementButton.encodeEnd(context);


		writer.endElement("td");

		// the third td element
		writer.startElement("td", selectManyComp);
		encodeSpacerImage("5", "1", selectManyComp, writer);
		writer.endElement("td");

		writer.endElement("tr");
		//end of first row

		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("height", "1%", null);
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("colspan", "3", null);
		encodeSpacerImage("1", "1", selectManyComp, writer);
		writer.endElement("td");
		writer.endElement("tr");

		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("class", "valignTop", null);
		writer.writeAttribute("height", "39%", null);
		writer.startElement("td", selectManyComp);

		// first td element
		encodeSpacerImage("5", "1", selectManyComp, writer);

		writer.endElement("td");

		// second td element
		writer.startElement("td", selectManyComp);


		Button removeElementButton = (Button)selectManyComp.getFacet("removeElementButton");
		if (removeElementButton==null) {
			removeElementButton = (Button)context.getApplication().createComponent("pa.Button");
			removeElementButton.setId("pickListRemoveButton");

			removeElementButton.setStyle(buttonStyle);
			ValueExpression valueExpression = FacesUtils.getValueExpression("#{appResources.select_many_entity_component_remove_button_title}", String.class);
			removeElementButton.setValueExpression("value", valueExpression);
			// Unlike the add action, the remove action receives only the selected tbody id.
			removeElementButton.setJavascriptAction("SelectManyDataTable.RemoveRows('"+selectedItemsTbodyId+"',false,'" + clientId + "') ;return false;");

			selectManyComp.getFacets().put("removeElementButton", removeElementButton);
		}
		removeElementButton.encodeBegin(context);
		removeElementButton.encodeChildren(context);
		removeElementButton.encodeEnd(context);


		writer.endElement("td");

		// third td element
		writer.startElement("td", selectManyComp);
		encodeSpacerImage("5", "1", selectManyComp, writer);
		writer.endElement("td");

		writer.endElement("tr");

		writer.endElement("table");

		writer.endElement("td");
		writer.endElement("tr");

		// start of last row
		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("height", "20%", null);

		writer.writeAttribute("valign", "bottom", null);
		writer.startElement("td", selectManyComp);

		writer.startElement("table", selectManyComp);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.startElement("tr", selectManyComp);


		// With free text on, the bottom row holds a third button between two 5-pixel spacers;
		// otherwise a single 1x1 spacer keeps the row from being empty.
		if (drawFreeText) {

			writer.startElement("td", selectManyComp);
			encodeSpacerImage("5", "1", selectManyComp, writer);
			writer.endElement("td");

			writer.startElement("td", selectManyComp);

			Button addFreeTextElementButton = (Button)selectManyComp.getFacet("addFreeTextElementButton");
			if (addFreeTextElementButton == null) {
				addFreeTextElementButton = (Button)context.getApplication().createComponent("pa.Button");
				addFreeTextElementButton.setId("freeTextAddButton");
				addFreeTextElementButton.setStyle(buttonStyle);
				// Uses the same label key as the first add button.
				ValueExpression valueExpression = FacesUtils.getValueExpression("#{appResources.select_many_entity_component_add_button_title}", String.class);
				addFreeTextElementButton.setValueExpression("value", valueExpression);
				// 'idInputPatterns' is the id encodeFreeTextArea gives the text area, so renaming
				// one means renaming the other.
				addFreeTextElementButton.setJavascriptAction(
						"SelectManyDataTable.CopyDataFromFreeText('"+availableItemsTbodyId+"','"+selectedItemsTbodyId+"',false,'" + clientId + "','idInputPatterns', true) ;return false;");

				selectManyComp.getFacets().put("addFreeTextElementButton", addFreeTextElementButton);
			}
			addFreeTextElementButton.encodeBegin(context);
			addFreeTextElementButton.encodeChildren(context);
			addFreeTextElementButton.encodeEnd(context);

			// A spacer 1 wide and 30 high under the button adds room below it within the same
			// cell.
			encodeSpacerImage("1", "30", selectManyComp, writer);

			writer.endElement("td");

			// third td
			writer.startElement("td", selectManyComp);
			encodeSpacerImage("5", "1", selectManyComp, writer);
			writer.endElement("td");
		} else {
			writer.startElement("td", selectManyComp);
			encodeSpacerImage("1", "1", selectManyComp, writer);
			writer.endElement("td");
		}

		writer.endElement("tr");

		writer.endElement("table");

		writer.endElement("td");
		writer.endElement("tr");
		// end of last row

		writer.endElement("table");

		// End of 3 table inside table
	}



	/**
	 * Writes the right-hand list with the same frame and classes as the available table, one row
	 * per selected item, sorted before output.
	 */
	private void encodeSelectedElementsTable(SelectManyEntites selectManyComp,
			ResponseWriter writer, FacesContext facesContext) throws IOException {

		String clientId = selectManyComp.getClientId(facesContext);
		String selectedItemsTbodyId = clientId +	"_selectedElementsTbody";

		writer.write("\n<!--  Selected Elements Table - Start -->\n");

		writer.startElement("table", selectManyComp);
		writer.writeAttribute("id", "selectEntitiesTableType1" ,null);  // to inherit styles from available and not duplicated

		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("class", "dtBorderTopBottom", null);  // to inherit styles from available and not to duplicate
		encodeSpacerImage("1", "1", selectManyComp, writer);
		writer.endElement("td");
		writer.endElement("tr");

		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("class", "dtPlace", null);
		writer.writeAttribute("valign", "top", null);

		writer.startElement("div", selectManyComp);
		writer.writeAttribute("class", "divPosRelatContainer", null);

		writer.startElement("div", selectManyComp);
		writer.writeAttribute("class", "divWithScrolls", null);

		writer.startElement("table", selectManyComp);
		writer.writeAttribute("name", "setDTWidthTo100Percents", null);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("thead", selectManyComp);

		writer.startElement("tr", selectManyComp);
		writer.writeAttribute("class", "dtHeaderRow", null);
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("id", "dtRowFirstCell", null);
		writer.writeAttribute("class", "dtHeaderCell", null);
		writer.startElement("table", selectManyComp);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("height", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("class", "dtHeaderCellTextPlace", null);
		writer.startElement("span", selectManyComp);
		writer.writeAttribute("class", "dtHeaderCellText", null);

		// A missing label falls back to a non-breaking space entity. write sends text unescaped,
		// so both that entity and any markup in a supplied label reach the page as written.
		String selectedElementsTableHeaderLabel = selectManyComp.getSelectElementsTableHeaderLabel();
		if (selectedElementsTableHeaderLabel == null) {
			selectedElementsTableHeaderLabel = "&#160;";
		}
		writer.write(selectedElementsTableHeaderLabel);

		writer.endElement("span");
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");
		writer.endElement("td");
		writer.endElement("tr");


		writer.endElement("thead");
		writer.startElement("tbody", selectManyComp);
		// This is the selected tbody id that the buttons' actions refer to.
		writer.writeAttribute("id" , selectedItemsTbodyId, clientId);

		SelectManyDataModel<?> selectManyDataModel = selectManyComp.getSelectManyDataModel();
		// A null model or a null selection list leaves the tbody empty.
		if (selectManyDataModel != null) {

			List<SelectManyItem> selectedItems = selectManyDataModel.getSelectedElements();
			// The list returned by getSelectedElements is sorted in place below, so it must be
			// modifiable.
			if (selectedItems!=null) {

				// Sorts by entity name, then by display label, both ignoring case:
				// ("Person","bob"), ("Person","Carl"), ("Team","alpha"). Names that differ only in
				// case, like "Book" and "book", count as equal, so their labels decide the order.
				// A null name or label throws.
				Collections.sort(selectedItems, new Comparator<SelectManyItem>() {
					@Override
					public int compare(SelectManyItem o1, SelectManyItem o2) {
						String o1Type = o1.getEntityName();
						String o2Type = o2.getEntityName();

						if (o1Type.compareToIgnoreCase(o2Type) == 0) {
							String o1Display = o1.getDisplayLabel();
							String o2Display = o2.getDisplayLabel();

							return o1Display.compareToIgnoreCase(o2Display);
						}

						return o1Type.compareToIgnoreCase(o2Type);
					}
				});

				// The icon map is a managed bean keyed by entity name. It must exist whenever
				// there is at least one selected item, since containsKey is called on it.
				Map<String, String> selectEntityIconMap = (Map<String, String>)FacesUtils.getManagedBean("selectedEntityIconMap");
				// Starts as even so that the first toggle makes the first row odd, giving odd,
				// even, odd. The == check works because the variable only ever holds these two
				// literals, and Java interns string literals.
				String rowClassName = "dtRowEven";

				for (SelectManyItem selectManyItem : selectedItems) {
					rowClassName = (rowClassName=="dtRowOdd") ? "dtRowEven" : "dtRowOdd";
					String entityName = selectManyItem.getEntityName();

					// An item counts as free text only when it refers to the FREE_TEXT type.
					Boolean isFreeText = Boolean.FALSE;
					if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
						isFreeText = Boolean.TRUE;
					}

					writer.startElement("tr", selectManyComp);
					writer.writeAttribute("class", rowClassName, null);
					writer.writeAttribute("defaultClassName", rowClassName, null);
					writer.writeAttribute("serverID", selectManyItem.getIdValue(), null);
					writer.writeAttribute("serverElementType", entityName, null);
					writer.writeAttribute("isFreeText", String.valueOf(isFreeText), null);
					writer.writeAttribute("onclick", "SelectManyDataTable.SelectDataTable1Row(this);", null);

					// Entity names that are not in the map get the spacer image as their icon.
					String iconSource = HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
					if (selectEntityIconMap.containsKey(entityName)) {
						iconSource = selectEntityIconMap.get(entityName);
					}

					writer.startElement("td", selectManyComp);
					// Each row has a single cell, so every cell is its row's first cell and gets
					// the first-cell id.
					writer.writeAttribute("id", "dtRowFirstCell", null);
					writer.writeAttribute("class", "dtCell", null);

					writer.startElement("img", selectManyComp);
					writer.writeAttribute("src", iconSource, null);
					writer.writeAttribute("class", "iconSelected", null);
					writer.writeAttribute("width", "16", null);
					writer.writeAttribute("height", "16", null);
					writer.writeAttribute("border", "0", null);
					writer.endElement("img");

					encodeSpacerImage("5", "1", selectManyComp, writer);

					// Free-text items show their id value, which must be a String for the cast;
					// other items show their display label. writeText escapes either one.
					if (isFreeText) {
						writer.writeText((String)selectManyItem.getIdValue(), null);
					} else {
						writer.writeText(selectManyItem.getDisplayLabel(), null);
					}

					writer.endElement("td");

					writer.endElement("tr");

				}
			}
		}

		writer.endElement("tbody");
		writer.endElement("table");

		writer.endElement("div");
		writer.endElement("div");
		writer.endElement("td");
		writer.endElement("tr");

		// start of bottom line
		writer.startElement("tr", selectManyComp);

		//the only one td
		writer.startElement("td", selectManyComp);
		writer.writeAttribute("class", "dtBorderTopBottom", null);

		encodeSpacerImage("1", "1", selectManyComp, writer);
		writer.endElement("td");
		writer.endElement("tr");
		// end of bottom line

		boolean drawFreeText = selectManyComp.getDrawFreeText();
		// With free text on, two 1px rows with visibility:hidden are added; they keep their layout
		// space without showing, matching the spacer row and the bottom-facet row under the
		// free-text area on the left.
		if (drawFreeText) {

			writer.startElement("tr", selectManyComp);
			writer.writeAttribute("style", "visibility:hidden; height: 1px", null);

			writer.startElement("td", selectManyComp);
			encodeSpacerImage("1", "1", selectManyComp, writer);
			writer.endElement("td");

			writer.endElement("tr");


			writer.startElement("tr", selectManyComp);
			writer.writeAttribute("style", "visibility:hidden; height: 1px", null);

			writer.startElement("td", selectManyComp);

			// The bottom facet is encoded here as well as in encodeFreeTextArea, so with free text
			// on it appears on the page twice, once hidden.
			UIComponent freeTextBottomFacet = selectManyComp.getFacets().get(FREE_TEXT_BOTTOM_FACET_NAME);
			if (freeTextBottomFacet != null) {
				freeTextBottomFacet.encodeBegin(facesContext);
				freeTextBottomFacet.encodeChildren(facesContext);
				freeTextBottomFacet.encodeEnd(facesContext);
			} else {
				writer.write("&#160;");
			}

			writer.endElement("td");
			writer.endElement("tr");
		}

		writer.endElement("table");

		writer.write("\n<!--  Selected Elements Table - End -->\n");
	}


	/**
	 * Writes the free-text block as three rows: a title, a four-row text area, and the bottom
	 * facet or a space.
	 */
	private void encodeFreeTextArea(SelectManyEntites selectManyComp,
			ResponseWriter writer, FacesContext facesContext) throws IOException {

		// With no model, the text area starts empty; otherwise it shows whatever getFreeText
		// returns.
		String freeTextString = "";
		SelectManyDataModel<?> selectManyDataModel = selectManyComp.getSelectManyDataModel();
		if (selectManyDataModel!=null) {
			freeTextString = selectManyDataModel.getFreeText();
		}

		writer.write("\n<!--  Free Text - Start -->\n");

		writer.startElement("table", selectManyComp);
		writer.writeAttribute("class", "width100percents", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);

		TablePagingTitle freeTextPagingTitle = (TablePagingTitle)selectManyComp.getFacet("freeTextPagingTitle");
		if (freeTextPagingTitle==null) {
			freeTextPagingTitle = (TablePagingTitle)facesContext.getApplication().createComponent("com.pa.TablePagingTitle");

			String freeTextTableTitle = selectManyComp.getFreeTextTitle();
			if (freeTextTableTitle == null) {
				freeTextTableTitle =  "";
			}

			freeTextPagingTitle.setTitle(freeTextTableTitle);
			freeTextPagingTitle.setHasDataScroller("false");
			freeTextPagingTitle.setParent(selectManyComp);

			selectManyComp.getFacets().put("freeTextPagingTitle", freeTextPagingTitle);
		}
		freeTextPagingTitle.encodeBegin(facesContext);
		freeTextPagingTitle.encodeChildren(facesContext);
		freeTextPagingTitle.encodeEnd(facesContext);

		writer.endElement("td");
		writer.endElement("tr");


		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);

		// Created once with the fixed id idInputPatterns, which the free-text add button passes to
		// its script; a ClientIdProxy child with a static id is added at the same time.
		HtmlInputTextarea freeTextInputArea = (HtmlInputTextarea)selectManyComp.getFacet("freeTextInputArea");
		if (freeTextInputArea==null) {
			freeTextInputArea = (HtmlInputTextarea)facesContext.getApplication().createComponent("javax.faces.HtmlInputTextarea");
			freeTextInputArea.setId("idInputPatterns");
			freeTextInputArea.setRows(4);

			freeTextInputArea.setStyleClass("freeTextInput");

			ClientIdProxy clientIdProxy = new ClientIdProxy();
			clientIdProxy.setStaticId("selectManyEntitiesFreeTextObjId");
			freeTextInputArea.getChildren().add(clientIdProxy);

			selectManyComp.getFacets().put("freeTextInputArea", freeTextInputArea);
		}
		// The value is set on every render, outside the creation block, so the text area always
		// shows the model's current free text rather than what the stored facet held.
		freeTextInputArea.setValue(freeTextString);
		freeTextInputArea.encodeBegin(facesContext);
		freeTextInputArea.encodeChildren(facesContext);
		freeTextInputArea.encodeEnd(facesContext);


		writer.endElement("td");
		writer.endElement("tr");

		writer.startElement("tr", selectManyComp);
		writer.startElement("td", selectManyComp);

		UIComponent freeTextBottomFacet = selectManyComp.getFacets().get(FREE_TEXT_BOTTOM_FACET_NAME);
		if (freeTextBottomFacet != null) {
			freeTextBottomFacet.encodeBegin(facesContext);
			freeTextBottomFacet.encodeChildren(facesContext);
			freeTextBottomFacet.encodeEnd(facesContext);
		} else {
			writer.write("&#160;");
		}

		writer.endElement("td");
		writer.endElement("tr");

		writer.endElement("table");

		writer.write("\n<!--  Free Text - End -->\n");
	}


	/**
	 * Writes the form fields that decode reads: a multi-select of the current selection, plus
	 * hidden inputs for a processing marker, the entity type and the component's client id.
	 */
	@SuppressWarnings("deprecation")
	private void encodeHiddenInputElements(SelectManyEntites selectManyComp, ResponseWriter writer, FacesContext context) throws IOException {

		SelectManyDataModel<?> selectManyDataModel = selectManyComp.getSelectManyDataModel();

		// decode builds the same name, so both suffixes must stay equal.
		String hiddenInputId = selectManyComp.getClientId(context) + ":newSelectedEntities";

		// Every option is written as selected, so submitting the form as rendered sends all of
		// them under this name.
		writer.startElement("select", selectManyComp);
		writer.writeAttribute("name", hiddenInputId, "clientId");
		writer.writeAttribute("id", hiddenInputId, null);
		writer.writeAttribute("multiple", "multiple", null);
		writer.writeAttribute("class", "hiddenSelectElement", null);

		// Stays empty when there is no model; otherwise it takes the available entity type, which
		// renderRowStart also allows to be null.
		String entityType = "";
		if (selectManyDataModel != null) {
			List<SelectManyItem> selectedItems = selectManyDataModel.getSelectedElements();

			entityType = selectManyDataModel.getAvailableElementsEntityType();

			if (selectedItems != null) {
				for (SelectManyItem selectManyItem : selectedItems) {

					Boolean isFreeText;
					if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
						isFreeText = Boolean.TRUE;
					} else {
						isFreeText = Boolean.FALSE;
					}

					// For example, entity "Person" with id 42 that is not free text gives
					// "Person|42|false". The same text is used as both the option's value and its
					// label.
					String optionValue = selectManyItem.getEntityName() + "|" + selectManyItem.getIdValue() + "|" + String.valueOf(isFreeText);
					writer.startElement("option", selectManyComp);
					writer.writeAttribute("value", optionValue, null);
					writer.writeAttribute("selected", "selected", null);
					writer.writeText(optionValue, null);
					writer.endElement("option");
				}
			}
		}

		writer.endElement("select");

		String hiddenInputForDelayId = selectManyComp.getClientId(context) + ":processing";
		writer.startElement("input", selectManyComp);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputForDelayId, "clientId");
		writer.writeAttribute("id", hiddenInputForDelayId, null);
		writer.writeAttribute("value", "", null);
		writer.endElement("input");

		String hiddenInputForServerElementType = selectManyComp.getClientId(context) + ":serverElementType";
		writer.startElement("input", selectManyComp);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputForServerElementType, "serverElementType");
		writer.writeAttribute("id", hiddenInputForServerElementType, null);
		writer.writeAttribute("value", entityType, null);
		writer.endElement("input");

		// This last input is found by the pick-list id and carries the component's client id as
		// its value.
		String hiddenInputForPickListClientId = selectManyComp.getClientId(context);
		writer.startElement("input", selectManyComp);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("id", selectManyComp.getPickListId(), null);
		writer.writeAttribute("value", hiddenInputForPickListClientId, null);
		writer.endElement("input");

	}


	@SuppressWarnings("deprecation")
	@Override
	public void decode(FacesContext facesContext, UIComponent component) {
		super.decode(facesContext, component);

		SelectManyEntites selectManyComp = (SelectManyEntites)component;

		String hiddenSelectId = selectManyComp.getClientId(facesContext) + ":newSelectedEntities";

		Map requestParameterValuesMap = facesContext.getExternalContext().getRequestParameterValuesMap();

		// Uses the values map because a multi-select sends one parameter value per selected
		// option.
		Object selectedElements = requestParameterValuesMap.get(hiddenSelectId);

		// Unlike the encode methods, decode does not check for a null model, so a model must exist
		// here.
		SelectManyDataModel<?> dataModel = selectManyComp.getSelectManyDataModel();

		// A browser sends nothing for a multi-select with no selected option, so a missing
		// parameter means an empty selection and the model is synced to none.
		if (selectedElements==null) {
			selectedElements = new String[]{};
		}

		dataModel.syncSelectedElements((String[])selectedElements, true);
	}


	/**
	 * Writes one spacer img with the given width and height, both as strings, and border 0; all
	 * spacing in this renderer goes through it.
	 */
	private void encodeSpacerImage(String width, String height, UIComponent selectManyComp, ResponseWriter writer) throws IOException {
		writer.startElement("img", selectManyComp);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("width", width, null);
		writer.writeAttribute("height", height, null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");
	}

}
