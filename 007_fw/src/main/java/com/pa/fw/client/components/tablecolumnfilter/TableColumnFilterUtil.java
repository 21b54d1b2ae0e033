package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.controls.ButtonMenuUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.BaseDMWithIdAndName;
import com.pa.fw.common.dm.filter.AbstractFilterItem;
import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.FilterItemCompareType;
import com.pa.fw.common.dm.filter.FilterUtils;
import com.pa.fw.common.dm.qbe.CGLIBQueryExampleFactory;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Static helpers that build column menu options and convert, correct and validate column filter
 * items.
 */
public class TableColumnFilterUtil {

	private TableColumnFilterUtil() {
		/* util class */
	}


	/**
	 * Return name of a column for HTML. It will not be a column like s.simple
	 * but s_simple
	 *
	 * @param columnName name of the column
	 * @return return columnName with _
	 */
	public static String getColumnNameForHtml(String columnName) {
		// Every dot is replaced, e.g. "a.b.c" becomes "a_b_c". The result is used in element ids
		// such as "objDTHM-a_b_c-cell".
		if (columnName == null) {
			return null;
		} else {
			return columnName.replace(".","_");
		}
	}


	/**
	 * Creates sort ascending button for column menu
	 */
	public static ButtonMenu createSortAscending(String parentId, String columnName, String actionString) {
		// columnName is placed inside single quotes in the onclick script, so it must not contain
		// a quote. When the client function returns false, the handler returns false.
		ButtonMenu buttonMenu = ButtonMenuUtils.createMenuOption("sortAsc"
																, parentId
																, "column_sorting_and_filtering_component_sort_ascending"
																, actionString
																, "_self"
																, "if(!sortAscendingByColumn('"+columnName+"'))return false");
		buttonMenu.addParam("columnName", columnName);
		buttonMenu.addParam("sorting", "sortAsc");
		return buttonMenu;
	}


	/**
	* Creates sort descending button for column menu
	*/
	public static ButtonMenu createSortDescending(String parentId, String columnName, String actionString) {
		ButtonMenu buttonMenu = ButtonMenuUtils.createMenuOption("sortDesc"
																, parentId
																, "column_sorting_and_filtering_component_sort_descending"
																, actionString
																, "_self"
																, "if(!sortDescendingByColumn('"+columnName+"'))return false");
		buttonMenu.addParam("columnName", columnName);
		buttonMenu.addParam("sorting", "sortDesc");
		return buttonMenu;
	}


	/**
	 * Creates filter by button for column menu, which opens the column filter popup
	 */
	public static ButtonMenu createFilterBy(String parentId, String columnName, String actionString) {
		// This onclick always returns false after opening the popup. It passes the column name
		// both as given and with dots replaced.
		ButtonMenu buttonMenu = ButtonMenuUtils.createMenuOption("filterBy"
																, parentId
																, "column_sorting_and_filtering_component_filter_by_element"
																, actionString
																, "_self"
																, "openTableHeaderColumnFilterPopUp('"+columnName+"','"+TableColumnFilterUtil.getColumnNameForHtml(columnName)+"'); return false");
		buttonMenu.addParam("columnName", columnName);
		return buttonMenu;
	}


	public static ButtonMenu createClearFilter(String parentId , String columnName, String actionString) {
		// The script does not return false, so the menu action runs after clearFilterByColumn.
		ButtonMenu buttonMenu = ButtonMenuUtils.createMenuOption("clearFilter"
																, parentId
																, "column_sorting_and_filtering_component_clear_element_filter"
																, actionString
																, "_self"
																, "clearFilterByColumn('"+columnName+"')");
		buttonMenu.addParam("columnName", columnName);
		return buttonMenu;
	}


	public static ButtonMenu createGroupBy(String parentId, String columnName, String actionString) {
		ButtonMenu buttonMenu = ButtonMenuUtils.createMenuOption("groupByColumn"
																, parentId
																, "column_sorting_and_filtering_component_group_by_element"
																, actionString
																, "_self"
																, "if(!applyGroupByColumn('"+columnName+"'))return false");
		buttonMenu.addParam("columnName", columnName);
		// Group by sends the column name a second time as the field to group by.
		buttonMenu.addParam("groupByFilterFieldName", columnName);
		return buttonMenu;
	}


	public static SelectItem[] createOptionsForColumnFilterItemCompareType(FilterItemCompareType[] options) {
		// A null input gives an empty array, never null. The values are the enum constants and the
		// labels are their localized texts.
		if (options == null) {
			return new SelectItem[0];
		}

		SelectItem[] items = new SelectItem[options.length];
		for (int i = 0; i < options.length; i++) {
			items[i] = new SelectItem(options[i]
										, Localizer.getEnumStr(options[i]));
		}
		return items;
	}


	/**
	 * Looks on list of filter items, convert it to AbstractFilterItem, and
	 * return example based on it.
	 */
	public static <T> T buildExampleFromColumnFilter(ColumnFilter<T> columnFilter, Class<T> classz) {
		// A null filter or a null items map gives a plain example for the class.
		if (null != columnFilter && null != columnFilter.getColumnsToFilter()) {

			// convert filter items so we would be able to use it without UI components
			Map<String, AbstractFilterItem> items = convertFilterItemsToServerSideComponents(columnFilter.getColumnsToFilter());
			return FilterUtils.buildExampleFromColumnFilter(items.values() ,classz );

		} else {
			// no filter items to build example from, return untouched example
			return CGLIBQueryExampleFactory.createExample(classz);
		}
	}


