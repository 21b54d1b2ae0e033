/*
 * Presents any Collection to JSF as a DataModel indexed by row. Rows are read from a single
 * forward iterator only as far as the current row index needs, and each row is cached in an array
 * sized to the collection, so moving back to an earlier index does not touch the iterator. Calling
 * setData resets the iterator, the cache and both indexes, then selects row 0. Each change of row
 * index notifies the registered DataModelListeners.
 */
package com.pa.fw.client.util.table;

import java.util.Collection;
import java.util.Iterator;

import javax.faces.model.DataModel;
import javax.faces.model.DataModelEvent;
import javax.faces.model.DataModelListener;

public class CollectionDataModel<T> extends DataModel {
    
    private Collection<T> data = null;
    
    private Iterator<T> dataIterator = null;
  
    /**
     * Index of the last element pulled from the iterator into the cache. A value of -1 means
     * nothing has been read yet.
     */
    private int iteratorRowIndex = -1;
    
    private Object[] cache = null;
    
    private int rowIndex = -1;
    
    public CollectionDataModel() {}
    
    public CollectionDataModel(Collection<T> dataCollection) {
        setData(dataCollection);
    }
    
    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }
    
    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#getRowData()
     */
    @Override
    public Object getRowData() {
        if (data == null) {
            return null;
        }
        if (!isRowAvailable()) {
            return null;
        }
        return cache[rowIndex];
    }

    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#getRowIndex()
     */
    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#getWrappedData()
     */
    @Override
    public Object getWrappedData() {
        return getData();
    }

    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#isRowAvailable()
     */
    @Override
    public boolean isRowAvailable() {
        if (data == null) {
            return false;
          }

          if (rowIndex < 0 || rowIndex >= data.size()) {
            return false;
          }

          if (rowIndex > iteratorRowIndex) {
            for ( int i = iteratorRowIndex ; i < rowIndex ; i++ ) {
              T element = dataIterator.next();
              iteratorRowIndex++;
              cache[iteratorRowIndex] = element;
            }
          }

          return true;
    }

    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#setRowIndex(int)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setRowIndex(int rowIndex) {
        if ( rowIndex < -1) {
          throw new IllegalArgumentException("illegal rowIndex " + rowIndex);
        }

        int oldRowIndex = this.rowIndex;
        this.rowIndex = rowIndex;

        // Listeners are told only when the index actually changes and data exists. On an empty
        // collection the event carries null row data.
        if ( data != null && oldRowIndex != this.rowIndex ) {
          Object data = isRowAvailable() ? getRowData() : null;

          DataModelEvent event = new DataModelEvent(this, this.rowIndex, data);
          DataModelListener[] listeners = getDataModelListeners();

          for( int i = 0 ; i < listeners.length ; i++ ) {
            listeners[i].rowSelected(event);
          }
        }
    }

    /* (non-Javadoc)
     * @see javax.faces.model.DataModel#setWrappedData(java.lang.Object)
     */
    @Override
    public void setWrappedData(Object dataCollection) {
        setData((Collection<T>)dataCollection);
    }
    
    public Collection<T> getData() {
        return data;
    }

    /**
     * The cache is sized to the collection at this moment, and a fresh iterator starts before the
     * first element.
     */
    public void setData(Collection<T> dataCollection) {
      data = dataCollection;
      rowIndex = -1;
      iteratorRowIndex = -1;

      if (dataCollection != null) {
          cache = new Object[data.size()];
          dataIterator = data.iterator();
          int initialIndex = data != null ? 0 : -1;
        // Moving from -1 to 0 fires a rowSelected event, and on a non-empty collection it also
        // reads the first element into the cache.
        setRowIndex( initialIndex );
      }
      else {
          cache = null;
          dataIterator = null;
      }
    }
}
