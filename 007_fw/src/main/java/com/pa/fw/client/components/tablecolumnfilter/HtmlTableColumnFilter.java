/*
 * Column header component that adds a column filter to the sortable header. Before it is decoded
 * or encoded, it makes sure the shared ColumnFilter holds a FilterItem for its column name. It
 * creates the item through the filter helper when it is absent and fills the item's selectable
 * values when they are empty. Only filterColumnName goes into saved view state; the column filter
 * is resolved through the "columnFilter" value expression, with the local field as fallback. The
 * state shared between headers is the columnsToFilter map inside the ColumnFilter, which each
 * header bound to the same filter adds its own item to.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.tableproxy.HtmlCommandSortHeader;
import com.pa.fw.common.dm.filter.FilterItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class HtmlTableColumnFilter extends HtmlCommandSortHeader {

	final static public String COMPONENT_TYPE = "pa.filter.tableColumnFilter";
	final static public String DEFAULT_RENDERER = "pa.filter.tableColumnFilterRenderer";

	private ColumnFilter<?> columnFilter;
	private String filterColumnName;

	public HtmlTableColumnFilter() {
		// Set in the constructor so that a component created without a tag still uses the column
		// filter renderer.
		setRendererType(DEFAULT_RENDERER);
	}
	
	
    @Override
    public Object saveState(FacesContext context) {
        // State layout is index 0 for the parent state and index 1 for the column name;
        // restoreState must read the same positions.
        Object _values[] = new Object[2];
        _values[0] = super.saveState(context);
        _values[1] = this.filterColumnName;
        return (_values);
    }

	@Override
    public void restoreState(FacesContext context, Object state) {
        Object _values[] = (Object[]) state;
        super.restoreState(context, _values[0]);
        this.filterColumnName = (String) _values[1];     
    }



	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.tableproxy.HtmlCommandSortHeader#encodeBegin(javax.faces.context.FacesContext)
	 */
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// A hidden header returns before any item is created or filled for its column.
		if (!isRendered()) {
			return;
		}
		createItemsToFilterLazy();
		super.encodeBegin(context);
	}


	@Override
	public void decode(FacesContext context) {
		super.decode(context);
		// Runs after decoding, so on a postback the item for this column exists before later
		// phases read it.
		createItemsToFilterLazy();
	}


	private void createItemsToFilterLazy() {
		ColumnFilter<?> cf = getColumnFilter();
		if (cf != null) {
			Map<String, FilterItem> columnsToFilter = cf.getColumnsToFilter();
			// A filter with no map gets an empty one stored back on it, so the items created below
			// stay attached to the filter.
			if (columnsToFilter == null) {
				columnsToFilter = new HashMap<String, FilterItem>();
				cf.setColumnsToFilter(columnsToFilter);
			}
			
			ColumnFilterHelper filterHelper = cf.getFilterHelper();

			String columnName = getFilterColumnName();
			if (columnsToFilter.containsKey(columnName)) {
				FilterItem filterItem = columnsToFilter.get(columnName);
				if (filterItem instanceof ColumnFilterItemFromAvailableList) {
					ColumnFilterItemFromAvailableList item = (ColumnFilterItemFromAvailableList) filterItem;
					SelectItem[] availableItems = item.getAvailableItems();
					// Only a missing or empty list is filled, so a list loaded on an earlier
					// request is kept and not reloaded.
					if (availableItems == null || availableItems.length == 0) {
						// fill dynamic lists
						ColumnFilterEvent event = new ColumnFilterEvent(item, columnName);
						filterHelper.fill(event);
					}
				}
			} else {
				// There is no item for this column yet, so the helper creates one from the filter.
				// A null result leaves the map unchanged, and creation is attempted again on the
				// next call.
				ColumnFilterEvent event = new ColumnFilterEvent(cf, columnName);
				FilterItem columnFilterItem = filterHelper.createItem(event, null);
				if (columnFilterItem != null) {
					columnsToFilter.put(columnName, columnFilterItem);
					// fill dynamic lists
					event = new ColumnFilterEvent(columnFilterItem, columnName);
					filterHelper.fill(event);
				}
			}
		}
	}


	public ColumnFilter<?> getColumnFilter() {
		// Resolved by the component utility under the property name "columnFilter", with the local
		// field as the fallback value.
		return (ColumnFilter<?>) JSF12ComponentsUtil.getObjectProperty(this, this.columnFilter, "columnFilter", this.columnFilter);
	}

	public void setColumnFilter(ColumnFilter<?> columnFilter) {
		this.columnFilter = columnFilter;
	}


	public String getColumnFilterExpressionString(boolean removeClosingBrace) {
		ValueExpression ve = this.getValueExpression("columnFilter");
		String expressionString = ve.getExpressionString();
		// With removeClosingBrace true, every "}" is removed; for example "#{bean.filter}" becomes
		// "#{bean.filter".
		if (removeClosingBrace && expressionString != null && expressionString.length() != 0) {
			return expressionString.replace("}", "");
		} else {
			return expressionString;
		}
	}


	public String getFilterColumnName() {
		// Same lookup pattern as getColumnFilter, under the property name "filterColumnName".
		return JSF12ComponentsUtil.getObjectProperty(this, this.filterColumnName, "filterColumnName", this.filterColumnName);
	}

	public void setFilterColumnName(String filterColumnName) {
		this.filterColumnName = filterColumnName;
	}


}
