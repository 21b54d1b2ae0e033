/*
 * Renders a HtmlDataTableGrouped2 as a series of group boxes, one per group of rows, inside an
 * optional scrolling wrapper. encodeBegin stores a fresh RenderState in the request and opens the
 * wrapper. encodeChildren lets the inherited encodeInnerHtml walk the rows, and the overridden
 * renderRowStart, renderColumnBody and renderRowEnd choose their markup by asking each row's
 * GroupingDataTableSupport whether it is a group header, a group footer or a data row. A header
 * row opens a group's nested tables and writes its facets, data rows write cells into the group's
 * inner data table, and a footer row closes that data table and writes the after-table facet. The
 * group still open at the end is closed by afterTable before the wrapper is closed.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.util.report.ReportDisplayUtils;
import com.pa.fw.client.util.table.GroupingDataTableSupport;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.HtmlTableRenderer;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * DataTable renderer that renders each group of rows inside a group box, with
 * optional facets for the group header, the content before the table, the
 * left and right side titles and the content after the table.
 */
public class HtmlDataTableGrouped2Renderer extends HtmlTableRenderer {
	/**
	 * Facet names looked up on the table component. Each facet found is encoded once per group at
	 * its place in the group box, and where one is absent a 1-by-1 image is written in its cell
	 * instead.
	 */
	private static final String GROUP_HEADER_FACET_NAME = "groupHeaderFacet";
	private static final String GROUP_BEFORE_TABLE_FACET_NAME = "groupBeforeTableFacet";
	private static final String GROUP_LEFT_SIDE_TITLE_FACET_NAME = "groupTableLeftSideTitleFacet";
	private static final String GROUP_RIGHT_SIDE_TITLE_FACET_NAME = "groupTableRightSideTitleFacet";
	private static final String GROUP_RIGHT_SIDE_DATA_FACET_NAME = "groupTableRightSideDataFacet";
	private static final String GROUP_AFTER_TABLE_FACET_NAME = "groupAfterTableFacet";

	/**
	 * Per-render state, shared by all rows of one encode pass and reset by initTable at each
	 * encodeBegin. Rows must be encoded in order for these flags to hold. The renderer is shared by
	 * all requests, so the state is kept in the request.
	 */
	private static class RenderState {
		/**
		 * Lets the first group header skip closing a previous group, since none is open yet.
		 */
		private boolean isFirstGroup = true;
		private boolean isFirstRowCell = true;
		/**
		 * Set back to true by every group header, so the column header facet is written again at
		 * the top of each group's data table.
		 */
		private boolean isFirstDataRow = true;
		/**
		 * Tells afterTable whether a group's elements are still open and must be closed at the
		 * end.
		 */
		private boolean isGroupOpen = false;

		/**
		 * Toggled before each data row and reset to dtRowEven at each group header, so every
		 * group's first data row gets dtRowOdd, its second dtRowEven, and so on.
		 */
		private String rowClassName = "dtRowEven";
	}

	/**
	 * Returns the RenderState that initTable put in the request map under the class name. Before
	 * initTable has run in the current request this is null, so the row methods depend on
	 * encodeBegin having been called first.
	 */
	private static RenderState state() {
		return (RenderState) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(RenderState.class.getName());
	}

	/**
	 * Replaces any earlier state with a new one, so a second table rendered in the same request
	 * starts again from its first group.
	 */
	protected void initTable() {
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(RenderState.class.getName(), new RenderState());
	}

