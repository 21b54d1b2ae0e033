/*
 * Renders the column filter header as a one-row table. encodeBegin opens the table, the text cell
 * and a span, then writes the header text. encodeEnd closes the span, adds an optional spacer
 * image, and writes a second cell holding the drop-down menu button. Both methods look up the
 * FilterItem for the column and write nothing when it is missing, so markup is closed only where
 * it was opened. They share one decision through a component attribute: whether this column is the
 * table's current sort column.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.tableproxy.HtmlDataTableProxy;
import com.pa.fw.common.dm.filter.FilterItem;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * This component renderer need to put one table inside the cell.
 * That why it use &lt;span&gt; tag. Span is used instead of div because
 * with div this like up/down or image not show up correct.
 *
 */
public class HtmlTableColumnFilterRenderer extends Renderer {

	/**
	 * Component attribute set in encodeBegin and read in encodeEnd. It decides whether a spacer
	 * image follows the header text of the sorted column.
	 */
	private static final String ADD_SPACER_IMAGE_ATTR = HtmlTableColumnFilterRenderer.class.getName() + ".addSpacerImage";


    /**
     *
     * @see javax.faces.render.Renderer#encodeBegin(FacesContext, UIComponent)
     */
    @Override
    public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException {
    	HtmlTableColumnFilter columnFilterComponent = (HtmlTableColumnFilter) component;
		if (!columnFilterComponent.isRendered()) {
			return;
		}

		String filterColumnName = columnFilterComponent.getFilterColumnName();
		ColumnFilter<?> cf = columnFilterComponent.getColumnFilter();
		// A missing filter, or no item for this column, means this renderer writes no header
		// markup at all.
		FilterItem filterItem = cf == null ? null : cf.findColummFilterItem(filterColumnName);
		if (filterItem == null) {
			return;
		}

		// Links the stylesheets that the header cells and the menu button markup rely on into the
		// page head.
		FacesHTMLUtils.addStyleSheetRefToHead("css/buttonPopupMenu.css", true);
		FacesHTMLUtils.addStyleSheetRefToHead("css/tableHeaderColumnFilter.css", true);

    	String filterItemSortColumn = filterItem.getSortColumn();
		// Without an explicit sort column, the key is the simple class name plus the column name.
		// For example, class Customer and column "address.city" give "Customer.address.city",
		// which is then compared with the table's sort column.
		if (filterItemSortColumn == null) {
			String objectClassName = cf.getClazz().getSimpleName();
			StringBuilder sb = new StringBuilder(objectClassName);
			sb.append(".").append(filterColumnName);
			filterItemSortColumn = sb.toString();
    	}

    	// The table's sort column and sort direction decide the style class of the text cell.
    	HtmlDataTableProxy dataTable = columnFilterComponent.findParentDataTable();

		String headerTextPlaceStyleClass = "dtHeaderCellWSortingTextPlace2";
		String headerTextStyleClass = "dtHeaderCellWSortingText";

		String dataTableSortHeader = dataTable.getSortColumn();
		// For the sorted column, the text cell gets the up or down class according to the
		// direction, and the spacer image is requested for encodeEnd.
		if (dataTableSortHeader != null && filterItemSortColumn.equals(dataTableSortHeader)) {
			// table is sorted by this column
			headerTextPlaceStyleClass = dataTable.isSortAscending() ? "dtHeaderCellSortedUpTextPlace2" : "dtHeaderCellSortedDownTextPlace2";
			component.getAttributes().put(ADD_SPACER_IMAGE_ATTR, Boolean.TRUE);
		} else {
			// clear the inline style
			columnFilterComponent.setStyle("");
			component.getAttributes().put(ADD_SPACER_IMAGE_ATTR, Boolean.FALSE);
		}
		// The span class is the same for sorted and unsorted columns and is also stored as the
		// component's style class.
		columnFilterComponent.setStyleClass(headerTextStyleClass);

    	ResponseWriter writer = facesContext.getResponseWriter();
    	writer.startElement("table", component);
    	writer.writeAttribute("border", "0", null);
    	writer.writeAttribute("cellpadding", "0", null);
    	writer.writeAttribute("cellspacing", "0", null);
    	writer.writeAttribute("width", "100%", null);
    	writer.startElement("tr", component);
    	writer.startElement("td", component);
    	writer.writeAttribute("class", headerTextPlaceStyleClass, null);
    	writer.startElement("span", component);
    	writer.writeAttribute("class", headerTextStyleClass, null);

    	// The header text comes from the component value; a null value leaves the span empty.
    	Object tableHeaderText = columnFilterComponent.getValue();
    	if (tableHeaderText != null) {
    		writer.write(tableHeaderText.toString());
    	}
    }


