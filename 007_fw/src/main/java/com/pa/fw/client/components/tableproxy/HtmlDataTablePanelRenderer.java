/*
 * Renders a data table component as an expandable item list inside a fixed HTML frame, not as a
 * plain table. encodeBegin registers stylesheets and scripts. It then writes an outer table and a
 * top bar holding an optional title, an optional search box, the configured extra buttons and
 * Expand All / Collapse All buttons, and finally opens the scrollable item list, which it leaves
 * open. encodeChildren walks each available row and writes it as an item: a clickable header built
 * from the rendered columns and, when a detail child exists, a hidden details block. encodeEnd
 * closes exactly the elements encodeBegin left open, so the three phases must run in that order
 * and their nesting must stay in step. The inherited table hooks are emptied, and
 * renderChild/renderChildren encode nested components directly.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.renderkit.html.HtmlTableRenderer;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;

/** <p>Renderer responsible for producing HTML for DataTablePanel components,
 *  main proxy components 
 *
 *  <p><span class="FacesAttr">Can be Attached to tag:</span>
 *  com.pa.fw.client.components.tableproxy.HtmlDataTablePanel.
 */
public class HtmlDataTablePanelRenderer extends HtmlTableRenderer
{

    /**
     * Writes the opening markup and leaves seven elements open: the outer table, its second row,
     * the main cell and four nested divs ending with the item list. encodeChildren fills them and
     * encodeEnd closes them, so any element added to or removed from this open chain must be
     * mirrored in encodeEnd.
     */
    public void encodeBegin(FacesContext facesContext,UIComponent uiComponent) throws IOException
    {
    	// Rejects a null context, a null component or one that is not a UIData before anything is
    	// written; the cast to HtmlDataTablePanel further down is narrower than this check.
    	RendererUtils.checkParamValidity(facesContext,uiComponent,UIData.class);

    	// A non-rendered panel returns before any resource is registered, so nothing at all
    	// reaches the page.
    	if(!uiComponent.isRendered())
    	{
    		return;
    	}

		// The four resources go into the page head rather than into this markup; the inline
		// handlers written later call functions on the DataTablePanel and mpButton3 script
		// objects.
		FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/table/dataTablePanel.css"), false);
		FacesHTMLUtils.addStyleSheetRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/table/mpButton3.css"), false);
		FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/table/dataTablePanel.js"), false);
		FacesHTMLUtils.addJavascriptRefToHead(ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/button/mpButton.js"), false);
		// Image file names such as clearSearch.gif, search.gif, expand.gif and collapse.gif are
		// appended directly to imagesLocationPath. The context path plus this resource URI must
		// therefore already end where a file name can follow.
		String classpathResourceAsURI = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/table/images/dataTablePanel/");
		String contextPath = FacesUtils.getServletContext().getContextPath();
		String imagesLocationPath = contextPath + classpathResourceAsURI;
		
		//get form id, used for search and clear search
		String formName = null;
		// With no enclosing form, formName stays null, and string concatenation then writes the
		// text null into the search and clear-search handlers.
		UIForm form = JSF12ComponentsUtil.getParentForm(uiComponent);
		if (form != null) 	{formName=form.getId();}
		
		//create helper instances
		ResponseWriter writer = facesContext.getResponseWriter();
		// This cast assumes an HtmlDataTablePanel; the validity check above only ensures a UIData,
		// so any other UIData subclass fails here with a ClassCastException.
		HtmlDataTablePanel dataTablePanel = (HtmlDataTablePanel)uiComponent;

		//caching some component info for easy access
		String componentId = uiComponent.getId();
		// Read once because the flag decides both whether the top bar gets a search area and
		// whether the hidden no-results block is written further down.
		boolean showSearch = dataTablePanel.getShowSearch();
		
		// -----------------------------------------------
		// build wrapper table for Data Table Panel
		// -----------------------------------------------
		encodeHtmlComment(writer,"Data Table Panel - Start");
		// Outer wrapper table; it stays open until the last endElement in encodeEnd.
		writer.startElement("table",uiComponent);
		writer.writeAttribute("class","dataTablePanelComponent",null);
		writer.writeAttribute("border","0",null);
		writer.writeAttribute("cellpadding","0",null);
		writer.writeAttribute("cellspacing","0",null);
		
			// -----------------------------------------------
			// build top bar, containing title and buttons
			// -----------------------------------------------
			encodeHtmlComment(writer,"Top bar with search and buttons - Start");        
			writer.startElement("tr",uiComponent);
				writer.startElement("td",uiComponent);
				writer.writeAttribute("class","dtpCapPlace",null);
				
				writer.startElement("div",uiComponent);
				writer.writeAttribute("class","dtpCap",null);
				
					writer.startElement("div",uiComponent);
					writer.writeAttribute("class","dtpWidth100Percent",null);
	                
						writer.startElement("table",uiComponent);
						writer.writeAttribute("class","dtpCapGrid",null);
						writer.writeAttribute("border","0",null);
						writer.writeAttribute("cellpadding","0",null);
						writer.writeAttribute("cellspacing","0",null);
	                    
							writer.startElement("tr",uiComponent);

							// -----------------------------------------------
							// try to render title if defined
							// -----------------------------------------------
							String title = dataTablePanel.getTitle();
							// The title cell is written only for a non-empty title, so without one
							// the cap grid row has one cell fewer. The title goes out through
							// write, which unlike writeText does not escape markup characters.
							if(StringUtils.hasValue(title))
							{
								writer.startElement("td",uiComponent);
								writer.writeAttribute("class","dtpTitleCell",null);
								
									writer.startElement("span",uiComponent);
									writer.writeAttribute("class","dtpTitleText",null);
									writer.write(title);
									writer.endElement("span");
								
								writer.endElement("td");
							}

							// -----------------------------------------------
							// build top bar with search filter
							// -----------------------------------------------
							writer.startElement("td",uiComponent);
							// This stretched cell is always written, holding either the search
							// area or a non-breaking space, so the button cells after it keep
							// their positions.
							writer.writeAttribute("class","dtpCapCellStretched",null);

							// create search area if enabled
							if(showSearch)
							{
								// ---------------------------------
								// build search area
								// ---------------------------------
								encodeHtmlComment(writer,"Search area - Start");
								writer.startElement("table",uiComponent);
								writer.writeAttribute("border","0",null);
								writer.writeAttribute("cellpadding","0",null);
								writer.writeAttribute("cellspacing","0",null);

									writer.startElement("tr",uiComponent);
										
										writer.startElement("td",uiComponent);
											writer.startElement("div",uiComponent);
											writer.writeAttribute("class","dtpSearchBoxLabel",null);
											// Label text comes from the localizer, falling back to
											// "Find", and a colon is appended in code rather than
											// in the message.
											writer.write(Localizer.getMessage("data_table_panel_component_find","Find")+":");
											writer.endElement("div");
										writer.endElement("td");

										writer.startElement("td",uiComponent);
											
											encodeHtmlComment(writer,"Search box - Start");
											writer.startElement("div",uiComponent);
												writer.writeAttribute("class","dtpSearchBox",null);
												
													writer.startElement("table",uiComponent);
													writer.writeAttribute("border","0",null);
													writer.writeAttribute("cellpadding","0",null);
													writer.writeAttribute("cellspacing","0",null);
													
														writer.startElement("tr",uiComponent);

														writer.startElement("td",uiComponent);
														writer.writeAttribute("class","dtpSearchInputPlace",null);
															writer.startElement("input",uiComponent);
															writer.writeAttribute("type","text",null);
															writer.writeAttribute("class","dtpSearchInput",null);
															// The field name is the component id plus "search",
															// e.g. id "tbl" gives "tblsearch", which keeps two
															// panels in one form apart.
															writer.writeAttribute("name",componentId+"search",null);
															writer.endElement("input");
														writer.endElement("td");
														
														writer.startElement("td",uiComponent);
														// The id, e.g. "tblclearSearchBtn" for id "tbl",
														// lets scripts find this cell; it starts with the
														// Off class.
														writer.writeAttribute("id",componentId+"clearSearchBtn",null);
														writer.writeAttribute("class","dtpClearSearchBtnPlaceOff",null);
															writer.startElement("img",uiComponent);
															writer.writeAttribute("src",imagesLocationPath+"clearSearch.gif",null);
															writer.writeAttribute("border","0",null);
															writer.writeAttribute("alt","",null);
															writer.writeAttribute("class","dtpCursorHand",null);
															// The first argument 'c' marks a call from this
															// icon, while the no-results link below passes 'b'
															// to the same function; both also pass the form id
															// and the component id.
															writer.writeAttribute("onclick","DataTablePanel.ClearSearch('c','"+formName+"','"+componentId+"');",null);
															writer.endElement("img");
														writer.endElement("td");

														writer.startElement("td",uiComponent);
														writer.writeAttribute("class","dtpSearchBtnPlace",null);
															writer.startElement("input",uiComponent);
															writer.writeAttribute("type","image",null);
															writer.writeAttribute("src",imagesLocationPath+"search.gif",null);
															writer.writeAttribute("name","send",null);
															writer.writeAttribute("class","dtpCursorHand",null);
															// The Java escapes produce backslash-quote pairs
															// inside a single-quoted string. For form "f1" and
															// id "tbl" the handler reads
															// setTimeout('DataTablePanel.SubmitSearch(\"f1\",\"tbl\")',10);
															// return false; Returning false cancels the image
															// input's default form submit, and the 10 ms timeout
															// runs the search call after this handler has
															// returned.
															writer.writeAttribute("onclick","setTimeout('DataTablePanel.SubmitSearch(\\\""+formName+"\\\",\\\""+componentId+"\\\")',10); return false;",null);
															writer.endElement("input");
														writer.endElement("td");

														writer.endElement("tr");
													writer.endElement("table");
											writer.endElement("div");
											encodeHtmlComment(writer,"Search box - End");
										writer.endElement("td");
									writer.endElement("tr");
								writer.endElement("table");
								encodeHtmlComment(writer,"Search area - End");
							}
							else //search is disabled, keep layout going (having a proper filling td)
							{
								// Keeps the stretched cell non-empty when search is off, so the
								// top bar keeps its height and layout.
								writer.write("&#160;");
							}
							writer.endElement("td");
	                    	
							dataTablePanel.getClientId(facesContext);

							// One set is created per render and handed to every encodeButton call,
							// so whatever the onclick helper records in it carries over from one
							// extra button to the next.
							Set<String> renderedProxyButtons = new HashSet<String>();
							
							// -----------------------------------------------
							// display configured additional buttons
							// -----------------------------------------------
							Map<String,ButtonConfig> additionalButtons = dataTablePanel.getAdditionalButtonsMap();
							
							// Extra buttons appear in the map's own iteration order, each in its
							// own cap cell and always before the Expand and Collapse cells.
							for(ButtonConfig buttonConfig : additionalButtons.values())
							{										
								writer.startElement("td",uiComponent);
								writer.writeAttribute("class","dtpCapCell",null);
								encodeButton(buttonConfig, renderedProxyButtons, dataTablePanel, facesContext, writer);
								writer.endElement("td");
							}														
							
	                        // -----------------------------------------------
	                        // at the end of the filter area, 
	                        // write Expand All and Collapse All buttons 
	                        // -----------------------------------------------

	                        writer.startElement("td",uiComponent);
	                        writer.writeAttribute("class","dtpCapCell",null);
	                        // Expand and Collapse are written by the same helper, with only the
	                        // boolean flipped.
	                        encodeExpandCollapseButton(writer, uiComponent, componentId, imagesLocationPath, true);
	                        writer.endElement("td");

	                        writer.startElement("td",uiComponent);
	                        writer.writeAttribute("class","dtpCapCell",null);
	                        encodeExpandCollapseButton(writer, uiComponent, componentId, imagesLocationPath, false);
	                        writer.endElement("td");
	                        
	                        writer.endElement("tr");
	                    writer.endElement("table");
	                writer.endElement("div");
	            writer.endElement("div");
	        writer.endElement("td");
	    writer.endElement("tr");
	            
		encodeHtmlComment(writer,"Top bar with search and buttons - End");

	    // -----------------------------------------------
	    // build main data area, used to display all items 
	    // -----------------------------------------------
	    encodeHtmlComment(writer,"Main Data Area - Start");
	    writer.startElement("tr",uiComponent);
	        writer.startElement("td",uiComponent);
	        writer.writeAttribute("class","dtpMain",null);

	        // Builds the main cell's inline style. A height of "300" becomes "height: 300px;", an
	        // empty height falls back to "height: 100%;", and a width is added only when set, e.g.
	        // "500" adds "width: 500px;". Because px is appended, both values are expected as bare
	        // numbers.
	        StringBuilder inlinesStyles = new StringBuilder();
	        
	        String dataTableHeight = dataTablePanel.getHeight();
			if(StringUtils.hasValue(dataTableHeight))
			{
				inlinesStyles.append("height: ").append(dataTableHeight).append("px;");
			}
			else
			{
				inlinesStyles.append("height: 100%;");
			}
			
	        String dataTableWidth = dataTablePanel.getWidth();
			if(StringUtils.hasValue(dataTableWidth))
			{
				inlinesStyles.append("width: ").append(dataTableWidth).append("px;");
			}

			writer.writeAttribute("style",inlinesStyles,null);
	            
	            // ---------------------------------------------------------
	            // create inner container, used for expand and collapse data
	            // ---------------------------------------------------------
	            writer.startElement("div",uiComponent);
	            // This container wraps the scrollable area, which holds the no-results block and
	            // the item list.
	            writer.writeAttribute("class","dtpPosRelative",null);

	                // ---------------------------------------------------------
	                // build scrollable area where we render items
	                // ---------------------------------------------------------
	                writer.startElement("div",uiComponent);
	                writer.writeAttribute("class","dtpScrollable",null);
	                // The scrollable div, no-results block, item list and item elements all carry
	                // ids prefixed with the component id, so a script given that id can reach one
	                // panel's parts.
	                writer.writeAttribute("id",componentId+"dataTablePanelScrollable",null);

	                    writer.startElement("div",uiComponent);
	                    writer.writeAttribute("class","dtpItemPanel",null);

	                        // The no-results block exists only when search is enabled.
	                        if(showSearch)
	                        {
								// ---------------------------------------------------------
								// build no results message, by default switched off
								// ---------------------------------------------------------
								encodeHtmlComment(writer,"No search results - Start");
								writer.startElement("div",uiComponent);
								// The block starts hidden through its Off class, with an id such
								// as "tbldataTablePanelNoSearchResults" for panel "tbl".
								writer.writeAttribute("class","dtpNoSearchResultsOff",null);
								writer.writeAttribute("id",componentId+"dataTablePanelNoSearchResults",null);
	
									writer.startElement("div",uiComponent);
									writer.writeAttribute("class","dtpNoSearchResultsContent",null);
	
										writer.startElement("div",uiComponent);
										writer.writeAttribute("class","dtpNoSearchResultsText",null);						
										writer.write(Localizer.getMessage("data_table_panel_component_no_items_found","No items were found that matched your search query."));
										writer.write("<br />");
										//spacer image reserving some vertical space between the lines
										TabPaneElementsUtils.writeImage(uiComponent,writer, null, "", "1", "7", "0", null);									
	
										writer.write("<br />");
										writer.write(Localizer.getMessage( "data_table_panel_component_try_different_query","Please try a different search query, or")+" ");
	
										writer.startElement("a",uiComponent);
										writer.writeAttribute("href","javascript:void(0)",null);
										writer.writeAttribute("class","dtpNoSearchResultsLink",null);
										// Same ClearSearch call as the clear icon, but with 'b' as
										// the first argument; return false keeps the
										// javascript:void(0) link from acting.
										writer.writeAttribute("onclick","DataTablePanel.ClearSearch('b','"+formName+"','"+componentId+"');return false;",null);
										writer.write(Localizer.getMessage( "data_table_panel_component_browse_the_list","browse the list"));
										writer.endElement("a");
	
									writer.endElement("div");
								writer.endElement("div");
							writer.endElement("div");
							encodeHtmlComment(writer,"No search results - End");
	                        }	                    	
	
	                        // ---------------------------------------------------------
	                        // build item list panel where we render items
	                        // ---------------------------------------------------------
	                        encodeHtmlComment(writer,"Item List - Start");
	                        writer.startElement("div",uiComponent);
	                        writer.writeAttribute("class","dtpItemListOn",null);
	                        // Deliberately left open: encodeChildren writes the rows into this
	                        // div, and encodeEnd closes it first.
	                        writer.writeAttribute("id",componentId+"dataTablePanelItemList",null);
	                        // ====================
	                        // content should continue
	                        // ====================                    
	}
	
	/**
	 * Writes one mpButton3-style button whose click calls DataTablePanel.ExpandAll or CollapseAll
	 * with the component id, guarded by mpButton3.isDisabled. For isExpand true and id "tbl" the
	 * handler is mpButton3.mouseClick(this);
	 * if(!mpButton3.isDisabled(this)){DataTablePanel.ExpandAll('tbl');}. The element id is the
	 * fixed text Expand or Collapse and is not prefixed with the component id.
	 */
	private void encodeExpandCollapseButton(ResponseWriter writer,
										UIComponent uiComponent,
										String componentId,
										String imagesLocationPath,
										boolean isExpand) throws IOException
	{
		String buttonId = null;
		String buttonImg = null;
		String buttonText = null;
		
		if(isExpand)
		{
			buttonId = "Expand";
			buttonImg = "expand.gif";
			buttonText = Localizer.getMessage("data_table_panel_component_expand_all","Expand All");
		}
		else
		{
			buttonId = "Collapse";										// id reflects the button function
			buttonImg = "collapse.gif";
			buttonText = Localizer.getMessage("data_table_panel_component_collapse_all","Collapse All");
		}
		
        writer.startElement("div",uiComponent);
        writer.writeAttribute("id",buttonId,null);
        writer.writeAttribute("class","mpBtn3 mpBtn3_normal mpBtn3_withIcon",null);
        writer.writeAttribute("onmouseover","mpButton3.mouseOver(this)",null);
        writer.writeAttribute("onmouseout","mpButton3.mouseOut(this)",null);
        writer.writeAttribute("onmousedown","mpButton3.mouseDown(this)",null);
        writer.writeAttribute("onclick","mpButton3.mouseClick(this); if(!mpButton3.isDisabled(this)){DataTablePanel."+(isExpand? "Expand":"Collapse")+"All('"+componentId+"');}",null);
        writer.writeAttribute("onselectstart","return false",null);

            writer.startElement("div",uiComponent);
            writer.writeAttribute("class","mpBtnIn1",null);
            
                writer.startElement("div",uiComponent);
                writer.writeAttribute("class","mpBtnIn2",null);

                    writer.startElement("div",uiComponent);
                    writer.writeAttribute("class","mpBtn3_icon",null);
                    // The icon is taken from the panel's image folder, either expand.gif or
                    // collapse.gif; no width or height is passed.
                    TabPaneElementsUtils.writeImage(uiComponent, writer, imagesLocationPath+buttonImg, "", null, null, "0", null);
                    writer.endElement("div");

                    writer.startElement("div",uiComponent);
                    writer.writeAttribute("class","mpBtnIn3",null);
                    // The localized label is written with write, so it is emitted without
                    // escaping.
                    writer.write(buttonText);
                    writer.endElement("div");

                writer.endElement("div");
            
            writer.endElement("div");
        
        writer.endElement("div");
	}
	
	/**
	 * Writes one configured button with the same nested div structure as Expand/Collapse; a null
	 * config writes nothing and leaves its surrounding cell empty. The label is either an EL
	 * expression resolved against the current context or the config's display label, with the key
	 * as the default.
	 */
	private void encodeButton(ButtonConfig buttonConfig, Set<String> renderedProxyButtons,  UIComponent uiComponent, FacesContext context, ResponseWriter writer) throws IOException
	{
		if(buttonConfig != null)
		{
			// The click script is built by the shared helper, which also receives the shared
			// renderedProxyButtons set, the panel and the context.
			String buttonOnClickJavaScript = TabPaneElementsUtils.createButtonConfigOnClickJavaScript(buttonConfig, renderedProxyButtons, false, uiComponent, context);
			Boolean buttonIsDisabled = buttonConfig.getIsDisabled();
			String buttonImage = buttonConfig.getButtonImage();

			String buttonDisplayName = buttonConfig.getDisplayKey();
			
			// A value reference is evaluated now, at render time, and its result cast to String;
			// any other key goes through getDisplayLabelWithDefault.
			if(JSF12ComponentsUtil.isValueReference(buttonDisplayName))
			{
				// Create a value expression based on the display name
				ValueExpression ve = FacesUtils.getValueExpression(buttonDisplayName, String.class);
				
				// Resolve the value expression and get the button label
				buttonDisplayName = (String) ve.getValue(context.getELContext());
			}
			else
			{
				buttonDisplayName = buttonConfig.getDisplayLabelWithDefault(buttonDisplayName);
			}
				
			// The element id joins the panel id and the button id without a separator, e.g. "tbl"
			// and "save" give "tblsave".
			String buttonId = uiComponent.getId() + buttonConfig.getId();
		
			// The configured script runs only when mpButton3.isDisabled reports the button as
			// enabled at click time.
			String javascriptOnClick = "mpButton3.mouseClick(this);if(!mpButton3.isDisabled(this)){"+buttonOnClickJavaScript+"}";
			
			// Example class strings: a disabled button with an image becomes "mpBtn3
			// mpBtn3_disabled mpBtn3_withIcon", and an enabled one without an image becomes
			// "mpBtn3 mpBtn3_normal".
			String buttonClass = "mpBtn3";
			if (buttonIsDisabled)
			{
				buttonClass = buttonClass + " mpBtn3_disabled";
			}
			else
			{
				buttonClass = buttonClass + " mpBtn3_normal";
			}

			if (StringUtils.hasValue(buttonImage))
			{
				//we use the same css class for all types of images!
				buttonClass = buttonClass + " mpBtn3_withIcon";
			}		
			
			writer.startElement("div",uiComponent);
			writer.writeAttribute("id", buttonId, null);
			writer.writeAttribute("class", buttonClass, null);
			writer.writeAttribute("onmouseover", "mpButton3.mouseOver(this)", null);
			writer.writeAttribute("onmouseout", "mpButton3.mouseOut(this)", null);
			writer.writeAttribute("onmousedown", "mpButton3.mouseDown(this)", null);
			writer.writeAttribute("onclick", javascriptOnClick, null);
			writer.writeAttribute("onselectstart", "return false", null);
			
			writer.startElement("div",uiComponent);
			writer.writeAttribute("class", "mpBtnIn1", null);

				writer.startElement("div",uiComponent);
				writer.writeAttribute("class", "mpBtnIn2", null);
				
				// The icon div exists only when an image is configured, matching the withIcon
				// class added above.
				if (StringUtils.hasValue(buttonImage))
				{
					writer.startElement("div",uiComponent);
					writer.writeAttribute("class", "mpBtn3_icon", null);
					TabPaneElementsUtils.writeImage(uiComponent, writer, buttonImage, "", null, null, "0", null);
					writer.endElement("div");
				}
				
					writer.startElement("div",uiComponent);
					writer.writeAttribute("class", "mpBtnIn3", null);
					// writeText escapes the label, and String.valueOf turns a null label into the
					// text null.
					writer.writeText(String.valueOf(buttonDisplayName), null);
					writer.endElement("div");
				
				writer.endElement("div");
			
			// Closes mpBtnIn1; the next line closes the outer button div opened with the button
			// id.
			writer.endElement("div");
			writer.endElement("div");
		}
	}
	
	//overwrite table renderer, to do nothing
	protected void startTable(
			FacesContext facesContext,
			UIComponent uiComponent)
			throws IOException
	{
		//dont do anything
	}
	
	/**
	 * Emptied so that any inherited step calling this hook writes nothing; the frame around the
	 * items comes from encodeBegin instead.
	 */
	@Override
	protected void beforeTable(FacesContext facesContext, UIData data)
			throws IOException
	{
		//dont do anything
	}

	//renders every row as an item wrapped in divs, so it can be
    //expanded, collapsed, highlighted etc
    //begin will first write the panel - Start
	public void encodeChildren(FacesContext facesContext, UIComponent component) throws IOException
	{
		// Visibility is checked before validity here, the reverse of encodeBegin, so a
		// non-rendered panel skips validation.
		if (!component.isRendered())
		{
			return;
		}
		RendererUtils.checkParamValidity(facesContext, component, UIData.class);

		// The panel's local id, not its client id, is used for every generated element id and
		// script argument.
		HtmlDataTablePanel dataTablePanel = (HtmlDataTablePanel)component;
		String componentId = dataTablePanel.getId();
		
		//basically we need for all items of the iterator to encode the data
		encodeDataElements(facesContext, dataTablePanel, componentId);
	}

	/**
	 * Loops over rows 0 to rowCount-1, positioning the panel on each row so children evaluate
	 * against that row's data. A row count of -1, which UIData reports when the count is unknown,
	 * runs no iterations.
	 */
	private void encodeDataElements(FacesContext context, HtmlDataTablePanel uiComponent, String componentId) throws IOException 
	{
		ResponseWriter writer = context.getResponseWriter();
		int rowCount = uiComponent.getRowCount();
		
		for(int currentRow=0;currentRow<rowCount;currentRow++)
		{
			uiComponent.setRowIndex(currentRow);
			// Rows the model reports as unavailable are skipped, which leaves gaps in the item
			// ids; if only rows 0 and 2 are available, the ids are dtpElementID-0 and
			// dtpElementID-2.
			if(!uiComponent.isRowAvailable())
			{
				continue;
			}
			encodeDataElement(currentRow, uiComponent, componentId, context, writer);
		}
		// Resets the row index to -1 so the component is not left positioned on the last row after
		// rendering.
		uiComponent.setRowIndex(-1);
	}
	
	/**
	 * Writes one item for the current row. Rendered column children form the header row and
	 * HtmlDataTableDetail children go into a hidden details block; the same child tree is
	 * re-encoded for every row.
	 */
	private void encodeDataElement(int currentRow, HtmlDataTablePanel uiComponent, String componentId, FacesContext context, ResponseWriter writer) throws IOException 
	{
		List<UIComponent> children = uiComponent.getChildren();
		int childCount = uiComponent.getChildCount();
		
		// With no children at all, nothing is written for the row, not even an empty item div.
		if(childCount == 0)	//not going to render a not interesting element
		{
			return;
		}
		
		//assume no children has attached detail child
		boolean childPanelConfigured = false;
		// The item id comes from the row index: row 3 gives dtpElementID-3, and with panel id
		// "tbl" the item div id becomes "tbldataTablePanelItem_dtpElementID-3".
		String itemId = ("dtpElementID-"+currentRow);
		String itemClassName = "dtpItem";
		
		//find out if we have children that should result in
		//attaching/allowing the expand functionality
		for (int i = 0, detectCount=childCount; i < detectCount; i++) 
		{
			UIComponent child = children.get(i);
			
			if(!child.isRendered())  // not interested in this child
			{
				continue;
			}
			
			// found a detail panel and don't have already one
			if (childPanelConfigured == false && child instanceof HtmlDataTableDetail) 
			{
				// The scan only sets a flag, which becomes true when at least one rendered detail
				// child exists; further detail children leave it unchanged.
				childPanelConfigured = true;
				continue;
			}
		}
		
		// add the disabled css class if item has nothing to be expanded
		if (childPanelConfigured == false)
		{
			// Items with nothing to expand get the extra class, e.g. "dtpItem dtpItemDisabled".
			itemClassName = itemClassName + " dtpItemDisabled";
		}
		
		encodeHtmlComment(writer,"Item - Start");
		writer.startElement("div",uiComponent);
		writer.writeAttribute("class",itemClassName,null);
		writer.writeAttribute("id", componentId + "dataTablePanelItem_" + itemId, null);
			
			encodeHtmlComment(writer,"Item Header - Start");
			writer.startElement("div",uiComponent);
			writer.writeAttribute("class","dtpItemHeader_normal",null);
			
			writer.writeAttribute("id",componentId+"dataTablePanelItemHeader_"+itemId, null);

			// A header click passes the item id, the mode 't' and the panel id. Header and details
			// ids share the item id suffix, e.g. "tbldataTablePanelItemHeader_dtpElementID-3" and
			// "tbldataTablePanelItemDetails_dtpElementID-3".
			writer.writeAttribute("onclick", "DataTablePanel.ItemDisplayManager('"+itemId+"','t','"+componentId+"');", null);
			writer.writeAttribute("onmouseover","DataTablePanel.HighlightTitle(this,true)", null);
			writer.writeAttribute("onmouseout","DataTablePanel.HighlightTitle(this,false)", null);

				writer.startElement("div",uiComponent);
				writer.writeAttribute("class","dtpItemToggle",null);
				writer.endElement("div");
			
				encodeHtmlComment(writer,"Data - Start");
				
				//data
				writer.startElement("div",uiComponent);
				writer.writeAttribute("class","dtpItemHeaderContent",null);

					//wrap again with a table. This gives the benefit, that if we have multiple columns and we have colspan, rowspan and others
					//this will ensure display same way as regular data tables
					writer.startElement("table",uiComponent);
					writer.writeAttribute("class","dtpItemHeaderContentGrid",null);
					writer.writeAttribute("border","0",null);
					writer.writeAttribute("cellpadding","0",null);
					writer.writeAttribute("cellspacing","0",null);
                                    
						writer.startElement("tr",uiComponent);

						String colStyle = null;
						boolean colRendered = false; 

						//iterate over attached column(s)
						for (int i = 0, columnScanCount=childCount; i < columnScanCount; i++) 
						{
							UIComponent child = children.get(i);
							
							if(!child.isRendered())
							{
								continue;
							}
							
							// Every rendered UIColumn becomes a cell; other children, including
							// detail panels, are ignored in this loop.
							if (child instanceof UIColumn) 
							{
								colRendered = true;
								// Reset for each column so that one column's inline style never
								// carries over to the next; the default class dtpWidthAuto is
								// reapplied the same way.
								colStyle = null;
								String colStyleClass = "dtpWidthAuto";
								// Only an HtmlDataTableColumn can override the defaults: a
								// non-empty style class replaces dtpWidthAuto, and a non-empty
								// style is written on the td.
								if(child instanceof HtmlDataTableColumn)
								{
									HtmlDataTableColumn dataTableCol = (HtmlDataTableColumn)child;
									String cssClass = dataTableCol.getStyleClass();
									if(StringUtils.hasValue(cssClass))
									{
										colStyleClass = cssClass;
									}
									
									cssClass = dataTableCol.getStyle();
									if(StringUtils.hasValue(cssClass))
									{
										colStyle = cssClass;
									}
								}

								writer.startElement("td",uiComponent);
								writer.writeAttribute("class","dtpItemHeaderCell dtpItemHeaderPadding2",null);
								
								if(StringUtils.hasValue(colStyle))
								{
									writer.writeAttribute("style",colStyle,null);
								}

									writer.startElement("div",uiComponent);
									writer.writeAttribute("class","dtpHeaderTextDataOuter "+colStyleClass,null);
									
									// Header content is tagged with a searchable attribute, the
									// same marker a detail receives when its getSearchData is
									// true.
									writer.writeAttribute("searchable","searchable",null);
									
										writer.startElement("div",uiComponent);
										writer.writeAttribute("class","dtpHeaderTextDataInner",null);					
						            
											writer.startElement("span",uiComponent);
	                                        writer.writeAttribute("class","dtpHeaderText1 dtpNoWrap",null);
	                                        // The column is encoded in full through renderChild,
	                                        // inside a non-wrapping span, rather than through the
	                                        // inherited table rendering.
	                                        renderChild(context, child);
	                                    writer.endElement("span");

										writer.endElement("div");
	        						writer.endElement("div");
								writer.endElement("td");

							}
						}
						
						//if no column was rendered, still write out a filler cell
						if(!colRendered)
						{
							// A row whose rendered children include no column still gets one cell,
							// with the Padding1 class instead of Padding2 and a non-breaking
							// space, so the header row is never empty.
							writer.startElement("td",uiComponent);
							writer.writeAttribute("class","dtpItemHeaderCell dtpItemHeaderPadding1",null);
								writer.write("&#160;");
							writer.endElement("td");
						}

						writer.endElement("tr");
					writer.endElement("table");
				writer.endElement("div");
				encodeHtmlComment(writer,"Data - End");

			writer.endElement("div");
			encodeHtmlComment(writer,"Item Header - End");
						
		        //if the children contain a <u:dataTableDetail> tag,
		        //then we should render the detail panel
		        encodeHtmlComment(writer,"Item Colapsable Details - Start");
		        // The details block is written only when the earlier scan found a detail child,
		        // and its Off class keeps it hidden until toggled.
		        if(childPanelConfigured)
		        {
	                writer.startElement("div",uiComponent);
	                writer.writeAttribute("class","dtpItemDetailsOff",null);
	                writer.writeAttribute("id", componentId + "dataTablePanelItemDetails_" + itemId, null);
		                	                
	                    writer.startElement("div",uiComponent);
	                    writer.writeAttribute("class","dtpItemDetails",null);

	                        writer.startElement("div",uiComponent);
	                        writer.writeAttribute("class","dtpItemDetailsContent",null);
	                        
							//write additional data for child if this will be present
	                        for (int i = 0, detailScanCount=childCount; i < detailScanCount; i++) // iterate over attached children again to detect the <u:dataTableDetail> tag
	                        {
	                        	UIComponent child = children.get(i);
	                        	
	                        	if(!child.isRendered())
	    						{
	    							continue;
	    						}

	                            // Each rendered detail child gets its own div, so several details
	                            // on one row all render in child order, each with its own optional
	                            // class, style and searchable marker.
	                            if (child instanceof HtmlDataTableDetail) 
	                            {
	                                    HtmlDataTableDetail detail = (HtmlDataTableDetail)child;
	                                        
	                                    writer.startElement("div",uiComponent);
	                                    
	                                    String styleClass = detail.getStyleClass();
	                                    if(StringUtils.hasValue(styleClass))
	                                    {
	                                    	writer.writeAttribute("class",styleClass,null);
	                                    }
	                                    
	                                    String style = detail.getStyle();
	                                    if(StringUtils.hasValue(style))
	                                    {
	                                    	writer.writeAttribute("style",style,null);
	                                    }
	
	                                    if(detail.getSearchData())
	    								{
	                                    	writer.writeAttribute("searchable","searchable",null);
	    								}
	                                    
	                                    renderChild(context,child);
	                                    writer.endElement("div");
	                            }
	                        }
	                        writer.endElement("div");
	                    writer.endElement("div");                    
	                writer.endElement("div");
	                encodeHtmlComment(writer,"Item Colapsable Details - End");
		            }
		        // Closes the item div, whether or not details were written.
		        writer.endElement("div");
		        encodeHtmlComment(writer,"Item - End");
	}

	//after all items, render End of Panel
	public void encodeEnd(FacesContext facesContext,UIComponent uiComponent) throws IOException
	{
		if(!uiComponent.isRendered())
		{
			return;
		}
		// The inherited encodeEnd runs first, while the item list is still open; endTable and
		// afterTable are emptied below.
		super.encodeEnd(facesContext, uiComponent);

		//we finished displaying all items, so we need
		//to close divs, tables and so one
		ResponseWriter writer = facesContext.getResponseWriter();

		// The closing order mirrors encodeBegin in reverse: item list, item panel, scrollable
		// area, relative container, main cell, main row and then the outer table. Changing that
		// chain in one method requires the matching change in the other.
		writer.endElement("div");
		encodeHtmlComment(writer,"Item List - End");

	        writer.endElement("div");
        
	        writer.endElement("div");
        
	        writer.endElement("div");

	        writer.endElement("td");
	            
	    writer.endElement("tr");
	    encodeHtmlComment(writer,"Main Data Area - End");
		        
		          // ---------------------------------------------------------
		          // close out the wrapper table
		    writer.endElement("table");
		    encodeHtmlComment(writer,"Data Table Panel - End");
		    
		}
	
		//overwrite table renderer, to do nothing
		protected void endTable(
				FacesContext facesContext,
				UIComponent uiComponent)
				throws IOException
		{
			//dont do anything
		}
		
		/**
		 * Emptied like beforeTable, so the inherited closing steps add no markup after the items.
		 */
		@Override
		protected void afterTable(FacesContext facesContext, UIData data)
				throws IOException
		{
			//dont do anything
		}

	/**
	 * Writes an HTML comment on its own line, unescaped; "Item - Start" becomes a newline, "<!--
	 * Item - Start -->" and another newline.
	 */
	protected void encodeHtmlComment(ResponseWriter writer, String comment) throws IOException
	{
		writer.write("\n<!--  "+comment+" -->\n");
	}

    //small helper writer, that renders the child item
    private void renderChild(FacesContext facesContext, UIComponent child) throws IOException
    {
            // Skipping a non-rendered child skips its whole subtree.
            if (!child.isRendered())
            {
                    return;
            }

            // Begin, then children, then end, so a child's own markup wraps around its children's
            // markup.
            child.encodeBegin(facesContext);

            // A child that renders its own children gets encodeChildren; otherwise this class
            // recurses through renderChildren, which calls renderChild for each grandchild.
            if (child.getRendersChildren()) 
            {
                    //child renderer controlls display
                    child.encodeChildren(facesContext);
            } 
            else
            {
                    // render child on its own
                    renderChildren(facesContext, child);
            }

            //give child a chance for cleanup
            child.encodeEnd(facesContext);
    }
    
    //renders all children of the component in their order
    public void renderChildren(FacesContext facesContext, UIComponent component) throws IOException 
    {
	     // Does nothing for a component without children; otherwise each child is rendered in list
	     // order through renderChild, which recurses to deeper levels.
	     if (component.getChildCount() > 0) 
	     {
	         Iterator<UIComponent> it = component.getChildren().iterator();
	         while (it.hasNext()) 
	         {
	             UIComponent child = it.next();
	             renderChild(facesContext, child);
	         }
	     }
    }
}
