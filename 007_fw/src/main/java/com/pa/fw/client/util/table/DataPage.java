package com.pa.fw.client.util.table;

import java.util.List;

/**
 * The DataPage class contains a list of data objects and additional info for the
 * position of the page in the list of all data collection.
 *
 * @param <T> the type of the objects contained in this DataPage
 */
public class DataPage<T> {

    private long startRow = 0;

    private List<T> data;

    /**
     * Set separately from data and never derived from the page size.
     */
    private long totalRowCount = 0;

    public DataPage(List<T> data) {
        this.data = data;
    }

    /**
     * Gets the list of the data objects in this DataPage.
     *
     * @return the list of the objects.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Gets the start row of this DataPage in the data collection.
     *
     * @return the start row.
     */
    public long getStartRow() {
        return startRow;
    }

    /**
     * Sets the start row of this DataPage in the data collection.
     *
     * @param startRow the start row.
     */
    public void setStartRow(long startRow) {
        this.startRow = startRow;
    }

    /**
     * Gets the total number of rows of all data collection.
     *
     * @return the total number of rows.
     */
    public long getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * Sets the total number of rows of all data collection.
     *
     * @param totalRowCount the total number of rows.
     */
    public void setTotalRowsCount(long totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    /**
     * Gets the last row of the data in this DataPage in the data collection, (exclusive)
     *
     * @return the last row of the data.
     */
    public long getEndRow() {
        if (data != null) {
            // Exclusive end: startRow 20 with 10 items gives 30.
            return startRow + data.size();
        }
        // After clearDataPage, end equals start.
        return startRow;
    }

    /**
     * Clears the data of this DataPage.
     * <p> If you wish to use the DataPage in model, you SHOULD clear its data after it is not used
     */
    public void clearDataPage() {
        // getData then returns null and getEndRow falls back to startRow.
        this.data = null;
    }

}
