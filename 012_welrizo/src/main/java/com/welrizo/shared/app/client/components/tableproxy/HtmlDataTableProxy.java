/*
 * Extends the MyFaces extended data table with layout settings for sizing, scrolling, headers and
 * column types, which the table renderers read. setRendererType turns a short table type name into
 * a real renderer type and presets matching styles, and the constructor sends the default type
 * through that same mapping. saveState and restoreState carry the extra settings across requests
 * in a fixed array layout.
 */
package com.welrizo.shared.app.client.components.tableproxy;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.component.html.ext.HtmlDataTable;

public class HtmlDataTableProxy extends HtmlDataTable
{
	public static final String COMPONENT_TYPE =  "welrizo.data.HtmlDataTableProxy";
	public static final String WSS_DISPLAY_TABLE_RENDERER_TYPE = "com.welrizo.DataTableProxyRenderer";	
	public static final String PA_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.Table";
	public static final String PA_DISPLAY_UPDOWN_TABLE_RENDERER_TYPE = "org.pa.management.display.UpDownTable";
	public static final String PA_DISPLAY_PICKLIST_RENDERER_TYPE = "org.pa.management.display.PickListTable";
	public static final String PA_REPORT_COUNT_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.report.count.Table";
	public static final String PA_REPORT_EVENTLIST_DISPLAY_TABLE_RENDERER_TYPE = "org.pa.management.display.report.eventlist.Table";
		
	protected static final String ASSETS_RESOURCE_PATH = "web-resources/components/tableproxy/";
	protected static final String ASSETS_FILE_NAME = "tableDiv";
	protected static final String ATTR_ASSETS_ADDED = "wssTableProxyAssetsAdded";	
	private String name;
	private String tableType;
	private String columnDataTypes;
	private String tableWidth;
	private String tableHeight;
	/**
	 * Both flags default to false, so a table scrolls and has single headers unless told
	 * otherwise.
	 */
	private boolean noScroll = false;
	private boolean doubleHeaders = false;
	private String columnWidths;
	
	public HtmlDataTableProxy()
	{
		super();
		// Goes through the overridden setRendererType below, which maps this value to itself.
		setRendererType("org.apache.myfaces.Table");
	}
	
  /**
   * Slot order here defines the layout restoreState reads, and slot 0 holds the superclass state.
   * A new field needs a new slot in both methods and a larger array.
   */
  public Object saveState(FacesContext context)
  {
  	Object[] values = new Object[9];        
  	values[0] = super.saveState(context);
  	values[1] = tableType;
  	values[2] = this.columnDataTypes;
  	values[3] = this.tableWidth;
  	values[4] = this.tableHeight;
  	// The flags are stored as Boolean objects and unboxed again on restore.
  	values[5] = noScroll ? Boolean.TRUE : Boolean.FALSE;
  	values[6] = doubleHeaders ? Boolean.TRUE : Boolean.FALSE;
  	values[7] = this.columnWidths;
  	values[8] = this.name;
       
  	return values;
  }
  
	public void restoreState(FacesContext context, Object state)
  {
		Object values[] = (Object[])state;
    super.restoreState(context, values[0]);
    this.tableType = (String)values[1];
    this.columnDataTypes = (String)values[2];
    this.tableWidth = (String)values[3];
    this.tableHeight = (String)values[4];
    this.noScroll = (Boolean)values[5];
    this.doubleHeaders = (Boolean)values[6];
    this.columnWidths = (String)values[7];
    this.name = (String)values[8];
  }
  
  /**
   * Maps a short type name to a renderer and presets styling. mngListTable selects the welrizo
   * renderer, reportSummaryTable the report table renderer, and upDownTable the up-down renderer
   * with its own row classes and row variables. Any other value, including a real renderer type,
   * falls back to org.apache.myfaces.Table. Values set after this call replace the presets.
   */
  public void setRendererType(String rendererType)
  {
  	String renderType = "org.apache.myfaces.Table";
  	if(rendererType.equals("mngListTable"))
  	{
  		renderType = WSS_DISPLAY_TABLE_RENDERER_TYPE;
  		setStyleClass("DataTableType1Body");
  		setRowClasses("dtRowOdd,dtRowEven");
  		
  		setBorder(0);
  		setWidth("100%");
  		// This name matches the name the welrizo renderer writes on its inner scroll table.
  		setName("setDTWidthTo100Percents");
  		
  		setCellpadding("0");
  		setCellspacing("0");
    }
    else if(rendererType.equals("reportSummaryTable"))
    {
  		renderType = PA_DISPLAY_TABLE_RENDERER_TYPE;
  		setStyleClass("DataTableType1Body");
  		setRowClasses("dtRowOdd,dtRowEven");
  		
  		setBorder(0);
  		setWidth("100%");
  		setName("setDTWidthTo100Percents");
  		
  		setCellpadding("0");
  		setCellspacing("0");
    }
    else if(rendererType.equals("upDownTable"))
    {
		renderType = PA_DISPLAY_UPDOWN_TABLE_RENDERER_TYPE;
  		setRowClasses("row1,row2");
  		
  		setStyleClass("upDownTableBody");
  		
  		setCellpadding("0");
  		setCellspacing("0");
  		
  		// Exposes the row count and the current row index to the page under itemsTotal and
  		// itemSequence.
  		setRowCountVar("itemsTotal");
  		setRowIndexVar("itemSequence");
  	}
  	
  	super.setRendererType(renderType);
  }
  
	public String getColumnDataTypes()
	{
		return columnDataTypes;
	}
	
	public void setColumnDataTypes(String columnDataTypes)
	{
		this.columnDataTypes = columnDataTypes;
	}
	
	public String getTableType()
	{
		return tableType;
	}
	
	public void setTableType(String tableType)
	{
		this.tableType = tableType;
	}
	/**
	 * A directly set height wins. Otherwise the value binding named tableHeight is evaluated, and
	 * null is returned when neither exists. getColumnWidths follows the same rule; the other
	 * getters read only the field.
	 */
	public String getTableHeight()
	{
		if (this.tableHeight != null)
		{
			return this.tableHeight;
		}
		
		ValueBinding vb = getValueBinding("tableHeight");
		return vb != null ? (String)vb.getValue(getFacesContext()) : null;
	}
	
	public void setTableHeight(String tableHeight)
	{
		this.tableHeight = tableHeight;
	}
	
	public String getTableWidth()
	{
		return tableWidth;
	}
	public void setTableWidth(String tableWidth)
	{
		this.tableWidth = tableWidth;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public boolean isNoScroll() 
	{
		return noScroll;
	}
	public void setNoScroll(boolean noScroll) 
	{
		this.noScroll = noScroll;
	}
	public boolean isDoubleHeaders() 
	{
		return doubleHeaders;
	}
	public void setDoubleHeaders(boolean doubleHeaders) 
	{
		this.doubleHeaders = doubleHeaders;
	}
	
	public String getColumnWidths()
	{
		if (this.columnWidths != null)
		{
			return this.columnWidths;
		}
		
		ValueBinding vb = getValueBinding("columnWidths");
		return vb != null ? (String)vb.getValue(getFacesContext()) : null;
	}
	
	public void setColumnWidths(String columnWidths)
	{
		this.columnWidths = columnWidths;
	}
}
