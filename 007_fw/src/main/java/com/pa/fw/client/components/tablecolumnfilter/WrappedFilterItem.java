/*
 * Presents a held AbstractFilterItem as a FilterItem by passing almost every read and write
 * straight through to it, so state set through the wrapper lands in that item and is seen by
 * anyone else holding it. The filter description is the one value kept on the wrapper itself and
 * is never forwarded. clone copies the wrapper and then clones the held item, so the copy and the
 * original stop sharing filter state. getWrappedItem hands out the held item for callers that need
 * it directly.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.filter.AbstractFilterItem;
import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.FilterItemCompareType;
import com.pa.fw.common.dm.filter.FilterItemTranslator;
import com.pa.fw.common.dm.filter.ToolTipConfigItem;

public class WrappedFilterItem implements  FilterItem{

  
  /**
   * Only the held item is cleared; the wrapper's own filter description keeps its value.
   */
  public void clearData() {
    wrappedItem.clearData();
  }

  /**
   * Set once by the constructor and read by every forwarding method, so a null item passed in
   * makes those calls throw NullPointerException.
   */
  protected AbstractFilterItem wrappedItem;
  public WrappedFilterItem(AbstractFilterItem item) {
    super();
    this.wrappedItem = item;
  }
  
  public Object getBoundValue() {
    return wrappedItem.getBoundValue();
  }

  public void addBoundValue(String rbKey, Object value) {
    wrappedItem.addBoundValue(rbKey, value);
  }

  public Class<?> getClazz() {
    return wrappedItem.getClazz();
  }

  public String getColumnName() {
    return wrappedItem.getColumnName();
  }
  
  public FilterItemCompareType getCompareType() {
    return wrappedItem.getCompareType();
  }
  
  public String getItemTitleName(String columnName) {
    return wrappedItem.getItemTitleName(columnName);
  }
  public String getRbKeyDescription() {
    return wrappedItem.getRbKeyDescription();
  }
  public String getSortColumn() {
    return wrappedItem.getSortColumn();
  }
  public String getValueAsString() {
    return wrappedItem.getValueAsString();
  }
  public boolean isAscending() {
    return wrappedItem.isAscending();
  }
  public boolean isFilterApplied() {
    return wrappedItem.isFilterApplied();
  }
  
  /**
   * Bean-style getter that goes through isFilterApplied rather than the held item, so a subclass
   * overriding isFilterApplied also changes this result.
   */
  public boolean getIsFilterApplied() {
    return isFilterApplied();
  }
  
  public boolean isGroupBy() {
    return wrappedItem.isGroupBy();
  }
  public boolean isSortable() {
    return wrappedItem.isSortable();
  }
  public boolean isSortingApplied() {
    return wrappedItem.isSortingApplied();
  }
  public void setAscending(boolean isAscending) {
    wrappedItem.setAscending(isAscending);
  }
  public void setBoundValue(Object boundValue) {
    wrappedItem.setBoundValue(boundValue);
  }
  public String getFilterItemStringRepresentation() {
    return wrappedItem.getFilterItemStringRepresentation();
  }
  public void setFilterItemStringRepresentation(String filterDisplayValue) {
    wrappedItem.setFilterItemStringRepresentation(filterDisplayValue);
  }
  public String getWhatToDisplayWhenEmpty() {
    return wrappedItem.getWhatToDisplayWhenEmpty();
  }
  public void setWhatToDisplayWhenEmpty(String whatToDisplayWhenEmpty) {
    wrappedItem.setWhatToDisplayWhenEmpty(whatToDisplayWhenEmpty);
  }
  public void setClazz(Class<?> clazz) {
    wrappedItem.setClazz(clazz);
  }
  
  
  public void setColumnName(String columnName) {
    wrappedItem.setColumnName(columnName);
  }
  public void setCompareType(FilterItemCompareType compareType) {
    wrappedItem.setCompareType(compareType);
  }
  public void setFilterApplied(boolean isFilterApplied) {
    wrappedItem.setFilterApplied(isFilterApplied);
  }
  public void setGroupBy(boolean isGroupBy) {
    wrappedItem.setGroupBy(isGroupBy);
  }
  public void setRbKeyDescription(String rbKeyDescription) {
    wrappedItem.setRbKeyDescription(rbKeyDescription);
  }
  public void setSortColumn(String sortColumn) {
    wrappedItem.setSortColumn(sortColumn);
  }
  public void setSortable(boolean isSortable) {
    wrappedItem.setSortable(isSortable);
  }
  public void setSortingApplied(boolean isSortingApplied) {
    wrappedItem.setSortingApplied(isSortingApplied);
  }

  public String[] getDescriptionLines() {
  	return wrappedItem.getDescriptionLines();
  }
  
  public String getImageSource() {
  	return wrappedItem.getImageSource();
  }

  public void setDescriptionLines(String[] descLines) {
  	wrappedItem.setDescriptionLines(descLines);
  }
  
  public ToolTipConfigItem getToolTipConfigItem() {
  	return wrappedItem.getToolTipConfigItem();
  }
  
  public void setToolTipConfigItem(ToolTipConfigItem configItem) {
  	wrappedItem.setToolTipConfigItem(configItem);
  }

  
  public void setImageSource(String imgSource) {
  	wrappedItem.setImageSource(imgSource);
  }

  public String getParentId() {
    return wrappedItem.getParentId();
  }

  
  public void setParentId(String parentId) {
    wrappedItem.setParentId(parentId);
  }

  
  public String getParentElement() {
    return wrappedItem.getParentElement();
  }

  
  public void setParentElement(String parentElement) {
    wrappedItem.setParentElement(parentElement);
  }

  /**
   * Returns the live held object, not a copy, so changes made through it show up through this
   * wrapper as well.
   */
  public FilterItem getWrappedItem() {
    return wrappedItem;
  }

  @Override
  public FilterItem clone() throws CloneNotSupportedException {

    // super.clone gives a shallow copy whose wrappedItem still points at the same held item as
    // this wrapper.
    WrappedFilterItem other = (WrappedFilterItem)super.clone();
    // Replacing the shared reference with a clone of the held item keeps later changes through the
    // copy from altering the original; the cast throws ClassCastException if that clone is not an
    // AbstractFilterItem.
    other.wrappedItem = (AbstractFilterItem)wrappedItem.clone();
    return other;
    
    
  }
  

  /**
   * Copying is done entirely by the held item, so the filter description of other is not carried
   * over into this wrapper.
   */
  public void copyValues(FilterItem other) {
    wrappedItem.copyValues(other);
    
  }

  public boolean isValueEmpty() {
    return wrappedItem.isValueEmpty();
  }

  public boolean validateData(UserContext uc) {
    return wrappedItem.validateData(uc);
  }

  /**
   * Starts null and is touched only by its own getter and setter; clearData and copyValues leave
   * it as is, while clone carries the same string into the copy.
   */
  private String filterDescription;
  
  
  public String getFilterDescription() {
    return filterDescription;
  }

  public void setFilterDescription(String filterDescription) {
    this.filterDescription = filterDescription;
  }

  public FilterItemTranslator getTranslator() {
    return wrappedItem.getTranslator();
  }

  public void setTranslator(FilterItemTranslator translator) {
    wrappedItem.setTranslator(translator);    
  }
  
  
  public String getOnclick() {
    return wrappedItem.getOnclick();
  }

  public void setOnclick(String onclick) {
    wrappedItem.setOnclick(onclick);
  }
}
