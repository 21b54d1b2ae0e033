/*
 * Renders an inner menu component as nested HTML tables: one row of menu columns, a spacer row,
 * and a row of hidden per-button title and description rows. encodeBegin only registers the menu's
 * script and style sheet for the page head; all markup is written in encodeEnd, which requires an
 * enclosing UIForm. encodeEnd first filters the model's columns down to those with visible content
 * and counts the screen columns, a group counting as its visible children, to split 100% of the
 * width between them. Plain columns go through encodeInnerMenuColumn, and groups go through
 * encodeInnerMenuColumnGroup, which lays its children out side by side with that same column
 * encoder. Either may wrap its output in a group box kept as a facet of the component.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.groupbox.GroupBoxContainer;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;
import com.pa.fw.client.displayableelements.controls.InnerMenuColumnGroup;
import com.pa.fw.client.displayableelements.controls.InnerMenuDataModel;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HTML;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;
import org.apache.myfaces.shared_impl.renderkit.html.util.HTMLEncoder;

public class HTMLInnerMenuNavigatorRenderer extends HtmlRenderer 
{

    /**
     * Returning true makes JSF hand child encoding to this renderer instead of encoding the
     * children itself.
     */
    public boolean getRendersChildren()
    {
        return true;
    }	


    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
		super.encodeBegin(context, component);
		
        // The rendered check comes after the superclass call, so resource links are added only for
        // rendered components.
        if (!component.isRendered())
            return;
        
        // Both resources are registered for the page head rather than written at the component's
        // position in the response.
        String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/innerMenu/innerMenu.js");
        FacesHTMLUtils.addJavascriptRefToHead(jsUri,false);
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/innerMenu/innerMenu.css");
        FacesHTMLUtils.addStyleSheetRefToHead(cssUri,false);
    }
    

    public void encodeEnd(FacesContext context, UIComponent component)throws IOException
    {
		super.encodeEnd(context, component);
		
        if (!component.isRendered())
            return;
        
		ResponseWriter writer = context.getResponseWriter();

		// The component must be an HTMLInnerMenuNavigator or a subclass of it; any other type
		// fails here with a ClassCastException.
		HTMLInnerMenuNavigator innerMenuNavigator = (HTMLInnerMenuNavigator) component;
		UIForm parentForm = JSF12ComponentsUtil.getParentForm(innerMenuNavigator);
		// The column encoders build their click handlers against this form, so rendering stops
		// with an exception when the component is not inside one.
		if (parentForm == null)
		{
			throw new NullPointerException("No parent UIForm found. The Inner Menu Component must be enclosed in a form");
		}
		
		
		String clientId = innerMenuNavigator.getClientId(context);
		String componentId = innerMenuNavigator.getId();
		
		
		//get the data for the menu columns..
		InnerMenuDataModel dataModel = innerMenuNavigator.getDataModel();
		Map<String, InnerMenuColumn> menuColumns = dataModel.getMenuColumns();
		
		// A model with no columns writes no markup at all, not even the start and end comments.
		if (menuColumns.isEmpty()) return;
		
		//find out how many columns will be on screen, so we know how much width to give them.
		int totalNumberOfColumns = 0;
		// Keeps the model's own iteration order and keys for the columns that will actually be
		// drawn.
		Map<String, InnerMenuColumn> displayedMenuColumns = new LinkedHashMap<String, InnerMenuColumn>(menuColumns.size());
		for (Map.Entry<String, InnerMenuColumn> entry : menuColumns.entrySet())
		{
			InnerMenuColumn innerMenuColumn = entry.getValue();
			// Hidden columns are skipped entirely and add nothing to the width count.
			if (DisplayableElementPresentationType.HIDDEN.equals(innerMenuColumn.getPresentationType()))  continue;
			
			boolean isColumnEmpty = true;
			if (innerMenuColumn instanceof InnerMenuColumnGroup) {
				InnerMenuColumnGroup group = (InnerMenuColumnGroup)innerMenuColumn;
				 // A group counts as one screen column per non-hidden child, and it is dropped
				 // when all its children are hidden. For example, a group of three children with
				 // one hidden adds 2.
				 int visibleColumnsInGroup = countVisibleColumns(group);
				 isColumnEmpty = visibleColumnsInGroup == 0;
				 totalNumberOfColumns += visibleColumnsInGroup;
			}
			else {
				List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
				for(ButtonConfig buttonConfig : columnButtons)
				{	
					// A plain column counts once if at least one of its buttons is not hidden; a
					// column whose buttons are all hidden is not displayed.
					if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) continue;
					isColumnEmpty = false;
				}
				if (!isColumnEmpty) totalNumberOfColumns++;
			}
			
			if (!isColumnEmpty) displayedMenuColumns.put(entry.getKey(), innerMenuColumn);
		}	        
		
		// Nothing is drawn when no column survived filtering; this check also keeps the divisor
		// below above zero.
		if (displayedMenuColumns.isEmpty() || totalNumberOfColumns == 0) return;
		
		// Integer division rounds widths down: with 3 screen columns each gets 33%, and the row
		// adds up to 99%.
		Integer columnWidth = 100/totalNumberOfColumns;
	        
		writer.write("\n<!-- Inner Menu Navigator - Start -->\n");
		writer.startElement(HTML.TABLE_ELEM, component);
		writer.writeAttribute(HTML.ID_ATTR, "innerMenuContainer", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);		
		writer.writeAttribute("cellpadding", "0", null);		
		writer.writeAttribute("cellspacing", "0", null);		
		writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuContainer", null);		
		
		//draw each of the inner menu columns as columns in a table..
		
		//first write out the row for the menu columns themselves.
		writer.startElement(HTML.TR_ELEM, component);
		writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuColumnsPlace", null);		
		// Counts every cell in the columns row, separators included, so the later full-width rows
		// can span it. n displayed columns give 2n-1 cells; for example, 3 columns give 5.
		int explainColspan = 0;
		
		boolean isFirst= true;
		// A 1px separator cell is written before every column except the first.
		for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values())
		{
			if (isFirst) {
				isFirst = false;
			} else {
				//write the column separator
				writer.startElement(HTML.TD_ELEM, component);
				writer.writeAttribute(HTML.WIDTH_ATTR, "1px", null);		
				writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuSpaceBetweenColumns", null);		
				TabPaneElementsUtils.writeImage(component, 
						writer, null, "", "10", "1", "0", null);
				writer.endElement(HTML.TD_ELEM);
				explainColspan++;
			}
			
			writer.startElement(HTML.TD_ELEM, component);
			if (innerMenuColumn instanceof InnerMenuColumnGroup) {
				InnerMenuColumnGroup group = (InnerMenuColumnGroup)innerMenuColumn;
				// Multiplies by the non-hidden child columns, as counted in
				// totalNumberOfColumns. For example, with 4 counted columns a 2-child group
				// gets 25*2 = 50%.
				Integer groupColumnWidth = columnWidth*countVisibleColumns(group);
				writer.writeAttribute(HTML.WIDTH_ATTR, groupColumnWidth+"%", null);			
				encodeInnerMenuColumnGroup(group, innerMenuNavigator,parentForm,clientId, writer,context);
			} else {
				writer.writeAttribute(HTML.WIDTH_ATTR, columnWidth+"%", null);			
				encodeInnerMenuColumn(innerMenuColumn,innerMenuNavigator,parentForm,clientId, writer,context);
			}
			writer.endElement(HTML.TD_ELEM);
			explainColspan++;
		}
		writer.endElement(HTML.TR_ELEM);
		
		//write an empty line..
		writer.startElement(HTML.TR_ELEM, component);
		writer.startElement(HTML.TD_ELEM, component);
		// Spans all cells of the columns row, so the spacer row runs the full width of the menu.
		writer.writeAttribute("colspan", explainColspan, null);		
		TabPaneElementsUtils.writeImage(component, 
				writer, null, "", "1", "5", "0", null);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);
		
		//add the explain textual to each column.
		writer.startElement(HTML.TR_ELEM, component);
		writer.startElement(HTML.TD_ELEM, component);
		writer.writeAttribute("colspan", explainColspan, null);		
		writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuItemExplainPlace", null);		
		writer.startElement(HTML.TABLE_ELEM, component);
		// Prefixed with the component id, so each menu's explain table gets its own id.
		writer.writeAttribute(HTML.ID_ATTR, componentId + "_innerMenuContainerExplainContainer", null);
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);		
		writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuItemExplainPlaceContainer", null);
		for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values())
		{
			// Explain rows are written for each non-hidden child of a group, in group order. A
			// child with no visible buttons yields no rows, because encodeInnerMenuColumnExplainTR
			// skips hidden buttons.
			if (innerMenuColumn instanceof InnerMenuColumnGroup) {
				InnerMenuColumnGroup group = (InnerMenuColumnGroup)innerMenuColumn;
				List<InnerMenuColumn> groupColumns = group.getColumnsInGroup();
				 for(InnerMenuColumn col : groupColumns) 
				 {
					 if (DisplayableElementPresentationType.HIDDEN.equals(col.getPresentationType()))  continue;
					 encodeInnerMenuColumnExplainTR(col,componentId,component,writer,context);					
				 }
			} else {
				encodeInnerMenuColumnExplainTR(innerMenuColumn,componentId,component,writer,context);
			}
		}
		writer.endElement(HTML.TABLE_ELEM);
		writer.endElement(HTML.TD_ELEM);
		writer.endElement(HTML.TR_ELEM);

		
		writer.endElement(HTML.TABLE_ELEM);

		writer.write("\n<!-- Inner Menu Navigator - End -->\n");
	}
	
	/**
	 * Counts the child columns of the group that are not hidden.
	 */
	private static int countVisibleColumns(InnerMenuColumnGroup group)
	{
		int visibleColumns = 0;
		for (InnerMenuColumn col : group.getColumnsInGroup())
		{
			if (!DisplayableElementPresentationType.HIDDEN.equals(col.getPresentationType())) visibleColumns++;
		}
		return visibleColumns;
	}
	
	/**
	 * For every non-hidden button of the column, writes a title row and a text row, both hidden
	 * through the visibilityHidden class. Their ids combine the component id and the button id,
	 * the same two values the item's onmouseover passes to innerMenuItemHover; for example, menu1
	 * and save give menu1_save_innerMenuExpainItemTitle.
	 */
	private void encodeInnerMenuColumnExplainTR(
			InnerMenuColumn innerMenuColumn, String componentId,
			UIComponent component, ResponseWriter writer,
			FacesContext context) throws IOException 
	{
		List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
		for(ButtonConfig buttonConfig : columnButtons)
		{	
			if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) continue;
				String elementId = componentId + "_" + buttonConfig.getId();
				writer.startElement(HTML.TR_ELEM, component);
				writer.writeAttribute(HTML.CLASS_ATTR, "visibilityHidden", null);		
				writer.writeAttribute(HTML.ID_ATTR, elementId+"_innerMenuExpainItemTitle", null);
					writer.startElement(HTML.TD_ELEM, component);
					writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuContainerExplainTitle", null);
						// The title uses the same display string as the visible item label.
						writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig,"item",context));
					writer.endElement(HTML.TD_ELEM);
				writer.endElement(HTML.TR_ELEM);

				writer.startElement(HTML.TR_ELEM, component);
				writer.writeAttribute(HTML.CLASS_ATTR, "visibilityHidden", null);		
					writer.writeAttribute(HTML.ID_ATTR, elementId+"_innerMenuExpainItemText", null);
					writer.startElement(HTML.TD_ELEM, component);
					String description = buttonConfig.getDescription();
					// With no description, the text row gets a 1x1 spacer image instead of text.
					if(StringUtils.isEmpty(description)) 
					{
						TabPaneElementsUtils.writeImage(component, 
								writer, null, "", "1", "1", "0", null);
					} else {
						// The localized description is HTML-encoded before it is written, unlike
						// the title above.
						description = Localizer.getMessage(buttonConfig.getDescription(), buttonConfig.getDescription());
						writer.write(HTMLEncoder.encode(description,true,true,true));
					}
					writer.endElement(HTML.TD_ELEM);
				writer.endElement(HTML.TR_ELEM);
		}
	}

	/**
	 * Writes one column: an optional group box titled by the column's display key, around a table
	 * with one clickable row per non-hidden button. Each row holds an optional number, a 32x32
	 * image and the label.
	 */
	private void encodeInnerMenuColumn(
			InnerMenuColumn innerMenuColumn, HTMLInnerMenuNavigator component,UIForm parentForm,String clientId, 
			ResponseWriter writer,FacesContext context) throws IOException 
	{
    	List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
    					
		String innerMenuColumnDisplay = innerMenuColumn.getDisplayKey();
    	boolean drawGroupBox = true;
    	// The group box is drawn only when the column has a non-empty display key; otherwise the
    	// button table is written bare.
    	if (StringUtils.isEmpty(innerMenuColumnDisplay))
    		drawGroupBox = false;
    	
    	// A null numbering start turns numbering off. Otherwise numbers count up from the start
    	// across visible buttons only; for example, a start of 1 with buttons A, hidden B and C
    	// prints 1. and 2.
    	Integer buttonNumbering = innerMenuColumn.getButtonNumberingStart();
    	boolean addButtonNumbering = false;
    	if (buttonNumbering != null) 
    	{
    		addButtonNumbering = true;
    	} 
    	
    	String columnId = innerMenuColumn.getId();
    	
    	// The facet name is derived from the column id, so the group box created on the first
    	// render is found and reused on later renders of the same component.
    	String groupBoxContainerFacetName = "innerMenuGroupBox_"+columnId;
		GroupBoxContainer groupBoxContainerObj = (GroupBoxContainer)component.getFacet(groupBoxContainerFacetName);

		if (drawGroupBox)
		{
			if (groupBoxContainerObj == null)
			{
				groupBoxContainerObj = (GroupBoxContainer)context.getApplication().createComponent(
				                                                "pa.container.groupBox");
				// The generated id and the title are set only when the facet is created; a later
				// change of the display key does not retitle an existing group box.
				groupBoxContainerObj.setId(FacesUtils.generateId());
				groupBoxContainerObj.setContainerTitle(Localizer.getMessage(innerMenuColumnDisplay, innerMenuColumnDisplay));
				groupBoxContainerObj.setRenderPadding(false);
				groupBoxContainerObj.setRenderBorder(false);
				
				component.getFacets().put(groupBoxContainerFacetName, groupBoxContainerObj);
			}
			
			// encodeBegin here and the encodeEnd after the table bracket the column markup, so the
			// group box encloses it.
			groupBoxContainerObj.encodeBegin(context);
		}			
		
		writer.startElement(HTML.TABLE_ELEM, component);
		writer.writeAttribute(HTML.CLASS_ATTR, "width100Percents", null);		
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);		
		writer.writeAttribute("cellpadding", "0", null);		
		writer.writeAttribute("cellspacing", "0", null);		


    	// Recreated for each column and passed to createTabItemOnClickJavaScript for every button,
    	// so whatever that call records is shared only within one column.
    	Set<String> renderedProxyButtons = new HashSet<String>();
    	for(ButtonConfig buttonConfig : columnButtons)
    	{	
    		if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType())) continue;
    		String innerMenuItemOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(buttonConfig, null, parentForm, buttonConfig.getId(), 
															   clientId, renderedProxyButtons, component, context, writer);
			
    		writer.startElement(HTML.TR_ELEM, component);
				writer.startElement(HTML.TD_ELEM, component);
					writer.startElement(HTML.TABLE_ELEM, component);
					writer.writeAttribute(HTML.BORDER_ATTR, "0", null);
					writer.writeAttribute("cellpadding", "0", null);		
					writer.writeAttribute("cellspacing", "0", null);		
					writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuItemRegular", null);
					
					// The hover handler receives the component id and the button id, the same
					// parts that form the explain row ids.
					writer.writeAttribute("onmouseover", "innerMenuItemHover(this,'"+component.getId()+"','"+buttonConfig.getId()+"');", null);
					writer.writeAttribute("onmouseout", "innerMenuItemHoverOut(this)", null);
					writer.writeAttribute("onclick", innerMenuItemOnClick , null);
					
						writer.startElement(HTML.TR_ELEM, component);
							
							if (addButtonNumbering) {
								writer.startElement(HTML.TD_ELEM, component);
								writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuNumberTd", null);						
								writer.write(buttonNumbering+".");
								writer.endElement(HTML.TD_ELEM);
								buttonNumbering++;
							}
							
							writer.startElement(HTML.TD_ELEM, component);
							writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuImageTd", null);

							String imageSource = buttonConfig.getButtonImage();
									
							TabPaneElementsUtils.writeImage(component, 
									writer, imageSource, "", "32", "32", "0", "innerMenuImage");
							writer.endElement(HTML.TD_ELEM);

							writer.startElement(HTML.TD_ELEM, component);
							writer.writeAttribute(HTML.CLASS_ATTR, "width100Percents", null);		
								writer.startElement(HTML.SPAN_ELEM, component);
								writer.write(TabPaneElementsUtils.getDisplayString(buttonConfig,"item",context));
								writer.endElement(HTML.SPAN_ELEM);
							writer.endElement(HTML.TD_ELEM);
						
						writer.endElement(HTML.TR_ELEM);
					writer.endElement(HTML.TABLE_ELEM);
				writer.endElement(HTML.TD_ELEM);
    		writer.endElement(HTML.TR_ELEM);			    

    	}
    	
    	writer.endElement(HTML.TABLE_ELEM);

		// Closes the group box only when one was opened above.
		if (drawGroupBox) groupBoxContainerObj.encodeEnd(context);
	}

	/**
	 * Lays a group's children out side by side in a single-row table, each child through
	 * encodeInnerMenuColumn, optionally wrapped in a group box titled by the group's display key.
	 */
	private void encodeInnerMenuColumnGroup(
			InnerMenuColumnGroup innerMenuColumnGroup, HTMLInnerMenuNavigator component,UIForm parentForm,String clientId, 
			ResponseWriter writer,FacesContext context) throws IOException 
	{
       List<InnerMenuColumn> groupColumns = innerMenuColumnGroup.getColumnsInGroup();
       //find out how many columns will be on screen, so we know how much width to give them.
       Map<String, InnerMenuColumn> displayedMenuColumns = new LinkedHashMap<String, InnerMenuColumn>(groupColumns.size());
       for (InnerMenuColumn innerMenuColumn : groupColumns)
       {
               // Children that are hidden or have no visible button are left out. Children are
               // keyed by column id, so a later child with a duplicate id replaces the earlier one
               // in its original position.
               if (DisplayableElementPresentationType.HIDDEN.equals(innerMenuColumn.getPresentationType()))  continue;
               boolean isColumnEmpty = true;
               List<ButtonConfig> columnButtons = innerMenuColumn.getColumnButtons();
               for(ButtonConfig buttonConfig : columnButtons)
               {
                       if (DisplayableElementPresentationType.HIDDEN.equals(buttonConfig.getPresentationType()))  continue;
                       isColumnEmpty = false;
               }
               
               if (!isColumnEmpty) displayedMenuColumns.put(innerMenuColumn.getId(), innerMenuColumn);                
       }
       
       // With no drawable child nothing is written, not even the group box, and the enclosing cell
       // written by encodeEnd stays empty.
       if (displayedMenuColumns.isEmpty()) return;
       
       // This width is relative to the group's own table; for example, 2 drawn children get 50%
       // each, regardless of the outer column width.
       Integer columnWidth = 100/displayedMenuColumns.size();
       
       

		//write a Group Box component.
	    String innerMenuColumnDisplay = innerMenuColumnGroup.getDisplayKey();
    	boolean drawGroupBox = true;
    	if (StringUtils.isEmpty(innerMenuColumnDisplay))
    		drawGroupBox = false;
    	
    	String groupId = innerMenuColumnGroup.getId();
    	
    	// Uses the same facet naming as plain columns, keyed by the group id.
    	String groupBoxContainerFacetName = "innerMenuGroupBox_"+groupId;
		GroupBoxContainer groupBoxContainerObj = (GroupBoxContainer)component.getFacet(groupBoxContainerFacetName);

		if (drawGroupBox)
		{
			if (groupBoxContainerObj == null)
			{
				groupBoxContainerObj = (GroupBoxContainer)context.getApplication().createComponent(
				                                                "pa.container.groupBox");
				groupBoxContainerObj.setId(FacesUtils.generateId());
				groupBoxContainerObj.setContainerTitle(Localizer.getMessage(innerMenuColumnDisplay, innerMenuColumnDisplay));
				groupBoxContainerObj.setRenderPadding(false);
				groupBoxContainerObj.setRenderBorder(false);
				
				component.getFacets().put(groupBoxContainerFacetName, groupBoxContainerObj);
			}
			
			groupBoxContainerObj.encodeBegin(context);
		}			
		
		//Write the table that will hold all of the group columns
		writer.startElement(HTML.TABLE_ELEM, component);
		writer.writeAttribute(HTML.CLASS_ATTR, "width100Percents", null);		
		writer.writeAttribute(HTML.BORDER_ATTR, "0", null);		
		writer.writeAttribute("cellpadding", "0", null);		
		writer.writeAttribute("cellspacing", "0", null);		

		writer.startElement(HTML.TR_ELEM, component);
		writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuColumnsPlace", null);		
		
		boolean isFirst = true;
		//now write each of the group's columns in as TDs within the table
		for (InnerMenuColumn innerMenuColumn : displayedMenuColumns.values())
		{
			if (isFirst) {
				isFirst = false;
			} else {
				//write the column separator
				writer.startElement(HTML.TD_ELEM, component);
				// Separators mirror the top-level row but are not counted, since this table has no
				// spanning rows.
				writer.writeAttribute(HTML.WIDTH_ATTR, "1px", null);		
				writer.writeAttribute(HTML.CLASS_ATTR, "innerMenuSpaceBetweenColumns", null);		
				TabPaneElementsUtils.writeImage(component, 
						writer, null, "", "10", "1", "0", null);
				writer.endElement(HTML.TD_ELEM);
			}

			writer.startElement(HTML.TD_ELEM, component);
			writer.writeAttribute(HTML.WIDTH_ATTR, columnWidth+"%", null);			
			//columns within a group are encoded as plain columns, nested groups are not expanded.
			encodeInnerMenuColumn(innerMenuColumn,component,parentForm,clientId, writer,context);
			writer.endElement(HTML.TD_ELEM);
		}
		
		writer.endElement(HTML.TR_ELEM);
		writer.endElement(HTML.TABLE_ELEM);
		
		if (drawGroupBox) groupBoxContainerObj.encodeEnd(context);
	}

}
