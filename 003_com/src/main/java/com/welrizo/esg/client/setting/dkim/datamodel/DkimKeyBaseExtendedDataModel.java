/*
 * Adapts a paged list of rows to the ajax4jsf ExtendedDataModel, so a table component walks rows
 * by key rather than by index. walk gets a page from the subclass's getList and keeps it in
 * listRow until the requested first row changes. wrap then keys each row by its name property,
 * stores it in wrappedData and passes the key to the visitor. setRowKey selects a key that
 * isRowAvailable and getRowData look up in wrappedData, so walk has to run before rows are read.
 */
package com.welrizo.esg.client.setting.dkim.datamodel;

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

public abstract class DkimKeyBaseExtendedDataModel <T, ID extends Serializable> extends ExtendedDataModel  {
	/**
	 * Public so that subclasses can set it to null, which makes the next walk fetch the page
	 * again.
	 */
	public List<T> listRow = null;
	private int firstRow_old = 0; 
	private ID currentId;
	private Map<ID, T> wrappedData = new HashMap<ID, T>();
	private Long rowCount;

	public abstract Long getCount();

	public abstract List<T> getList(Integer firstRow, Integer maxResults);

	public abstract T findById(ID id);

	public void wrap(FacesContext context, DataVisitor visitor, Range range, Object argument, List<T> list) 
		throws IOException {
		// The map is rebuilt on every wrap, so keys resolve only for rows of the last wrapped
		// page. Two rows with the same name share one key, and the later row replaces the earlier
		// one in the map.
		wrappedData = new HashMap<ID, T>();
		for (T row : list) {
			ID id = null;
			try {
				// A row without a readable name property stops the walk with a RuntimeException
				// that wraps the original error.
				id = (ID)PropertyUtils.getProperty(row, "name");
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

	@Override
	public void walk(FacesContext context, DataVisitor visitor, Range range, Object argument)
			throws IOException {
		int firstRow = ((SequenceRange) range).getFirstRow();
		int maxResults = ((SequenceRange) range).getRows();
			
		if (firstRow != firstRow_old || listRow == null)
		{
			listRow = getList(firstRow, maxResults);
			firstRow_old = firstRow;
		}
		wrap(context, visitor, range, argument, listRow);
	}

	@Override
	public void setRowKey(Object key) {
		currentId = (ID)key;
	}

	@Override
	public int getRowCount() {
		rowCount = getCount();
		// A null count from the subclass shows as zero rows.
		if (rowCount == null) return 0;
		else return rowCount.intValue();
	}


	@Override
	public boolean isRowAvailable() {
	    if (currentId == null) {
	    	return false;
	    }
	
	    return hasById(currentId);
	}
	
	private int rowIndex = 0;

	@Override
	public Object getRowData() {
	    if (currentId == null) {
	    	return null;
	    }
	
		T ret = wrappedData.get(currentId);
		if (ret == null)
		{  
			ret = this.findById(currentId);
		    wrappedData.put(currentId, ret);
		    return ret;
		}
		else {
			return ret;
		}
	}
	
	@Override
	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}

	public int getRowIndex() {
		return this.rowIndex;
	}
	
	public void setRowIndex(int setRowIndex) {
		this.rowIndex = setRowIndex;
	}
	
	@Override
	public void setWrappedData(Object data) {
		throw new UnsupportedOperationException();
	}

	public Object getRowKey() {
		return currentId;
	}

}
