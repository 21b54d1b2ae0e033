/*
 * JSP tag handler that creates an HtmlDataTableProxy, chooses its renderer type from the tableType
 * attribute and copies the extra layout attributes onto the component. Values, the two flags
 * included, are held as strings and converted when setProperties passes them through the inherited
 * string and boolean property helpers.
 */
package com.welrizo.shared.app.client.components.tableproxy;

import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.ext.HtmlDataTableTag;

public class HtmlDataTableProxyTag extends HtmlDataTableTag
{
	private String name;
	private String tableType;
	private String columnDataTypes;
	private String tableWidth;
	private String tableHeight;
	private String noScroll;
	private String doubleHeaders;
	private String columnWidths;
	
	public String getComponentType()
	{ 
		return HtmlDataTableProxy.COMPONENT_TYPE;
	}
	
	/**
	 * The raw tableType becomes the renderer type, for example mngListTable, and the component's
	 * setRendererType maps it to a real renderer. Without a tableType the plain MyFaces table
	 * renderer is used.
	 */
	public String getRendererType()
	{
		if(this.tableType == null)
		{
			return "org.apache.myfaces.Table";
		}	
		return tableType;
	}

	/**
	 * Every field is reset because the container may reuse this handler for another tag, and a
	 * leftover value would carry into the next table.
	 */
	public void release()
  {
  	super.release();
  	this.name = null;
  	this.tableType = null;
  	this.columnDataTypes = null;
  	this.tableWidth = null;
  	this.tableHeight = null;
  	this.noScroll = null;
  	this.doubleHeaders = null;
  	this.columnWidths = null;
  }
	
	/**
	 * The superclass call runs first, so the renderer type and its presets are applied before
	 * these attributes reach the component. tableType is stored both as the renderer type and as a
	 * plain property.
	 */
	protected void setProperties(UIComponent component)
  {
  	super.setProperties(component);
    setStringProperty(component, "name", name);
    setStringProperty(component, "tableType", tableType);
    setStringProperty(component, "columnDataTypes", columnDataTypes);
    setStringProperty(component, "tableWidth", tableWidth);
    setStringProperty(component, "tableHeight", tableHeight);
    setBooleanProperty(component, "noScroll", noScroll );
    setBooleanProperty(component, "doubleHeaders", doubleHeaders );
    setStringProperty(component, "columnWidths", columnWidths);
  }
	
	public String getTableType()
	{
		return tableType;
	}
	
	public void setTableType(String tableType)
	{
		this.tableType = tableType;
	}
	public String getColumnDataTypes()
	{
		return columnDataTypes;
	}
	
	public void setColumnDataTypes(String columnDataTypes)
	{
		this.columnDataTypes = columnDataTypes;
	}
	
	public String getTableHeight()
	{
		return tableHeight;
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
	
	public String getNoScroll() 
	{
		return noScroll;
	}
	
	public void setNoScroll(String noScroll) 
	{
		this.noScroll = noScroll;
	}
	
	public String getDoubleHeaders() 
	{
		return doubleHeaders;
	}
	
	public void setDoubleHeaders(String doubleHeaders) 
	{
		this.doubleHeaders = doubleHeaders;
	}
	public String getColumnWidths()
	{
		return columnWidths;
	}
	
	public void setColumnWidths(String columnWidths)
	{
		this.columnWidths = columnWidths;
	}
}