	/**
	 * Converts the filter items (unwrapping wrapped ones) into cloned
	 * AbstractFilterItem objects that can be used without UI components.
	 *
	 * @param items filter items by column name
	 * @return cloned server side filter items by column name
	 */
	public static Map<String, AbstractFilterItem> convertFilterItemsToServerSideComponents(Map<String, FilterItem> items) {
		if (items == null) {
			return new HashMap<String, AbstractFilterItem>();
		}

		Map<String, AbstractFilterItem> result = new HashMap<String, AbstractFilterItem>(items.size());
		for (Map.Entry<String, FilterItem> entry : items.entrySet()) {
			FilterItem currItem = entry.getValue();
			// Only one level of wrapping is removed.
			if (currItem instanceof WrappedFilterItem) {
				currItem = ((WrappedFilterItem)currItem).getWrappedItem();
			}
			AbstractFilterItem abstractFilterItem = null;
			// An item that cannot be cloned is printed and left out, so the result can have fewer
			// entries than the input.
			try{
				abstractFilterItem = (AbstractFilterItem)currItem.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if(abstractFilterItem!=null)
				result.put(entry.getKey(), abstractFilterItem);
		}
		return result;
	}


	/** Converts an object of (client side) FilterItem
	 * to an object of (server side) AbstractFilterItem
	 *
	 * @param item (client side) FilterItem
	 * @return (server side) AbstractFilterItem
	 */
	public static AbstractFilterItem convertFilterItemToServerSideComponent(FilterItem item) {
		AbstractFilterItem serverSideItem = null;
		if (item != null) {
			if (item instanceof WrappedFilterItem) {
				item = ((WrappedFilterItem)item).getWrappedItem();
			}
			// Not cloned: the caller gets the same instance as the unwrapped item. A null input
			// returns null.
			serverSideItem = (AbstractFilterItem) item;
		}
		return serverSideItem;
	}


	public static void fixColumnFilterItems(ColumnFilter<?> cf) {
		Map<String, FilterItem> columnsToFilter = cf.getColumnsToFilter();
		if (columnsToFilter == null) {
			return;
		}
		// Only applied items are corrected. A null map is a no-op.
		for (FilterItem item : columnsToFilter.values()) {
			if(item.isFilterApplied()){
				fixColumnFilterItem(item);
			}
		}
	}


	/**
	 * For an equals comparison, an empty value is turned into an empty check,
	 * otherwise the string representation is taken from the bound value.
	 *
	 * @param item filter item to correct
	 */
	public static void fixColumnFilterItem(FilterItem item) {
		// Other compare types are left unchanged. A bound value that is neither a
		// BaseDMWithIdAndName nor a String keeps its old string representation.
		if (FilterItemCompareType.CHECK_EQUALS.equals(item.getCompareType())) {
			if (item.isValueEmpty()) {
				item.setCompareType(FilterItemCompareType.CHECK_EMPTY);
			} else {
				Object boundValue = item.getBoundValue();
				if (boundValue instanceof BaseDMWithIdAndName) {
					item.setFilterItemStringRepresentation (((BaseDMWithIdAndName)boundValue).getName());
				} else if (boundValue instanceof String) {
					item.setFilterItemStringRepresentation ((String)boundValue);
				}
			}
		}
	}


	/**
	 * Loop through all items for this filter and ask them to validate themselfs.
	 *
	 * @param cf
	 * @param userContext
	 * @return false if any of applied filter items field is not valid
	 */
	public static boolean validateTableColumnFilter(ColumnFilter<?> cf, UserContext userContext) {
		// A missing filter adds an error message and fails. An empty filter map passes.
		if (cf == null) {
			// no column filter set
			userContext.addMessage("column_filter_column_filter_is_empty", SeverityType.ERROR);
			return false;
		}
		Map<String, FilterItem> columnsToFilter = cf.getColumnsToFilter();
		if (columnsToFilter == null || columnsToFilter.isEmpty()) {
			return true;
		}

		boolean isValid = true;
		for (FilterItem filterItem : columnsToFilter.values()) {
			if (filterItem.isFilterApplied()) {
				// validateData is called first so every applied item is validated and reports its
				// messages even after an earlier failure.
				isValid = filterItem.validateData(userContext) && isValid;
			}
		}

		return isValid;
	}


	/**
	 * Loop through all applied filter items for this filter and ask them to validate themselfs.
	 *
	 * @param cf
	 * @param userContext
	 * @return list of column names for which validation failed, null if there is no filter
	 */
	public static List<String> getInvalidTableColumnFilterItems(ColumnFilter<?> cf, UserContext userContext) {

		// A null filter returns null and an empty map returns an empty list, so callers must tell
		// the two apart. Names come from each item's getColumnName, not from the map key.
		List<String> invalidColumns = new ArrayList<String>();

		if (cf == null) {
			userContext.addMessage("column_filter_column_filter_is_empty", SeverityType.ERROR);
			return null;
		}
		Map<String, FilterItem> columnsToFilter = cf.getColumnsToFilter();
		if (columnsToFilter == null || columnsToFilter.isEmpty()) {
			return invalidColumns;
		}

		for (FilterItem filterItem : columnsToFilter.values()) {
			if (filterItem.isFilterApplied()) {
				if (!filterItem.validateData(userContext))
					invalidColumns.add(filterItem.getColumnName());
			}
		}

		return invalidColumns;
	}


}
