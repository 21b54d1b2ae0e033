/*
 * Declares the members that filter items share, so list code can read, copy and apply filters
 * without knowing an item's type. Query building reads an applied item's column, compare type,
 * emptiness and bound value. The other members carry the sorting, grouping, display text, tool tip
 * and parent placement of the item.
 */
package com.pa.fw.common.dm.filter;

import com.pa.fw.common.context.UserContext;

/**
 * A filter on one column (property) of a listed entity: the value bound to it, how that value is
 * compared, and the column's sorting and grouping state.
 */
public interface FilterItem {

	void clearData();

	/**
	 * For a multiple-value item this is a map of sub-items keyed by their text, and it is never
	 * null.
	 */
	Object getBoundValue();

	void setBoundValue(Object boundValue);

	/**
	 * A multiple-value item stores a new applied sub-item under the key and replaces any earlier
	 * one.
	 */
	void addBoundValue(String key, Object boundValue);

	Class<?> getClazz();

	void setClazz(Class<?> clazz);

	/**
	 * This may be a dotted property path such as "owner.name", and query building creates a nested
	 * example for each step before the last.
	 */
	String getColumnName();

	void setColumnName(String columnName);

	FilterItemCompareType getCompareType();

	void setCompareType(FilterItemCompareType compareType);

	String getItemTitleName(String columnName);

	String getRbKeyDescription();

	void setRbKeyDescription(String rbKeyDescription);

	String getSortColumn();

	void setSortColumn(String sortColumn);

	String getValueAsString();

	boolean isAscending();

	void setAscending(boolean isAscending);

	/**
	 * Query building skips items for which this is false, whatever their value.
	 */
	boolean isFilterApplied();

	void setFilterApplied(boolean isFilterApplied);

	boolean isGroupBy();

	void setGroupBy(boolean isGroupBy);

	boolean isSortable();

	void setSortable(boolean isSortable);

	boolean isSortingApplied();

	void setSortingApplied(boolean isSortingApplied);

	String getFilterItemStringRepresentation();

	void setFilterItemStringRepresentation(String filterItemStringRepresentation);

	String getWhatToDisplayWhenEmpty();

	void setWhatToDisplayWhenEmpty(String whatToDisplayWhenEmpty);

	String[] getDescriptionLines();

	void setDescriptionLines(String[] descriptionLines);

	String getImageSource();

	void setImageSource(String imageSource);

	ToolTipConfigItem getToolTipConfigItem();

	void setToolTipConfigItem(ToolTipConfigItem toolTipConfigItem);

	String getParentId();

	void setParentId(String parentId);

	String getParentElement();

	void setParentElement(String parentElement);

	String getOnclick();

	void setOnclick(String onclick);

	FilterItem clone() throws CloneNotSupportedException;

	void copyValues(FilterItem other);

	/**
	 * Query building checks this only after the CHECK_EMPTY compare type, so an empty-check item
	 * still applies with no value.
	 */
	boolean isValueEmpty();

	boolean validateData(UserContext userContext);

	FilterItemTranslator getTranslator();

	void setTranslator(FilterItemTranslator translator);
}
