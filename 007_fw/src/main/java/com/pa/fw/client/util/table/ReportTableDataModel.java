/*
 * Serves a list of report rows to a JSF table, keeping its own list and row index and overriding
 * each ListDataModel accessor to use them.
 */
package com.pa.fw.client.util.table;

import java.util.List;

import javax.faces.model.ListDataModel;

public class ReportTableDataModel<T extends RowPDM> extends ListDataModel {

    private List<T> data;
    /**
     * -1 means no row is selected.
     */
    private int rowIndex = -1;

    /**
     * Constructor
     */
    public ReportTableDataModel() {
    }

    public ReportTableDataModel(List<T> dataList) {
        this.data = dataList;
    }

    @Override
    public int getRowCount() {
        // A null list counts as zero rows.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getRowData() {
        // Out-of-range reads return null instead of throwing: with three rows, index 3 or -1
        // yields null.
        if (!isRowAvailable()) {
            return null;
        } else {
            return data.get(rowIndex);
        }
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public Object getWrappedData() {
        return getData();
    }

    @Override
    public boolean isRowAvailable() {
        if (data == null) {
            return false;
        } else if (rowIndex < 0 || rowIndex >= data.size()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setWrappedData(Object data) {
        // Unchecked cast: a non-List argument throws ClassCastException, but element types are not
        // checked.
        setData((List<T>) data);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

}
