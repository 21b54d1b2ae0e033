/*
 * Renders an HtmlDataTableProxy as a bordered data table. beforeTable sets the component's style
 * class, then writes an outer table with a top border row and an open content cell. The base
 * renderer writes the data table itself inside that cell, and afterTable closes everything
 * beforeTable opened and adds a bottom border row. Unless noScroll is set, the content cell also
 * holds two nested divs and an inner table that give the data a scrolling area. Header cells, body
 * cells and row starts are overridden to add wrapper markup, blank-cell placeholders and row event
 * handlers.
 */
package com.welrizo.shared.app.client.components.tableproxy;

import com.pa.fw.client.components.tablecolumnfilter.HtmlTableColumnFilter;
import com.welrizo.shared.app.client.components.checkbox.Checkbox;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.custom.sortheader.HtmlCommandSortHeader;
import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.HtmlTableRendererBase;

/**
 * beforeTable, afterTable and renderRowStart cast the UIData they receive to HtmlDataTableProxy,
 * so this renderer only works with that component.
 */
public class HtmlDataTableManagementDisplayTableRenderer extends HtmlTableRendererBase 
{
	protected void beforeTable(FacesContext facesContext, UIData component) throws IOException 
	{
    ResponseWriter writer = facesContext.getResponseWriter();
    
    HtmlDataTableProxy dataTable = (HtmlDataTableProxy)component;
    boolean noScroll = dataTable.isNoScroll();
    boolean doubleHeaders = dataTable.isDoubleHeaders();
    String tableHeight = dataTable.getTableHeight();
    
    // Suffixes are added in a fixed order. With doubleHeaders and noScroll both true the class
    // becomes DataTableType1BodyDblHeaderNoScroll; with neither it stays DataTableType1Body.
    String tableStyleClass = "DataTableType1Body";
    if ( doubleHeaders )
    {
    	tableStyleClass += "DblHeader";
    }
    if ( noScroll )
    {
    	tableStyleClass += "NoScroll";    	
    }    
    // The class is set on the component before the base renderer writes the data table, so it
    // takes effect there. It replaces any style class set earlier by the tag or by the
    // renderer-type presets.
    dataTable.setStyleClass(tableStyleClass);
    
    //table tag
    writer.write("\n<!-- Data Table Type 1 - Start -->\n");
    writer.startElement("table", component);
    writer.writeAttribute("border", "0", null);
    writer.writeAttribute("cellpadding", "0", null);
    writer.writeAttribute("cellspacing", "0", null);
    writer.writeAttribute("class", "dataTableType1", null);
    // Without scrolling the height goes on the outer table, so a tableHeight of 300px gives style
    // height:300px. With scrolling it goes on the scroll div instead.
    if ( noScroll && tableHeight != null )
    {
    	writer.writeAttribute("style", "height:"+tableHeight, null);       	
    }
    
    // Top border
    writer.write("\n<!-- border row - Start -->\n");
    writer.startElement("tr", component);
    writer.startElement("td", component);	
    writer.writeAttribute("class", "dtBorderTopBottom", null);
    
    writer.startElement("img", component);
    writer.writeAttribute("src", getAssetsUri()+"images/spacer.gif", null);
    writer.writeAttribute("alt", "", null);
    writer.writeAttribute("width", "1", null);
    writer.writeAttribute("height", "1", null);
    writer.writeAttribute("border", "0", null);
    writer.endElement("img");    
    writer.endElement("td");
    writer.endElement("tr");
    writer.write("\n<!-- border row - End -->\n");
    
    // beginning of content
    writer.startElement("tr", component);
    writer.startElement("td", component);	
    writer.writeAttribute("class", "dtPlace", null);
    writer.writeAttribute("valign", "top", null);
    
    // Scrolling mode opens a relative container div, a scroll div and an absolutely positioned
    // inner table whose single cell receives the data table. afterTable closes exactly these five
    // elements, so the two methods must change together.
    if ( ! noScroll )
    {
      writer.startElement("div", component);
      writer.writeAttribute("class", "dtPosRelatContainer", null);
      
      writer.startElement("div", component);
      writer.writeAttribute("class", "dtDivWithScrolls", null);
      //styles and attributes
      String styleStr = "position:relative;";
      if ( tableHeight != null )
      {
    	  // For example, 300px yields position:relative;height:300px; while a null height leaves
    	  // only position:relative;.
    	  styleStr += "height:"+tableHeight+";";
      }
      writer.writeAttribute("style", styleStr, null);
        
      writer.startElement("table", component);
      writer.writeAttribute("class", "widthHeight100Percents", null);
      writer.writeAttribute("name", "setDTWidthTo100Percents", null);
      writer.writeAttribute("style", "position:absolute;", null);
      
      writer.writeAttribute("cellpadding", "0", null);
      writer.writeAttribute("cellspacing", "0", null);
      writer.writeAttribute("border", "0", null);
      
      writer.startElement("tr", component);
      writer.startElement("td", component);
      writer.writeAttribute("class", "vAlignTopWidth100Percents", null);
    }
	}	
	
