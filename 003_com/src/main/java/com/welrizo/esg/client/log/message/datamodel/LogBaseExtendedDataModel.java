/*
 * Base for table models that hand rows to a visitor by key instead of by index. walk loads a list
 * through the subclass's getList, and wrap maps each row by its id property and passes each key to
 * the visitor. setRowKey followed by isRowAvailable or getRowData then reads a row back from that
 * map. getRowCount calls getCount once and keeps that value for the life of the object.
 */
package com.welrizo.esg.client.log.message.datamodel;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.ajax4jsf.model.DataVisitor;
import org.ajax4jsf.model.ExtendedDataModel;
import org.ajax4jsf.model.Range;
import org.ajax4jsf.model.SequenceRange;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;

// implements the new UIDataTable based on ExtendedDataModel
public abstract class LogBaseExtendedDataModel<T, ID extends Serializable> extends ExtendedDataModel {
	private Log log;

	/**
	 * Rows from the last getList call; null forces a reload on the next walk.
	 */
	public List<T> listRow = null;

	/**
	 * First row of the last load; a walk with the same first row reuses listRow.
	 */
	private int firstRow_old = 0;

	private ID currentId;

	private Map<ID, T> wrappedData = new HashMap<ID, T>();

	private Long rowCount;

	public abstract Long getCount();

	public abstract List<T> getList(Integer firstRow, Integer maxResults);

	public abstract T findById(ID id);

	/**
	 * The map is replaced on each call, so only the rows passed in can be looked up afterwards. A
	 * row without a readable id property stops rendering with a RuntimeException.
	 */
	public void wrap(FacesContext context, DataVisitor visitor, Range range, Object argument, List<T> list) throws IOException {

		wrappedData = new HashMap<ID, T>();
		for (T row : list) {
			ID id = null;
			try {
				// get the "id" property of the row
				id = (ID) PropertyUtils.getProperty(row, "id");
			} catch (Exception e) {
				// id property not available, abort
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			// put the element in the cache
			wrappedData.put(id, row);
			// tell the visitor to process the detail row
			visitor.process(context, id, argument);
		}
	}

	public boolean hasById(ID id) {
		return wrappedData.get(id) != null;
	}

	/**
	 * The range must be a SequenceRange, or the cast throws ClassCastException.
	 */
	public void walk(FacesContext context, DataVisitor visitor, Range range, Object argument) throws IOException {
		int firstRow = ((SequenceRange) range).getFirstRow();
		int maxResults = ((SequenceRange) range).getRows();

		if (firstRow != firstRow_old || listRow == null) {
			listRow = this.getList(firstRow, maxResults);

			firstRow_old = firstRow;

		}
		this.wrap(context, visitor, range, argument, listRow);

	}

	public void setRowKey(Object key) {
		this.currentId = (ID) key;
	}

	public int getRowCount() {
		if (rowCount == null) {
			rowCount = this.getCount();
			return rowCount.intValue();

		}
		return rowCount.intValue();

	}

	public boolean isRowAvailable() {
		if (currentId == null) {
			return false;
		}
		return this.hasById(currentId);
	}

	public Object getRowData() {
		if (currentId == null) {
			return null;
		}

		// A key missing from the map goes to findById, and its result, even null, is stored under
		// that key.
		T ret = wrappedData.get(currentId);
		if (ret == null) {
			ret = this.findById(currentId);
			wrappedData.put(currentId, ret);
			return ret;
		}
		return ret;
	}

	// ---- no underlying collection behind this data model ----
	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only used by its getter and setter; row access goes through the key.
	 */
	private int rowIndex = 0;

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setWrappedData(Object data) {
		throw new UnsupportedOperationException();
	}

	public Object getRowKey() {
		return this.currentId;
	}

}