    @Override
    public void encodeBegin(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiComponent;
        
        // An unrendered table writes nothing and creates no RenderState.
        if (!t.isRendered())
            return;

        RendererUtils.checkParamValidity(facesContext, uiComponent, UIData.class);
		
    	// The group box stylesheet is added with a tokenized URI and the table stylesheet with a
    	// plain one.
    	String styleSheetRefHtml = ResourceLoaderFilter
				.getTokenizedClasspathResourceAsURI("web-resources/components/groupbox/groupbox.css");
		FacesHTMLUtils.addStyleSheetRefToHead(styleSheetRefHtml, false);
		
		styleSheetRefHtml = ResourceLoaderFilter
				.getClasspathResourceAsURI("web-resources/components/table/dataTableGrouped2.css");
		FacesHTMLUtils.addStyleSheetRefToHead(styleSheetRefHtml, false);
		
		// clean
		initTable();
		
        beforeTable(facesContext, (UIData) uiComponent);
    }
		
    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        // afterTable closes the last open group and then the wrapper opened by beforeTable.
        RendererUtils.checkParamValidity(facesContext, uiComponent, UIData.class);
        afterTable(facesContext, (UIData) uiComponent);
    }
    
    @Override
    public void encodeChildren(FacesContext facesContext, UIComponent component) throws IOException {
        RendererUtils.checkParamValidity(facesContext, component, UIData.class);
        beforeBody(facesContext, (UIData) component);
        HtmlRendererUtils.writePrettyLineSeparator(facesContext);
        
        // The inherited encodeInnerHtml calls back into renderRowStart, renderColumnBody and
        // renderRowEnd for every row, so all group and row markup is produced from there.
        encodeInnerHtml(facesContext, component);
        
        afterBody(facesContext, (UIData) component);
    }
    
	/**
	 * Left empty, so nothing is written before the rows.
	 */
	protected void beforeBody(FacesContext facesContext, UIData component)
			throws IOException {
	}

	protected void beforeTable(FacesContext facesContext, UIData uiData)
			throws IOException {
		HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiData;
		boolean renderForPrint = t.getRenderForPrint();

		// When not rendering for print, opens a table carrying the client id, then a row, a cell
		// and two nested divs. These five elements stay open across all rows and are closed in
		// reverse order by afterTable under the same renderForPrint test.
		if (!renderForPrint) {
			ResponseWriter writer = facesContext.getResponseWriter();
			
			writer.startElement(HTML.TABLE_ELEM, uiData);
			writer.writeAttribute(HTML.ID_ATTR, uiData.getClientId(facesContext), null);
			writer.writeAttribute(HTML.CLASS_ATTR, "dataTableGrouped2Component", null);
			writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
			writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
			writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);
			
			writer.startElement(HTML.TR_ELEM, uiData);
			writer.startElement(HTML.TD_ELEM, uiData);
			
			writer.startElement(HTML.DIV_ELEM, uiData);
			writer.writeAttribute(HTML.CLASS_ATTR, "dtg2divPosRelatContainer", null);
			
			writer.startElement(HTML.DIV_ELEM, uiData);
			writer.writeAttribute(HTML.CLASS_ATTR, "dtg2divWithScrolls", null);

		}
	}

	@Override
	protected void renderRowStart(FacesContext facesContext,
			ResponseWriter writer, UIData uiData,
			HtmlTableRendererBase.Styles styles,
			int style) throws IOException {

		HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiData;
		GroupingDataTableSupport<?> rowData = (GroupingDataTableSupport<?>) t
				.getRowData();

		// A group header row opens the group box and resets the row class, so that striping
		// restarts in each group.
		if (rowData.isGroupHeaderRow()) {
			renderGroupHeaderRowStart(writer, t, uiData, facesContext);
			state().rowClassName = "dtRowEven";
		} else if (rowData.isGroupFooterRow()) {

			// A footer row closes the data table, cell and row opened last by the group header,
			// then adds a spacer image row and a row holding the after-table facet. The group
			// content table and the outer group tables stay open for
			// writeOutTheEndOfThePreviousGroup.
			writer.endElement(HTML.TABLE_ELEM);
			
			writer.endElement(HTML.TD_ELEM);
			writer.endElement(HTML.TR_ELEM);
			
			// render spacer row
			writer.startElement(HTML.TR_ELEM, uiData);
			writer.startElement(HTML.TD_ELEM, uiData);
			writer.writeAttribute(HTML.COLSPAN_ATTR, "2", null);
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "5", "0", null);
			writer.endElement(HTML.TD_ELEM);
			writer.endElement(HTML.TR_ELEM);

			writer.startElement(HTML.TR_ELEM, uiData);
			writer.startElement(HTML.TD_ELEM, uiData);
			writer.writeAttribute(HTML.COLSPAN_ATTR, "2", null);

			UIComponent groupFooterFacet = uiData.getFacets().get(
					GROUP_AFTER_TABLE_FACET_NAME);
			if (groupFooterFacet != null) {
				groupFooterFacet.encodeAll(facesContext);
			} else {
				TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "1", "0", null);
			}

			writer.endElement(HTML.TD_ELEM);
			writer.endElement(HTML.TR_ELEM);

			
		} else {
			// DATA ROW
			renderDataRowStart(writer, t, uiData, rowData, facesContext);
		}
	}
	
    private void renderGroupHeaderRowStart(ResponseWriter writer, HtmlDataTableGrouped2 t,
			UIComponent uiData, FacesContext facesContext)
			throws IOException {
		
		// Every header after the first closes the previous group and writes a spacer image before
		// opening its own. The first header only clears isFirstGroup.
		if (state().isFirstGroup) {
			state().isFirstGroup = false;
		} else {
			writeOutTheEndOfThePreviousGroup(writer);
			state().isGroupOpen = false;
			// Render a spacer between the groups
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "10", "0", null);
		}

		// Marks the group open for afterTable. The seven elements opened below, up to the group
		// content table, are closed later by writeOutTheEndOfThePreviousGroup, while the row, cell
		// and data table opened last are closed by the footer row.
		state().isGroupOpen = true;

		// GROUP HEADER
		writer.startElement(HTML.TABLE_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "dtg2itemGroupContainer", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);

		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);

		// start GROUP BOX Table
		writer.startElement(HTML.TABLE_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "groupboxMainTable", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);

		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "groupboxTitle", null);

		UIComponent groupHeaderFacet = uiData.getFacets().get(
				GROUP_HEADER_FACET_NAME);
		if (groupHeaderFacet != null) {
			groupHeaderFacet.encodeAll(facesContext);
		} else {
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "1", "0", null);
		}

		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);

		// end GROUP BOX TITLE
		// start GROUP BOX CONTENT
		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "padding10valignTop",
				null);

		// table for the group content
		writer.startElement(HTML.TABLE_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "dtg2itemGroupContent", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);

		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);
		writer.writeAttribute(HTML.COLSPAN_ATTR, "2", null);

		UIComponent groupBeforeTableFacet = uiData.getFacets().get(
				GROUP_BEFORE_TABLE_FACET_NAME);
		if (groupBeforeTableFacet != null) {
			groupBeforeTableFacet.encodeAll(facesContext);
		} else {
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "1", "0", null);
		}

		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);

		// render spacer row
		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);
		writer.writeAttribute(HTML.COLSPAN_ATTR, "2", null);
		TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "5", "0", null);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);

		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);

		// render the title and the buttons left and right side
		// LEFT datatable side TITLE
		UIComponent groupLeftSideTitleFacet = uiData
				.getFacets().get(GROUP_LEFT_SIDE_TITLE_FACET_NAME);
		if (groupLeftSideTitleFacet != null) {
			groupLeftSideTitleFacet.encodeAll(facesContext);
		} else {
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "1", "0", null);
		}
		writer.endElement(HTML.TD_ELEM);

		// RIGHT datatable side TITLE
		writer.startElement(HTML.TD_ELEM, uiData);
		UIComponent groupRightSideTitleFacet = uiData
				.getFacets().get(GROUP_RIGHT_SIDE_TITLE_FACET_NAME);
		if (groupRightSideTitleFacet != null) {
			groupRightSideTitleFacet.encodeAll(facesContext);
		} else {
			TabPaneElementsUtils.writeImage(uiData, writer, null, "", "1", "1", "0", null);
		}
		writer.endElement(HTML.TD_ELEM);

		writer.endElement(HTML.TR_ELEM);

		// NOW THE DATA TABLE :)
		writer.startElement(HTML.TR_ELEM, uiData);
		writer.startElement(HTML.TD_ELEM, uiData);
		writer.writeAttribute(HTML.COLSPAN_ATTR, "2", null);

		// DATA TABLE IS HERE
		writer.startElement(HTML.TABLE_ELEM, uiData);
		writer.writeAttribute(HTML.CLASS_ATTR, "DataTableType1BodyNoScroll", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);

		// The next data row writes the column header facet before its own cells.
		state().isFirstDataRow = true;

	}

	private void renderDataRowStart(ResponseWriter writer, HtmlDataTableGrouped2 t,
			UIComponent uiData, GroupingDataTableSupport<?> rowData, FacesContext facesContext) throws IOException {
		
		if (rowData.isGroupFooterRow()) {
			return;
		}
		
		// Only the first data row of each group writes the column header facet, through the
		// inherited renderFacet with header set to true, which places it inside that group's data
		// table.
		if (state().isFirstDataRow) {
			renderFacet(facesContext, writer, uiData, true);
			
			state().isFirstDataRow = false;
		}
		
		// Reset for each row, so renderColumnBody marks this row's first cell.
		state().isFirstRowCell = true;

		writer.startElement(HTML.TR_ELEM, t);

		if (rowData.isRowEmpty()) {
			// empty rows are hidden
			writer.writeAttribute(HTML.STYLE_ATTR, "display:none", null);
		}
		
		// mark whether the row is empty
		if (rowData.isRowEmpty()) {
			writer.writeAttribute("emptyRow", "true", null);
		} else {
			writer.writeAttribute("emptyRow", "false", null);
		}

		// Alternates the class. For example, after a header has reset it to dtRowEven, rows one,
		// two and three get dtRowOdd, dtRowEven and dtRowOdd. Hidden empty rows also take their
		// turn in the alternation.
		state().rowClassName = (state().rowClassName.equals("dtRowOdd") ? "dtRowEven"
				: "dtRowOdd");

		writer.writeAttribute(HTML.CLASS_ATTR, state().rowClassName, null);
		
	}
    
    @Override
    protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIData uiData, UIComponent columnComponent, 
            Styles styles, int columnIndex)
        throws IOException
    {
		HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiData;
		GroupingDataTableSupport<?> rowData = (GroupingDataTableSupport<?>) t
				.getRowData();

		// Header and footer rows write no column cells; their markup comes from renderRowStart
		// only.
		if (rowData.isGroupHeaderRow() || rowData.isGroupFooterRow()) {
			return;
		}
		
        writer.startElement(HTML.TD_ELEM, t);

        // Column style classes are appended after dtCell, picked by columnIndex.
        if (styles.hasColumnStyle())
        {
            writer.writeAttribute(HTML.CLASS_ATTR, "dtCell " + styles.getColumnStyle(columnIndex), null);
        }
        else
        {
            writer.writeAttribute(HTML.CLASS_ATTR, "dtCell", null);
        }
        
		// mark the first cell of the row
		if (state().isFirstRowCell) {
			// Each data row's first cell gets this same id, so the id appears once per data row.
			writer.writeAttribute(HTML.ID_ATTR, "dtRowFirstCell", null);
			state().isFirstRowCell = false;
		}
        
        RendererUtils.renderChild(facesContext,columnComponent);
        
        writer.endElement(HTML.TD_ELEM);
    }
	
    @Override
    protected void renderRowEnd(FacesContext facesContext, ResponseWriter writer, UIData uiData)
    throws IOException {
		HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiData;
		GroupingDataTableSupport<?> rowData = (GroupingDataTableSupport<?>) t
				.getRowData();

		// Finish for Data
		if (rowData.isGroupHeaderRow() || rowData.isGroupFooterRow()) {
			return;
		}

        // Only data rows get a closing row tag here, matching the row opened in
        // renderDataRowStart.
        writer.endElement(HTML.TR_ELEM);
    }
    
	@Override
	protected void afterTable(FacesContext facesContext, UIData uiData)
			throws IOException {
		HtmlDataTableGrouped2 t = (HtmlDataTableGrouped2) uiData;
		boolean renderForPrint = t.getRenderForPrint();

		ResponseWriter writer = facesContext.getResponseWriter();

		// Closes the last group, which has no following header to close it. isGroupOpen is still
		// false when no header row was rendered.
		if (state().isGroupOpen) {
			writeOutTheEndOfThePreviousGroup(writer);
		}

		if (!renderForPrint) {

			writer.endElement(HTML.DIV_ELEM);
			writer.endElement(HTML.DIV_ELEM);

			writer.endElement(HTML.TD_ELEM);
			writer.endElement(HTML.TR_ELEM);

			writer.endElement(HTML.TABLE_ELEM);

		}
	}

	/**
	 * Closes, innermost first, the group content table with its cell and row, the group box table
	 * with its cell and row, and the group container table. These are the seven elements a header
	 * leaves open once its footer row has closed the data table.
	 */
	protected void writeOutTheEndOfThePreviousGroup(ResponseWriter writer) throws IOException {
		writer.endElement(HTML.TABLE_ELEM);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);
		writer.endElement(HTML.TABLE_ELEM);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);
		writer.endElement(HTML.TABLE_ELEM);
	}
	
    protected void encodeAdditionalColumnsForPDF(int noOfColumns, ResponseWriter writer, UIComponent uiData)
		throws IOException {
    	// no additional columns are rendered
    }
	
	/**
	 * Returns empty text for null. Otherwise it breaks the text at maxSize with newline characters
	 * and passes the result through fixTextForHTML.
	 */
	protected String getManagedText(String text, int maxSize) {

		if (text == null) {
			return "";
		}

		String wrappedText = ReportDisplayUtils.breakTextWithCharacter(text,
				maxSize, "\n");
		return ReportDisplayUtils.fixTextForHTML(wrappedText, false);
	}

	protected void startTableElement(ResponseWriter writer, UIComponent uiData, String[] attributes)
	    throws IOException
	{
	    writer.startElement(HTML.TABLE_ELEM, uiData);
	}
	
    protected void endTableElement(ResponseWriter writer)
	    throws IOException
	{
	    writer.endElement(HTML.TABLE_ELEM);
	}
    
	protected void startImgElement(ResponseWriter writer, UIComponent uiData, String[] attributes)
	    throws IOException
	{
	    writer.startElement(HTML.IMG_ELEM, uiData);
	}
	
    protected void endImgElement(ResponseWriter writer)
	    throws IOException
	{
	    writer.endElement(HTML.IMG_ELEM);
	}
	
	protected String getTableBorderAttribute()
    {
        return "0";
    }

    protected String getSpaceText()
    {
        return " ";
    }

    protected String getImageSize(int size)
    {
        return String.valueOf(size);
    }

    protected void encodeHtmlComment(ResponseWriter writer, String preText)
    throws IOException {
        // Writes preText straight into the output between comment markers, each on its own line,
        // because ResponseWriter.write applies no escaping.
        writer.write("\n<!--  " + preText + " -->\n");
    }
}
