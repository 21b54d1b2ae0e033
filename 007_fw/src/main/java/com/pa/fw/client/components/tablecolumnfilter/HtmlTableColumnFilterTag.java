/*
 * Tag handler for the column filter header. On top of the sortable header attributes, it carries
 * the column name and column filter expressions and copies them onto the component in
 * setProperties. The component type and renderer type are the constants of HtmlTableColumnFilter,
 * so the tag and the component agree on the renderer.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.components.tableproxy.HtmlCommandSortHeaderTag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HtmlTableColumnFilterTag extends HtmlCommandSortHeaderTag {

	private ValueExpression columnFilter;
	private ValueExpression filterColumnName;


	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlCommandSortHeaderTag#getComponentType()
	 */
	@Override
	public String getComponentType() {
		return HtmlTableColumnFilter.COMPONENT_TYPE;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlCommandSortHeaderTag#getRendererType()
	 */
	@Override
	public String getRendererType() {
		return HtmlTableColumnFilter.DEFAULT_RENDERER;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlCommandSortHeaderTag#release()
	 */
	@Override
    public void release(){
		super.release();

		// Cleared after the parent release so the next use of the handler starts without the
		// previous tag's expressions.
		this.columnFilter = null;
		this.filterColumnName = null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlCommandSortHeaderTag#setProperties(javax.faces.component.UIComponent)
	 */
	@Override
	protected void setProperties(UIComponent component) {
		// Parent properties are applied first, so the sortable header attributes are in place
		// before the filter attributes.
		super.setProperties(component);

		// The column name goes through the string helper. The column filter is bound as a value
		// expression so that the component evaluates it each time it needs the filter.
		UIComponentELTagUtils.setStringProperty(component, "filterColumnName",this.filterColumnName);
		UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),component, "columnFilter", this.columnFilter);
	}


	public ValueExpression getColumnFilter() {
		return this.columnFilter;
	}


	public void setColumnFilter(ValueExpression value) {
		this.columnFilter = value;
	}


	public ValueExpression getFilterColumnName() {
		return filterColumnName;
	}


	public void setFilterColumnName(ValueExpression filterColumnName) {
		this.filterColumnName = filterColumnName;
	}


}
