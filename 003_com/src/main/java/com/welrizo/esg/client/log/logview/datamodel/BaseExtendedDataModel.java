/*
 * Abstract Ajax4jsf ExtendedDataModel that pages rows through three subclass hooks: getCount,
 * getList and findById. On walk it fetches a page only when the first row differs from the last
 * walk or nothing is cached, then wrap indexes each row by its "msgID" property and passes that
 * key to the visitor. The component then calls setRowKey with a key, and getRowData reads the row
 * from that index, falling back to findById for keys outside the page. The total row count is
 * fetched once and kept.
 */
package com.welrizo.esg.client.log.logview.datamodel;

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

public abstract class BaseExtendedDataModel <T, ID extends Serializable> extends ExtendedDataModel {
	
	private Log log;
	
	
	 //This function must be implemented by subclasss
	 public  abstract Long getCount();

	 //This function must be implemented by subclasss
	 public  abstract List<T> getList(Integer firstResult, Integer maxResults);
	    public  abstract T findById(ID id);
	    /**
	     * Last page returned by getList, reused while the requested first row stays the same; a
	     * change in page size alone does not trigger a refetch.
	     */
	    public List<T> listRow =null;
	    private int  firstRow_old = 0;


	private ID currentId;
	private Map<ID, T> wrappedData = new HashMap<ID, T>();
	/**
	 * Null until the first getRowCount call, then kept for the life of the model.
	 */
	private Long rowCount;

	// This function has to be invoked to set the data in the scroller table
	 public void wrap(FacesContext context, DataVisitor visitor, Range range, Object argument, List<T> list) throws IOException {
		// A new map per wrap means only the rows of the page being rendered, plus any later found
		// through findById, are keyed.
		wrappedData = new HashMap<ID, T>();
		for (T row : list) {
			ID id = null;
			try {
				// Rows are keyed by reflection on "msgID"; any read failure becomes a
				// RuntimeException and aborts rendering. With duplicate IDs the later row replaces
				// the earlier in the map, but the visitor is still called for both.
				id  =   (ID) PropertyUtils.getProperty(row, "msgID");
			} catch (Exception e) {
				e.printStackTrace();
				throw  new RuntimeException(e);
			}
			wrappedData.put(id, row);
			visitor.process(context, id, argument);
		}
	}

	public boolean hasById(ID id) {
		return wrappedData.get(id) != null;
	}
	public  void walk(FacesContext context, DataVisitor visitor,
			Range range, Object argument) throws IOException {
		
		// Assumes the component always passes a SequenceRange; any other Range type fails with
		// ClassCastException.
		int firstRow = ((SequenceRange) range).getFirstRow();
		int maxResults = ((SequenceRange) range).getRows();
		
		// Example: walks at first row 0 then 0 reuse listRow; a walk at first row 25 calls
		// getList(25, rows) again.
		if(firstRow != this.firstRow_old || this.listRow ==null){
			
			listRow = getList(firstRow, maxResults);				
			this.firstRow_old = firstRow;
			
		}
		wrap(context, visitor, range, argument, listRow);
	}

	public void setRowKey(Object key) {
		currentId = (ID) key;
	}

	public int getRowCount() {
		if (rowCount == null) {
			rowCount  = getCount();
			return rowCount.intValue();
		}
		return rowCount.intValue();
	}

	public boolean isRowAvailable() {
		if (currentId == null) return false;
		return hasById(currentId);
	}

	public Object getRowData() {
		if (currentId == null) {
			return null;
		}
		T ret = wrappedData.get(currentId);
		if (ret == null) {
			// Not in the current page: look the row up and cache it.
			ret = findById(currentId);
			// A null from findById is stored too, so hasById and isRowAvailable still report the
			// key as absent.
			wrappedData.put(currentId, ret);
			return ret;
		}
		return ret;
	}

	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}


	/**
	 * Only stored and returned; rows are located by key, not by this index.
	 */
	private int rowIndex =0;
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
