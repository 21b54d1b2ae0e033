package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.checkbox.Checkbox;
import com.pa.fw.client.components.tablecolumnfilter.HtmlTableColumnFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.HtmlTableRenderer;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * This class extends the Tomahawk table renderer to enable some customized features.
 * - Draw the table with the specified height
 */
public class HtmlDataTableManagementDisplayTableRenderer extends HtmlTableRenderer {

    /**
     * Writes the opening structure of the Data Table Type1
     */
    protected void beforeTable(FacesContext facesContext, UIData uiComponent) throws IOException {

        ResponseWriter writer = facesContext.getResponseWriter();

        // Read some custom attributes from a datatable.
        final HtmlDataTableProxy dataTable = (HtmlDataTableProxy) uiComponent;
        // The cast assumes this renderer is only attached to an HtmlDataTableProxy; any other
        // UIData fails here with a ClassCastException.
        boolean noScroll = dataTable.isNoScroll();
        boolean doubleHeaders = dataTable.isDoubleHeaders();
        String tableHeight = dataTable.getTableHeight();


        // Set defaults to table component.
        dataTable.setRowClasses("dtRowOdd,dtRowEven");
        // These defaults are set on every render, so any rowClasses, border, width, cellpadding or
        // cellspacing given on the page is overwritten.
        dataTable.setBorder(0);
        dataTable.setWidth("100%");
        dataTable.setCellpadding("0");
        dataTable.setCellspacing("0");

        // Build the styleClass of the table
        String tableStyleClass = "DataTableType1Body";
        // With doubleHeaders and noScroll both set the class becomes
        // "DataTableType1BodyDblHeaderNoScroll"; automatic layout adds a second, space-separated
        // class.
        if (doubleHeaders) {
            tableStyleClass += "DblHeader";
        }
        if (noScroll) {
            tableStyleClass += "NoScroll";
        }
        if (dataTable.isAutomaticTableLayout()) {
            tableStyleClass += " predefinedColumnWidthDataTable";
        }
        // Replaces any styleClass given on the page.
        dataTable.setStyleClass(tableStyleClass);

        // Define the Type1 table structure
        writer.write("\n<!-- Data Table Type 1 - Start -->\n");
        // Outer wrapper table. The middle cell opened below is left open so the table rendered
        // between beforeTable and afterTable lands inside it.
        writer.startElement("table", uiComponent);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("class", "dataTableType1", null);

        // The local id, not the client id; afterTable passes this same id to the tooltip script.
        writer.writeAttribute("id", dataTable.getId(), null);

        // We override the table height style
        if (tableHeight != null) {
            // Written verbatim with no unit added, so "300px" gives style="height:300px".
            writer.writeAttribute("style", "height:" + tableHeight, null);
        }

        // Draw Type1 - Header - 1 row
        // Draw the top of the table
        writer.write("\n<!-- border row - Start -->\n");
        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);
        writer.writeAttribute("class", "dtBorderTopBottom", null);
        writer.startElement("img", uiComponent);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("height", "1", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        writer.write("\n<!-- border row - End -->\n");

        // Write middle contents on the table
        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);
        writer.writeAttribute("class", "dtPlace", null);
        writer.writeAttribute("valign", "top", null);

