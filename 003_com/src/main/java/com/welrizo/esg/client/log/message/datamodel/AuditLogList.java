/*
 * Adapts AuditLogDataModel to LogBaseExtendedDataModel. The first getCount or getList call loads
 * the model's current page once and caches it in dataList, copying the model's total row and page
 * counts into count and totalPage. The model does its own paging, so the requested row range is
 * not used.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;

import java.util.List;

public class AuditLogList extends LogBaseExtendedDataModel<AuditLogDTO, Long> {

    private AuditLogDataModel dataModel = null;
    private int count = 0;
    private List<AuditLogDTO> dataList = null;
    private int currPage;
    private int rowsPerpage;
    private int totalPage;

    /**
     * @return the dataModel
     */
    public AuditLogDataModel getDataModel() {
        return dataModel;
    }

    /**
     * @param dataModel
     *            the dataModel to set
     */
    public void setDataModel(AuditLogDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * No lookup by id is done; the result is always null.
     */
    public AuditLogDTO findById(Long id) {
        return null;
    }

    /**
     * Loads the page first when nothing is cached, because count is filled only as a side effect
     * of getData.
     */
    public Long getCount() {
        if (dataList == null)
            dataList = getData();
        return new Long(count);
    }

    public List<AuditLogDTO> getList(Integer firstRow, Integer maxResults) {
        if (dataList == null)
            dataList = getData();
        return dataList;
    }

    /**
     * Every call asks the model again. count and totalPage are copied only when the model reports
     * more than zero rows; otherwise they keep their earlier values, which start at 0.
     */
    public List<AuditLogDTO> getData() {
        List<AuditLogDTO> tmpList = null;
        tmpList = dataModel.getData();
        // Get the total message count
        if (dataModel.getTotalMessageCount() > 0) {
            this.count = dataModel.getTotalMessageCount();
            this.setTotalPage(dataModel.getTotalPage());
        }
        return tmpList;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getCurrPage() {
        return this.currPage;
    }

    public void setRowsPerpage(int rowsPerpage) {
        this.rowsPerpage = rowsPerpage;
    }

    public int getRowsPerpage() {
        return this.rowsPerpage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

}
