/*
 * Renders a JSF pick list as HTML. On the left is a pane with the available-items data table, in
 * the centre are Add and Remove image buttons, and on the right is a pane listing the selected
 * items, optionally split into include and exclude tabs. Hidden form fields carry the selection
 * back to the server. The base table renderer calls beforeTable before it opens its data table and
 * afterTable after it closes it; encodeBegin and encodeEnd wrap the rows, and the header and row
 * hooks add checkbox cells. Each hook leaves elements open for a later hook to close, so start and
 * end tags must stay paired across these methods. decode hands the submitted option strings and
 * the current tab back to the SelectManyDataModel.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.components.paging.TablePagingTitle;
import com.pa.fw.client.components.selection.selectmanyentities.SelectManyDataModel;
import com.pa.fw.client.components.selection.selectmanyentities.SelectManyItem;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.client.util.selectmanyentities.AvailableSelectedEntityPDM;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * Extends the MyFaces table renderer so that its row iteration still drives the available-items
 * table, while this class wraps that table in the pick-list layout. Every hook casts the component
 * to HTMLPickList, so passing any other UIData type throws a ClassCastException.
 */
public class HTMLPickListRenderer extends HtmlTableRendererBase {
	/**
	 * Per-thread flag telling renderColumnBody whether the cell it writes is the first in its row
	 * and so should carry the pldtRowFirstCell id. Because it is a ThreadLocal, requests rendered
	 * at the same time through the same renderer instance each see their own value.
	 */
	private final ThreadLocal<Boolean> firstRowCell = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			// Starts as true on each thread, so a column body rendered before any row start on
			// that thread gets the first-cell id.
			return Boolean.TRUE;
		}
	};

	/**
	 * Adds the data table's fixed attributes and the top border row, then opens the nested table
	 * that receives the header and data rows.
	 */
	@Override
	public void encodeBegin(FacesContext facesContext, UIComponent component) throws IOException {
		// Skips all output for a component that is not rendered, including the base class markup,
		// because super.encodeBegin is never reached.
		if (!component.isRendered()) {
			return;
		}
		
		// The base renderer calls beforeTable (overridden below) and opens its data table element
		// here. The attributes written next attach to the start element it leaves open, so no
		// element may be started between this call and them.
		super.encodeBegin(facesContext, component);
		
		ResponseWriter writer = facesContext.getResponseWriter();
		
		HTMLPickList pickListComponent = (HTMLPickList) component;
		// The pick-list id, not the client id, forms the internalId of the nested table below; the
		// same id also appears in the tab and button markup written later.
		String componentId = pickListComponent.getPickListId();
		
		// The id is the fixed value plDataTableType1, the same one the selected-elements table
		// uses; the per-component handle is the internalId written on the nested table.
		writer.writeAttribute("id", "plDataTableType1", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
		
		// First row
		writer.startElement("tr", component);
			// The first row holds only a one-pixel spacer image in a cell styled as the top
			// border; encodeEnd writes a matching last row.
			writer.startElement("td", component);
				writer.writeAttribute("class", "pldtBorderTopBottom", null);
				TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
			writer.endElement("td");
		writer.endElement("tr");
		
		// Second row
		writer.startElement("tr", component);
			// When this method returns, the second row's cell, its two divs and the nested table
			// opened next are all still open. The base renderer writes the header and data rows
			// into the nested table, and encodeEnd closes these elements in reverse order.
			writer.startElement("td", component);
				writer.writeAttribute("class", "pldtPlace", null);
				writer.writeAttribute("valign", "top", null);
				writer.startElement("div", component);
					writer.writeAttribute("class", "pldtDivPosRelatContainer", null);
					writer.startElement("div", component);
						writer.writeAttribute("class", "pldtDivWithScrolls", null);
						// Main data <table> to be rendered after parent HtmlTableRendererBase class
						writer.startElement("table", component);
                        // Example: with pick-list id pl the nested table gets internalId
                        // pl_picklistwrapper.
                        String id = componentId + "_picklistwrapper";
                        writer.writeAttribute("internalId", id,null);
						writer.writeAttribute("width", "100%", null);
						writer.writeAttribute("border", "0", null);
						writer.writeAttribute("cellpadding", "0", null);
						writer.writeAttribute("cellspacing", "0", null);
	}

	/**
	 * Closes what encodeBegin opened, adds the bottom border row, and then lets the base renderer
	 * close the data table.
	 */
	@Override
	public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
		if (!component.isRendered()) {
			return;
		}
		
		// Closes, innermost first, the nested table, the two divs, the cell and the row that
		// encodeBegin left open. The order must mirror encodeBegin, or the writer emits mismatched
		// end tags.
		ResponseWriter writer = facesContext.getResponseWriter();
		
		// Closing main <table>
			writer.endElement("table");
					writer.endElement("div");
				writer.endElement("div");
			writer.endElement("td");
		writer.endElement("tr");
		
		// Last row
		writer.startElement("tr", component);
		// Bottom border row, the counterpart of the first row written in encodeBegin.
		writer.startElement("td", component);
			writer.writeAttribute("class", "pldtBorderTopBottom", null);
			TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
			writer.endElement("td");
			writer.endElement("tr");
		
		// The base renderer closes its data table here and then calls afterTable. afterTable
		// closes the left pane opened in beforeTable and writes the rest of the pick list.
		super.encodeEnd(facesContext, component);
	}
	
	/**
	 * Writes everything that precedes the data table: the wrapper table, the left pane's title,
	 * its border and corner divs, and a cap row whose height depends on paging and tabs. It ends
	 * inside an open content cell, so the data table lands there. afterTable closes every element
	 * left open here, in reverse order.
	 */
	protected void beforeTable(FacesContext facesContext, UIData uiData) throws IOException {
		// set tr classes
		HTMLPickList wrapper = (HTMLPickList) uiData;
		// Whether the available items page; this picks the corner div suffix (1 or 2) and decides
		// whether a paging title is rendered in the cap.
		Boolean isChecked = wrapper.getIsAvailableItemSupportsPaging();
		// JSF applies these comma-separated classes to data rows in turn, so rows alternate
		// pldtRowOdd, pldtRowEven, pldtRowOdd. renderRowStart reads the chosen class back from
		// Styles. Setting this on every render replaces any rowClasses given on the component.
		wrapper.setRowClasses("pldtRowOdd,pldtRowEven");
		
		ResponseWriter writer = facesContext.getResponseWriter();
		
		writer.write("\n<!--  PickList Component - Start -->\n");
		
		writer.startElement("table", uiData);
			writer.writeAttribute("class", "pickList", null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			// Example: client id f:pl gives the wrapper table id f:pl_wrapperTable.
			writer.writeAttribute("id", "".concat(wrapper.getClientId(facesContext)).concat("_wrapperTable"), null);

			writer.startElement("tr", uiData);

				// Left pane area - Start
				writer.write("\n<!--  Left pane area - Start -->\n");
				// Left pane cell; it stays open until afterTable, which closes it just before
				// writing the centre button area.
				writer.startElement("td", uiData);
					writer.writeAttribute("class", "plLeftArea", null);

					writer.startElement("table", uiData);
						writer.writeAttribute("class", "plPane", null);
						writer.writeAttribute("border", "0", null);
						writer.writeAttribute("cellpadding", "0", null);
						writer.writeAttribute("cellspacing", "0", null);
					
						// Left Pane upper title area - Start
						writer.write("\n<!--  Left pane area - Start -->\n");
						writer.startElement("tr", uiData);
							writer.startElement("td", uiData);
								writer.writeAttribute("class", "plPaneTitleArea", null);
								writer.startElement("div", uiData);
									writer.writeAttribute("class", "plPaneTitle", null);
									// A missing title renders as an empty div rather than failing.
									String title = wrapper.getAvailableElementsTableTitle();
									if (title == null) {
										title = "";
									}
									writer.write(title);
								writer.endElement("div");
							writer.endElement("td");
						writer.endElement("tr");
						// Left Pane upper title area - End
						writer.write("\n<!--  Left pane area - End -->\n");
						
						// Left Pane main content area - Start
						writer.write("\n<!--  Left Pane main content area - Start -->\n");
						writer.startElement("tr", uiData);
							writer.startElement("td", uiData);
								writer.writeAttribute("class", "plPaneMainArea", null);
								// Opening of pane border responsible DIVs - Start
								writer.write("\n<!--  Opening of pane border responsible DIVs - Start -->\n");
								// Four nested divs draw the pane border, each adding one edge
								// class. afterTable closes all four after closing the corner divs
								// nested inside them.
								writer.startElement("div", uiData);
									writer.writeAttribute("class", "plPaneTop1 plPaneBGColor", null);
									writer.startElement("div", uiData);
										writer.writeAttribute("class", "plPaneBottom1", null);
										writer.startElement("div", uiData);
											writer.writeAttribute("class", "plPaneLeft1", null);
											writer.startElement("div", uiData);
												writer.writeAttribute("class", "plPaneRight1", null);
				    // Opening of pane border responsible DIVs - End
				writer.write("\n<!--  Opening of pane border responsible DIVs - End -->\n");
	    
				// Opening of pane corner responsible DIVs - Start
				writer.write("\n<!--  Opening of pane corner responsible DIVs - Start -->\n");
				// Four corner divs nest inside the border divs. With paging the top corners take
				// suffix 1, otherwise suffix 2, and the right pane in afterTable repeats the same
				// choice. Example: paging on gives plPaneTopLeft1 and plPaneTopRight1; paging off
				// gives plPaneTopLeft2 and plPaneTopRight2.
				writer.startElement("div", uiData);
					String divClassString;
					if (isChecked) {
						divClassString = "plPaneTopLeft1";
					} else {
						divClassString = "plPaneTopLeft2";
					}
					writer.writeAttribute("class", divClassString, null);
					writer.startElement("div", uiData);
						if (isChecked) {
							divClassString = "plPaneTopRight1";
						} else {
							divClassString = "plPaneTopRight2";
						}
						writer.writeAttribute("class", divClassString, null);
						writer.startElement("div", uiData);
							writer.writeAttribute("class", "plPaneBottomLeft1", null);
							writer.startElement("div", uiData);
								writer.writeAttribute("class", "plPaneBottomRight1", null);
		    // Opening of pane corner responsible DIVs - End
		writer.write("\n<!--  Opening of pane corner responsible DIVs - End -->\n");
		
		// Inner table - Start
		writer.startElement("div", uiData);
			// A full-size div and table hold the cap row and the content row; both are closed in
			// afterTable right after the content cell.
			writer.writeAttribute("class", "plWidthHeight100Percent", null);
			writer.startElement("table", uiData);
				writer.writeAttribute("class", "plWidthHeight100Percent", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);

				// Three cap variants. With paging, a tall cap holds the paging title. With
				// include/exclude tabs but no paging, the same tall cap holds only a spacer.
				// Otherwise a short cap is written.
				if (isChecked) {
				    // Large Pane Cap with space for paging above data table - Start
					writer.write("\n<!--  Large Pane Cap with space for paging above data table - Start -->\n");
					writer.startElement("tr", uiData);
						writer.startElement("td", uiData);
							writer.writeAttribute("class", "plCapPlace1", null);
					
							writer.startElement("div", uiData);
								writer.writeAttribute("class", "plCapPlaceInner", null);
								writer.startElement("div", uiData);
									writer.writeAttribute("class", "plFloatContainer1", null);
	            	                		    		    
									// Id of the data table that the paging scroller attaches to.
									// When the component has no explicit id, the client id is used
									// with everything up to and including its first colon removed.
									// Example: f:pl becomes pl. An id without a colon is kept
									// whole, since indexOf returns -1 and substring(0) returns the
									// full string.
									String id = wrapper.getId();
									if(id==null) {
										id = wrapper.getClientId(facesContext);
										int i = id.indexOf(':');
										id = id.substring(i+1);
									}
									// The paging title is kept as a facet named tablePagingTitle,
									// so it is built only on the first render. Later renders reuse
									// the stored component, and the scroller target and binding
									// set at creation are not set again.
									UIComponent headerComponent = wrapper.getFacet("tablePagingTitle");
									// Create the facet if not yet
									if (headerComponent == null) {
										// Created through the application by component type, so
										// the cast holds only if com.pa.TablePagingTitle is
										// registered to a TablePagingTitle class.
										TablePagingTitle tablePagingTitle = (TablePagingTitle) facesContext.getApplication().createComponent("com.pa.TablePagingTitle");
										title = "";
										tablePagingTitle.setTitle(title);
										tablePagingTitle.setHasDataScroller(isChecked.toString());
										if (isChecked) {
											tablePagingTitle.setDataScrollerFor(id);
											String dataScrollerBinding = wrapper.getDataScrollerBinding();
											// The binding string from the component is turned into
											// a method expression with no parameter types before
											// being set on the title.
											MethodExpression me = FacesUtils.getMethodExpression(dataScrollerBinding, new Class[] {});
											tablePagingTitle.setDataScrollerBinding(me);
										}
										// Setting the parent and storing the component in the
										// facet map attach it to the pick list before it is
										// encoded.
										tablePagingTitle.setParent(uiData);
										wrapper.getFacets().put("tablePagingTitle", tablePagingTitle);
										headerComponent = tablePagingTitle;
									}
								
									// Writes the paging title and all of its children inline,
									// inside the float container.
									headerComponent.encodeAll(facesContext);

									TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);

								writer.endElement("div");
								// A clearing break after the float container, written as raw
								// markup inside the outer cap div.
								writer.write("<br class='plClearBoth'>");	
		 
								writer.endElement("div");
							writer.endElement("td");
					writer.endElement("tr");
					// Large Pane Cap with space for paging above data table - End
					writer.write("\n<!--  Large Pane Cap with space for paging above data table - End -->\n");
				} 
				else if (wrapper.getUseIncludeExcludeTabs()) {
				    // (no Paging control) Large Pane Cap with space for paging above data table - Start
					writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - Start -->\n");
					// Tabs without paging: the same tall cap markup as the paging case, with a
					// spacer image in place of the paging title.
					writer.startElement("tr", uiData);
						writer.startElement("td", uiData);
							writer.writeAttribute("class", "plCapPlace1", null);
					
							writer.startElement("div", uiData);
								writer.writeAttribute("class", "plCapPlaceInner", null);
								writer.startElement("div", uiData);
									writer.writeAttribute("class", "plFloatContainer1", null);
		    
									TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);

								writer.endElement("div");
								writer.write("<br class='plClearBoth'>");	
		 
								writer.endElement("div");
							writer.endElement("td");
					writer.endElement("tr");
					// (no Paging control) Large Pane Cap with space for paging above data table - End
					writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - End -->\n");
				} else {
				    // Min-height Pane Cap above data table - Start
					writer.write("\n<!--  Min-height Pane Cap above data table - Start -->\n");
					// Neither paging nor tabs: a short cap row styled plCapPlace2 holding just a
					// spacer.
					writer.startElement("tr", uiData);
						writer.startElement("td", uiData);
							writer.writeAttribute("class", "plCapPlace2", null);
	            	                		    		    
							TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);

							writer.endElement("td");
							writer.endElement("tr");
					// Min-height Pane Cap above data table - End
					writer.write("\n<!--  Min-height Pane Cap above data table - End -->\n");
				}
				
				// Inner Pane Content area - Start
				writer.write("\n<!--  Inner Pane Content area - Start -->\n");
				// Content row whose cell is left open. The base renderer writes the data table
				// into it, and afterTable closes the cell and row.
				writer.startElement("tr", uiData);
					writer.startElement("td", uiData);
						writer.writeAttribute("class", "plPaneInnerContent", null);
						
						// Available Elements Data Table - Start
						writer.write("\n<!--  Available Elements Data Table - Start -->\n");
	}
	
	/**
	 * Write "column header row" table markup
	 * 
	 * @param facesContext
	 * @param writer
	 * @param component
	 * @param columnHeaderRowClass
	 * @throws IOException
	 */
	protected void renderColumnHeaderRow(FacesContext facesContext, ResponseWriter writer, UIComponent component, String columnHeaderRowClass) throws IOException {
		// Overrides the base renderer's header-row hook. The row always begins with a checkbox
		// cell, followed by one header cell per rendered UIColumn child. The row class is fixed at
		// pldtHeaderRow; the columnHeaderRowClass argument is not written.
		HTMLPickList pickListComponent = (HTMLPickList) component;
		
		List<UIComponent> children = pickListComponent.getChildren();
		
		String clientId = pickListComponent.getClientId(facesContext);
		// Id of the available-items body: client id plus :tbody_element. The header checkbox
		// passes it to the select-all script, and the Add button builds the same string.
		String idValue = clientId + ":tbody_element";
		 writer.startElement("tr", component);
		 writer.writeAttribute("class", "pldtHeaderRow", null);
		 	
		 	boolean isFirst = true;
		 	// Checkbox cell
		 	writer.startElement("td", pickListComponent);
		 	// In this row, only the checkbox cell carries the pldtRowFirstCell id.
		 	writer.writeAttribute("id", "pldtRowFirstCell", null);
		 	writer.writeAttribute("class", "pldtHeaderCheckboxCell", null);
		 		writer.startElement("table", pickListComponent);
		 			writer.writeAttribute("width", "100%", null);
		 			writer.writeAttribute("height", "100%", null);
		 			writer.writeAttribute("border", "0", null);
		 			writer.writeAttribute("cellpadding", "0", null);
		 			writer.writeAttribute("cellspacing", "0", null);
		 			writer.startElement("tr", pickListComponent);
		 				writer.startElement("td", pickListComponent);
		 					writer.writeAttribute("class", "pldtHeaderCellCheckboxPlace", null);
		 					writer.startElement("img", component);
		 						// Example: client id f:pl gives the header checkbox id
		 						// f:plheaderCheckbox, with no separator.
		 						String idName = clientId + "headerCheckbox";
		 						writer.writeAttribute("id", idName, null);
	                			writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/picklist/images/ch_box_off.gif"), null); 
	                			writer.writeAttribute("alt", "", null);
	                			writer.writeAttribute("border", "0", null);
	                			
	                			// Clicking the header image toggles selection of every row in the
	                			// available-items body through the client script, which receives
	                			// the image itself and the body id.
	                			StringBuilder sb = new StringBuilder();
	                			sb.append("SelectManyDataTable.SelectUnselectAllRowsFromHeader(this,'");
	                			sb.append(idValue).append("');");		
	                			writer.writeAttribute("onclick", sb.toString(), null);
	                			writer.writeAttribute("onmouseover", "SelectManyDataTable.SelectionCheckboxMouseOver(this);", null);
	                			writer.writeAttribute("onmouseout", "SelectManyDataTable.SelectionCheckboxMouseOut(this);", null);
	        				writer.endElement("img");
	    				writer.endElement("td");
					writer.endElement("tr");
			writer.endElement("table");
		 	writer.endElement("td");
		 	isFirst = false;
		 
		 // Children that are not rendered, or are not UIColumn instances, get no header cell, so
		 // only rendered columns are headed.
		 for (UIComponent child : children) {
			// only rendered columns
			if (!child.isRendered() || !(child instanceof UIColumn)) {
				continue;
			}

			writer.startElement("td", pickListComponent);
				if (isFirst) {
					writer.writeAttribute("id", "pldtRowFirstCell", null);
					isFirst = false;
				}
				writer.writeAttribute("class", "pldtHeaderCell", null);
					writer.startElement("table", pickListComponent);
						writer.writeAttribute("width", "100%", null);
						writer.writeAttribute("height", "100%", null);
						writer.writeAttribute("border", "0", null);
						writer.writeAttribute("cellpadding", "0", null);
						writer.writeAttribute("cellspacing", "0", null);
						writer.startElement("tr", pickListComponent);
							writer.startElement("td", pickListComponent);
								writer.writeAttribute("class", "pldtHeaderCellTextPlace", null);
								writer.startElement("span", pickListComponent);
									writer.writeAttribute("class", "pldtHeaderCellText", null);
									// Write the column header facet, or a spacer image when there is none
									UIComponent headerComponent = ((UIColumn) child).getHeader();
									if (headerComponent == null) {
										TabPaneElementsUtils.writeImage(pickListComponent, writer, null, "", "1", "1", "0", null);
									} else {
										// RendererUtils.renderChild encodes the header facet and
										// its children in place inside the span.
										RendererUtils.renderChild(facesContext, headerComponent);
									}
								writer.endElement("span");
							writer.endElement("td");
						writer.endElement("tr");
					writer.endElement("table");
				writer.endElement("td");
		}
		writer.endElement("tr");
	}

	/**
	 * Write the '<tr/>' start element for rendering of a single row of entries
	 */
	protected void renderRowStart(FacesContext facesContext, ResponseWriter writer, UIData uiData, Styles styles,
			int rowStyleIdx) throws IOException 
	{
		// Resetting the flag at the start of each row keeps state from an earlier row or table out
		// of this one. It is set to false again once the checkbox cell is written.
		firstRowCell.set(Boolean.TRUE);
		
		HTMLPickList wrapper = (HTMLPickList) uiData;
		
		// Get current row data model object
		Object rowData = wrapper.getRowData();
		// Each row's data must be an AvailableSelectedEntityPDM, or this cast throws
		// ClassCastException. Its id, type and display name become attributes on the row element.
		AvailableSelectedEntityPDM<?> data = (AvailableSelectedEntityPDM<?>) rowData;
		
		String idValue = data.getIDValue();
		String serverElementType = data.getEntityType();
		// A missing entity type is written as the text undefined, so the attribute always has a
		// value.
		if (serverElementType == null) {
			serverElementType = "undefined";
		}
		String serverDisplayText = data.getDisplayName();
		
		// <tr/> start element and "class" attribute
		writer.startElement("tr", uiData);
			// The class the base renderer picked from the rowClasses set in beforeTable, indexed
			// by rowStyleIdx. It is written twice, as class and as defaultClassName, so the
			// starting class is also kept in a separate attribute.
			Object rowClass = styles.getRowStyle(rowStyleIdx);
			writer.writeAttribute("class", rowClass, null);
			writer.writeAttribute("defaultClassName", rowClass, null);
			writer.writeAttribute("serverID", idValue, null);
			writer.writeAttribute("serverDisplayText", serverDisplayText, null);
			writer.writeAttribute("serverElementType", serverElementType, null);
			// Clicking anywhere in the row calls the client script's row-selection function with
			// the row element.
			writer.writeAttribute("onclick", "SelectManyDataTable.SelectDataTable1Row(this);", null);
		
			// Checkbox column
			writer.startElement("td", uiData);
				// Every row's checkbox cell gets the same fixed id, pldtCheckboxRowFirstCell.
				writer.writeAttribute("id", "pldtCheckboxRowFirstCell", null);
				writer.writeAttribute("class", "pldtCheckboxCell", null);
				
				// Write checkbox <img>
				writer.startElement("img", wrapper);
					// The checkbox is an image that always starts in its unchecked state; no
					// selection state is written from the server.
					writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/picklist/images/ch_box_off.gif"), null); 
					writer.writeAttribute("alt", "", null);
					writer.writeAttribute("border", "0", null);
					writer.writeAttribute("onmouseover", "SelectManyDataTable.SelectionCheckboxMouseOver(this);", null);
					writer.writeAttribute("onmouseout", "SelectManyDataTable.SelectionCheckboxMouseOut(this);", null);
				writer.endElement("img");
			writer.endElement("td");
		
			// Cleared after the checkbox cell, so the data cells that renderColumnBody writes for
			// this row do not get the first-cell id.
			firstRowCell.set(Boolean.FALSE);
	}
    
    /**
	 * Write one row column in each call
	 */
	protected void renderColumnBody(FacesContext facesContext, ResponseWriter writer, UIData uiData,
			UIComponent element, Styles styles, int colStyleIdx) throws IOException 
	{
		// start <td>
        HTMLPickList wrapper = (HTMLPickList) uiData;
		writer.startElement("td", wrapper);
		
        // Each cell's class is pldtCell with the column style appended directly, with no space,
        // forming a single class name. Example: column style Name gives pldtCellName; with no
        // column style the class is just pldtCell.
        String styleClass = styles.getColumnStyle(colStyleIdx);
        // static css-class
        styleClass = "pldtCell" + (styleClass != null ? styleClass : "");
        writer.writeAttribute("class", styleClass, null);
		
		// Writes the first-cell id only while the per-thread flag is true; once renderRowStart has
		// run for the row, the flag is false here.
		if (firstRowCell.get().booleanValue()) {
			writer.writeAttribute("id", "pldtRowFirstCell", null);
			firstRowCell.set(Boolean.FALSE);
		}
		
		// Render column's content
		RendererUtils.renderChild(facesContext, element);
		
		writer.endElement("td");
	}
	
	/**
	 * Runs after the base renderer has closed the data table. It first closes, in reverse order,
	 * every element beforeTable left open. It then writes the centre button cell, the right pane
	 * with the selected items, and an optional reorder cell. Finally it closes the wrapper row and
	 * table and writes a separate table holding the hidden form fields.
	 */
	protected void afterTable(FacesContext facesContext, UIData uiData) throws IOException {
		ResponseWriter writer = facesContext.getResponseWriter();
		HTMLPickList wrapper = (HTMLPickList) uiData;
		// The pick-list id is used in the tab content div ids below.
		String componentId = wrapper.getPickListId();
		boolean useIncludeExcludeTabs = wrapper.getUseIncludeExcludeTabs();

		// With tabs on and no tab model yet, the model is asked to create a default one keyed by
		// the pick-list id. The button and tab-strip code below read the tab model from the model
		// again.
		if (useIncludeExcludeTabs) {
		    SelectManyDataModel<?> model = wrapper.getSelectManyDataModel();
		    TabDataModel includeExcludeTabData =  model.getTabDataModel();
		    if (includeExcludeTabData==null) {
		        includeExcludeTabData = model.createDefaultTabDataModel(componentId);
		    }
		}
		
		// Available Elements Data Table - End
		writer.write("\n<!--  Available Elements Data Table - End -->\n");
			    		    	
		// Closes the content cell and row opened at the end of beforeTable, then the full-size
		// table and its div.
		writer.endElement("td");
		writer.endElement("tr");
		// Inner Pane Content area - End
		writer.write("\n<!--  Inner Pane Content area - End -->\n");
		
		writer.endElement("table");
		writer.endElement("div");
		
		
		// Closing of pane corner responsible DIVs - Start
		writer.write("\n<!--  Closing of pane corner responsible DIVs - Start -->\n");
		// Four corner divs, then four border divs, matching the two groups opened in beforeTable.
		writer.endElement("div");
			writer.endElement("div");
				writer.endElement("div");
			writer.endElement("div");
		// Closing of pane corner responsible DIVs - End
		writer.write("\n<!--  Closing of pane corner responsible DIVs - End -->\n");
		
		// Closing of pane border responsible DIVs - Start
		writer.write("\n<!--  Closing of pane border responsible DIVs - Start -->\n");
		writer.endElement("div");
				writer.endElement("div");
			writer.endElement("div");
		writer.endElement("div");
		// Closing of pane border responsible DIVs - End
		writer.write("\n<!--  Closing of pane border responsible DIVs - End -->\n");
									
		// Closes the main-area cell and row, the plPane table, and the left pane cell; the centre
		// buttons follow as the next cell of the wrapper row.
		writer.endElement("td");
		writer.endElement("tr");
		// Left Pane main content area - End
		writer.write("\n<!--  Left Pane main content area - End -->\n");
							
		writer.endElement("table");
		writer.endElement("td");
	// Left pane area - End
	writer.write("\n<!--  Left pane area - End -->\n");	
	
	// Center pane area (containing the Add and Remove buttons) - Start
	encodeNavigationButtonElements(wrapper, writer, facesContext);
	
	// Right pane area - Start
	writer.write("\n<!--  Right pane area - Start -->\n");
	// The right pane mirrors the left one: a plPane table with a title row and a main row. The
	// main row holds border divs, corner divs, and a full-size table with a cap row and a content
	// row.
	writer.startElement("td", uiData);
		writer.writeAttribute("class", "plRightArea", null);
			writer.startElement("table", uiData);
				writer.writeAttribute("class", "plPane", null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("cellpadding", "0", null);
				writer.writeAttribute("cellspacing", "0", null);
				
				// Right Pane upper title area - Start
				writer.write("\n<!--  Right Pane upper title area - Start -->\n");
				writer.startElement("tr", uiData);
					writer.startElement("td", uiData);
						writer.writeAttribute("class", "plPaneTitleArea", null);
						writer.startElement("div", uiData);
							writer.writeAttribute("class", "plPaneTitle", null);
							// A missing selected-elements title renders as an empty div.
							String selectedElementsTitle = wrapper.getSelectedElementsTableTitle();
							if (selectedElementsTitle == null) {
								selectedElementsTitle = "";
							} 
							writer.write(selectedElementsTitle);
						writer.endElement("div");
					writer.endElement("td");
				writer.endElement("tr");
				// Right Pane upper title area - End
				writer.write("\n<!--  Right Pane upper title area - End -->\n");
				
				// Right Pane main content area - Start
				writer.write("\n<!--  Right Pane main content area - Start -->\n");
				writer.startElement("tr", uiData);
					writer.startElement("td", uiData);
						writer.writeAttribute("class", "plPaneMainArea", null);
						// Opening of pane border responsible DIVs - Start
						writer.write("\n<!--  Opening of pane border responsible DIVs - Start -->\n");
						
						writer.startElement("div", uiData);
							String elementClasses;
							// With tabs the top border class is plPaneWithTabsTop1, otherwise
							// plPaneTop1; plPaneBGColor is added either way. Example:
							// plPaneWithTabsTop1 plPaneBGColor.
							if (useIncludeExcludeTabs) {
							    elementClasses = "plPaneWithTabsTop1";
							}
							else {
							    elementClasses = "plPaneTop1";
							}
							writer.writeAttribute("class", elementClasses + " plPaneBGColor", null);
							writer.startElement("div", uiData);
								writer.writeAttribute("class", "plPaneBottom1", null);
								writer.startElement("div", uiData);
									writer.writeAttribute("class", "plPaneLeft1", null);
									writer.startElement("div", uiData);
										writer.writeAttribute("class", "plPaneRight1", null);
				
				// Opening of pane border responsible DIVs - End
				writer.write("\n<!--  Opening of pane border responsible DIVs - End -->\n");
				
				// Opening of pane corner responsible DIVs - Start
				writer.write("\n<!--  Opening of pane corner responsible DIVs - Start -->\n");
				// With tabs, only three corner divs are opened and there is no top-left corner.
				// Without tabs, four are opened, using the same 1 or 2 suffix rule as the left
				// pane. The closing code below ends three divs, plus a fourth only when tabs are
				// off, so both places must stay in step.
				if (useIncludeExcludeTabs) {
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneWithTabsTopRight1", null);
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneBottomLeft1", null);
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneBottomRight1", null);
				}
				else {
				    String result;
				    if (wrapper.getIsAvailableItemSupportsPaging()) {
				        result = "1";
				    } else {
				        result = "2";
				    }
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneTopLeft" + result, null);
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneTopRight" + result, null);
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneBottomLeft1", null);
				    writer.startElement("div", uiData);
				    writer.writeAttribute("class", "plPaneBottomRight1", null);
				}
				// Opening of pane corner responsible DIVs - End
				writer.write("\n<!--  Opening of pane corner responsible DIVs - End -->\n");
					    
				// Inner table - Start
				writer.startElement("div", uiData);
					writer.writeAttribute("class", "plWidthHeight100Percent", null);
		    			    		    		
						writer.startElement("table", uiData);
							writer.writeAttribute("class", "plWidthHeight100Percent", null);
							writer.writeAttribute("border", "0", null);
							writer.writeAttribute("cellpadding", "0", null);
							writer.writeAttribute("cellspacing", "0", null);

							// Stays false when tabs are off. With tabs it takes the value
							// encodeTabStripElements returns, which decides which tab's content is
							// shown first.
							boolean tabIncludeIsSelected = false;
							// Cap row choice: with tabs, the tab strip takes the cap's place. With
							// paging on the available side, a tall cap holds just a spacer, the
							// same markup as the left pane's tabs-without-paging cap. Otherwise
							// the short cap is written.
							if (useIncludeExcludeTabs) {
							    // Tabs strip - Start, End
                                tabIncludeIsSelected = encodeTabStripElements(wrapper, writer, facesContext);
							}
							else if (wrapper.getIsAvailableItemSupportsPaging()) {
							    // Large Pane Cap with space for paging above data table - Start
							    writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - Start -->\n");
							    writer.startElement("tr", uiData);
							    writer.startElement("td", uiData);
							    writer.writeAttribute("class", "plCapPlace1", null);
							    
							    writer.startElement("div", uiData);
							    writer.writeAttribute("class", "plCapPlaceInner", null);
							    writer.startElement("div", uiData);
							    writer.writeAttribute("class", "plFloatContainer1", null);
							    
							    TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);
							    
							    writer.endElement("div");
							    writer.write("<br class='plClearBoth'>");	
							    
							    writer.endElement("div");
							    writer.endElement("td");
							    writer.endElement("tr");
							    // Large Pane Cap with space for paging above data table - End
							    writer.write("\n<!--  (no Paging control) Large Pane Cap with space for paging above data table - End -->\n");
							} 
							else {
								// Min-height Pane Cap above data table - Start
								writer.write("\n<!--  Min-height Pane Cap above data table - Start -->\n");
								writer.startElement("tr", uiData);
									writer.startElement("td", uiData);
										writer.writeAttribute("class", "plCapPlace2", null);
			                			                		    		    		
										TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);
			    
									writer.endElement("td");
									writer.endElement("tr");
								// Min-height Pane Cap above data table - End
								writer.write("\n<!--  Min-height Pane Cap above data table - End -->\n");
							}
			    				    		    	
							// Inner Pane Content area - Start
							writer.write("\n<!--  Inner Pane Content area - Start -->\n");
							// Content row for the selected items. With tabs it holds a one-cell
							// table containing two content divs, one per tab; without tabs it
							// holds a single selected-elements table.
							writer.startElement("tr", uiData);
								writer.startElement("td", uiData);
									writer.writeAttribute("class", "plPaneInnerContent", null);
									// Selected Elements Data Table - Start
									if (useIncludeExcludeTabs) {
									    // wrap content in tabs holder table
									    writer.startElement("table", uiData);
									    writer.writeAttribute("class", "plWidthHeight100Percent", null);
									    writer.writeAttribute("border", "0", null);
									    writer.writeAttribute("cellpadding", "0", null);
									    writer.writeAttribute("cellspacing", "0", null);
									    
									    writer.startElement("tr", uiData);
									    writer.startElement("td", uiData);
									    // content assigned to first (include) tab
									    writer.write("\n<!--  Tab 1 Content - Start -->\n");
									    // Exactly one tab's content is visible: the include div
									    // shows when tabIncludeIsSelected is true, and the exclude
									    // div gets the opposite style.
									    String tabDisplayStyle = "display: none";
									    if (tabIncludeIsSelected) {
										tabDisplayStyle = "display: block";
									    }
									    writer.startElement("div", uiData);
									    // Example: pick-list id pl gives the div id
									    // pl_tabItem_plinclude here and pl_tabItem_plexclude for
									    // the second div.
									    writer.writeAttribute("id", componentId + "_tabItem_" + componentId + "include", null);
									    writer.writeAttribute("class", "plContentStretched", null);
									    writer.writeAttribute("style", tabDisplayStyle, null);
									
									    // true renders the included items from
									    // getSelectedElements; the later call with false renders
									    // getSelectedElementsToExclude.
									    this.encodeSelectedElementsTable(wrapper, true, writer, facesContext);

									    writer.endElement("div");
									    writer.write("\n<!--  Tab 1 Content - End -->\n");
									    // content assigned to second (exclude) tab
									    writer.write("\n<!--  Tab 2 Content - Start -->\n");
									    if (tabIncludeIsSelected) {
										tabDisplayStyle = "display: none";
									    }
									    else {
										tabDisplayStyle = "display: block";
									    }
									    writer.startElement("div", uiData);
									    writer.writeAttribute("id", componentId + "_tabItem_" + componentId + "exclude", null);
									    writer.writeAttribute("class", "plContentStretched", null);
									    writer.writeAttribute("style", tabDisplayStyle, null);
									    
									    this.encodeSelectedElementsTable(wrapper, false, writer, facesContext);

									    writer.endElement("div");
									    writer.write("\n<!--  Tab 2 Content - End -->\n");
									    // end of tabs holder table
									    writer.endElement("td");
									    writer.endElement("tr");
									    writer.endElement("table");
									}
									else {
										// when no include/exclude tabs
									    encodeSelectedElementsTable(wrapper, true, writer, facesContext);
									}
									// Selected Elements Data Table - End
									writer.endElement("td");
								writer.endElement("tr");
							// Inner Pane Content area - End
							writer.write("\n<!--  Inner Pane Content area - End -->\n");
							
                    	// Closes the full-size table and its div opened before the cap row.
                    	writer.endElement("table");
					writer.endElement("div");
		    		    
				// Closing of pane corner responsible DIVs - Start
				writer.write("\n<!--  Closing of pane corner responsible DIVs - Start -->\n");
					// Three corner divs are closed in both modes, and a fourth only without tabs,
					// matching the three or four opened above.
					writer.endElement("div");
					writer.endElement("div");
						writer.endElement("div");
				if (!useIncludeExcludeTabs) {
				    writer.endElement("div");
				}
				// Closing of pane corner responsible DIVs - End
				writer.write("\n<!--  Closing of pane corner responsible DIVs - End -->\n");
		    		    	
				// Closing of pane border responsible DIVs - Start
				writer.write("\n<!--  Closing of pane border responsible DIVs - Start -->\n");
				// The four border divs, then the main cell and row, the plPane table and the right
				// pane cell.
				writer.endElement("div");
				writer.endElement("div");
						writer.endElement("div");
					writer.endElement("div");
				// Closing of pane border responsible DIVs - End
				writer.write("\n<!--  Closing of pane border responsible DIVs - End -->\n");
		    		    
			    writer.endElement("td");
			writer.endElement("tr");
			// Right Pane main content area - End
			writer.write("\n<!--  Right Pane main content area - End -->\n");
	
			writer.endElement("table");
		writer.endElement("td");
	// Right pane area - End
	writer.write("\n<!--  Right pane area - End -->\n");
	
	// Optional column. When reordering is not supported no cell is written, so the wrapper row has
	// one fewer cell.
	if (wrapper.getIsReorderSelectedElementsSupported()) {
		// Rightside button area - Start
		writer.write("\n<!--  Rightside button area - Start -->\n");
	
		writer.startElement("td", uiData);
			writer.writeAttribute("class", "plRightBtnArea", null);
			// Move Up button
			writer.startElement("div", uiData);
				writer.writeAttribute("class", "plBtnPlace1", null);
				writer.write("move up");
			writer.endElement("div");
				// Move Down button
		    writer.startElement("div", uiData);
		        writer.writeAttribute("class", "plBtnPlace1", null);
				writer.write("move down");
			writer.endElement("div");
		
		writer.endElement("td");
		
		// Rightside button area - End
		writer.write("\n<!--  Rightside button area - End -->\n");
		}

		// Closes the row and wrapper table opened in beforeTable.
		writer.endElement("tr");		
		writer.endElement("table");
	
		// The hidden form fields are written outside the pane layout, in a one-cell table placed
		// after the wrapper table.
		writer.startElement("table", uiData);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
	
			writer.startElement("tr", wrapper);
				writer.startElement("td", wrapper);	
					this.encodeHiddenInputElements(wrapper, writer, facesContext);
				writer.endElement("td");
			writer.endElement("tr");
		writer.endElement("table");
		writer.write("\n<!--  PickList Component - End -->\n");
	}
	
	/**
	 * Writes the centre column with Add and Remove image buttons. Their onclick handlers call the
	 * client script with the ids of the available body, the selected body and, with tabs, the
	 * excluded body. These strings must match the ids written by renderColumnHeaderRow and
	 * encodeSelectedElementsTable.
	 */
	private void encodeNavigationButtonElements(HTMLPickList wrapper, ResponseWriter writer, FacesContext facesContext) throws IOException {
		String buttonURLPath = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/picklist/images/buttons/");
		String contextPath = FacesUtils.getServletContext().getContextPath();
		
		String clientId = wrapper.getClientId(facesContext);
		
		// Example: client id f:pl gives f:pl:tbody_element, f:pl_selectedElementsTbody and
		// f:pl_selectedElementsExcludeTbody.
		String availableItemsIdValue = clientId + ":tbody_element";
		String selectedItemsIdValue = clientId + "_selectedElementsTbody";
		String selectedItemsIdValueExclude = clientId + "_selectedElementsExcludeTbody";
		String componentId = wrapper.getPickListId();
		String tabIncludeName = null;
		String tabExcludeName = null;
		Integer incExcMaxValue = wrapper.getMaxElementsIncludeExclude();
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("0", incExcMaxValue);
        // The include/exclude limit is passed to the localized message as parameter 0, and the
        // message text is later embedded in the Add script call.
        String maxIncludeExcludeErrorMessage = Localizer.getMessage("select_many_entity_component_max_elements_include_exclude",map);
		// Tab names come from the tab model's map in its iteration order. The first value gives
		// the include name and each later value overwrites the exclude name, so with two tabs the
		// second is the exclude tab. With tabs off, both names stay null and are not used.
		if (wrapper.getUseIncludeExcludeTabs()) {
		    // get tabs names, needed for js setting
		    SelectManyDataModel<?> model = wrapper.getSelectManyDataModel();
		    TabDataModel tabsData =  model.getTabDataModel();
	       	Map<String , TabItem> tabsMap = tabsData.getTabItemsMap();
	       	int counting = 0;
	       	for (TabItem tabItem : tabsMap.values()) {
		    	if (counting==0) {
		    		tabIncludeName = tabItem.getName();
		    	}
		    	else {
		    		tabExcludeName = tabItem.getName();
		    	}
		    	counting++;
		    }
			  
		}
		
		// Center button area - Start
		writer.write("\n<!--  Center button area - Start -->\n");
		writer.startElement("td", wrapper);
		writer.writeAttribute("class", "plCenterBtnArea", null);

		// Add button
		writer.startElement("div", wrapper);
		writer.writeAttribute("class", "plBtnPlace1", null);
		// Starts as an empty style and gains display:none; only when the remove button's
		// configuration has presentation type HIDDEN; a null configuration leaves it visible.
		String isRemoveButtonDisabled = "".intern();
		
		writer.startElement("img", wrapper);
			// Example: client id f:pl gives the Add button id f:pladdButton; the Remove button
			// below gets f:plremoveButton.
			writer.writeAttribute("id", clientId + "addButton", null);
			writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null); 
			writer.writeAttribute("alt", Localizer.getMessage("select_many_entity_component_add_button_title","Add"), null);
			writer.writeAttribute("class", "pickListAdd", null);
			StringBuilder javascriptExpressionAdd = new StringBuilder();
			// clientId param needed for read and change exclude select field attribute
			if (wrapper.getUseIncludeExcludeTabs()){
				javascriptExpressionAdd.append("SelectManyDataTable.CopyRowsOnceIncludeExclude('")
			                           .append(availableItemsIdValue).append("','")
			                           .append(selectedItemsIdValue).append("','")
			                           .append(selectedItemsIdValueExclude).append("',")
			                           .append("false,'").append(clientId).append("','")
			                           .append(componentId).append("','")
			                           .append(tabIncludeName).append("','")
			                           .append(tabExcludeName).append("',")
			                           .append(incExcMaxValue).append(",'")
			                           .append(maxIncludeExcludeErrorMessage).append("') ;")
					                   .append("return false;");
			}
			else {
				// Example without tabs, client id f:pl:
				// SelectManyDataTable.CopyRowsOnce('f:pl:tbody_element','f:pl_selectedElementsTbody',false,'f:pl')
				// ;return false;
				javascriptExpressionAdd.append("SelectManyDataTable.CopyRowsOnce('")
				                       .append(availableItemsIdValue).append("','")
				                       .append(selectedItemsIdValue).append("',")
				                       .append("false,'").append(clientId).append("')" )
				                       .append(" ;return false;");
			}
			writer.writeAttribute("onclick", javascriptExpressionAdd.toString(), null);
		writer.endElement("img");
		
		writer.endElement("div");
		
		// Remove button
		writer.startElement("div", wrapper);
			writer.writeAttribute("class", "plBtnPlace1", null);
		
			writer.startElement("img", wrapper);
				writer.writeAttribute("id", clientId + "removeButton", null);
				writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null); 
				writer.writeAttribute("alt", Localizer.getMessage("select_many_entity_component_remove_button_title","Remove"), null);
				writer.writeAttribute("class", "pickListRemove", null);	
		
		ButtonConfig buttonConfig = wrapper.getRemoveButtonConfiguration();
			if (( buttonConfig!=null)  && (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) ) {
				isRemoveButtonDisabled = isRemoveButtonDisabled + "display:none;";
			}
		
		writer.writeAttribute("style", isRemoveButtonDisabled, null);
     
    	StringBuilder javascriptExpressionRemove = new StringBuilder();
    	// Remove works on the selected body, and with tabs on the excluded body as well; the
    	// available body id is not passed.
    	if (wrapper.getUseIncludeExcludeTabs()){
    		javascriptExpressionRemove.append("SelectManyDataTable.RemoveRowsIncludeExclude('")
    		                          .append(selectedItemsIdValue).append("','")
    		                          .append(selectedItemsIdValueExclude).append("',")
    		                          .append("false,'").append(clientId).append("','")
    		                          .append(componentId).append("','")
    		                          .append(tabIncludeName).append("','")
    		                          .append(tabExcludeName).append("') ;return false;");
    	}
    	else {
			  javascriptExpressionRemove.append("SelectManyDataTable.RemoveRows('")
			                            .append(selectedItemsIdValue).append("',")
			                            .append("false,'")
			                            .append(clientId)
			                            .append("') ;return false;");
	    }
    	
		writer.writeAttribute("onclick", javascriptExpressionRemove.toString(), null);
		
		writer.endElement("img");
		writer.endElement("div");
	
		writer.endElement("td");
		// Center button area - End
		writer.write("\n<!--  Center button area - End -->\n");
	}
	
	/**
	 * Writes a script block that builds the client-side Tab object and one TabItem per tab. It
	 * then writes the tab header row: for each tab a left image cell, a text cell and a right
	 * image cell, with a spacer cell between tabs. Returns whether the include content should be
	 * shown first, and returns false at once when tabs are off.
	 */
	private boolean encodeTabStripElements(HTMLPickList wrapper, ResponseWriter writer, FacesContext facesContext) throws IOException {
		if (!wrapper.getUseIncludeExcludeTabs()) {
			return false;			
		}
		String buttonURLPath = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/picklist/images/tabs/");
		String contextPath = FacesUtils.getServletContext().getContextPath();
		// Tab image URLs are the servlet context path followed by the classpath resource URI of
		// the tabs image folder.
		String routerURLPath = contextPath + buttonURLPath;
		String componentId = wrapper.getPickListId();
		String clientId = wrapper.getClientId(facesContext);
		SelectManyDataModel<?> model = wrapper.getSelectManyDataModel();
		TabDataModel tabsData =  model.getTabDataModel();
		Map<String , TabItem> tabsMap =  tabsData.getTabItemsMap();
		 // Each tab's name is compared with this current step to mark it selected, both in the
		 // script and in the headers.
		 String currentStep =  tabsData.getCurrentTabItemStep(); 
	    
		List<SelectManyItem> alreadySelectedSelectedItems = model.getSelectedElements();
		// The include tab's header shows the number of already selected items, and later tabs show
		// the number of excluded items. Both lists must be non-null here, since size is called on
		// them.
		int nrAlreadySelectedIncludedItems = alreadySelectedSelectedItems.size();
		List<SelectManyItem> alreadySelectedSelectedItemsExclude = model.getSelectedElementsToExclude();
		int nrAlreadySelectedExcludeItems = alreadySelectedSelectedItemsExclude.size();

		// for js object
		StringBuilder javascriptExpressionTab1 = new StringBuilder();
		// The pick-list id and each tab name become parts of JavaScript variable names, so they
		// must be valid in identifiers. Example with pick-list id pl, client id f:pl and current
		// step inc: var tabpl=new Tab('w_f:pl','inc'); then var tabItem_inc=new
		// TabItem('inc',true,'','','');tabpl.add(tabItem_inc);
		javascriptExpressionTab1.append("var tab")
		                        .append(componentId)
		                        .append("=new Tab('w_")
		                        .append(clientId)
		                        .append("','")
		                        .append(currentStep).append("');");	
		
		for (TabItem tabItem : tabsMap.values()) {
			String tabItemName = tabItem.getName();
			String tabItemSelected = "false";
			if (tabItem.getName().equals(currentStep)) {
				tabItemSelected = "true";
			}
			javascriptExpressionTab1.append("var tabItem_")
			                        .append(tabItemName)
			                        .append("=new TabItem('").append(tabItemName)
			                        .append("',").append(tabItemSelected)
			                        .append(",'','','');tab")
			                        .append(componentId)
			                        .append(".add(tabItem_")
			                        .append(tabItemName)
			                        .append(");");
		}
		
		writer.write("<script type=\"text/javascript\">");
		writer.write(javascriptExpressionTab1.toString());
		writer.write("</script>");
		
		// Tabs strip - Start
		writer.write("\n<!--  Tabs strip - Start -->\n");
		writer.startElement("tr", wrapper);
		writer.startElement("td", wrapper);
				writer.writeAttribute("class", "plTabsStrip", null);
				writer.startElement("div", wrapper);
					writer.writeAttribute("id", "plInnerTabs", null);
						writer.startElement("table", wrapper);
							writer.writeAttribute("id", clientId + "tabNavigatorHeaders", null);
							writer.writeAttribute("onselectstart", "return false;", null);
							writer.writeAttribute("class", "plitPreventSelection", null);
							writer.writeAttribute("border", "0", null);
							writer.writeAttribute("cellpadding", "0", null);
							writer.writeAttribute("cellspacing", "0", null);

							writer.startElement("tr", wrapper);
							writer.writeAttribute("id", componentId + "_tabHeadStrip", null);
								// include tab at the beginning
								boolean tabIncludeIsSelected = true;
								// iterate here over tabs head
								int i = 0;
								// Index of the last tab, after which no spacer cell is written.
								// With two tabs the row has 3, 1 and 3 cells, seven in all.
								int lastElement = tabsMap.size()-1;
								for (TabItem tabItem : tabsMap.values()) {
									boolean tabIsSelected = false;
									if (tabItem.getName().equals(currentStep)) {
										tabIsSelected = true;
									}
									int nrRecordsPreSelected;
									// Position 0 is the include tab: it shows the included count
									// and, when current, keeps tabIncludeIsSelected true. Any
									// later tab shows the excluded count and, when current, sets
									// it to false. If no tab matches the current step the value
									// stays true, so the include content is shown.
									if (i==0) {
										nrRecordsPreSelected = nrAlreadySelectedIncludedItems;
										if (tabIsSelected) {
											tabIncludeIsSelected = true;
										}
									}
									else {
										nrRecordsPreSelected = nrAlreadySelectedExcludeItems;
									if (tabIsSelected) {
										tabIncludeIsSelected = false;
									}
								}
								
								// header left image
								String typeImage = routerURLPath + "tab_unsel_left.gif";
								// Tab edge images are 3 by 23 pixels; the selected image variants
								// are used for the current tab.
								String imgWidth = "3";
								String imgHeight = "23";
								String imgClass = "left";
								if (tabIsSelected) {
									typeImage = routerURLPath + "tab_sel_left.gif";
								}
								// Example: pick-list id pl at position 0 gives the left image id
								// pl_tabNumber_0_left and the right image id pl_tabNumber_0_right.
								drawTabHeaderImageElement(imgWidth, imgHeight, i, typeImage, imgClass, componentId, writer, wrapper);
								// header text
								drawTabHeaderText(tabIsSelected, tabItem.getName(),componentId, i, nrRecordsPreSelected, 
										TabPaneElementsUtils.getDisplayString(tabItem, "title", facesContext), writer, wrapper);
	
								// header right image
								imgClass = "right";
								if (tabIsSelected) {
									typeImage = routerURLPath + "tab_sel_right.gif";
								}
								else {
									typeImage = routerURLPath + "tab_unsel_right.gif";
								}		
								drawTabHeaderImageElement(imgWidth, imgHeight, i, typeImage, imgClass, componentId, writer, wrapper);
								if (i!=lastElement) {
									// little space between tab heads
									writer.startElement("td", wrapper);
										writer.writeAttribute("class", "plitTabsSpace", null);
										TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);
									writer.endElement("td");
								}
							// increase number 
							i++;
							} 

							writer.endElement("tr");
		    
						writer.endElement("table");
					writer.endElement("div");
			writer.endElement("td");
		writer.endElement("tr");
		// Tabs strip - End
		writer.write("\n<!--  Tabs strip - End -->\n");
		// Read by afterTable to choose which tab content div is displayed.
		return tabIncludeIsSelected;
	}
	
	/**
	 * Writes one selected-items table: the include list when isInclude is true, the exclude list
	 * otherwise. It holds two blocks, an empty-list message and the item table, and marks exactly
	 * one of them visible depending on whether the chosen list has entries. Their ids are the body
	 * id with the suffixes _noEntriesPlace and _entriesPlace.
	 */
	private void encodeSelectedElementsTable(HTMLPickList wrapper, boolean isInclude, ResponseWriter writer, FacesContext facesContext) throws IOException {
		String clientId = wrapper.getClientId(facesContext);
		String componentId = wrapper.getPickListId();
		String idValueSelectedList;
		String idValueSelectedHeaderCheckbox;
		String emptyListText = "";
		if (isInclude) {
			idValueSelectedList = clientId + "_selectedElementsTbody";
			idValueSelectedHeaderCheckbox = clientId + "selectedHeaderCheckbox";
			emptyListText = wrapper.getIncludedElementsEmptyText();
			// When no empty text is configured, an empty include list reads the localized All with
			// tabs and None without; an empty exclude list reads None.
			if (StringUtils.isEmpty(emptyListText)) {
			    if (wrapper.getUseIncludeExcludeTabs()) {
			        emptyListText = Localizer.getMessage("common_all","All");
			    }
			    else {
			        emptyListText = Localizer.getMessage("common_none","None");
			    }
			}
		} 
		else {
			idValueSelectedList = clientId + "_selectedElementsExcludeTbody";
			idValueSelectedHeaderCheckbox = clientId + "selectedExcludeHeaderCheckbox";
			emptyListText = wrapper.getExcludedElementsEmptyText();
			if (StringUtils.isEmpty(emptyListText)) {
			    emptyListText = Localizer.getMessage("common_none","None");
			}
		}
	    
		boolean listSelectedIsEmpty = true;
		SelectManyDataModel<?> model = wrapper.getSelectManyDataModel();
		// A null model, or a null or empty list, counts as empty.
		if (model != null) {
		    List<SelectManyItem> selectedItems;
		    if (isInclude) {
		    	selectedItems = model.getSelectedElements();
		    } else {
		    	selectedItems = model.getSelectedElementsToExclude();
		    }
	     
		    if ((selectedItems != null) && !selectedItems.isEmpty()) {
	    	listSelectedIsEmpty = false;
		    }
		}
	   
		writer.write("\n<!--  Selected Elements Data Table - Start -->\n");
		writer.startElement("table", wrapper);
			writer.writeAttribute("onselectstart", "return false;", null);
			writer.writeAttribute("id", "plDataTableType1", null);
            String id = componentId + "_selected_elements_table";
            writer.writeAttribute("internalId", id,null);
			writer.writeAttribute("border", "0", null);
			writer.writeAttribute("cellpadding", "0", null);
			writer.writeAttribute("cellspacing", "0", null);
			
			// First row
			writer.startElement("tr", wrapper);
				writer.startElement("td", wrapper);
					writer.writeAttribute("class", "pldtBorderTopBottom", null);
					TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);
				writer.endElement("td");
			writer.endElement("tr");
			
			// Second row
			writer.startElement("tr", wrapper);
				writer.startElement("td", wrapper);
					writer.writeAttribute("class", "pldtPlace", null);
					writer.writeAttribute("valign", "top", null);
					writer.startElement("div", wrapper);
						writer.writeAttribute("class", "pldtDivPosRelatContainer", null);
						writer.startElement("div", wrapper);
							writer.writeAttribute("class", "pldtDivWithScrolls", null);
								String labelForTrueSelectedElementsClass = "visibilityVisible"; 
								String labelForFalseSelectedElementsClass = "visibilityHidden"; 
								// Example: an empty list gives the message block visibilityVisible
								// and the item block visibilityHidden; a non-empty list gives the
								// reverse.
								if (listSelectedIsEmpty == true) {
									// reversing classes 
									labelForTrueSelectedElementsClass = "visibilityHidden";
								    labelForFalseSelectedElementsClass = "visibilityVisible";
								}    
								// List is empty message - Start
								writer.write("\n<!--  List is empty message - Start -->\n");
								writer.startElement("div", wrapper);
									
								writer.writeAttribute("id", idValueSelectedList + "_noEntriesPlace", null);
								writer.writeAttribute("class", labelForFalseSelectedElementsClass, null);
									
								writer.startElement("table", wrapper);
									writer.writeAttribute("width", "100%", null);
									writer.writeAttribute("height", "100%", null);
									writer.writeAttribute("border", "0", null);
									writer.writeAttribute("cellpadding", "0", null);
									writer.writeAttribute("cellspacing", "0", null);
										String hiddenIES = "" + componentId + "_list_empty_msg";
										writer.writeAttribute("internalId", hiddenIES, null);
									writer.startElement("tr", wrapper);
										writer.startElement("td", wrapper);
											writer.writeAttribute("class", "pldtTextPlace1", null);
												// With the empty-list marker hidden, the message
												// table is still written, but its two cells stay
												// empty.
												if (!wrapper.getHideEmptyListMarker()) {
													writer.write(emptyListText);
												}	
										writer.endElement("td");
									writer.endElement("tr");
									writer.startElement("tr", wrapper);
										writer.startElement("td", wrapper);
												writer.writeAttribute("class", "pldtTextPlace2", null);
												if (!wrapper.getHideEmptyListMarker()) {
													// Example: with empty text All, this line reads the
													// localized override message followed by 'All' in
													// single quotes.
													writer.write(Localizer.getMessage("pick_list_adding_an_item_will_override") + " '" + emptyListText + "'");
												}
										writer.endElement("td");
									writer.endElement("tr");
								writer.endElement("table");
							writer.endElement("div");
							// List is empty message - End
							writer.write("\n<!--  List is empty message - End -->\n");
								
								// List is not empty table - Start
								writer.write("\n<!--  List is not empty table - Start -->\n");
								
								// Selected items table wrapper
								writer.startElement("div", wrapper);
									
									writer.writeAttribute("id", idValueSelectedList + "_entriesPlace", null);
									writer.writeAttribute("class", labelForTrueSelectedElementsClass, null);
									
									    writer.startElement("table", wrapper);
									    	writer.writeAttribute("width", "100%", null);
										    writer.writeAttribute("border", "0", null);
										    writer.writeAttribute("cellpadding", "0", null);
										    writer.writeAttribute("cellspacing", "0", null);
										    writer.writeAttribute("internalId", componentId + "_selected_items", null);
										    // table header
											writer.startElement("thead", wrapper);
												writer.startElement("tr", wrapper);
												writer.writeAttribute("class", "pldtHeaderRow", null);
													// first column with raw header title for all cells
													writer.startElement("td", wrapper);
						                				writer.writeAttribute("id", "pldtRowFirstCell", null);
						                				writer.writeAttribute("class", "pldtHeaderCheckboxCell", null);
						                				writer.startElement("table", wrapper);
						        			 			writer.writeAttribute("width", "100%", null);
						        				        writer.writeAttribute("height", "100%", null);
						        				        writer.writeAttribute("border", "0", null);
						        				        writer.writeAttribute("cellpadding", "0", null);
						        				        writer.writeAttribute("cellspacing", "0", null);
						        				        writer.startElement("tr", wrapper);
				                		                    writer.startElement("td", wrapper);
				                		                		writer.writeAttribute("class", "pldtHeaderCellCheckboxPlace", null);
				                		                		writer.startElement("img", wrapper);
		                			                        		// The header checkbox id is the client id plus
		                			                        		// selectedHeaderCheckbox for include, or
		                			                        		// selectedExcludeHeaderCheckbox for exclude. Its
		                			                        		// click selects all rows of this table's body.
		                			                        		String idName = clientId + "selectedHeaderCheckbox";
		                			                        		if (!isInclude) {
		                			                        		    idName = clientId + "selectedExcludeHeaderCheckbox";
		                			                        		}
		                			                        		writer.writeAttribute("id", idName, null);
		                			                        		writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/picklist/images/ch_box_off.gif"), null); 
		                			                        		writer.writeAttribute("alt", "", null);
		                			                                writer.writeAttribute("border", "0", null);
		                			                                
		                			                                StringBuilder sb = new StringBuilder();
		                			                                sb.append("SelectManyDataTable.SelectUnselectAllRowsFromHeader(this,'").append(idValueSelectedList).append("');");		
		                			                                writer.writeAttribute("onclick", sb.toString(), null);
		                			                        		writer.writeAttribute("onmouseover", "SelectManyDataTable.SelectionCheckboxMouseOver(this);", null);
		                			                        		writer.writeAttribute("onmouseout", "SelectManyDataTable.SelectionCheckboxMouseOut(this);", null);
		                		                		    	writer.endElement("img");
		                		                		    writer.endElement("td");
															writer.endElement("tr");
						                				writer.endElement("table");
					         		        		writer.endElement("td");
					         		        		writer.startElement("td", wrapper); 
					        			 	           	writer.writeAttribute("class", "pldtHeaderCell", null);
					        			                writer.startElement("table", wrapper);
					        			 	                writer.writeAttribute("width", "100%", null);
					        			 	                writer.writeAttribute("height", "100%", null);
					        			 	                writer.writeAttribute("border", "0", null);
					        			 	                writer.writeAttribute("cellpadding", "0", null);
					        			 	                writer.writeAttribute("cellspacing", "0", null);
					        			 	            	writer.startElement("tr", wrapper);
							                            	writer.startElement("td", wrapper);
							        			        	writer.writeAttribute("class", "pldtHeaderCellTextPlace", null);
				        			        			writer.startElement("span", wrapper);
									        			    writer.writeAttribute("class", "pldtHeaderCellText", null);
							                                // Header label, a non-breaking space when none is set
									        			    String headerText = wrapper.getSelectElementsTableHeaderLabel();
									        			    if (headerText == null) {
									        			    	headerText = "&#160;";
									        			    }
				            			        	
									        			    writer.write(headerText);
									                writer.endElement("span");
									        	writer.endElement("td");
				                        	  writer.endElement("tr");
				                        writer.endElement("table"); 
    	      			                  writer.endElement("td");
          					            writer.endElement("tr");
                              		writer.endElement("thead");

									writer.startElement("tbody", wrapper);
										// The body id links this table to the Add and Remove
										// scripts, which build the same strings.
										writer.writeAttribute("id", idValueSelectedList, clientId);
			                		
										// Reads the list from the model again rather than reusing
										// the earlier emptiness check; a null model or a null list
										// leaves the body empty.
										if (model != null) {
											List<SelectManyItem> selectedItems;
											if (isInclude) {
										    	selectedItems = model.getSelectedElements();
										    } else {
										    	selectedItems = model.getSelectedElementsToExclude();
										    }
												
											if (selectedItems != null) {
												
												// Sorts the list returned by the model in place, so
												// that list stays in sorted order after rendering.
												sortAlreadySelectedItems(selectedItems);
										
												String contextPath = FacesUtils.getServletContext().getContextPath();
												// Managed bean mapping entity type names to icon
												// paths. It is used without a null check, so it must
												// resolve whenever the list has items.
												Map<String, String> selectEntityIconsMap= (Map<String, String>)FacesUtils.getManagedBean("selectedEntityIconMap");
												String serverElementType;
												boolean isChangeable;
													
												// Starts at pldtRowEven so that the first flip
												// yields pldtRowOdd, and rows then alternate Odd,
												// Even, Odd. The == comparison works because both
												// values are string literals, which Java interns.
												String classRowValue = "pldtRowEven";
												for (SelectManyItem selectManyItem : selectedItems) {
													
													// switch row class name
													classRowValue = (classRowValue == "pldtRowOdd") ? "pldtRowEven" : "pldtRowOdd";
													serverElementType	= selectManyItem.getEntityName();
													isChangeable		= selectManyItem.getIsEnabled();
													Boolean isFreeText = Boolean.FALSE;
													// Free-text items show their id value as the row
													// text, so that value must be a String for the cast
													// in the text cell.
													if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
														isFreeText = Boolean.TRUE;
													}
													
												writer.startElement("tr", wrapper);
												writer.writeAttribute("class", classRowValue, null);
												writer.writeAttribute("defaultClassName", classRowValue, null);
													
												// set serverID attribute
												Object idValueElement = selectManyItem.getIdValue();		        		    	
												writer.writeAttribute("serverID", idValueElement, null);
												writer.writeAttribute("serverElementType", serverElementType, null);
												writer.writeAttribute("isChangeable", String.valueOf(isChangeable), null);
												writer.writeAttribute("isFreeText", String.valueOf(isFreeText), null);
														
												// Only changeable rows get the click handler and the
												// hover handlers; the others get the disabled
												// checkbox image and the pldtCellDisabled text
												// class.
												if (isChangeable) {
													// add selection listener
													writer.writeAttribute("onclick", "SelectManyDataTable.SelectDataTable1Row(this);", null);				
												}
												
												// The icon path is looked up in the map by entity
												// type, falls back to a spacer image, and is
												// prefixed with the context path. Example: context
												// path /app and no mapped icon give
												// /app/pages/images/spacer.gif.
												String href = "/pages/images/spacer.gif";
												if (selectEntityIconsMap.containsKey(serverElementType)) {
													href = selectEntityIconsMap.get(serverElementType);
												}
												href = contextPath + href;
                       
												String sourceRouterCheckbox = null;
												String sourceRouterText = null; 
												if (isChangeable) {
													sourceRouterCheckbox = "web-resources/components/picklist/images/ch_box_off.gif";
													sourceRouterText = "pldtCell";
												} 
												else {
													sourceRouterCheckbox = "web-resources/components/picklist/images/ch_box_off_dis.gif";
													sourceRouterText = "pldtCellDisabled";
												}
														
												// checkbox cell
												writer.startElement("td", wrapper);
												writer.writeAttribute("id", "pldtCheckboxRowFirstCell", null);
												writer.writeAttribute("class", "pldtCheckboxCell", null);
													writer.startElement("img", wrapper);
														writer.writeAttribute("src", FacesUtils.getClasspathResourceAsAbsoluteURI(sourceRouterCheckbox), null); 
														writer.writeAttribute("alt", "", null);
														writer.writeAttribute("border", "0", null);
														if (isChangeable) {
															writer.writeAttribute("onmouseover", "SelectManyDataTable.SelectionCheckboxMouseOver(this);", null);
															writer.writeAttribute("onmouseout", "SelectManyDataTable.SelectionCheckboxMouseOut(this);", null);
														}	
													writer.endElement("img");
												writer.endElement("td");
														
												// text and icon cell
												writer.startElement("td", wrapper);
													writer.writeAttribute("class", sourceRouterText, null);
														// selectedEntityIconMap
														writer.startElement("img", wrapper);
														writer.writeAttribute("src", href, null); 
														writer.writeAttribute("class", "iconSelected", null);
														writer.writeAttribute("width", "16", null); 
														writer.writeAttribute("height", "16", null); 
														writer.writeAttribute("border", "0", null);
														writer.endElement("img");
														// A five-pixel spacer between the icon and the
														// label.
														TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "5", "1", "0", null);

															if (isFreeText) {
																// writeText escapes the text, so markup in ids or
																// labels is shown as literal characters.
																writer.writeText((String)selectManyItem.getIdValue(), null);
															} else {
																writer.writeText(selectManyItem.getDisplayLabel(), null);
															}
														writer.endElement("td");
													writer.endElement("tr");   
												}
											} // end if (selectedItems != null) {
										} // end if (model != null) {

										writer.endElement("tbody");
			
									writer.endElement("table");
										
								// Closes the entries block, then the two scroll divs, the cell and
								// the second row.
								writer.endElement("div");
								// List is not empty table - End
								writer.write("\n<!--  List is not empty table - End -->\n");
								writer.endElement("div");
						writer.endElement("div");
					writer.endElement("td");
				writer.endElement("tr");
			
				// Third row
				writer.startElement("tr", wrapper);
					// Bottom border row, matching the first row of this table.
					writer.startElement("td", wrapper);
						writer.writeAttribute("class", "pldtBorderTopBottom", null);
						TabPaneElementsUtils.writeImage(wrapper, writer, null, "", "1", "1", "0", null);
					writer.endElement("td");
				writer.endElement("tr");
		
		// Wrapping <table> for data table 1 (selected items) - End
		writer.endElement("table");
		writer.write("\n<!--  Selected Elements Data Table - End -->\n");
	}

	/**
	 * Orders by entity name ignoring case, then by display label ignoring case when the names are
	 * equal. The names are first tested with case-sensitive equals, so User and user compare as
	 * equal without their labels being compared. Example: (Group, b), (User, a), (Group, A) sorts
	 * to (Group, A), (Group, b), (User, a). Entity names, and labels within one type, must be
	 * non-null.
	 */
	private void sortAlreadySelectedItems(List<SelectManyItem> alreadySelectedItems) {
		Collections.sort(alreadySelectedItems, new Comparator<SelectManyItem>() {
			public int compare(SelectManyItem first, SelectManyItem second) {
				String firstType = first.getEntityName();
				String secondType = second.getEntityName();
				if (firstType.equals(secondType)) {
					String firstDisplayLabel = first.getDisplayLabel();
					String secondDisplayLabel = second.getDisplayLabel();
					return firstDisplayLabel.compareToIgnoreCase(secondDisplayLabel);
				}
				return firstType.compareToIgnoreCase(secondType);
			}
		});
	}
	
	/**
	 * Writes one tab header cell whose click calls goToTabItem with the pick-list id and tab name.
	 * The cell shows the label, a non-breaking space and the item count in parentheses. Example:
	 * label Included with 3 items renders Included (3), with the 3 in a span whose id is
	 * pl_tabItem_inc_rowCounter for pick list pl and tab inc.
	 */
	private void drawTabHeaderText(boolean tabIsActive, String tabName, String componentId, 
	        int headerPosition, int nrSoFar, String tabLabel, ResponseWriter writer, UIComponent component) throws IOException {  
	    
		String componentIdAndTabId = componentId + "_tabItem_" + tabName;
		String javascriptMethod = "SelectManyDataTable.goToTabItem('" + componentId + "','" + tabName + "')";
		
		// text header
		writer.startElement("td", component);
			if (tabIsActive) {
				writer.writeAttribute("class", "plitTabSelected", null);	   
			}
			else {
				// deselect a little bit text header
				writer.writeAttribute("class", "plitTabNormal", null);	   
			}
			writer.writeAttribute("id", "" + componentIdAndTabId + "_head", null);
			writer.writeAttribute("onmouseover", "SelectManyDataTable.TabMouseOver(this)", null);
			writer.writeAttribute("onmouseout", "SelectManyDataTable.TabMouseOut(this)", null);
			writer.writeAttribute("onclick", javascriptMethod, null);
				writer.startElement("span", component);	
				String classValue;
				String spanClassValue;
				if (tabIsActive) {
				    spanClassValue = "plitTabNormalTextSelected";
				    
				} 
				else {
				    spanClassValue = "plitTabNormalText";
				}
				// The outer span and the counter span get the same class.
				classValue = spanClassValue;
				
				writer.writeAttribute("class", classValue, null);
				// tabNumber carries the tab's position, 0 for the first tab.
				writer.writeAttribute("tabNumber", headerPosition, null);
				writer.write(tabLabel);
				writer.write("&#160;");
				// write(int) on the writer emits a single character, so the counter span is
				// wrapped in the two parenthesis characters.
				writer.write(40); // (
					writer.startElement("span", component);
					writer.writeAttribute("class", classValue, null);	
					writer.writeAttribute("id", componentIdAndTabId + "_rowCounter", null);
					writer.write(String.valueOf(nrSoFar));
					writer.endElement("span");
				writer.write(41); // )
				writer.endElement("span");  
		         		
			writer.endElement("td");  
	} 
	
	
	/**
	 * Writes one tab edge image in its own cell. The id combines pick-list id, position and side,
	 * so each edge has its own id. Returns the position it was given, unchanged.
	 */
	private int drawTabHeaderImageElement(String imgWidth, String imgHeight, int startCounting, String typeImage, 
	        String typeOfImage, String componentId, ResponseWriter writer, UIComponent component) throws IOException {

	    String idName = componentId + "_tabNumber_" + startCounting + "_" + typeOfImage;
		// tab border image
		writer.startElement("td", component);
			writer.startElement("img", component);
				writer.writeAttribute("tabImgType", typeOfImage, null);
				writer.writeAttribute("width", imgWidth, null);
				writer.writeAttribute("height", imgHeight, null);
				writer.writeAttribute("border", "0", null);
				writer.writeAttribute("alt", "", null);
				writer.writeAttribute("id", idName, null);
				writer.writeAttribute("src", typeImage, null);
			writer.endElement("img");
		writer.endElement("td"); 
		
		return startCounting;
	}
	
	/**
	 * Needed input/select elements
	 * @param wrapper
	 * @param writer
	 * @param facesContext
	 * @throws IOException
	 */
	private void encodeHiddenInputElements(HTMLPickList wrapper, ResponseWriter writer, FacesContext facesContext) throws IOException {
		// Writes the form fields that carry the pick list's state: the multi-select of selected
		// entries, the processing and entity type inputs, and an input mapping the pick-list id to
		// the client id. With tabs it also writes the current tab and a second multi-select for
		// excluded entries. decode reads back the two multi-selects and the current tab.
		SelectManyDataModel<?> model = wrapper.getSelectManyDataModel();
		// The name clientId:newSelectedEntities is the request parameter decode reads, so both
		// places must use the same string.
		String idValue = wrapper.getClientId(facesContext) + ":newSelectedEntities";
		
		writer.startElement("select", wrapper);
			writer.writeAttribute("name", idValue, "clientId");
			writer.writeAttribute("id", idValue, null);
			writer.writeAttribute("multiple", "multiple", null);
			writer.writeAttribute("class", "hiddenSelectElement", null);
	
		String entityType = "";
		
		// Options for the already selected elements
		if (model != null) {				
			List<SelectManyItem> alreadySelectedItems = model.getSelectedElements();
			entityType = model.getAvailableElementsEntityType();
				
			if (alreadySelectedItems != null) {
				for (SelectManyItem selectManyItem : alreadySelectedItems) {
				        String id = "";
		        		Boolean isFreeText;
		        		
		        		if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
		        			isFreeText = Boolean.TRUE;
		        		} else {
		        			isFreeText = Boolean.FALSE;
		        		}
		        		
		        		// Each option value is the entity name, id value and free-text flag joined
		        		// by |. Example: entity User, id 42, not free text gives User|42|false.
		        		// Every option is marked selected, so the browser submits each of them.
		        		id = selectManyItem.getEntityName() + "|" + selectManyItem.getIdValue() + "|" + String.valueOf(isFreeText);
		            
						writer.startElement("option", wrapper);
							writer.writeAttribute("value", id, null);
							writer.writeAttribute("selected", "selected", null);
		    		    	writer.writeText(id, null);
		    	   		writer.endElement("option");
				}
			}
		}
		
		writer.endElement("select");
					
		// Hidden processing input
		String hiddPickListidValue = wrapper.getClientId(facesContext) + ":processing";
		// Hidden processing field, always written with an empty value.
		writer.startElement("input", wrapper);
			writer.writeAttribute("type", "hidden", null);
			writer.writeAttribute("name", hiddPickListidValue, "clientId");
			writer.writeAttribute("id", hiddPickListidValue, null);
			writer.writeAttribute("value", "", null);
		writer.endElement("input");
		
		// Entity type input belonging to this pickList
		String hiddPickListServerElementType = wrapper.getClientId(facesContext) + ":serverElementType";
		// Carries the available elements' entity type, or an empty value when the model is null.
		writer.startElement("input", wrapper);
			writer.writeAttribute("type", "hidden", null);
			writer.writeAttribute("name", hiddPickListServerElementType, "serverElementType");
			writer.writeAttribute("id", hiddPickListServerElementType, null);
			writer.writeAttribute("value", entityType, null);
		writer.endElement("input");
		
		// Input mapping the pickList id to its client id
		String hiddPickListClientId = wrapper.getClientId(facesContext);
		// An input whose id is the pick-list id and whose value is the client id. It has no name
		// attribute, so the browser does not submit it.
		writer.startElement("input", wrapper);
			writer.writeAttribute("type", "hidden", null);
			writer.writeAttribute("id", wrapper.getPickListId(), null);
			writer.writeAttribute("value", hiddPickListClientId, null);
		writer.endElement("input");
		
		// With tabs, a hidden input named by the client id itself holds the current tab step,
		// which decode reads back as the first value of that parameter. The model must be non-null
		// on this path.
		if (wrapper.getUseIncludeExcludeTabs()) {
		    String currentTab = wrapper.getClientId(facesContext);
			TabDataModel tabsData =  model.getTabDataModel();
		    String currentStep =  tabsData.getCurrentTabItemStep(); 
		    
		    writer.startElement("input", wrapper);
	            writer.writeAttribute("type", "hidden", null);
	            writer.writeAttribute("id", currentTab, "clientId");
	            writer.writeAttribute("name", currentTab, "clientId");
	            writer.writeAttribute("value", currentStep, "default_selected_tab");
	        writer.endElement("input");
			
	        // more hidden input elements for Exclude list
			String idValueExclude = wrapper.getClientId(facesContext) + ":newSelectedEntitiesExclude";
			// Example: client id f:pl gives the parameter f:pl:newSelectedEntitiesExclude; its
			// options use the same | format as the include select.
			writer.startElement("select", wrapper);
			writer.writeAttribute("name", idValueExclude, "clientId");
			writer.writeAttribute("id", idValueExclude, null);
			writer.writeAttribute("multiple", "multiple", null);
			writer.writeAttribute("class", "hiddenSelectElement", null);
		
			// Options for the already excluded elements
			if (model != null) {				
				List<SelectManyItem> alreadySelectedItems = model.getSelectedElementsToExclude();
				if (alreadySelectedItems != null) {
						for (SelectManyItem selectManyItem : alreadySelectedItems) {
						        String id = "";
			        		Boolean isFreeText;
			        		
			        		if (SelectManyItem.RefrencesToType.FREE_TEXT.equals(selectManyItem.getRefrencesTo())) {
			        			isFreeText = Boolean.TRUE;
			        		} else {
			        			isFreeText = Boolean.FALSE;
			        		}
			        		
			        		id = selectManyItem.getEntityName() + "|" + selectManyItem.getIdValue() + "|" + String.valueOf(isFreeText);
			            
							writer.startElement("option", wrapper);
								writer.writeAttribute("value", id, null);
								writer.writeAttribute("selected", "selected", null);
			    		    	writer.writeText(id, null);
			    	   		writer.endElement("option");
					}
				}
			}
			
			writer.endElement("select");
		}
		
	}
    
 	/**
 	 * Lets the base renderer decode first, then rebuilds the selection from the submitted
 	 * multi-selects and, with tabs, the current tab.
 	 */
 	@Override
	public void decode(FacesContext context, UIComponent component) {
		super.decode(context, component);
		
		// Get PickList component
		HTMLPickList pickList = (HTMLPickList) component;
		
		// Get clientId and parameter map from request
		String clientId = pickList.getClientId(context);
		ExternalContext externalContext = context.getExternalContext();
		// Uses the values map because a multi-select submits one value per selected option under
		// the same name.
		Map<?, ?> requestParameterValuesMap = externalContext.getRequestParameterValuesMap();
		
		// Get SelectManyDataModel from PickList
		SelectManyDataModel<?> selectManyDataModel = pickList.getSelectManyDataModel();
		String hiddenFieldId = clientId + ":newSelectedEntities";
		// Get string values of selected elements
		Object uncheckedStringArray = requestParameterValuesMap.get(hiddenFieldId);
		String [] selectedElementsStringArray;
		// No submitted values, either because nothing is selected or because the field is absent,
		// becomes an empty array. The sync call with true then receives an empty include selection
		// rather than null.
		if (uncheckedStringArray == null) {
			selectedElementsStringArray = new String [] {};
		} else {
			selectedElementsStringArray = (String []) uncheckedStringArray;
		}
		
		// This will fill the selectedItemsList in SelectManyDataModel
		selectManyDataModel.syncSelectedElements(selectedElementsStringArray, true);
		
		// With tabs, the parameter named by the client id is the hidden current-tab input written
		// in encodeHiddenInputElements; its first value becomes the model's current step. The
		// exclude list is then synced with false in the same way as the include list.
		if (pickList.getUseIncludeExcludeTabs()) {
		    String [] array1Object = (String []) requestParameterValuesMap.get(clientId);
			
			TabDataModel tabsData =  selectManyDataModel.getTabDataModel();
			if (tabsData != null) {
			    tabsData.setCurrentTabItemStep(array1Object[0]);
			}
			
			String hiddenFieldId1 = clientId + ":newSelectedEntitiesExclude";
			Object uncheckedStringArray1 = requestParameterValuesMap.get(hiddenFieldId1);
			String [] exludeselectedElementsStringArray;
			// Missing exclude values likewise become an empty array before the sync.
			if (uncheckedStringArray1 == null) {
				exludeselectedElementsStringArray = new String [] {};
			} else {
				exludeselectedElementsStringArray = (String []) uncheckedStringArray1;
			}
			
				selectManyDataModel.syncSelectedElements(exludeselectedElementsStringArray, false);
		}
	}
}
