/*
 * Renders an HtmlDataTableOrdered as a row-reordering widget. The data table sits in the left cell
 * of a wrapper table, and the right cell of that wrapper holds up and down buttons. beforeTable
 * opens the wrapper. encodeBegin adds a top border row and opens a scrolling inner table for the
 * rows rendered between encodeBegin and encodeEnd. encodeEnd closes those elements and adds a
 * bottom border row, and afterTable closes the wrapper and writes the buttons and hidden inputs.
 * renderRowStart and renderColumnBody share a request-scoped flag, so at most one cell per row
 * gets the dtRowFirstCell id, and decode reads the submitted order back into newIndexOrder.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.HtmlTableRenderer;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

public class HtmlDataTableOrderedRenderer
	extends HtmlTableRenderer
{
	/**
	 * Request-map key for a per-row flag. renderRowStart sets it and renderColumnBody clears it
	 * after giving the first data cell the dtRowFirstCell id. Prefixing the class name keeps the
	 * key apart from other request attributes.
	 */
	private static final String FIRST_ROW_CELL_KEY = HtmlDataTableOrderedRenderer.class.getName() + ".isFirstRowCell";

	/**
	 * The attributes written right after super.encodeBegin go on whatever start tag the base class
	 * left open, so they must come before the next startElement.
	 */
	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent uiComponent) throws IOException
	{
		super.encodeBegin(facesContext, uiComponent);

		ResponseWriter responseWriter = facesContext.getResponseWriter();
		responseWriter.writeAttribute("class", "selectOrderTableType1", null);
		responseWriter.writeAttribute("border", "0", null);
		responseWriter.writeAttribute("cellpadding", "0", null);
		responseWriter.writeAttribute("cellspacing", "0", null);
		// Top border row: one cell holding a 1x1 spacer image.
		responseWriter.startElement("tr", uiComponent);
		responseWriter.startElement("td", uiComponent);
		responseWriter.writeAttribute("class", "dtBorderTopBottom", null);
		encodeSpacerImage("1", "1", uiComponent, responseWriter, facesContext);
		responseWriter.endElement("td");
		responseWriter.endElement("tr");

		// Opens a cell, two nested divs and a 100%-wide inner table, and leaves all five open.
		// encodeEnd closes them in reverse order, so any change to this nesting must be mirrored
		// there.
		responseWriter.startElement("tr", uiComponent);
		responseWriter.startElement("td", uiComponent);
		responseWriter.writeAttribute("class", "dtPlace", null);
		responseWriter.writeAttribute("valign", "top", null);
		responseWriter.startElement("div", uiComponent);
		responseWriter.writeAttribute("class", "divPosRelatContainer", null);
		responseWriter.startElement("div", uiComponent);
		responseWriter.writeAttribute("class", "divWithScrolls", null);
		responseWriter.startElement("table", uiComponent);
		responseWriter.writeAttribute("name", "setDTWidthTo100Percents", null);
		responseWriter.writeAttribute("width", "100%", null);
		responseWriter.writeAttribute("border", "0", null);
		responseWriter.writeAttribute("cellpadding", "0", null);
		responseWriter.writeAttribute("cellspacing", "0", null);

	}

	/**
	 * Closes the five elements encodeBegin left open and writes the bottom border row, all before
	 * the base class finishes. The stylesheet and script for the page head are registered last.
	 */
	@Override
	public void encodeEnd( FacesContext facesContext, UIComponent uiComponent ) throws IOException
	{
		ResponseWriter responseWriter = facesContext.getResponseWriter();
		responseWriter.endElement( "table" );
		responseWriter.endElement( "div" );
		responseWriter.endElement( "div" );
		responseWriter.endElement( "td" );
		responseWriter.endElement( "tr" );

		responseWriter.startElement( "tr", uiComponent );
		responseWriter.startElement( "td", uiComponent );
		responseWriter.writeAttribute( "class", "dtBorderTopBottom", null );
		encodeSpacerImage("1", "1", uiComponent, responseWriter, facesContext);
		responseWriter.endElement( "td" );
		responseWriter.endElement( "tr" );
		super.encodeEnd( facesContext, uiComponent );

		FacesHTMLUtils.addStyleSheetRefToHead( "css/selectElementOrder.css", true );
		FacesHTMLUtils.addJavascriptRefToHead( "scripts/components/selectElementOrder.js", true );
	}

	/**
	 * Overwrites any rowClasses on the component with dtRowOdd,dtRowEven on every render. It then
	 * opens a wrapper table, its row and a full-width left cell, which afterTable closes after the
	 * data table.
	 */
	@Override
	protected void beforeTable(FacesContext facesContext, UIData uiData) throws IOException
	{
		HtmlDataTableOrdered elementOrderComp = (HtmlDataTableOrdered) uiData;
		elementOrderComp.setRowClasses("dtRowOdd,dtRowEven");

		ResponseWriter writer = facesContext.getResponseWriter();
		writer.write("\n<!--  Select Element Order - Start -->\n");
		writer.startElement("table", uiData);
		writer.writeAttribute("width", "100%", null);
		writer.writeAttribute("height", "100%", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);
		writer.startElement("tr", uiData);
		writer.startElement("td", uiData);
		writer.writeAttribute("valign", "top", null);
		writer.writeAttribute("width", "100%", null);
	}

	/**
	 * Writes the header row: an optional index header cell, then one header cell per rendered
	 * UIColumn child. Each cell wraps its content in a one-cell table holding a dtHeaderCellText
	 * span. Whichever cell comes first gets the dtRowFirstCell id, as in body rows.
	 */
	protected void renderColumnHeaderRow( FacesContext facesContext, ResponseWriter writer, UIComponent component, String headerStyleClass ) throws IOException
	{
		HtmlDataTableOrdered elementOrderComp = (HtmlDataTableOrdered) component;
		List< UIComponent > childElements = elementOrderComp.getChildren();
		writer.startElement("tr", component);
		writer.writeAttribute("class", "dtHeaderRow", null);

		boolean isFirstCell = true;	
		Boolean drawAutomaticIndex = elementOrderComp.getDrawAutomaticIndex();
		String drawAutomaticIndexTitleId = elementOrderComp.getDrawAutomaticIndexTitleId();
		// The index header takes the first-cell id, so isFirstCell is cleared and no column header
		// gets it. Without a title id the default message key is used, and in both cases "Index"
		// is the fallback text.
		if(drawAutomaticIndex)
		{
			writer.startElement("td", elementOrderComp);
			writer.writeAttribute("id", "dtRowFirstCell", null);
			writer.writeAttribute("class", "dtHeaderCell", null);
			writer.startElement("table", elementOrderComp);
			writer.writeAttribute("width", "100%", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			
			writer.startElement("tr", elementOrderComp);
			writer.startElement("td", elementOrderComp);
			writer.writeAttribute("class", "dtHeaderCellTextPlace", null);
			
			writer.startElement("span", elementOrderComp);
			writer.writeAttribute("class", "dtHeaderCellText", null);
			if(drawAutomaticIndexTitleId == null)
			{
				writer.write(Localizer.getMessage("incident_management_profile_column_index_title","Index"));
			}
			else
			{
				writer.write(Localizer.getMessage(drawAutomaticIndexTitleId, "Index"));
			}
			writer.endElement("span");
			writer.endElement("td");
			writer.endElement("tr");
			writer.endElement("table");
			writer.endElement("td");
			isFirstCell = false;			
		}

		for (UIComponent child : childElements)
		{
			// Children that are not UIColumn, or are not rendered, get no header cell.
			if (child.isRendered() && (child instanceof UIColumn))
			{
				writer.startElement("td", elementOrderComp);
				if (isFirstCell)
				{
					writer.writeAttribute("id", "dtRowFirstCell", null);
					isFirstCell = false;
				}
				// getHeaderColumnStyleClass gives dtHeaderCell plus the column's headerClass, if
				// one is set.
				writer.writeAttribute("class", getHeaderColumnStyleClass(child), null);
				writer.startElement("table", elementOrderComp);
				writer.writeAttribute("width", "100%", null);
				writer.writeAttribute("height", "100%", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);

				writer.startElement("tr", elementOrderComp);
				writer.startElement("td", elementOrderComp);
				writer.writeAttribute("class", "dtHeaderCellTextPlace", null);

				writer.startElement("span", elementOrderComp);
				writer.writeAttribute("class", "dtHeaderCellText", null);
				// A column without a header facet gets a 1x1 spacer instead of header content.
				UIComponent facet = ((UIColumn) child).getHeader();
				if (facet == null)
					encodeSpacerImage("1", "1", elementOrderComp, writer, facesContext);
		
				else
					RendererUtils.renderChild(facesContext, facet);
				writer.endElement("span");
				writer.endElement("td");
				writer.endElement("tr");
				writer.endElement("table");
				writer.endElement("td");
			}
		}

		writer.endElement("tr");
	}

	/**
	 * Opens a body row carrying its style class twice (class and defaultClassName), a serverID and
	 * an onclick that selects the row on the client.
	 */
	@Override
	protected void renderRowStart(FacesContext facesContext, ResponseWriter writer, UIData uiData, HtmlTableRendererBase.Styles styles, int rowStyleIdx) throws IOException
	{
		HtmlDataTableOrdered elementOrderComp = (HtmlDataTableOrdered) uiData;

		// Expose the row index only when a variable name is configured
		String rowIndexVar = elementOrderComp.getRowIndexVar();
		if (StringUtils.hasValue(rowIndexVar))
		{
			facesContext.getExternalContext().getRequestMap().put(rowIndexVar, elementOrderComp.getRowIndex());
		}
		
		int indexBase = elementOrderComp.getIndexBase();
		// serverID is rowIndex plus indexBase as text: with indexBase 1, the third row (rowIndex
		// 2) gets "3".
		String serverId = String.valueOf(elementOrderComp.getRowIndex() + indexBase);

		writer.startElement("tr", uiData);
		Object rowClassName = styles.getRowStyle(rowStyleIdx);
		writer.writeAttribute("class", rowClassName, null);
		writer.writeAttribute("defaultClassName", rowClassName, null);
		writer.writeAttribute("serverID", serverId, null);
		writer.writeAttribute("onclick", "OrderTables.SelectDataTable1Row(this);", null);


		Boolean drawAutomaticIndex = elementOrderComp.getDrawAutomaticIndex();
		// The index cell shows rowIndex + 1 whatever indexBase is: with indexBase 0, the first row
		// displays 1 but carries serverID "0".
		if(drawAutomaticIndex)
		{
			writer.startElement("td", elementOrderComp);
			writer.writeAttribute("id", "dtRowFirstCell", null);
			writer.writeAttribute("class", "dtCell", null);
			writer.writeText(elementOrderComp.getRowIndex()+1, null);
			writer.endElement("td");
			// The request flag is reset for each row here and used up by the first renderColumnBody
			// call of that row. When the index cell already has the first-cell id, no data cell
			// gets it.
			facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.FALSE);
		}
		else
		{
			facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.TRUE);
		}
	}
	

	/**
	 * Writes one data cell whose class is the column style followed by dtCell, e.g. "colA dtCell",
	 * or plain dtCell when the column has no style. While the request flag is TRUE, this cell
	 * takes the first-cell id and clears the flag, so later cells in the row do not.
	 */
	protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIData uiData, UIComponent component, HtmlTableRendererBase.Styles styles, int colStyleIdx) throws IOException
	{
		HtmlDataTableOrdered elementOrderComp = (HtmlDataTableOrdered) uiData;
		writer.startElement("td", elementOrderComp);
		Object columnStyle = styles.getColumnStyle(colStyleIdx);
		writer.writeAttribute("class", columnStyle == null ? "dtCell" : columnStyle + " dtCell", null);
		if (Boolean.TRUE.equals(facesContext.getExternalContext().getRequestMap().get(FIRST_ROW_CELL_KEY)))
		{
			writer.writeAttribute("id", "dtRowFirstCell", null);
			facesContext.getExternalContext().getRequestMap().put(FIRST_ROW_CELL_KEY, Boolean.FALSE);
		}
		RendererUtils.renderChild(facesContext, component);
		writer.endElement("td");
	}

	/**
	 * Closes the left cell opened in beforeTable, then adds a 10x1 spacer cell and a cell with the
	 * up/down buttons, and closes the wrapper table. The hidden inputs follow outside the wrapper.
	 */
	@Override
	protected void afterTable(FacesContext facesContext, UIData uiData) throws IOException
	{
		ResponseWriter writer = facesContext.getResponseWriter();
		HtmlDataTableOrdered dataTable = (HtmlDataTableOrdered) uiData;

		writer.endElement("td");
		writer.startElement("td", uiData);
		encodeSpacerImage("10", "1", uiData, writer, facesContext);
		writer.endElement("td");
		writer.startElement("td", uiData);
		encodeNavigationButtonElements(dataTable, writer, facesContext );
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");

		encodeHiddenInputElements(uiData, writer, facesContext);

		writer.write("\n<!--  Select Element Order - End -->\n");
	}

	/**
	 * Builds a three-row table: up button, a 1x2 spacer row, then down button. Each button is a
	 * 17x18 spacer image with its own CSS class. Its onclick passes the table's client id and the
	 * drawAutomaticIndex value joined as text, e.g. OrderTables.MoveRowsUp('form:tbl',true);.
	 */
	private void encodeNavigationButtonElements( HtmlDataTableOrdered elementOrderComp, ResponseWriter writer, FacesContext context ) throws IOException
	{
		Boolean drawAutomaticIndex = elementOrderComp.getDrawAutomaticIndex();
		writer.startElement("table", elementOrderComp);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("cellpadding", "0", null);
		writer.writeAttribute("cellspacing", "0", null);

		writer.startElement("tr", elementOrderComp);
		writer.startElement("td", elementOrderComp);
		writer.writeAttribute("align", "center", null);
		String clientId = elementOrderComp.getClientId(context);
		writer.startElement("img", elementOrderComp);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("width", "17", null);
		writer.writeAttribute("height", "18", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("title", Localizer.getMessage("common_move_rows_up", "Move Rows Up"), null);
		writer.writeAttribute("onclick", "OrderTables.MoveRowsUp('" + clientId + "'," + drawAutomaticIndex + ");", null);
		writer.writeAttribute("class", "upButtonOrderTable", null);
		writer.endElement("img");
		writer.endElement("td");
		writer.endElement("tr");

		writer.startElement("tr", elementOrderComp);
		writer.startElement("td", elementOrderComp);
		encodeSpacerImage("1", "2", elementOrderComp, writer, context);
		writer.endElement("td");
		writer.endElement("tr");

		writer.startElement("tr", elementOrderComp);
		writer.startElement("td", elementOrderComp);
		writer.writeAttribute("align", "center", null);
		writer.startElement("img", elementOrderComp);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("width", "17", null);
		writer.writeAttribute("height", "18", null);
		writer.writeAttribute("border", "0", null);
		writer.writeAttribute("title", Localizer.getMessage("common_move_rows_down", "Move Rows Down"), null);
		writer.writeAttribute("onclick", "OrderTables.MoveRowsDown('" + clientId + "'," + drawAutomaticIndex + ");", null);
		writer.writeAttribute("class", "downButtonOrderTable", null);
		writer.endElement("img");
		writer.endElement("td");
		writer.endElement("tr");
		writer.endElement("table");
	}

	/**
	 * Writes two empty hidden fields named from the client id with the suffixes :newOrderValues
	 * and :processing. decode reads only the first, so that suffix must match the one built in
	 * decode.
	 */
	private void encodeHiddenInputElements( UIComponent elementOrderComp, ResponseWriter writer, FacesContext context ) throws IOException
	{
		String hiddenInputId = elementOrderComp.getClientId(context) + ":newOrderValues";
		writer.startElement("input", elementOrderComp);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputId, "clientId");
		writer.writeAttribute("id", hiddenInputId, null);
		writer.writeAttribute( "value", "", null );
		writer.endElement("input");
		
		String hiddenInputForDelayId = elementOrderComp.getClientId(context) + ":processing";
		writer.startElement("input", elementOrderComp);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", hiddenInputForDelayId, "clientId");
		writer.writeAttribute("id", hiddenInputForDelayId, null);
		writer.writeAttribute( "value", "", null );
		writer.endElement("input");		
	}

	/**
	 * After the base decode, copies the submitted :newOrderValues parameter into newIndexOrder. It
	 * goes through the bound value expression when one exists and onto the component otherwise. A
	 * missing parameter yields null, which is still written.
	 */
	@Override
	public void decode( FacesContext context, UIComponent component )
	{
		super.decode(context, component);

		HtmlDataTableOrdered elementOrderComp = (HtmlDataTableOrdered) component;
		String hiddenInputId = elementOrderComp.getClientId(context) + ":newOrderValues";
		Map< ?, ? > requestParameterMap = context.getExternalContext().getRequestParameterMap();
		String newIndexOrder = (String) requestParameterMap.get( hiddenInputId );
		ValueExpression valueExpression = component.getValueExpression( "newIndexOrder" );
		if ( valueExpression == null )
		{
			elementOrderComp.setNewIndexOrder( newIndexOrder );
		}
		else
		{
			valueExpression.setValue( context.getELContext(), newIndexOrder );
		}
		
	}	

	/**
	 * Emits a borderless spacer image of the given size, used for border rows, empty headers and
	 * the gaps beside the buttons.
	 */
	private void encodeSpacerImage( String width, String height, UIComponent elementOrderComp, ResponseWriter writer, FacesContext context ) throws IOException
	{
		writer.startElement("img", elementOrderComp);
		writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
		writer.writeAttribute("width", width, null);
		writer.writeAttribute("height", height, null);
		writer.writeAttribute("border", "0", null);
		writer.endElement("img");		
	}
	
	/**
	 * A headerClass of "wide" gives "dtHeaderCell wide"; a null headerClass leaves plain
	 * "dtHeaderCell".
	 */
	private String getHeaderColumnStyleClass(UIComponent child)
	{
		String headerColumnStyleClass = "dtHeaderCell";
		if (child.getAttributes().get("headerClass") != null)
		{
			headerColumnStyleClass = String.format("%s %s", headerColumnStyleClass, child.getAttributes().get("headerClass"));
		}
		return headerColumnStyleClass;
	}
}
