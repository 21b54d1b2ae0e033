/*
 * Lazy paging data model for an Ajax4jsf table: walk asks the subclass for one page of rows, and
 * wrap indexes them by their msgID property and hands each key to the visitor. setRowKey followed
 * by getRowData then looks rows up by that key. Subclasses supply the count, the page list and a
 * single-row fallback lookup. The row count is fetched once and cached, and a page is refetched
 * only when the first row changes.
 */
package com.welrizo.esg.client.log.connectionlog.datamodel;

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

public abstract class ConnectionLogBaseExtendedDataModel<T, ID extends Serializable>
		extends ExtendedDataModel {

	private Log log;

	/**
	 * Last page fetched in walk; kept so repeated walks over the same first row reuse it.
	 */
	public List<T> listRow = null;

	private int firstRow_old = 0;

	private ID currentId;

	// Map of the current data loaded into memory [id => data]
	private Map<ID, T> wrappedData = new HashMap<ID, T>();

	// Row Count
	private Long rowCount;

	// Abstract Methods to be implemented by subclasses
	public abstract Long getCount();

	public abstract List<T> getList(Integer firstResult, Integer maxResults);

	public abstract T findById(ID id);

	/**
	 * Load the Data into memory. This can be overriden for more complex methods
	 * of loading
	 * 
	 * @param context
	 * @param visitor
	 * @param range
	 * @param argument
	 * @param list
	 * @throws IOException
	 */
	public void wrap(FacesContext context, DataVisitor visitor, Range range,
			Object argument, List<T> list) throws IOException {

		// A fresh map per wrap means hasById finds only rows of the current page.
		wrappedData = new HashMap<ID, T>();

		for (T row : list) {
			ID id = null;
			try {
				// Every row must expose a msgID property whose value has type ID; any lookup error
				// stops the walk as a RuntimeException.
				id = (ID) PropertyUtils.getProperty(row, "msgID");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}

			wrappedData.put(id, row);
			visitor.process(context, id, argument);
		}

	}

	public boolean hasById(ID id) {
		return wrappedData.get(id) != null;
	}

	/**
	 * 
	 * Walks through the data
	 * 
	 */
	public void walk(FacesContext context, DataVisitor visitor, Range range,
			Object argument) throws IOException {
		// Only a SequenceRange is handled; any other Range fails this cast.
		int firstRow = ((SequenceRange) range).getFirstRow();

		int maxResults = ((SequenceRange) range).getRows(); // TODO: support
		// sortFields,
		// sortOrder..

		if (firstRow != firstRow_old || listRow == null) {
			listRow = this.getList(firstRow, maxResults);
			firstRow_old = firstRow;
		}
		wrap(context, visitor, range, argument, listRow);

	}

	public void setRowKey(Object key) {
		currentId = (ID) key;
	}

	public int getRowCount() {

		// The count is computed once per instance; later calls return the cached value even if the
		// data changes.
		if (rowCount == null) {
			rowCount = getCount();
			return rowCount.intValue();
		}

		return rowCount.intValue();
	}

	public boolean isRowAvailable() {

		if (currentId == null) {
			return false;
		}

		return hasById(currentId);
	}

	public Object getRowData() {

		if (currentId == null) {
			return null;
		}

		T ret = wrappedData.get(currentId);
		if (ret == null) {
			// Rows not in the current page fall back to findById, and the result, even null, is
			// stored under the key.
			ret = this.findById(currentId);
			wrappedData.put(currentId, ret);
			return ret;
		}

		return ret;
	}

	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}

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
		return currentId;
	}

}