	/**
     *
     * @see javax.faces.render.Renderer#encodeEnd(FacesContext, UIComponent)
     */
    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
    	HtmlTableColumnFilter columnFilterComponent = (HtmlTableColumnFilter) component;
		if (!columnFilterComponent.isRendered()) {
			return;
		}

		// Repeats the lookup done in encodeBegin, so elements are closed only when that method
		// opened them.
		ColumnFilter<?> cf = columnFilterComponent.getColumnFilter();
		FilterItem filterItem = cf == null ? null : cf.findColummFilterItem(columnFilterComponent.getFilterColumnName());
		if (filterItem == null) {
			return;
		}

    	ResponseWriter writer = facesContext.getResponseWriter();
    	writer.endElement("span");

    	// Reads the flag stored by encodeBegin; a missing attribute counts as false.
    	if (Boolean.TRUE.equals(component.getAttributes().get(ADD_SPACER_IMAGE_ATTR))) {
			writer.startElement("img", component);
			writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
			writer.writeAttribute("alt", "", null);
			writer.writeAttribute("width","15", null);
			writer.writeAttribute("height", "5", null);
			writer.writeAttribute("border", "0", null);
			writer.endElement("img");
		}


    	writer.endElement("td");

    	// Dots become underscores for the cell id; for example, "address.city" gives the id
    	// "objDTHM-address_city-cell".
    	String columnName = TableColumnFilterUtil.getColumnNameForHtml(columnFilterComponent.getFilterColumnName());
    	writer.startElement("td", component);
    	writer.writeAttribute("style", "border:0", null);
    	writer.writeAttribute("class", "columnFilterButtonTD", null);
    	writer.writeAttribute("id", "objDTHM-"+columnName+"-cell", null);
    	// These handlers call a client-side script object named dthmenuVars, which the page must
    	// provide for the menu to work.
    	writer.writeAttribute("onclick", "dthmenuVars.topLevelItemClick(this);", null);
    	writer.writeAttribute("onmouseover", "dthmenuVars.topLevelItemMouseover(this);", null);
    	writer.writeAttribute("onmouseout", "dthmenuVars.topLevelItemMouseout(this);", null);
    	writer.writeAttribute("onmousedown", "dthmenuVars.topLevelItemMousedown(this);", null);
    	writer.startElement("img", component);
    	writer.writeAttribute("class", "cursorHand", null);
    	String menuButtonImage;
    	// When a filter is applied, the button shows the filtered image variant instead of the
    	// plain one.
    	if (filterItem.isFilterApplied()) {
        	menuButtonImage = HtmlUtil.PAGES_PREFIX+"images/common/tables/DDMenu_Flt.gif";
    	} else {
        	menuButtonImage = HtmlUtil.PAGES_PREFIX+"images/common/tables/DDMenu.gif";
    	}
		writer.writeAttribute("src", menuButtonImage, null);
    	writer.writeAttribute("border", "0", null);
    	writer.writeAttribute("alt", "", null);
    	writer.endElement("img");
    	writer.endElement("td");

    	writer.endElement("tr");
    	writer.endElement("table");
    }

}
