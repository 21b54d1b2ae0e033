package com.pa.fw.client.util.table;

import com.pa.fw.common.dm.Paging;

/**
 * Class encapsulates paging execution data.<br>
 *
 */
public class PagingProperties {

    /**
     * Number of rows in displayed data table. Default value=300;
     */
    public static final int NUMBER_OF_ROWS_IN_PAGED_DATA = 300;

    /**
     * Constructor
     */
    public PagingProperties() {
    }

    /**
     * Constructor
     *
     * @param numberOfRowsInTable
     *            Number of rows in JSF data table
     */
    public PagingProperties(int numberOfRowsInTable) {
        super();
        // Replaces the default of 300 rows per page.
        this.setRowsInPage(numberOfRowsInTable);
    }

    /**
     * Index for paging in sorted data or in the set of all data
     */
    long StartRowIndex = 0;

    /**
     * Number of entities in the list.
     */
    long totalRowsCount = 0;

    /**
     * Number of rows to display in page (in JSF data table)
     */
    int rowsInPage = NUMBER_OF_ROWS_IN_PAGED_DATA;

    public int getRowsInPage() {
        return rowsInPage;
    }

    public void setRowsInPage(int numberOfRowsInTable) {
        this.rowsInPage = numberOfRowsInTable;
    }

    public long getTotalRowsCount() {
        return totalRowsCount;
    }

    public void setTotalRowsCount(long totalRows) {
        this.totalRowsCount = totalRows;
    }

    public long getStartRowIndex() {
        return StartRowIndex;
    }

    public void setStartRowIndex(long startRowIndex) {
        StartRowIndex = startRowIndex;
    }

    /**
     * Creating paging dm object based on current page properties
     *
     * @return {@link com.pa.fw.common.dm.Paging}
     */
    public Paging getPaging(){
        // Builds a new Paging from the current start index and page size on every call.
        return new Paging(StartRowIndex, rowsInPage);
    }

    // Index just past the last row of the current page
    public long getEndRowIndex(){
        // The result is exclusive. Start 600 with 300 rows per page gives 900, and the last row on
        // the page is 899.
        return StartRowIndex + rowsInPage;
    }
}
