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

/**
 * implements the new UIDataTable based on ExtendedDataModel
 * 
 * @param <T>
 * @param <ID>
 */
public abstract class MessageBaseExtendedDataModel<T, ID extends Serializable> extends ExtendedDataModel {
	/**
	 * log
	 */
	private Log log;

	/**
	 * list row
	 */
	public List<T> listRow = null;

	/**
	 * old first row
	 */
	private int firstRow_old = 0;

	/**
	 * current id
	 */
	private ID currentId;

	/**
	 * wrapped data
	 */
	private Map<ID, T> wrappedData = new HashMap<ID, T>();

	/**
	 * row count
	 */
	private Long rowCount;

	/**
	 * get count
	 * 
	 * @return long count
	 */
	public abstract Long getCount();

	/**
	 * get list
	 * 
	 * @param firstRow
	 *            first row
	 * @param maxResults
	 *            max result
	 * @return list all result
	 */
	public abstract List<T> getList(Integer firstRow, Integer maxResults);

	/**
	 * find by id
	 * 
	 * @param id
	 *            ID
	 * @return T
	 */
	public abstract T findById(ID id);

	/**
	 * wrap
	 * 
	 * @param context
	 *            context
	 * @param visitor
	 *            visitor
	 * @param range
	 *            range
	 * @param argument
	 *            argument
	 * @param list
	 *            list
	 * @throws IOException
	 *             IOException
	 */
	public void wrap(final FacesContext context, final DataVisitor visitor, final Range range, final Object argument, final List<T> list) throws IOException {

		// The cache holds only the rows of the latest wrap. Rows are keyed by their "messageId"
		// property.
		wrappedData = new HashMap<ID, T>();
		for (T row : list) {
			ID id = null;
			try {
				// get the "messageId" property of the row
                id = (ID) PropertyUtils.getProperty(row, "messageId");
			} catch (Exception e) {
				// id property not available, abort
				e.printStackTrace();
				// Any failure to read messageId is rethrown unchecked and stops rendering of the
				// table.
				throw new RuntimeException(e);
			}
			// put the element in the cache
			wrappedData.put(id, row);
			// tell the visitor to process the detail row
			visitor.process(context, id, argument);
		}
	}

	/**
	 * has by id
	 * 
	 * @param id
	 *            ID
	 * @return boolean
	 */
	public boolean hasById(final ID id) {
		// A key that maps to null counts as absent.
		return wrappedData.get(id) != null;
	}

	/**
	 * walk
	 * 
	 * @param context
	 *            context
	 * @param visitor
	 *            visitor
	 * @param range
	 *            range
	 * @param argument
	 *            argument
	 * @throws IOException
	 *             IOException
	 */
	@Override
    public void walk(FacesContext context, DataVisitor visitor, Range range, Object argument) throws IOException
    {   
        int firstRow = ((SequenceRange)range).getFirstRow();
        int maxResults = ((SequenceRange)range).getRows();
        
        // Refetches only when the first row moves or no list is loaded. A new maxResults alone
        // reuses the cached list.
        if(firstRow != firstRow_old || listRow == null)
        {
            listRow = getList(firstRow,maxResults);
            
            firstRow_old = firstRow;
        }   
        
        wrap(context,visitor,range,argument,listRow);
    }
	
	/**
	 * setRowKey
	 * 
	 * @param key
	 *            key
	 */
	public void setRowKey(final Object key) {
		// The key is expected to be a row id produced by wrap.
		this.currentId = (ID) key;
	}

	/**
	 * getRowCount
	 * 
	 * @return int
	 */
	@Override
	public int getRowCount() {
		// Cached after the first read, so later changes to the count are not seen here.
		if (rowCount == null) {
            rowCount = getCount();
			return rowCount.intValue();

		}
		return rowCount.intValue();

	}

	/**
	 * isRowAvailable
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isRowAvailable() {
		if (currentId == null) {
			return false;
		}
		return hasById(currentId);
	}

	/**
	 * getRowData
	 * 
	 * @return T
	 */
    @Override
	public Object getRowData() {
        if (currentId == null) {
            return null;
        }

        // Rows not in the current list come from findById. Its result, even null, is cached under
        // the key.
        T ret = wrappedData.get(currentId);
        if (ret == null) {
            ret = findById(currentId);
            wrappedData.put(currentId, ret);
            return ret;
        }
        return ret;
	}

	// ---- no underlying collection behind this data model ----
	/**
	 * getWrappedData
	 * 
	 * @return Object
	 */
	@Override
	public Object getWrappedData() {
		throw new UnsupportedOperationException();
	}

	/**
	 * rowIndex
	 */
	private int rowIndex = 0;

	/**
	 * getRowIndex
	 * 
	 * @return int
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * setRowIndex
	 * 
	 * @param rowIndex
	 *            rowIndex
	 */
	public void setRowIndex(final int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * setWrappedData
	 * 
	 * @param data
	 *            data
	 */
	@Override
	public void setWrappedData(final Object data) {
		throw new UnsupportedOperationException();
	}

	/**
	 * getRowKey
	 * 
	 * @return ID
	 */
	@Override
	public Object getRowKey() {
		return currentId;
	}

}
