/*
 * Row holder for grouped, paginated tables. It carries a dm as the row data, along with flags the
 * grouping table reads. A new row is open, not a group header or footer, not empty, and assumes an
 * extra header row exists. The group identifier is null until set, and it is the key under which a
 * header row's open state is tracked.
 */
package com.pa.fw.client.util.table;

import com.pa.fw.web.pdm.BasePDM;

/**
 * Defined to show groups in a paginated table.
 *
 * @param <T> the row data type
 */
public class GroupingRowPDM<T> extends BasePDM<T> implements GroupingDataTableSupport<T> {

	private boolean isGroupHeaderRow = false;
	private boolean isGroupFooterRow = false;
	/**
	 * Defaults to true, unlike the other flags, so only the four-argument constructor or the
	 * setter turns it off.
	 */
	private boolean isExtraHeaderRowExists = true;
	private boolean isOpen = true;
	private boolean isRowEmpty = false;
    private Object groupIdentifier;

	public GroupingRowPDM() {
		super();
	}

	public GroupingRowPDM(T dm) {
		super(dm);
	}

	public GroupingRowPDM(T dm, boolean isGroupHeaderRow) {
		super(dm);
		this.isGroupHeaderRow = isGroupHeaderRow;
	}

	public GroupingRowPDM(T dm, boolean isGroupHeaderRow,
			boolean isExtraHeaderRowExists) {
		super(dm);
		this.isGroupHeaderRow = isGroupHeaderRow;
		this.isExtraHeaderRowExists = isExtraHeaderRowExists;
	}

	/**
	 * The row data is the dm itself, so getRowData and setRowData read and replace the same value
	 * as getDm and setDm.
	 */
	@Override
	public T getRowData() {
		return this.getDm();
	}

	public void setRowData(T rowData) {
		this.setDm(rowData);
	}

	@Override
	public boolean isGroupHeaderRow() {
		return isGroupHeaderRow;
	}


	public void setGroupHeaderRow(boolean isGroupHeaderRow) {
		this.isGroupHeaderRow = isGroupHeaderRow;
	}

	@Override
	public boolean isGroupFooterRow() {
		return isGroupFooterRow;
	}

	public void setGroupFooterRow(boolean isGroupFooterRow) {
	    this.isGroupFooterRow = isGroupFooterRow;
	}

	@Override
	public boolean isExtraHeaderRowExists() {
		return isExtraHeaderRowExists;
	}

	public void setExtraHeaderRowExists(boolean isExtraHeaderRowExists) {
		this.isExtraHeaderRowExists = isExtraHeaderRowExists;
	}

	@Override
	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public boolean isRowEmpty() {
		return isRowEmpty;
	}
	
	@Override
	public void setRowEmpty(boolean isRowEmpty) {
		this.isRowEmpty = isRowEmpty;
	}
    
	/**
	 * Header rows need a non-null, stable identifier so their open or closed state can be matched
	 * across requests.
	 */
	@Override
	public Object getGroupIdentifier() {
	    return groupIdentifier;
	}

	public void setGroupIdentifier(Object groupIdentifier) {
	    this.groupIdentifier = groupIdentifier;
	}
}
