package com.pa.fw.client.util.table;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GroupingDataTableDataModel is used in a JSF data table with grouping scheme. 
 *
 * During the rendering of a grouping data table, we convert a tree-data-structure to a flat-data-structure for rendering.
 * When the table collapsing status is changed, we will take action to preserve the collapsing status across web request and the
 * GroupingDataTableDataModel is created for this purpose. We will add a data model into a grouping data table at rendering step
 * and this model will be retained for any incoming action on the grouping table so as to synchronize the table collapsing status between
 * jsf componet tree an back end data structure.
 *
 * @param <T> the type of the objects (the row's dm objects) contained in this Pagination
 */
@SuppressWarnings("serial")
public class GroupingDataTableDataModel<T> {
	private List<? extends GroupingDataTableSupport<T>> data;

	private JSFDataTablePagingSupport<? extends GroupingDataTableSupport<T>> pagedData;

	/**
	 * Maps group identifier to open flag for header rows only, in data order.
	 */
	private Map<Object, Boolean> tableOpenCloseState;

	public GroupingDataTableDataModel() {
	}

	public GroupingDataTableDataModel(
			List<? extends GroupingDataTableSupport<T>> data) {
		this.data = data;
		// Only this constructor builds the state map; the paged constructor leaves it null.
		reCalculateOpenCloseState();
	}

	public GroupingDataTableDataModel(
			JSFDataTablePagingSupport<? extends GroupingDataTableSupport<T>> pagedData) {
		this.pagedData = pagedData;
	}

	public List<? extends GroupingDataTableSupport<T>> getData() {
		return data;
	}

	public void setData(List<? extends GroupingDataTableSupport<T>> data) {
		this.data = data;
	}

	public JSFDataTablePagingSupport<? extends GroupingDataTableSupport<T>> getPagedData() {
		return pagedData;
	}

	public void setPagedData( JSFDataTablePagingSupport<? extends GroupingDataTableSupport<T>> pagedData) {
		this.pagedData = pagedData;
	}

	public Map<Object, Boolean> getTableOpenCloseState() {
		return tableOpenCloseState;
	}

	public void setTableOpenCloseState(Map<Object, Boolean> tableOpenCloseState) {
		this.tableOpenCloseState = tableOpenCloseState;
	}

	/**
	 * Cleans all the data in this model
	 *
	 */
	public void cleanAll() {
		data = null;
		tableOpenCloseState = null;
		pagedData = null;
	}

	/**
	 * Refresh the table data
	 *
	 */
	public void refreshData() {
		data = null;
		if (pagedData != null) {
		}
	}

	@SuppressWarnings("unchecked")
	private void reCalculateOpenCloseState() {
		// With no data the state becomes an empty map, not null.
		if (data == null)
			tableOpenCloseState = new LinkedHashMap<Object, Boolean>();
		else {
			Map<Object, Boolean> rowStates = new LinkedHashMap<Object, Boolean>(data.size());
			for (GroupingDataTableSupport<T> row : data) {
				if (row.isGroupHeaderRow()) {
					rowStates.put(row.getGroupIdentifier(), row.isOpen());
				}
			}
			tableOpenCloseState = rowStates;
		}
	}

	/**
	 * A header with no recorded state is opened, so groups added since the last calculation start
	 * expanded.
	 */
	public void syncStateFromComponentIntoData() {
		if (data != null && tableOpenCloseState != null) {
			for (GroupingDataTableSupport<T> row : data) {
				if (row.isGroupHeaderRow()) {
					Object identifier = row.getGroupIdentifier();
					if (tableOpenCloseState.containsKey(identifier))
						row.setOpen(tableOpenCloseState.get(identifier));
					else {
						row.setOpen(true);
					}
				}
			}
		}
	}
	
	/**
	 * Uses only the first element: a comma-separated list with one value per header row, in data
	 * order. Any text other than "true" closes the row, so "true,x" opens the first header and
	 * closes the second.
	 */
	public void syncOpenCloseState(String[] openCloseStates) {
		if ( openCloseStates != null) {
			String[] rowStates = openCloseStates[0].split(",");			
			List<? extends GroupingDataTableSupport<T>> rows = getData();
			if (rows != null) {
				int i = 0;
				for (GroupingDataTableSupport<T> row : rows) {
					if (row.isGroupHeaderRow() && i < rowStates.length) {
						row.setOpen(Boolean.valueOf(rowStates[i++]));
					}
				}
			}			
		}
		
		// Runs even when openCloseStates is null, so the state map matches the rows afterwards.
		reCalculateOpenCloseState();
	}
}
