/*
 * Adapts ConsoleLogDataModel to LogBaseExtendedDataModel. The first getCount or getList call loads
 * the model's current page once into dataList, and the model's total row and page counts are
 * copied into count and totalPage. Paging is left to the model, so the requested row range is not
 * used.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;

import java.util.List;

public class ConsoleLogList  extends LogBaseExtendedDataModel<ConsoleLogDTO, Long> {
   
    private ConsoleLogDataModel dataModel = null;
    private int count = 0;
    private List<ConsoleLogDTO> dataList = null;
    private int currPage;
    private int rowsPerpage;
    private int totalPage;
    
    /**
     * @return the dataModel
     */
    public ConsoleLogDataModel getDataModel() {
        return dataModel;
    }
    /**
     * @param dataModel the dataModel to set
     */
    public void setDataModel(ConsoleLogDataModel dataModel) {
        this.dataModel = dataModel;
    }
   
    /**
     * No lookup by id is done; the result is always null.
     */
    public ConsoleLogDTO findById(Long id) {
	return null;
    }
    
    
    /**
     * Loads the page when nothing is cached, since count is set only inside getData.
     */
    public Long getCount() {
        if (dataList == null)
            dataList = getData();
        return new Long(count);
    }
    
    public List<ConsoleLogDTO> getList(Integer firstRow, Integer maxResults) {
        if (dataList == null)
            dataList = getData();
        return dataList;
    }
    
     
    /**
     * Every call asks the model again. count and totalPage are updated only when the model reports
     * rows; with zero rows they keep their earlier values, which start at 0.
     */
    public List<ConsoleLogDTO> getData(){
	    List<ConsoleLogDTO> tmpList = null;
	    tmpList = dataModel.getData();
	    //Get the total message count
	    if (dataModel.getTotalMessageCount() > 0){
		this.count = dataModel.getTotalMessageCount();
		this.setTotalPage(dataModel.getTotalPage());
	    }
	return tmpList;
    }
    
     public  void setCurrPage(int currPage){
	this.currPage = currPage;
    }
    
    public int getCurrPage(){
	return this.currPage;
    }
    
    public void setRowsPerpage(int rowsPerpage){
	this.rowsPerpage = rowsPerpage;
    }
    
    public int getRowsPerpage(){
        return this.rowsPerpage;
    }
   
    public void setTotalPage(int totalPage){
	this.totalPage = totalPage;
    }
    
    public int getTotalPage(){
	return this.totalPage;
    }
}
