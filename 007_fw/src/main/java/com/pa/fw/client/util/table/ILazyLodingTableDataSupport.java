package com.pa.fw.client.util.table;

/**
 * The ILazyLodingTableDataSupport interface defines the methods required for
 * working with the JSF lazy-loading data table
 */
public interface ILazyLodingTableDataSupport<T> {
    /**
     * Fetches a page of data. For each request, the needed page recalculated by data table can be
     * different. 
     *
     * @param startRow the start row need to be fetched.
     * @param pageSize the number of the rows need to be fetched.
     * @return the DataPage got.
     */
    public DataPage<T> fetchDataPage(long startRow, int pageSize);

    /**
     * Gets the total number of rows of all data collection.
     *
     * @return the total number of rows.
     */
    public long getTotalRowsCount();
}
