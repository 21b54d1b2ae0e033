/*
 * JSP tag handler for HtmlDataTablePanel. It keeps the height, width and showSearch attributes as
 * value expressions and copies them onto the component after the base data table tag's own
 * properties. The component and renderer types come from the constants on HtmlDataTablePanel, so
 * tag and component stay in step.
 */
package com.pa.fw.client.components.tableproxy;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;
import org.apache.myfaces.taglib.html.HtmlDataTableTag;

public class HtmlDataTablePanelTag extends HtmlDataTableTag
{
	private ValueExpression height;
	private ValueExpression width;
	private ValueExpression showSearch;

	public String getComponentType()
	{
		return HtmlDataTablePanel.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		return HtmlDataTablePanel.DEFAULT_RENDERER;
	}

	/**
	 * Clears the three fields so a reused tag carries no values from its previous use.
	 */
	@Override
	public void release()
	{
		super.release();
		height = null;
		width = null;
		showSearch = null;
	}

	/**
	 * showSearch goes through the boolean helper, matching the Boolean property the component
	 * exposes.
	 */
	@Override
	protected void setProperties(UIComponent component)
	{
		super.setProperties( component );
		UIComponentELTagUtils.setStringProperty( component, "height", height );
		UIComponentELTagUtils.setStringProperty( component, "width", width );
		UIComponentELTagUtils.setBooleanProperty( component, "showSearch", showSearch );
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

	public ValueExpression getShowSearch()
	{
		return showSearch;
	}

	public void setShowSearch(ValueExpression showSearch)
	{
		this.showSearch = showSearch;
	}
	
}
