package com.pa.fw.client.util.table;

/**
 * The GroupingTableSupport interface defines the methods required for an element that wish to
 * support grouping scheme.
 */
public interface GroupingDataTableSupport<T> {
	public boolean isGroupHeaderRow();

	public boolean isGroupFooterRow();

	public boolean isExtraHeaderRowExists();

	public boolean isOpen();

	public void setOpen(boolean open);

	public boolean isRowEmpty();
	
	public void setRowEmpty(boolean isRowEmpty);

	/**
	 * Key into GroupingDataTableDataModel's open/close state. Header rows with equal identifiers
	 * share one entry.
	 */
	public Object getGroupIdentifier();

	public T getRowData();
}