	protected void afterTable(FacesContext facesContext, UIData component) throws IOException 
	{
    ResponseWriter writer = facesContext.getResponseWriter();
    
    HtmlDataTableProxy dataTable = (HtmlDataTableProxy)component;
    boolean noScroll = dataTable.isNoScroll();
    
    // Closes td, tr, table, div and div in the reverse of the order beforeTable opened them. The
    // same noScroll test must guard both blocks to keep the markup balanced.
    if ( ! noScroll )
    {
    	// end of content
      writer.endElement("td");
      writer.endElement("tr");
      writer.endElement("table");
      writer.endElement("div");
      
      writer.endElement("div");   
    }
	  // Closes the content cell and row that beforeTable opened, in both modes.
	  writer.endElement("td");
    writer.endElement("tr");
    
    // Bottom border
    writer.write("\n<!-- border row - Start -->\n");
    writer.startElement("tr", component);
    writer.startElement("td", component);	
    writer.writeAttribute("class", "dtBorderTopBottom", null);
    
    writer.startElement("img", component);
    writer.writeAttribute("src", getAssetsUri()+"images/spacer.gif", null);
    writer.writeAttribute("alt", "", null);
    writer.writeAttribute("width", "1", null);
    writer.writeAttribute("height", "1", null);
    writer.writeAttribute("border", "0", null);
    writer.endElement("img");    
    writer.endElement("td");
    writer.endElement("tr");
    writer.write("\n<!-- border row - End -->\n");
    
	  // Closes the outer table opened at the start of beforeTable.
	  writer.endElement("table");
    writer.write("\n<!-- Data Table Type 1 - End -->\n");
    
    // Passes the utility the attribute key it uses to decide whether the assets are still needed,
    // the tableproxy resource path, and the asset file name twice.
    WssCustomComponentUtil.addAssetsToHeadIfNeeded(
		HtmlDataTableProxy.ATTR_ASSETS_ADDED,
	  HtmlDataTableProxy.ASSETS_RESOURCE_PATH,
	  HtmlDataTableProxy.ASSETS_FILE_NAME,
	  HtmlDataTableProxy.ASSETS_FILE_NAME);
	}
	
	/**
	 * Writes one th per header cell; the colspan attribute appears only for spans above 1.
	 */
	protected void renderColumnHeaderCell(FacesContext context, ResponseWriter writer, UIComponent columnComponent, UIComponent facet, String styleClass, int colspan) throws IOException 
	{
		writer.startElement("th", columnComponent);
		if (colspan > 1) 
		{
			writer.writeAttribute("colspan", new Integer(colspan), null);
		}
		boolean hasSortHeader = false;
		String hstyleClass = styleClass;
		String headerTextPlaceStyleClass = "dtHeaderCellTextPlace";
		String headerTextStyleClass = "dtHeaderCellText";
		// A class is chosen only when no styleClass was supplied. The default is dtHeaderCell, a
		// sort header gets dtHeaderCellWithSorting, and a column filter keeps dtHeaderCell. Both
		// of those facet types also skip the wrapper table. When a styleClass is supplied,
		// hasSortHeader stays false, so every facet is wrapped, sort headers included.
		if ( hstyleClass == null )
		{
			hstyleClass = "dtHeaderCell";
			if ( facet != null )
			{
				if ( facet instanceof HtmlTableColumnFilter )
				{
					hstyleClass = "dtHeaderCell";
					hasSortHeader = true;
				}
				else if ( facet instanceof HtmlCommandSortHeader)
				{
				  hstyleClass = "dtHeaderCellWithSorting";
				  hasSortHeader = true;				  
			  }
			}
		}
		writer.writeAttribute("class", hstyleClass, null);
		// With no facet the th is written empty, carrying only its class.
		if (facet != null) 
		{
			// Any other facet is wrapped in a full-width, one-cell table with a span so the
			// text-place and text classes apply. The closing tags below mirror this block under
			// the same test.
			if(!hasSortHeader)
			{    				
			    writer.startElement("table", columnComponent);
			    
			    writer.writeAttribute("border", "0", null);
			    writer.writeAttribute("cellpadding", "0", null);
			    writer.writeAttribute("cellspacing", "0", null);
			    writer.writeAttribute("width", "100%", null);
			    
			    writer.startElement("tr", columnComponent);
			    
			    writer.startElement("td", columnComponent);
			    writer.writeAttribute("class", headerTextPlaceStyleClass, null);
			    
			    writer.startElement("span", columnComponent);
			    writer.writeAttribute("class", headerTextStyleClass, null);
			}
			RendererUtils.renderChild(context, facet);
			if (!hasSortHeader) 
			{
				writer.endElement("span");
				writer.endElement("td");
				writer.endElement("tr");
				writer.endElement("table");
			}
		}
	    writer.endElement("th");
	}	 

