/*
 * Adapts a paged source to the Ajax4jsf ExtendedDataModel, which a table drives through walk,
 * setRowKey and getRowData. Subclasses supply the page query, the total count and a single-row
 * lookup. walk fetches a page only when the first row changes, then wrap keys each row by its
 * msgID property into a map and hands each key to the visitor. The key the table later sets
 * selects the row from that map. The row count is fetched once and then cached.
 */
package com.welrizo.esg.client.log.heslog.datamodel;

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

public abstract class HesLogBaseExtendedDataModel<T, ID extends Serializable>
		extends ExtendedDataModel {
	private Log log;

	public abstract Long getCount();

	/**
	 * The cached current page; leaving it null forces walk to query again.
	 */
	public List<T> listRow = null;

	public abstract List<T> getList(Integer firstRow, Integer maxResults);

	public abstract T findById(ID id);

	/**
	 * First row of the cached page; a new range with the same first row but a different size
	 * reuses the old page.
	 */
	private int firstRow_old = 0;

	public void wrap(FacesContext context, DataVisitor visitor, Range range,
			Object argument, List<T> list) throws IOException {

		// A fresh map per pass means only the current page's rows answer hasById.
		wrappedData = new HashMap<ID, T>();
		for (T row : list) {
			ID id = null;
			try {
				// each row is keyed by its msgID property
				id = (ID) PropertyUtils.getProperty(row, "msgID");
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			wrappedData.put(id, row);
			// The visitor gets the msgID as the row key, which the table passes back through
			// setRowKey.
			visitor.process(context, id, argument);
		}

	}

	private ID currentId;

	private Map<ID, T> wrappedData = new HashMap<ID, T>();

	public boolean hasById(ID id) {
		return wrappedData.get(id) != null;
	}

	public void walk(FacesContext context, DataVisitor visitor, Range range,
			Object argument) throws IOException {

		// Assumes the table always supplies a SequenceRange; any other Range throws
		// ClassCastException.
		int firstRow = ((SequenceRange) range).getFirstRow();
		int maxResults = ((SequenceRange) range).getRows();
		if (firstRow != firstRow_old || listRow == null) {
			listRow = getList(firstRow, maxResults);
			firstRow_old = firstRow;
		}
		wrap(context, visitor, range, argument, listRow);
	}

	public void setRowKey(Object key) {
		currentId = (ID) key;
	}

	private Long rowCount;

	/**
	 * Cached after the first call, so later changes to the count are not seen by this instance.
	 */
	public int getRowCount() {
		if (rowCount == null) {
			return (rowCount = getCount()).intValue();
		}
		return rowCount.intValue();
	}

	public boolean isRowAvailable() {
		if (currentId == null)
			return false;
		else
			return hasById(currentId);
	}

	public Object getRowData() {
		if (currentId == null) {
			return null;
		}
		T ret = wrappedData.get(currentId);
		if (ret != null) {
			return ret;
		} else {
			// A row missing from the map is looked up and stored even if null, and hasById still
			// treats a null row as absent.
			ret = findById(currentId);
			wrappedData.put(currentId, ret);
			return ret;
		}
	}

	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only stored and returned; row lookup goes by key, not index.
	 */
	private int rowIndex = 0;

	public int getRowIndex() {
		return this.rowIndex;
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
