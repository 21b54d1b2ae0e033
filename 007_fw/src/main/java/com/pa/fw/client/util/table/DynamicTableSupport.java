package com.pa.fw.client.util.table;

/**
 * The DynamicTableSupport interface defines the methods required for updating a
 * DataTable dynamically.
 */
public interface DynamicTableSupport<T> {

    /**
     * Gets the row data.
     *
     * @return the row data T.
     */
    public T getRowData();

    /**
     * Gets the displayed id of the row. It will be displayed in the UI layer for the end user.
     * Note that it is NOT the row's internal id, shown in getInternalId method.
     *
     * @return the displayed id of the row.
     */
    public Object getDisplayedId();

    /**
     * Gets the internal id of the row, using for sorting or searching for the row instead of the index.
     * Note that it is NOT the row's displayed id, shown in getDisplayedId method.
     *
     * @return the internal id of the row.
     */
    public Object getInternalId();

}
