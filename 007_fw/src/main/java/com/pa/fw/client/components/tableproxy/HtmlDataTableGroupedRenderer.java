/*
 * Writes a JSF data table as HTML in which each model row is either a group header or a data row.
 * A group header spans all columns and holds an optional toggle image and a groupHeaderFacet. A
 * data row is tagged with the id of the group above it. encodeBegin opens the outer and inner
 * tables and puts a fresh RenderState into the request map. The row hooks then read and update
 * that state row by row, so they depend on encodeBegin having run first in the same request. The
 * header row counts the columns it draws, each later group header uses that count as its colspan,
 * and afterTable writes every group's open flag into a hidden field that decode feeds back into
 * the grouping data model.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.pa.fw.client.util.table.GroupingDataTableDataModel;
import com.pa.fw.client.util.table.GroupingDataTableSupport;
import com.pa.fw.client.util.table.GroupingRowPDM;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.DataModel;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * Renders an HtmlDataTableGrouped whose rows are either group header rows or data rows. The rows
 * go into an inner table, which sits between two 1-pixel border rows of an outer table. The
 * per-row fields of RenderState carry state from one row to the next during one rendering pass;
 * the renderer is shared by all requests, so that state is kept in the request.
 */
public class HtmlDataTableGroupedRenderer extends HtmlTableRendererBase
{     
    private static final String GROUP_HEADER_FACET_NAME = "groupHeaderFacet";
    
    /**
     * Mutable per-pass state; one instance lives in the request map under this class's name and is
     * replaced by initTable for each table rendered.
     */
    private static class RenderState
    {
        /**
         * True until the first group header is drawn, so that no "Group - End" comment comes
         * before the first group.
         */
        private boolean isFirstRowInTable = true;
        /**
         * Reset to true at each data row start; the first body cell of that row then takes the id
         * dtRowFirstCell and clears the flag.
         */
        private boolean isFirstRowCell = true;
        /**
         * Incremented before use for each group header, so groups are named g1, g2 and so on.
         */
        private int groupIndex = 0;
        /**
         * Id of the latest group header, e.g. "g2", written as groupID on each data row that
         * follows it; null before any header has been drawn.
         */
        private String currentGroupId = null;
        /**
         * Open state of the latest group header; data rows under a closed group are hidden unless
         * rendering for print.
         */
        private boolean currentGroupIsOpen = true;
        /**
         * Number of rendered UIColumn children drawn in the header row, later used as the colspan
         * of every group header cell; stays 0 if renderColumnHeaderRow is not called.
         */
        private int numberOfHeaderColumnsDrawn = 0;
        /**
         * Last stripe class written; each group header resets it to dtRowEven so the next data row
         * flips to dtRowOdd.
         */
        private String rowClassName = "dtRowEven";
    }

    /**
     * Returns the RenderState that initTable placed in this request, or null if initTable has not
     * run yet, in which case the row hooks throw NullPointerException.
     */
    private static RenderState state()
    {
        return (RenderState) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(RenderState.class.getName());
    }

    /**
     * Resets the per-table rendering state.
     */
    protected void initTable()
    {
        // A new object each time, so a second grouped table in the same request starts its group
        // numbering, column count and striping from scratch.
        FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(RenderState.class.getName(), new RenderState());
    }

