/*
 * JSP tag handler for the ordered data table. It stores each tag attribute as it arrives, then in
 * setProperties copies them onto the component after the base data table tag has set its own. The
 * type strings returned here select the component and renderer, so they must match the names under
 * which those classes are registered. release clears every field so a reused tag instance starts
 * empty.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.util.values.StringUtils;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlDataTableTag;

public class HtmlDataTableOrderedTag extends HtmlDataTableTag {
	/**
	 * Attribute values are held as value expressions until setProperties; rowIndexVar alone is
	 * kept as a plain string.
	 */
	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression drawAutomaticIndex;
	private ValueExpression orderFieldName;
	private ValueExpression indexBase;
	private ValueExpression newIndexOrder;
	private ValueExpression drawAutomaticIndexTitleId;
	private String rowIndexVar;

	public String getComponentType()
	{
		return "com.pa.proxy.HtmlDataTableOrdered";
	}

	public String getRendererType()
	{
		return "com.pa.proxy.HtmlDataTableOrderedRenderer";
	}

	@Override
	public void release()
	{
		super.release();
		height = null;
		width = null;
		drawAutomaticIndex = null;
		orderFieldName = null;
		indexBase = null;
		newIndexOrder = null;
		drawAutomaticIndexTitleId = null;
		rowIndexVar = null;
	}

	/**
	 * drawAutomaticIndex goes through the boolean helper and indexBase through the integer one,
	 * matching the types the renderer reads. The rowIndexVar branch casts to HtmlDataTableProxy,
	 * so the component must be one, and an empty or null value leaves the component's own setting
	 * untouched.
	 */
	@Override
	protected void setProperties(UIComponent component)
	{
		super.setProperties( component );
		UIComponentELTagUtils.setStringProperty( component, "height", height );
		UIComponentELTagUtils.setStringProperty( component, "width", width );
		UIComponentELTagUtils.setBooleanProperty(component, "drawAutomaticIndex", drawAutomaticIndex);
		UIComponentELTagUtils.setStringProperty(component, "orderFieldName", orderFieldName);
		UIComponentELTagUtils.setIntegerProperty(component, "indexBase", indexBase);
		UIComponentELTagUtils.setStringProperty(component, "newIndexOrder", newIndexOrder);
		UIComponentELTagUtils.setStringProperty(component, "drawAutomaticIndexTitleId", drawAutomaticIndexTitleId);
		
		// Set the row index variable only when it has a value
		if (StringUtils.hasValue(rowIndexVar))
			((HtmlDataTableProxy) component).setRowIndexVar(rowIndexVar);
	}

	public ValueExpression getHeight()
	{
		return height;
	}

	public void setHeight(ValueExpression height)
	{
		this.height = height;
	}

	public ValueExpression getWidth()
	{
		return width;
	}

	public void setWidth(ValueExpression width)
	{
		this.width = width;
	}

	public ValueExpression getDrawAutomaticIndex()
	{
		return drawAutomaticIndex;
	}

	public void setDrawAutomaticIndex(ValueExpression drawAutomaticIndex)
	{
		this.drawAutomaticIndex = drawAutomaticIndex;
	}

	public ValueExpression getOrderFieldName()
	{
		return orderFieldName;
	}

	public void setOrderFieldName(ValueExpression orderFieldName)
	{
		this.orderFieldName = orderFieldName;
	}

	public ValueExpression getIndexBase()
	{
		return indexBase;
	}

	public void setIndexBase(ValueExpression indexBase)
	{
		this.indexBase = indexBase;
	}

	public ValueExpression getNewIndexOrder()
	{
		return newIndexOrder;
	}

	public void setNewIndexOrder(ValueExpression newIndexOrder)
	{
		this.newIndexOrder = newIndexOrder;
	}

	public ValueExpression getDrawAutomaticIndexTitleId()
	{
		return drawAutomaticIndexTitleId;
	}

	public void setDrawAutomaticIndexTitleId(ValueExpression drawAutomaticIndexTitleId)
	{
		this.drawAutomaticIndexTitleId = drawAutomaticIndexTitleId;
	}
	
	public String getRowIndexVar() 
	{
		return rowIndexVar;
	}

	/**
	 * The renderer publishes the row index under this name in the request map for each row.
	 */
	public void setRowIndexVar(String rowIndexVar)
	{
		this.rowIndexVar = rowIndexVar;
	}

}