        // If there is noScroll we do not reserve any tag
        if (!noScroll) {

			// This nesting (div, div, table, tr, td) must stay in step with the closing sequence
			// in afterTable, which tests the same noScroll flag.
			writer.startElement("div", uiComponent);
			writer.writeAttribute("class", "divPosRelatContainer", null);
			writer.startElement("div", uiComponent);
			writer.writeAttribute("class", "divWithScrolls", null);

			writer.startElement("table", uiComponent);
        	writer.writeAttribute("class", "widthHeight100Percents", null);
        	writer.writeAttribute("name", "setDTWidthTo100Percents", null);			
        	writer.writeAttribute("cellpadding", "0", null);
        	writer.writeAttribute("cellspacing", "0", null);
        	writer.writeAttribute("border", "0", null);
        	
            writer.startElement("tr", uiComponent);
            writer.startElement("td", uiComponent);
            writer.writeAttribute("class", "vAlignTopWidth100Percents", null);
        }

    }

    /**
     * Writes the closing structure of the Data Table Type1
     */
    protected void afterTable(FacesContext facesContext, UIData uiComponent) throws IOException {

        ResponseWriter writer = facesContext.getResponseWriter();

        // Read some custom attributes from a datatable.
        final HtmlDataTableProxy dataTable = (HtmlDataTableProxy) uiComponent;
        boolean noScroll = dataTable.isNoScroll();

        // Closes, in reverse order, the scroll wrappers opened in beforeTable; noScroll must not
        // change between the two calls or the markup is unbalanced.
        if (!noScroll) {
            writer.endElement("td");
            writer.endElement("tr");
            writer.endElement("table");
            writer.endElement("div");
            writer.endElement("div");
        }
        // Closes the middle cell and row opened in beforeTable, written whether or not scrolling
        // is on.
        writer.endElement("td");
        writer.endElement("tr");

        // Draw Type1 - Row Bottom - 1 row
        // Draw the bottom of the table
        writer.write("\n<!-- border row - Start -->\n");
        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);
        writer.writeAttribute("class", "dtBorderTopBottom", null);
        writer.startElement("img", uiComponent);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("height", "1", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        writer.write("\n<!-- border row - End -->\n");


        // Close the table
        writer.endElement("table");
        writer.write("\n<!-- Data Table Type 1 - End -->\n");

        // callback to the client side to draw the tooltip
        if (!dataTable.isAutomaticTableLayout()) {
			// The tooltip handler is registered only without automatic layout and looks the table
			// up by the same local id written on the outer table.
			writer.write("<script type='text/javascript'>GenericOnLoad.AddHandler('DataTables.AddTooltips(\"" + dataTable.getId() + "\")');</script>");
        }
    }



    protected void renderColumnHeaderCell(FacesContext facesContext, ResponseWriter writer,
            UIComponent component, UIComponent header, String headerStyleClass, int columnCount)
            throws IOException {

        writer.startElement("th", component);
        // colspan is written only for spans wider than one column.
        if (columnCount > 1) {
        	writer.writeAttribute("colspan", new Integer(columnCount), null);
        }

        boolean hasSortHeader = false;
        String hstyleClass = "dtHeaderCell";
        String headerTextPlaceStyleClass = "dtHeaderCellTextPlace";
        String headerTextStyleClass = "dtHeaderCellText";

        if (header != null) {
            // A column filter keeps the plain header class but is treated like a sort header, so
            // it is rendered without the text wrapper table.
            if (header instanceof HtmlTableColumnFilter) {
                hstyleClass = "dtHeaderCell";
                hasSortHeader = true;
            } else if (header instanceof HtmlCommandSortHeader) {
                hstyleClass = "dtHeaderCellWithSorting";
                hasSortHeader = true;
            }
        }

        if (headerStyleClass != null) {
            // With a sort header and headerStyleClass "myCls" this yields "dtHeaderCellWithSorting
            // myCls".
            hstyleClass = String.format("%s %s", hstyleClass, headerStyleClass);
        }


        writer.writeAttribute("class", hstyleClass, null);

        if (header != null) {
            // Only plain headers get the inner table and span used for text styling.
            if (!hasSortHeader) {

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
            }

            RendererUtils.renderChild(facesContext, header);

            if (!hasSortHeader) {
                writer.endElement("span");
                writer.endElement("td");
                writer.endElement("tr");
                writer.endElement("table");
            }

        }
        writer.endElement("th");

    }

    protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer,
            UIData component, UIComponent column, HtmlTableRendererBase.Styles styles, int columnIndex)
            throws IOException {

        writer.startElement("td", component);

        // Write the ID of the column if it is needed
        if (StringUtils.hasValue(column.getId())) {
        	// Only columns with an id of their own get an id attribute on the cell.
        	writer.writeAttribute("id", column.getClientId(facesContext), "id");
        }
        
        // Sets the column style
        String classAttribute = styles.getColumnStyle(columnIndex);
        // The first column gets the onclick handler only when its style is exactly
        // "firstCheckBoxCol"; it must precede the class attribute and any content.
        if (columnIndex == 0 && ("firstCheckBoxCol".equals(classAttribute)))
            renderRowAttribute(writer, "onclick", "this.setAttribute(\"class\" , \"firstCheckBoxCol xxx\");");
        writer.writeAttribute("class", classAttribute, null);

        // Only if the child component is only a UIOutput, we will try to write the text inside the
        // component, to check if it is blank and write a &nbsp; instead.
        UIOutput out = findUIOutput(column);
        // Only enter if the child is UIOutput or all children elements are a simple UIOutput.
        if (out != null && countUIOutput(column) == 1) {
            Object o = out.getValue();
            if (o == null) {
            	// A null or whitespace-only value gets a non-breaking space so the cell is never
            	// empty.
            	writer.write("&nbsp;");
            } else {
                String text = o.toString().trim();
                if (text.length() == 0) {
                    // Force to put &nbsp; if there is nothing inside this column.
                    writer.write("&nbsp;");
                } else {
                    // The whole column is rendered, not just the found output, so wrapping
                    // components still appear.
                    RendererUtils.renderChild(facesContext, column);
                }
            }
        } else {
            RendererUtils.renderChild(facesContext, column);
        }
        writer.endElement("td");

    }



    /**
     * Count the number of UIOutput objects that exist in this tree.
     */
    private int countUIOutput(UIComponent comp) {
        // Counts the whole subtree including comp itself; a column with a panel holding two output
        // texts counts 2.
        int count = 0;

        if (comp.getChildren() != null) {
            // We need to go through all the children before
            for (int i = 0; i < comp.getChildren().size(); i++) {
                count += countUIOutput(comp.getChildren().get(i));
            }
        }

        if (comp instanceof UIOutput)
            count++;
        return count;
    }

    /**
     * Finds the UIOutput child component of a column. If there are more
     * components inside of the column this method will return the first UIOutput found.
     */
    private UIOutput findUIOutput(UIComponent column) {
        UIOutput out = null;
        if (column == null)
            return null;

        // Ignore Checkboxes
        if (column instanceof Checkbox)
            return null;

        if (column instanceof UIOutput)
            return (UIOutput) column;

        if (column.getChildren() != null) {
            // Depth-first: the first UIOutput found in child order wins.
            for (int i = 0; i < column.getChildren().size(); i++) {
                out = findUIOutput(column.getChildren().get(i));
                if (out != null)
                    return out;
            }
        }

        return out;
    }


    protected void renderRowStart(FacesContext facesContext, ResponseWriter writer,
            UIData component, HtmlTableRendererBase.Styles styles, int rowIndex) throws IOException {
        // The base class opens the tr first, so the attributes below land on that row element.
        super.renderRowStart(facesContext, writer, component, styles, rowIndex);

        final HtmlDataTableProxy dataTable = (HtmlDataTableProxy) component;
        renderRowAttribute(writer, "onclick", dataTable.getRowOnClick());
        renderRowAttribute(writer, "ondblclick", dataTable.getRowOnDblClick());

        // Copy the rowIndex to the request space
        // to export it to the expressions allowed
        String rowIndexVar = dataTable.getRowIndexVar();
        if (StringUtils.hasValue(rowIndexVar)) {
            // Exposes the zero-based model row index under the configured request attribute name
            // while this row renders.
            facesContext.getExternalContext().getRequestMap().put(rowIndexVar, component.getRowIndex());
        }
    }
    
    /**
     *  Writes the row style as the class and also keeps it in the defaultClassName attribute.
     */
    protected void renderRowStyle(FacesContext facesContext, ResponseWriter writer,
				            UIData component, 
				            HtmlTableRendererBase.Styles styles, 
				            int rowIndex)
				            throws IOException {
    	
    	Object rowStyle =  styles.getRowStyle(rowIndex);
    	writer.writeAttribute("class", rowStyle, null);
	    // The row class is also copied into defaultClassName so the original value stays readable
	    // after the class is changed on the client.
	    writer.writeAttribute("defaultClassName", rowStyle, null);
    }
    
    
    private void renderRowAttribute(ResponseWriter writer, String htmlAttribute, Object value) throws IOException {
        // Null values are skipped, so no empty attribute is written.
        if (value != null) {
            writer.writeAttribute(htmlAttribute, value, null);
        }
    }

}
