package com.pa.fw.client.util.table;

import javax.faces.model.DataModel;

/**
 * JSF data model for paging data between GUI and server data model.<br>
 * Triggers funcionality for collecting data for display in JSF data table component on demand.<br>
 * {@link #setLazyLodingTableDataSupport(ILazyLodingTableDataSupport)} tells paging data model what method to use for collecting page data
 * on demand.
 *
 * @param <T>
 *            JSF table row type (entity)
 *
 */
public class PagedListDataModel<T> extends DataModel {

    /** determines how much rows is needed to load for display at once */
    private int pageSize = 0;

    /** index of current row. Index is used as a way for JSF to place the data having nothing to search. */
    private int rowIndex = -1;

    /** The currently loaded page of data */
    private DataPage<T> currentPage = null;

    /** Object that implements fetching of page data */
    ILazyLodingTableDataSupport<T> lazyLodingTableDataSupport = null;

    /**
     * Cleans the current page data
     */
    public void cleanCurrentPage() {
        if (currentPage != null) {
            currentPage.clearDataPage();
        }
    }

    /**
     * Constructor
     *
     * @param pageSize
     *            The data chunk size (how much rows will be displayed in single page)
     */
    public PagedListDataModel(int pageSize) {
        // The page size is fixed for the life of this model and is passed to every fetchDataPage
        // call.
        this.pageSize = pageSize;
    }

    /**
     * We can not reset data model manually, data is fetched page by page on demand
     */
    @Override
    public void setWrappedData(Object wrappedData) {
        // Always throws, because rows come only from the lazy loading support, one page at a time.
        throw new UnsupportedOperationException("setWrappedData");
    }

    /**
     * Returns index of current row that is loaded for display
     */
    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Sets index of row to be loaded for display
     */
    @Override
    public void setRowIndex(int index) {
        this.rowIndex = index;
    }

    /**
     * Returns table rows total count as fetched from the server.
     */
    @Override
    public int getRowCount() {
        // The first call fetches a page. If no lazy loading support has been set, this ends in a
        // NullPointerException.
        if (currentPage == null) {
            currentPage = getRefreshPage();
        }

        // The long total is narrowed to int, so totals above Integer.MAX_VALUE wrap.
        return ((Long) currentPage.getTotalRowCount()).intValue();
    }

    /**
     * Fetch a paged data [data chunk] from the server
     *
     * @return DataPage object that carries paged data
     */
    private DataPage<T> getRefreshPage() {
        long startNextRow = 0;
        if (currentPage != null) {
            startNextRow = rowIndex;
        }

        // A new page is fetched only when rowIndex falls outside [startRow, endRow). For example,
        // a page covering 300 to 600 with rowIndex 650 triggers a fetch that starts at 650, not at
        // 600.
        if ((currentPage == null) || (startNextRow < currentPage.getStartRow()) || (startNextRow >= currentPage.getEndRow())) {
            long totalRowsCount = lazyLodingTableDataSupport.getTotalRowsCount();
            // An index at or beyond the total wraps back to row 0, and rowIndex is reset with it.
            if (startNextRow >= totalRowsCount) {
                setRowIndex(0);
                startNextRow = 0;
            }

            if (null == currentPage) {
                // On the first load the current row index is the start, and the initial -1 counts
                // as 0.
                startNextRow = rowIndex == -1 ? 0 : rowIndex;
            }

            currentPage = lazyLodingTableDataSupport.fetchDataPage(startNextRow, pageSize);
            // A page that reports start 0 is stamped with the requested start. A page that reports
            // its own start keeps it.
            if (currentPage.getStartRow() == 0) {
                currentPage.setStartRow(startNextRow);
            }
            // The total is kept on the page so that getRowCount does not query the support again.
            currentPage.setTotalRowsCount(totalRowsCount);
        }

        return currentPage;
    }

    /**
     * Retrieves specific row data from current page
     */
    @Override
    public Object getRowData() {
        // Rejected before any fetch, so a negative index never reaches the server.
        if (rowIndex < 0) {
            throw new IllegalArgumentException("Invalid rowIndex for PagedListDataModel; not within currentPage");
        }

        currentPage = getRefreshPage();

        // check index against page-start's real index (not 0, but comes from DB)
        long startRow = currentPage.getStartRow();
        // rowIndex is absolute. With the page starting at 300 and rowIndex 305, list element 5 is
        // returned.
        return currentPage.getData().get((int) (rowIndex - startRow));
    }

    @Override
    public Object getWrappedData() {
        // Stays null until getRowCount, isRowAvailable or getRowData has loaded a page.
        if (currentPage == null) {
            return null;
        }

        return currentPage.getData();
    }

    /**
     * Checks if row at current index is available (not available if row index is negative, must be less than {@link #getRowCount()})
     */
    @Override
    public boolean isRowAvailable() {
        if (currentPage == null) {
            currentPage = getRefreshPage();
        }

        int rowIndex = getRowIndex();
        if (rowIndex < 0) {
            return false;
        }

        // Checked against the total row count, not the loaded page. A row can be available before
        // it is loaded, and getRowData fetches it.
        if (rowIndex >= getRowCount()) {
            return false;
        }

        return true;
    }

    public void setLazyLodingTableDataSupport(ILazyLodingTableDataSupport<T> lazyLodingTableDataSupport) {
        this.lazyLodingTableDataSupport = lazyLodingTableDataSupport;
    }

}