    @Override
    public void encodeBegin(FacesContext facesContext,UIComponent uiComponent) throws IOException
    {
        // Rejects a component that is not a UIData before any output is written.
        RendererUtils.checkParamValidity(facesContext, uiComponent, UIData.class);
        ResponseWriter writer = facesContext.getResponseWriter();
        
        beforeTable(facesContext, (UIData)uiComponent );
                
        HtmlRendererUtils.writePrettyLineSeparator(facesContext);
    
        writer.startElement(HTML.TABLE_ELEM, uiComponent);
        HtmlRendererUtils.renderHTMLAttributes(writer, uiComponent, HTML.TABLE_PASSTHROUGH_ATTRIBUTES);
        
        // Creates the RenderState that every later row hook reads through state().
        initTable();
        
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiComponent;
        // The print variant uses a different table id and drops the scrolling div wrappers here
        // and the group toggle images later.
        boolean isRenderForPrint = groupedDataTable.getRenderForPrint();
        if (isRenderForPrint) {
            writer.writeAttribute(HTML.ID_ATTR, "groupedTableType1Print", null);
        } else {
            writer.writeAttribute(HTML.ID_ATTR, "groupedTableType1", null);
        }
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        
        // Top 1-pixel border row of the outer table; encodeEnd writes the matching bottom row.
        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);
        writer.writeAttribute("class", "dtBorderTopBottom", null);
        encodeSpacerImage("1", "1", uiComponent, writer, facesContext);
        writer.endElement("td");
        writer.endElement("tr");    

        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);    
        writer.writeAttribute("class", "dtPlace", null);
        writer.writeAttribute("valign", "top", null);
        // The two divs opened here stay open for the whole body; encodeEnd closes them under the
        // same print check, so both conditions must stay in step.
        if (!isRenderForPrint) {
            writer.startElement("div", uiComponent);        
            writer.writeAttribute("class", "divPosRelatContainer", null);
            writer.startElement("div", uiComponent);
            writer.writeAttribute("class", "divWithScrolls", null);
        }
        // Inner table that holds the header and body rows; encodeEnd closes it first.
        writer.startElement(HTML.TABLE_ELEM, uiComponent);
        writer.writeAttribute("name", "setDTWidthTo100Percents", null);
        writer.writeAttribute("width", "100%", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
    }

    
    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException
    {
        ResponseWriter writer = facesContext.getResponseWriter();

        // Closes in reverse order of encodeBegin: the inner table, then the two divs when not
        // printing, then the content cell and row.
        writer.endElement(HTML.TABLE_ELEM);
        
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiComponent;
        boolean isRenderForPrint = groupedDataTable.getRenderForPrint();
        if (!isRenderForPrint) {
            writer.endElement("div");
            writer.endElement("div");
        }
        writer.endElement("td");
        writer.endElement("tr");

        writer.startElement("tr", uiComponent);
        writer.startElement("td", uiComponent);
        writer.writeAttribute("class", "dtBorderTopBottom", null);
        encodeSpacerImage("1", "1", uiComponent, writer, facesContext);
        writer.endElement("td");
        writer.endElement("tr");
        
        // The base class's encodeEnd runs only after the bottom border row has been written.
        super.encodeEnd(facesContext, uiComponent);
        
        FacesHTMLUtils.addStyleSheetRefToHead("css/groupedDataTable.css" , true);
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/groupedDataTable.js" , true);                        

    }
    

    protected void beforeTable(FacesContext facesContext, UIData uiData) throws IOException
    {
        ResponseWriter writer = facesContext.getResponseWriter();               
        encodeHtmlComment(writer, "Grouped Data Table - Start");
    }

    /**
     * Draws one header cell per rendered UIColumn child, wrapping its header facet (or a 1x1
     * spacer when there is none) in a nested one-cell table. Non-column children and unrendered
     * columns are skipped and not counted. For example, with three columns of which one is not
     * rendered, numberOfHeaderColumnsDrawn ends at 2 and every group header spans 2 cells.
     */
    protected void renderColumnHeaderRow(FacesContext facesContext, ResponseWriter writer,
                                         UIComponent component, String headerStyleclass)throws IOException
    {      
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)component;
        List<UIComponent> childElements = groupedDataTable.getChildren();

        writer.startElement("tr", component);
        writer.writeAttribute("class", "dtHeaderRow", null);
        boolean isFirstCell = true;
        for(UIComponent child : childElements) {
            if (child.isRendered() && (child instanceof UIColumn)) {
                writer.startElement("td", groupedDataTable);
                // Only the leftmost drawn header cell gets the dtRowFirstCell id.
                if(isFirstCell) {
                    writer.writeAttribute(HTML.ID_ATTR, "dtRowFirstCell", null);
                    isFirstCell=false;
                }
                writer.writeAttribute("class", "dtHeaderCell", null);
                
                // startTableElement only opens the element, so the attributes below belong to the
                // nested table.
                startTableElement(writer, component, new String[]{"1"});
                
                writer.writeAttribute("width", "100%", null);
                writer.writeAttribute("height", "100%", null);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "0", null);
                writer.writeAttribute("cellspacing", "0", null);
                writer.startElement("tr", groupedDataTable);
                writer.startElement("td", groupedDataTable);
                writer.writeAttribute("class", "dtHeaderCellTextPlace", null);
                writer.startElement("span", groupedDataTable);
                writer.writeAttribute("class", "dtHeaderCellText", null);

                UIComponent facet = ((UIColumn)child).getHeader();
                if(facet==null) {
                    encodeSpacerImage("1", "1", groupedDataTable, writer, facesContext);
                } else {
                    RendererUtils.renderChild(facesContext, facet);
                }
                writer.endElement("span");
                writer.endElement("td");
                writer.endElement("tr");
                writer.endElement("table");
                writer.endElement("td");
                state().numberOfHeaderColumnsDrawn++;
            }
        }
        // close the header row
        writer.endElement("tr");
    }


    /**
     * Chooses between a group header and a data row from the current row's data, which must be a
     * GroupingDataTableSupport. Striping comes from RenderState.rowClassName, not from styles.
     */
    protected void renderRowStart(FacesContext facesContext, ResponseWriter writer, UIData uiData, 
            Styles styles, int rowStyleIndex) throws IOException
    {
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiData;
        GroupingDataTableSupport rowData = (GroupingDataTableSupport)groupedDataTable.getRowData();
        String clientId = uiData.getClientId(facesContext);
        
        if (rowData.isGroupHeaderRow()) {
            renderGroupHeaderRowStart(writer, groupedDataTable, facesContext, clientId);
            // Restarts striping per group: from dtRowEven, the following data rows go dtRowOdd,
            // dtRowEven, dtRowOdd, so every group's first data row is odd.
            state().rowClassName = "dtRowEven";
        } else {
            renderDataRowStart(writer, groupedDataTable, rowData);
        }
    }

    @Override
    protected void renderRowEnd(FacesContext facesContext, ResponseWriter writer, UIData uiData) throws IOException
    {
        // The base class ends the row first, so the end comments below are written after the row's
        // closing tag.
        super.renderRowEnd(facesContext, writer, uiData);
        
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiData;
        GroupingDataTableSupport rowData = (GroupingDataTableSupport)groupedDataTable.getRowData();        

        if (rowData.isGroupHeaderRow()) {
            renderGroupHeaderRowEnd(writer, groupedDataTable);
        } else {
            renderDataRowEnd(writer, groupedDataTable);
        }
    }

    private void renderGroupHeaderRowStart(ResponseWriter writer, HtmlDataTableGrouped groupedDataTable, 
                                           FacesContext facesContext, String clientId)
        throws IOException
    {
        // Ids come from a running counter, not from row data: the first header is g1, the second
        // g2.
        state().groupIndex++;
        state().currentGroupId = "g" + state().groupIndex;
        
        // Each header after the first closes the previous group with a comment before opening its
        // own.
        if (state().isFirstRowInTable) {
            state().isFirstRowInTable = false;
        } else {
            encodeHtmlComment(writer, "Group - End");
        }
        encodeHtmlComment(writer, "Group - Start");
        encodeHtmlComment(writer, "Row Group Header - Start");

        writer.startElement("tr", groupedDataTable);
        // An id such as g1_groupHeader shares its prefix with the groupID g1 written on that
        // group's data rows.
        writer.writeAttribute("id", state().currentGroupId + "_groupHeader", null);
        writer.writeAttribute("class", "dtRowGroup", null);
        GroupingDataTableSupport rowData = (GroupingDataTableSupport)groupedDataTable.getRowData();
        // The flag is both written as openCloseState and kept in the state, so renderDataRowStart
        // can hide the rows of a closed group.
        if (rowData.isOpen()) {
            writer.writeAttribute("openCloseState", "true", null);
            state().currentGroupIsOpen = true;            
        } else {
            writer.writeAttribute("openCloseState", "false", null);
            state().currentGroupIsOpen = false;
        }        
        renderGroupHeaderData(writer, groupedDataTable, facesContext, clientId, rowData.isOpen());
    }

    private void renderGroupHeaderRowEnd(ResponseWriter writer, HtmlDataTableGrouped groupedDataTable) throws IOException
    {
        encodeHtmlComment(writer, "Row Group Header - End");
    }

    /**
     * Fills the group header row with one cell spanning numberOfHeaderColumnsDrawn columns. The
     * cell holds a nested table with the toggle image, which is left out for print, and the
     * groupHeaderFacet rendered for the current row.
     */
    private void renderGroupHeaderData(ResponseWriter writer, HtmlDataTableGrouped component, FacesContext facesContext,
            String clientId, Boolean isOpen) throws IOException
    {                       
        boolean isRenderForPrint = component.getRenderForPrint();
        
        writer.startElement("td", component);
        // This is 0 when the column header row was not drawn.
        writer.writeAttribute("colspan", state().numberOfHeaderColumnsDrawn, null);
        writer.writeAttribute("class", "dtRowGroupCell", null);
        
        startTableElement(writer, component, new String[]{"1"});
        
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", component);
        
        if (!isRenderForPrint) {
            writer.startElement("td", component);
            writer.writeAttribute("class", "dtRowGroupTogglePlace", null);
            writer.startElement("img", component);
            writer.writeAttribute("class", "dtRowGroupToggle", null);
            if (isOpen) {
                writer.writeAttribute("src", HtmlUtil.PAGES_PREFIX+ "images/common/components/groupedDataTable/open.gif", null);                   
            } else {            
                writer.writeAttribute("src", HtmlUtil.PAGES_PREFIX + "images/common/components/groupedDataTable/closed.gif", null);      
            }
            writer.writeAttribute("width", "9", null);
            writer.writeAttribute("height", "9", null);
            writer.writeAttribute("border", "0", null);
            // The click handler gets the group id and the table's client id, e.g. 'g2' and the
            // data table's clientId.
            writer.writeAttribute("onclick", "CollapseExpandTableRowGroup(this,'" + state().currentGroupId + "','" + clientId + "');", null);
            writer.endElement("img");
            writer.endElement("td");
        }
        
        writer.startElement("td", component);
        
        // The same facet is encoded once per group header row, each time against that row's data;
        // with no facet, a non-breaking space is written instead.
        UIComponent groupHeaderFacet = component.getFacets().get(GROUP_HEADER_FACET_NAME);
        if (groupHeaderFacet != null) {
            groupHeaderFacet.encodeBegin(facesContext);
            groupHeaderFacet.encodeChildren(facesContext);
            groupHeaderFacet.encodeEnd(facesContext);
        } else {
            writer.write("&#160;");
        }
        writer.endElement("td");
        // close row here
        writer.endElement("tr");
        writer.endElement("table");
        // close cell here
        writer.endElement("td");
    }

    /**
     * Opens a data row with its stripe class and its group tag; the cells themselves are written
     * by renderColumnBody.
     */
    private void renderDataRowStart( ResponseWriter writer, HtmlDataTableGrouped groupedDataTable, 
                                   GroupingDataTableSupport rowData) throws IOException
    {
        
        boolean isRenderForPrint = groupedDataTable.getRenderForPrint();

        // Reset per row so that renderColumnBody marks this row's first cell.
        state().isFirstRowCell = true;
        
        encodeHtmlComment(writer, "Row - Start");
        writer.startElement("tr", groupedDataTable);
        
        // hide rows of a closed group (unless rendering for print) and empty rows
        if (!state().currentGroupIsOpen && ! isRenderForPrint || rowData.isRowEmpty()) {
            // && binds tighter than ||, so empty rows are hidden even when printing. A row in a
            // closed group is shown when printing, while an empty row is hidden either way.
            writer.writeAttribute("style","display:none", null);
        }
        // Put attribute to mark empty rows
        if (rowData.isRowEmpty()) {
            writer.writeAttribute("emptyRow","true", null);
        } else {
            writer.writeAttribute("emptyRow","false", null);
        }
        
        // Flips between the two classes on every data row, hidden ones included, so a hidden row
        // still moves the stripe.
        state().rowClassName = "dtRowOdd".equals(state().rowClassName)?"dtRowEven":"dtRowOdd";
        writer.writeAttribute("class", state().rowClassName , null);
        // Ties the row to its group header through the shared g<n> id.
        writer.writeAttribute("groupID", state().currentGroupId, null);
    }

    private void renderDataRowEnd(ResponseWriter writer, HtmlDataTableGrouped groupedDataTable) throws IOException
    {
        encodeHtmlComment(writer, "Row - End");
    }

    /**
     * Writes cells only for data rows. On a group header row each column writes nothing, since
     * renderGroupHeaderData has already filled that row with one spanning cell.
     */
    protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIData uiData, UIComponent column, Styles styles, int columnStyleIndex) throws IOException
    {
        HtmlDataTableGrouped groupedDataTable = (HtmlDataTableGrouped)uiData;
        GroupingDataTableSupport rowData = (GroupingDataTableSupport)groupedDataTable.getRowData();
        
        // we are rendering data row not group header row
        if (!rowData.isGroupHeaderRow()) {
            writer.startElement("td", groupedDataTable);
            if (styles.hasColumnStyle()) {
                // With column styles, the class becomes "dtCell" followed by the style at
                // columnStyleIndex.
                writer.writeAttribute("class", "dtCell " + styles.getColumnStyle(columnStyleIndex), null);
            } else {
                writer.writeAttribute("class", "dtCell", null);
            }
            if(state().isFirstRowCell) {
                writer.writeAttribute(HTML.ID_ATTR, "dtRowFirstCell", null);
                state().isFirstRowCell=false;
            }
            RendererUtils.renderChild(facesContext, column);
            writer.endElement("td");
        }
    }
    
    /**
     * Serialises the open flag of each group header row, in list order, into a hidden input named
     * clientId + "_state"; three groups that are open, closed and open give "true,false,true". A
     * null value gives an empty string. The value must be a List of GroupingRowPDM, or a DataModel
     * wrapping one, or the casts fail.
     */
    protected void afterTable(FacesContext facesContext, UIData uiData) throws IOException
    {    
        ResponseWriter writer = facesContext.getResponseWriter();
        
        StringBuilder sb = new StringBuilder();
        HtmlDataTableGrouped dataTableGrouped = (HtmlDataTableGrouped)uiData;
        Object data = dataTableGrouped.getValue();
        List<GroupingRowPDM<?>> rows;
        if (data instanceof DataModel) {
            rows = (List<GroupingRowPDM<?>>)((DataModel)data).getWrappedData();
        } else {
            rows = (List<GroupingRowPDM<?>>)data;
        }
        if (rows !=null) {
            boolean isFirst = true;
            for (GroupingRowPDM<?> row : rows) {
                if (row.isGroupHeaderRow()) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        sb.append(',');
                    }
                    sb.append(row.isOpen());
                }
            }
        }
        
        String clientId = uiData.getClientId(facesContext);
        String clientStateId = clientId + "_state";
        
        writer.startElement(HTML.INPUT_ELEM, uiData);
        writer.writeAttribute(HTML.TYPE_ATTR, "hidden", null);
        writer.writeAttribute(HTML.NAME_ATTR, clientStateId, null);
        writer.writeAttribute(HTML.ID_ATTR, clientStateId, null);
        writer.writeAttribute(HTML.VALUE_ATTR, sb.toString(), null);
        writer.endElement(HTML.INPUT_ELEM);
        encodeHtmlComment(writer, "Grouped Data table - End");    
    }

    /**
     * Runs the base decoding, then reads the hidden field that afterTable wrote.
     * getRequestParameterValuesMap gives a String[] per name, normally one element such as
     * "true,false,true". When the field was not submitted, an empty array is passed instead, so
     * syncOpenCloseState always receives an array.
     */
    @Override
    public void decode(FacesContext context, UIComponent component)
    {    
        super.decode(context, component);
        HtmlDataTableGrouped dataTableGrouped = (HtmlDataTableGrouped)component;
        String clientId = component.getClientId(context);
        String clientStateId = clientId + "_state";
        
        Map requestParameterValuesMap = context.getExternalContext().getRequestParameterValuesMap();
        Object states = requestParameterValuesMap.get(clientStateId);
        
        GroupingDataTableDataModel<?> dataModel = dataTableGrouped.getGroupingTableDataModel();
        if(states == null) {
            states = new String[0];
        }
        dataModel.syncOpenCloseState((String[])states);
    }

    /**
     * Writes a borderless spacer image of the given size; the component argument only ties the
     * element to its owner for the writer.
     */
    private void encodeSpacerImage(String width, String height, UIComponent elementOrderComp, 
                                   ResponseWriter writer, FacesContext context) throws IOException {
        writer.startElement(HTML.IMG_ELEM, elementOrderComp);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);            
        writer.writeAttribute("width", width, null);
        writer.writeAttribute("height", height, null);
        writer.writeAttribute("border", "0", null);  
        writer.endElement(HTML.IMG_ELEM);
    }

    protected void encodeAdditionalColumnsForPDF(int numberOfColumnsToDraw, ResponseWriter writer, UIComponent component) throws IOException
    {
    }

    /**
     * Returns "" for null; otherwise the text goes through breakTextWithCharacter with maxLength
     * and a newline separator, then through fixTextForHTML with false.
     */
    protected String getManagedText(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        String wrapText = ReportDisplayUtils.breakTextWithCharacter( text, maxLength, "\n");
        return ReportDisplayUtils.fixTextForHTML(wrapText , false);
    }

    /**
     * Only opens the element and ignores params, so callers write the table's attributes right
     * after the call.
     */
    protected void startTableElement(ResponseWriter writer, UIComponent component, String[] params) throws IOException {
        writer.startElement("table", component);
    }

    protected void endTableElement(ResponseWriter writer) throws IOException {
        writer.endElement("table");
    }

    protected void startImgElement(ResponseWriter writer, UIComponent component, String[] params) throws IOException {
        writer.startElement("img", component);
    }

    protected void endImgElement(ResponseWriter writer) throws IOException {
        writer.endElement("img");
    }

    protected String getTableBorderAttribute() {
        return "0";
    }

    protected String getSpaceText() {
        return " ";
    }

    protected String getImageSize(int size) {
        return String.valueOf(size);
    }    

    /**
     * encodes a comment, like:
     *    &lt;!-- comment --&gt;
     * All htmlComment-encodings should use this method, so comments can be filtered at one point.
     * @param writer the responsewriter
     * @param comment the comment
     */
    protected void encodeHtmlComment(ResponseWriter writer, String comment) throws IOException
    {
        writer.write("\n<!--  "+comment+" -->\n");
    }
}
