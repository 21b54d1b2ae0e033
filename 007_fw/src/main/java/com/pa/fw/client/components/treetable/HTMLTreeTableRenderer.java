package com.pa.fw.client.components.treetable;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.search.HTMLSearchContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedTreeEntityPDM;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Renders a tree table whose markup spans encodeBegin and encodeEnd. encodeBegin leaves the outer
 * table, its row and cell, two divs and the core data table open, and encodeEnd closes them in
 * reverse order. Any element added to one method needs its matching start or end tag in the other.
 */
public class HTMLTreeTableRenderer extends HtmlRenderer {

	private static final String SEARCH_FACET_NAME = "search";

	/**
	 * Numbers the rows of one rendering pass. The count is kept per request under this key,
	 * because the renderer instance is shared. encodeBegin resets it to 0, and each row adds one
	 * before taking its id, so ids run "sid1", "sid2", ... in depth-first order. For example, a
	 * root with two children followed by a second root gives sid1, sid2, sid3, sid4.
	 */
	private static final String ROW_COUNT_KEY = HTMLTreeTableRenderer.class.getName() + ".clientTreeRowCount";
	
	/**
	 * Returning true hands child rendering to this renderer. The column children are written per
	 * row inside encodeEnd.
	 */
	@Override
	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Left empty because getRendersChildren is true and encodeEnd already renders the column
	 * children. Rendering them here as well would write them a second time, outside the rows.
	 */
	@Override
	public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
		// not used because encodeEnd performs the rendering.
	}
	
	/**
	 * Top-level items get no parent id, so their script nodes attach to the "treeRoot_" variable
	 * declared in encodeBegin.
	 */
	private void renderColumnDataRows(FacesContext facesContext, ResponseWriter writer, HTMLTreeTable treeTableComponent) throws IOException {
		TreeTableDataModel<?> treeTableDataModel = treeTableComponent.getTreeTableDataModel();
		
		// write tbody content
		List<?> data = treeTableDataModel.getDataModel();
		for (Object element : data) {
			AvailableSelectedTreeEntityPDM<?> rowItem = (AvailableSelectedTreeEntityPDM<?>)element;
			renderTreeElementRow(rowItem, null, treeTableComponent, facesContext, writer);
		}
	}
	
	/**
	 * Writes one row, then recurses into its child elements. A parent's script always runs before
	 * its children's scripts, so the "treeNode_" variable that each child adds itself to is
	 * already defined.
	 */
	private void renderTreeElementRow(AvailableSelectedTreeEntityPDM<?> rowItem, String parentElementId, 
			HTMLTreeTable treeTableComponent, FacesContext facesContext, ResponseWriter writer) throws IOException {

		// The tree row data is preferred as the row's server id. The entity id is used only when
		// that data is null or empty.
		String serverId = rowItem.getTreeRowData();
		if( StringUtils.isEmpty(serverId) ) {
			serverId = rowItem.getIDValue();
		}
		
		String elementType = rowItem.getEntityType();
		if( elementType == null ) {
			elementType = "undefined";
		}
		
		String displayLabel = rowItem.getDisplayName();
		String iconImageSource = rowItem.getElementIcon();
		if( StringUtils.isEmpty(iconImageSource) ) {
			iconImageSource = "";
		}
		else {
			// prefix the icon path with the web application's context path
			iconImageSource = FacesUtils.getServletContext().getContextPath() + iconImageSource;
		}
		
		String isChecked = "false";
		if( rowItem.isSelected() ) {
			isChecked = "true";
		}

		// The client tree is always addressed as "t" + treeTableId: in setupTreeList, the search
		// buttons and the cell ids below. These prefixes must stay in step.
		String treeTableId = treeTableComponent.getTreeTableId();
		
		// write the element row
		Map<String, Object> rowCountMap = facesContext.getExternalContext().getRequestMap();
		Integer previousRowCount = (Integer) rowCountMap.get(ROW_COUNT_KEY);
		int clientTreeRowCount = (previousRowCount == null ? 0 : previousRowCount.intValue()) + 1;
		rowCountMap.put(ROW_COUNT_KEY, Integer.valueOf(clientTreeRowCount));
		String clientNodeId = "sid" + clientTreeRowCount;
		// Stores the generated id on the item, so the item refers to the same row as the rendered
		// markup.
		rowItem.setClientNodeId(clientNodeId);
		
		// This must produce the name of a variable already declared in the page:
		// "treeRoot_<treeTableId>" from encodeBegin, or "treeNode_<parent sid>" from the parent
		// row's script.
		if( StringUtils.isEmpty(parentElementId) ) {
			parentElementId = "treeRoot_" + treeTableId;
		}
		else{
			parentElementId = "treeNode_" + parentElementId;
		}
		
		String rowClassName = "dtTreeListRow";
		
		writer.startElement("tr", treeTableComponent);
		writer.writeAttribute( "class", rowClassName, null );
		writer.writeAttribute( "defaultClassName", rowClassName, null );
		// Every row is written hidden.
		writer.writeAttribute( "style", "display:none;", null );
		writer.writeAttribute( "clientNodeId", clientNodeId, null );
		writer.writeAttribute( "serverID", serverId, null );
		writer.writeAttribute( "serverDisplayText", displayLabel, null );
		writer.writeAttribute( "serverElementType", elementType, null );
		// The DataTables selection call is guarded so the row click does nothing when that object
		// is absent. A row's own onclick code runs after it, joined with ";".
		String javaScriptFunction = "if(DataTables){DataTables.SelectDataTable1Row(this);}";
		String rowOnclick = treeTableComponent.getRowOnClick();
		if( StringUtils.hasValue( rowOnclick ) ) {
			javaScriptFunction += ";" + rowOnclick;
		}
		
		writer.writeAttribute( "onclick", javaScriptFunction, null );
		// output the content for each column of this row
		{
			writer.startElement("td", treeTableComponent);
			writer.writeAttribute( "id", "pTreeList-t" + treeTableId + "-" + clientNodeId + "-nodePlace", null );
			writer.writeAttribute( "class", "dtTreeListCell", null );
			writer.writeAttribute( "title", "", null );

			// The label is escaped because it lands inside a double-quoted JavaScript literal.
			// Other values are concatenated as they are.
			writer.startElement("script", treeTableComponent);
			writer.write("var treeNode_" + clientNodeId + " = new TreeListItem(\"" + clientNodeId + "\", \""
							+ escapeJavaScriptString(displayLabel) + "\", \"" + iconImageSource + "\",\""
							+ "t" + treeTableId + "_" + clientNodeId + "_rowIndex_hidden" + "\",\"\"," 
							+ isChecked + ",false);");
			writer.write( parentElementId + ".add(treeNode_" + clientNodeId + ");" );
			writer.endElement("script");
			
			writer.endElement("td");


			// name of the request variable that holds the current row item
			String var = treeTableComponent.getVar();
			// When no var is given, column content reads the current row as "ttItem".
			if( StringUtils.isEmpty(var) ) {
				var = "ttItem";
			}
			
			Map<String, Object> requestMap = facesContext.getExternalContext().getRequestMap();
			// The current row item is bound before its columns render, so expressions in the
			// column children resolve to this row.
			requestMap.put(var, rowItem);
			
			List<UIComponent> children = treeTableComponent.getChildren();
			for (UIComponent child : children) {
				// Only rendered UIColumn children produce cells. Their order here has to match the
				// header cells written by renderColumnHeaderRows.
				if (child.isRendered() && child instanceof UIColumn) {
					renderColumnBody(facesContext, writer, child);
				}
			}
			
			writer.endElement("tr");//time to close the tr
		}
		
		// render the children
		List<?> childElements = rowItem.getChildElements();
		if( childElements != null ) {
			for (Object element : childElements) {
				AvailableSelectedTreeEntityPDM<?> childRowItem = (AvailableSelectedTreeEntityPDM<?>)element;
				renderTreeElementRow(childRowItem, clientNodeId, treeTableComponent, facesContext, writer);
			}	
		}
	}

	// escapes a value placed inside a double-quoted JavaScript string literal
	private static String escapeJavaScriptString(String value) {
		if( value == null ) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
				.replace("</", "<\\/");
	}
	
	protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIComponent component)
			throws IOException {
		// write table cell
		{
			writer.startElement(HTML.TD_ELEM, component);

			writer.writeAttribute(HTML.CLASS_ATTR, "ttdtCell", null);

			// render the child within this column
			RendererUtils.renderChild(facesContext, component);

			writer.endElement(HTML.TD_ELEM);
		}

	}
	
	/**
	 * The tree column header cell comes first, matching the node cell that opens every body row.
	 * It is followed by one cell per rendered UIColumn.
	 */
	protected void renderColumnHeaderRows(FacesContext facesContext, ResponseWriter writer, UIComponent component)
			throws IOException {

		HTMLTreeTable treeTableComponent = (HTMLTreeTable)component;
		
		List<UIComponent> childElements = treeTableComponent.getChildren();
		
		// add the header row
		writer.startElement(HTML.TR_ELEM, component);
		writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderRow", null);

		// output the tree column header cell, before the other columns
		boolean isFirstCell = true;
		
		String treeColumnHeaderName = treeTableComponent.getTreeColumnHeaderName();
		if( StringUtils.isEmpty(treeColumnHeaderName) ) {
			// The header name is passed to write, not writeText, so the value is not escaped. That
			// lets this "&#160;" reach the page as a non-breaking space entity.
			treeColumnHeaderName = "&#160;";
		}
		
		writer.startElement(HTML.TD_ELEM, component);
		
		writer.writeAttribute(HTML.ID_ATTR, "ttdtRowFirstCell", null);
		writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCell", null);
		{
			writer.startElement(HTML.TABLE_ELEM, component);
			writer.writeAttribute(HTML.WIDTH_ATTR, "100%", null);
			writer.writeAttribute(HTML.HEIGHT_ATTR, "100%", null);
			writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
			writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
			writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);
			{
				writer.startElement(HTML.TR_ELEM, component);
				{
					writer.startElement(HTML.TD_ELEM, component);
					writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCellTextPlace", null);
					{
						writer.startElement(HTML.SPAN_ELEM, component);
						writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCellText", null);
						writer.write(treeColumnHeaderName);
						writer.endElement(HTML.SPAN_ELEM);
					}

					writer.endElement(HTML.TD_ELEM);
				}
				writer.endElement(HTML.TR_ELEM);
			}
			writer.endElement(HTML.TABLE_ELEM);
		}
		writer.endElement(HTML.TD_ELEM);
		/* end write the treeColumnHeaderName - non TR element  */
		isFirstCell = false;
		
		// write the column title for each column child

		for (UIComponent child : childElements) {

			if (child.isRendered() && child instanceof UIColumn) {
				// add the child column header cell

				writer.startElement(HTML.TD_ELEM, component);
				if (isFirstCell) {
					writer.writeAttribute(HTML.ID_ATTR, "ttdtRowFirstCell", null);
					isFirstCell = false;
				}
				writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCell", null);
				
				{
					writer.startElement(HTML.TABLE_ELEM, component);
					writer.writeAttribute(HTML.WIDTH_ATTR, "100%", null);
					writer.writeAttribute(HTML.HEIGHT_ATTR, "100%", null);
					writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
					writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
					writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);
					{
						writer.startElement(HTML.TR_ELEM, component);
						{
							writer.startElement(HTML.TD_ELEM, component);

							writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCellTextPlace", null);
							{
								writer.startElement(HTML.SPAN_ELEM, component);
								writer.writeAttribute(HTML.CLASS_ATTR, "ttdtHeaderCellText", null);

								UIColumn column = (UIColumn) child;
								
								// get the header of this column, and render it
								UIComponent facet = column.getHeader();
								if (facet == null) {
									// write an empty image
									TabPaneElementsUtils.writeImage(component, writer, null, "", 
											"1", "1", "0", null);
								} else {
									RendererUtils.renderChild(facesContext, facet);
								}

								writer.endElement(HTML.SPAN_ELEM);
							}
							
							writer.endElement(HTML.TD_ELEM);
						}
						writer.endElement(HTML.TR_ELEM);
					}
					writer.endElement(HTML.TABLE_ELEM);
				}

				writer.endElement(HTML.TD_ELEM);

			}

		}

		writer.endElement(HTML.TR_ELEM);

	}
	
	/**
	 * Encode the beginning of this component.
	 * 
	 * @param facesContext
	 *            the faces context
	 * @param component
	 *            the component to be rendered
	 */
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException {
		// Element ids and script names below are built from getTreeTableId, so each tree table on
		// a page needs its own id.
		super.encodeBegin(facesContext, component);

		// render nothing if the component is not rendered
		if (!component.isRendered()) {
			return;
		}
		
		// Restarts row numbering for this rendering pass.
		facesContext.getExternalContext().getRequestMap().put(ROW_COUNT_KEY, Integer.valueOf(0));
		
		ResponseWriter writer = facesContext.getResponseWriter();

		HTMLTreeTable treeTableComponent = (HTMLTreeTable)component;
		
		String treeTableId = treeTableComponent.getTreeTableId();
		
		writer.write("\n<!--  TreeTable Component - Start -->\n");
		
		// write the main table
		writer.startElement(HTML.TABLE_ELEM, component);

		writer.writeAttribute(HTML.CLASS_ATTR, "treeTable", null);
		writer.writeAttribute(HTML.ID_ATTR, "ttDataTableType1", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
		writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);

		// check if write TreeTable title at top
		Boolean isDisplayTitle = treeTableComponent.getDisplayTitle();  // true || false
		// This Boolean is unboxed here, so getDisplayTitle must not return null.
		if( isDisplayTitle ) {
		
			// write cell placode table
			{
				// open tr
				writer.startElement(HTML.TR_ELEM, component);
				{
					// open td, that className treeListCapPlace
					writer.startElement(HTML.TD_ELEM, component);
					writer.writeAttribute(HTML.CLASS_ATTR, "treeListCapPlace", null);

					{
						// open second table, with className tlCapPlaceTable
						writer.startElement(HTML.TABLE_ELEM, component);
						writer.writeAttribute(HTML.CLASS_ATTR, "tlCapPlaceTable", null);
						writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
						writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
						writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);
						// open tr
						writer.startElement(HTML.TR_ELEM, component);
						//open td, that className tlFullWidth
						writer.startElement(HTML.TD_ELEM, component);
						writer.writeAttribute(HTML.CLASS_ATTR, "tlFullWidth", null);
						{
							writer.startElement(HTML.DIV_ELEM, component);
							writer.writeAttribute(HTML.CLASS_ATTR, "tlTitlePlace", null);

							String title = treeTableComponent.getTitle();
							if( StringUtils.isEmpty(title) ) {
								// The title is written unescaped, like the header name, so this
								// entity renders as a space.
								title = "&#160;";
							}
							
							writer.write(title);
							
							writer.endElement(HTML.DIV_ELEM);
						}
						writer.endElement(HTML.TD_ELEM);

						// open td, that className tlRightside
						writer.startElement(HTML.TD_ELEM, component);
						writer.writeAttribute(HTML.CLASS_ATTR, "tlRightside", null);
						{
							// for input field search
							
							writer.startElement(HTML.DIV_ELEM, component);
							writer.writeAttribute(HTML.CLASS_ATTR, "tlSearchPlace", null);
							{
								// ensure that the search facet exists
								HTMLSearchContainer searchContainer = (HTMLSearchContainer)component.getFacet( SEARCH_FACET_NAME);
								// The search container is created on first rendering and stored as
								// the "search" facet, so later renderings reuse the same component
								// and client id.
								if(searchContainer == null ) {
									searchContainer = (HTMLSearchContainer)facesContext.getApplication().createComponent("ws.SearchContainer");

									searchContainer.setSearchLabel( Localizer.getMessage("common_search_for") );
									
									searchContainer.setAddFilterByText( Boolean.TRUE );
									searchContainer.setAddUseWildcardsFacet( Boolean.FALSE );
									
									searchContainer.setId( treeTableId + SEARCH_FACET_NAME );
									
									component.getFacets().put( SEARCH_FACET_NAME, searchContainer );
								}
								
								// check for buttons
								if( searchContainer.getCatalogButtonsMap().isEmpty() ) {
									
									// The search and clear buttons are added only while the
									// container has no buttons, so repeated renderings don't
									// register them again. The field and button client ids are
									// derived from the container's own client id.
									String searchContainerClientId = searchContainer.getClientId(facesContext);
									
									// clientId_for_search -> searchContainerClientId_searchText
									String searchFieldClientId = searchContainerClientId + "_searchText";
									// clientId_for_clear_button -> searchContainerClientId_clearBtn
									String clearBtnId = searchContainerClientId + "_clearBtn";
									
									// clear search button
									{
										ButtonConfig clearButtonConfig = new ButtonConfig();
										clearButtonConfig.setId( treeTableId + "clearSearchButton");
										clearButtonConfig.setOnclick("if(TreeTableManager.isComponentReady()){TreeTableManager.clearSearchForText('t" + treeTableId + 
												"','" + searchFieldClientId + "','" + clearBtnId + "');}");
										
										
										searchContainer.addButtonConfiguration( treeTableId + "clearSearchButton", clearButtonConfig);
									}
									
									// do search button
									{
										ButtonConfig searchButtonConfig = new ButtonConfig();
										searchButtonConfig.setId( treeTableId + "doSearchButton");
										searchButtonConfig.setOnclick("if(TreeTableManager.isComponentReady()){TreeTableManager.searchForText('t" + treeTableId + 
												"','" + searchFieldClientId + "','" + clearBtnId + "'); }");
										
										searchContainer.addButtonConfiguration( treeTableId + "doSearchButton", searchButtonConfig);
									}
									
								}
								
								
								// The container is encoded here by hand because it is a facet of
								// this component, and this renderer renders its own children.
								searchContainer.encodeAll(facesContext);

							}
							writer.endElement(HTML.DIV_ELEM);
						}
						writer.endElement(HTML.TD_ELEM);
						
					}
					//end tr
					writer.endElement(HTML.TR_ELEM);
					writer.endElement(HTML.TABLE_ELEM);
					
					
					//end td
					writer.endElement(HTML.TD_ELEM);
				}
				// end tr 
				writer.endElement(HTML.TR_ELEM);

			}
			// end cell placode table
		
		} // end check if display TreeTable title

		// horizontal border line
		{
			// this row is border top and bottom for table
			writer.startElement(HTML.TR_ELEM, component);
			{
				// start td
				writer.startElement(HTML.TD_ELEM, component);
				writer.writeAttribute(HTML.CLASS_ATTR, "ttdtBorderTopBottom", null);
				{
					TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
				
				}
				writer.endElement(HTML.TD_ELEM);
			}
			writer.endElement(HTML.TR_ELEM);
		}
		
		
		
		// start here the DataTable div Place's
		// first tr
		
		// first td | className - ttdtPlace
		writer.startElement(HTML.TR_ELEM, component);
		{
			// start td
			writer.startElement(HTML.TD_ELEM, component);
			writer.writeAttribute(HTML.CLASS_ATTR, "ttdtPlace", null);
			writer.writeAttribute("valign", "top", null);
			{
				// start write div for "ttdtDivPosRelatContainer"
				writer.startElement(HTML.DIV_ELEM, component);
				writer.writeAttribute(HTML.CLASS_ATTR, "ttdtDivPosRelatContainer", null);
				
				// second table div, for className - "ttdtDivWithScrolls"
				{
					writer.startElement(HTML.DIV_ELEM, component);
					writer.writeAttribute(HTML.CLASS_ATTR, "ttdtDivWithScrolls", null);
					
					
					// now we're ready for second table where we'll put the data
					{
						writer.startElement(HTML.TABLE_ELEM, component);
						writer.writeAttribute(HTML.CLASS_ATTR, "dtTreeListTableCore", null);
						String width = treeTableComponent.getWidth();
						if( StringUtils.isEmpty(width) ) {
							width = "100%";
						}
						writer.writeAttribute(HTML.WIDTH_ATTR, width, null);
						writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
						writer.writeAttribute(HTML.CELLPADDING_ATTR, "0", null);
						writer.writeAttribute(HTML.CELLSPACING_ATTR, "0", null);
						
						// Declares the root variable that the top-level rows in encodeEnd attach
						// to. The max length is written without quotes, as a number argument,
						// while the clip side is written as a quoted string.
						String useCheckboxes = treeTableComponent.getDisplayCheckboxes() ? "true" : "false";
						// script for tree structure - start
						writer.startElement("script", component);
						writer.write( "var treeRoot_" + treeTableId + " = TreeTableManager.setupTreeList(\"t" + treeTableId + "\","
								+ useCheckboxes + "," 
								+ treeTableComponent.getMaxTextDisplayedLength() + ",\"" 
								+ treeTableComponent.getTextClipSide() + "\");" );
						// The onload handlers are queued only when a level is set. init is queued
						// before expandUpToTheLevel.
						if( null != treeTableComponent.getExpandUpToLevel() ) {
							writer.write( "GenericOnLoad.AddHandler('TreeTableManager.init()');");
							writer.write( "GenericOnLoad.AddHandler('TreeTableManager.expandUpToTheLevel(\"t" + treeTableId 
									+ "\"," + treeTableComponent.getExpandUpToLevel() + ");');" );
						}
						
						writer.endElement("script");
						
						// script for tree structure - end

					}
					
				}
			}

		}
				
		
	}

	/**
	 * Encode the end of this component.
	 * 
	 * @param facesContext
	 *            the faces context
	 * @param component
	 *            the component to be rendered
	 * @throws IOException
	 */
	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
		// Closes the header and data rows inside the core table that encodeBegin left open.
		super.encodeEnd(facesContext, component);

		// render nothing if the component is not rendered
		if (!component.isRendered()) {
			return;
		}

		ResponseWriter writer = facesContext.getResponseWriter();
		HTMLTreeTable treeTableComponent = (HTMLTreeTable) component;

		String tbodyId = treeTableComponent.getTreeTableId() + ":tbody_element";

		// thead element start
		writer.startElement(HTML.THEAD_ELEM, component);
		{
			renderColumnHeaderRows(facesContext, writer, component);
		}
		// thead element
		writer.endElement(HTML.THEAD_ELEM);

		// tbody element
		writer.startElement(HTML.TBODY_ELEM, component);
		writer.writeAttribute(HTML.ID_ATTR, tbodyId, null);
		{
			// All rows, including nested ones, go into this single tbody in depth-first order.
			renderColumnDataRows(facesContext, writer, treeTableComponent);
		}
		writer.endElement(HTML.TBODY_ELEM);

		// end for all tags open

		writer.endElement(HTML.TABLE_ELEM);
		writer.endElement(HTML.DIV_ELEM);
		writer.endElement(HTML.DIV_ELEM);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);

		// start row for bottom horizontal line
		writer.startElement(HTML.TR_ELEM, component);
		{
			writer.startElement(HTML.TD_ELEM, component);
			writer.writeAttribute(HTML.CLASS_ATTR, "ttdtBorderTopBottom", null);
			{
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);

			}
			writer.endElement(HTML.TD_ELEM);
		}
		writer.endElement(HTML.TR_ELEM);

		// end main table
		writer.endElement(HTML.TABLE_ELEM);
		
		// hidden fields
		// for check boxes
		String hiddenInputForCheckedData = treeTableComponent.getTreeTableId() + ":checkedNodesIDs";
		// The two hidden fields start empty. decode reads them back under these exact names,
		// "<treeTableId>:checkedNodesIDs" and "<treeTableId>:encodeNodesIDs".
		writer.startElement(HTML.INPUT_ELEM, treeTableComponent);
		writer.writeAttribute(HTML.TYPE_ATTR, "hidden", null);
		writer.writeAttribute(HTML.NAME_ATTR, hiddenInputForCheckedData, "checkedNodesIDs");
		writer.writeAttribute(HTML.ID_ATTR, hiddenInputForCheckedData, null);
		writer.writeAttribute(HTML.VALUE_ATTR, "", null);
		writer.endElement(HTML.INPUT_ELEM);

		// hidden field to control if data should be processed
		String hiddenInputForEncodedData = treeTableComponent.getTreeTableId() + ":encodeNodesIDs";
		writer.startElement(HTML.INPUT_ELEM, treeTableComponent);
		writer.writeAttribute(HTML.TYPE_ATTR, "hidden", null);
		writer.writeAttribute(HTML.NAME_ATTR, hiddenInputForEncodedData, "encodeNodesIDs");
		writer.writeAttribute(HTML.ID_ATTR, hiddenInputForEncodedData, null);
		writer.writeAttribute(HTML.VALUE_ATTR, "", null);
		writer.endElement(HTML.INPUT_ELEM);
		
		
		writer.write("\n<!--  TreeTable Component - End -->\n");
	}
	
	/**
	 * Decode any new state of the specified component from the request contained in the specified context and store that
	 * state on the component.
	 * 
	 * @param context
	 *            FacesContext for the request we are processing
	 * @param component
	 *            UIComponent to be decoded.
	 */
	public void decode(FacesContext context, UIComponent component) {
		super.decode(context, component);
		
		// process data only when check boxes are displayed
		HTMLTreeTable treeTableComponent = (HTMLTreeTable) component;
		
		// Without checkboxes the request carries no selection to apply, so the model's selection
		// is left as it is.
		if( !treeTableComponent.getDisplayCheckboxes() ) {
			return;
		}

		Map<?,?> requestParameterValuesMap = context.getExternalContext().getRequestParameterValuesMap();
		
		TreeTableDataModel<?> treeTableDataModel = treeTableComponent.getTreeTableDataModel();

		String encodeNodesIDs = treeTableComponent.getTreeTableId() + ":" + "encodeNodesIDs";
		// The parameter values map yields a String[] per name. The selection is synced only when
		// the first value of encodeNodesIDs is "yes".
		Object encodeNodesIDValue = requestParameterValuesMap.get(encodeNodesIDs);
		if( encodeNodesIDValue != null ) {
			String[] encodeNodes = (String[])encodeNodesIDValue;

			if( encodeNodes.length != 0 && "yes".equals(encodeNodes[0]) ) {
				String hiddenSelectId = treeTableComponent.getTreeTableId() + ":" + "checkedNodesIDs";
				Object selectedElements = requestParameterValuesMap.get(hiddenSelectId);
				
				// the hidden field for checked nodes may be missing from the request
				if( selectedElements == null) {
					selectedElements = new String[0];
				}
					
				String[] selectedValues = (String[])selectedElements;
				String[] selectedElementsArr = new String[0];
				if( selectedValues.length != 0 ) {
					String nodesIDs = selectedValues[0];	// node IDs separated by comma
					// Trailing empty parts are dropped, so "a,b," gives [a, b]. A present but
					// empty value gives one empty string, not an empty array.
					selectedElementsArr = nodesIDs.split(",");
				}
				
				// send selected nodes to dataModel
				treeTableDataModel.syncSelectedElements( selectedElementsArr );
			}
		}
	}
	// end decode
	
}