	@SuppressWarnings("deprecation")
	protected void renderColumnBody(FacesContext context, ResponseWriter writer, UIData data, UIComponent columnComponent, Styles styles, int columnIdx ) throws IOException
	{
		writer.startElement("td", data);
		// The column class comes from the styles the base renderer parsed, picked by column index.
		if (styles.hasColumnStyle()) 
		{
			writer.writeAttribute("class", styles.getColumnStyle(columnIdx), null);
		}	
			
		// a cell holding a single empty output gets a non-breaking space
		UIOutput value = this.findUIOutput(columnComponent);
		// A non-breaking space is written only when the column subtree holds exactly one UIOutput
		// and its value is null or blank. For example, a value of "  " writes &nbsp;. Otherwise
		// the column renders normally.
		if (value==null || this.countUIOutput(columnComponent) != 1)
		{
			RendererUtils.renderChild(context, columnComponent);	
		}
		else
		{		
			Object valueObj = value.getValue();
			if (valueObj==null)
			{
				writer.write("&nbsp;");				
			}
			else if (valueObj.toString().trim().length() == 0) 
			{
				writer.write("&nbsp;");
			} 	
			else 
			{
				RendererUtils.renderChild(context, columnComponent);	
			}
		}
		writer.endElement("td");	
	}	   
	/**
	 * Counts every UIOutput in the subtree, the starting component included, by recursing into all
	 * children before checking the component itself. A column holding a label and a value gives 2,
	 * so renderColumnBody renders it normally.
	 */
	private int countUIOutput(UIComponent component) 
	{
		int count = 0;
		if (component.getChildren()!= null && component.getChildren() != null) 
		{
			for (int i=0; i<component.getChildren().size(); i++)
			{
				count += countUIOutput(component.getChildren().get(i));
			}
		}
		
		if ( component instanceof UIOutput)
		{
			count += 1;
		}
		
		return count;
	}
	/**
	 * Depth-first search that returns the first UIOutput found, or null. A Checkbox yields null
	 * for its whole subtree, so the loop moves on to the next sibling. When the only output sits
	 * inside a Checkbox, nothing is found and the column renders normally.
	 */
	private UIOutput findUIOutput(UIComponent component) 
	{
		UIOutput result = null;
		if ( component == null )
		{
			return null;
		}
		
		if ( component instanceof Checkbox )
		{
			return null;
		}
		
		if ( component instanceof UIOutput)
		{
			return (UIOutput)component;
		}
		else 
		{
			if (component.getChildren()!= null ) 
			{
				for (int i=0; i<component.getChildren().size(); i++)
				{
					result = findUIOutput(component.getChildren().get(i));
					if ( result != null )
					{
						return result;
					}
				}
			}
		}
		return result;
	}   	
	
  /**
   * The base call writes the row start tag first, so the event attributes below attach to that tr.
   * Each handler comes from the matching row property on the proxy.
   */
  protected void renderRowStart(FacesContext context, ResponseWriter writer, UIData component, Styles styles,	int rowIndex) throws IOException {
	   super.renderRowStart(context, writer, component, styles, rowIndex);
	   HtmlDataTableProxy dataTable = (HtmlDataTableProxy)component;
	   renderRowAttribute(writer,"onclick", dataTable.getRowOnClick());
	   renderRowAttribute(writer,"ondblclick", dataTable.getRowOnDblClick());
	   renderRowAttribute(writer,"onkeydown", dataTable.getRowOnKeyDown());
	   renderRowAttribute(writer,"onkeypress", dataTable.getRowOnKeyPress());
	   renderRowAttribute(writer,"onkeyup", dataTable.getRowOnKeyUp());
	   renderRowAttribute(writer,"onmousedown", dataTable.getRowOnMouseDown());
	   renderRowAttribute(writer,"onmousemove", dataTable.getRowOnMouseMove());
	   renderRowAttribute(writer,"onmouseout", dataTable.getRowOnMouseOut());
	   renderRowAttribute(writer,"onmouseover", dataTable.getRowOnMouseOver());
	   renderRowAttribute(writer,"onmouseup", dataTable.getRowOnMouseUp());
	 }

	@Override
	protected void renderRowStyle(FacesContext context,
			ResponseWriter writer, UIData component, Styles styles,
			int rowIndex) throws IOException {
		// Writes the row's class and the same value into a nonstandard defaultClassName attribute.
		// With rowClasses dtRowOdd,dtRowEven, row 0 gets dtRowOdd and row 1 gets dtRowEven.
		if (styles.hasRowStyle()) 
		{
			String rowStyle = styles.getRowStyle(rowIndex);
			writer.writeAttribute("class", rowStyle, null);
			writer.writeAttribute("defaultClassName", rowStyle, null);
		}
	}
	 
	 /**
	  * Null values are skipped, so a handler not set on the table produces no attribute.
	  */
	 private void renderRowAttribute(ResponseWriter writer, String htmlAttribute, Object value) throws IOException {
	   if (value != null) 
	   {
	   	writer.writeAttribute(htmlAttribute, value, null);
	   }
	 }
	 
	 /**
	  * Returns the base URI for the tableproxy resource path; callers append the spacer image path
	  * directly.
	  */
	 private static String getAssetsUri()
	 {
	  	return WssCustomComponentUtil.getAssetsBaseUri(HtmlDataTableProxy.ASSETS_RESOURCE_PATH);
	 }
}
