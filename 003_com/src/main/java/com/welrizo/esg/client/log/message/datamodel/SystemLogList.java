/*
 * Adapts the system log data model to the list interface of its base class. The first getCount or
 * getList call loads the current page from the data model, caches it, and copies the model's total
 * row count and page total. Every later request is answered from that cached page.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.system.dto.SystemLogDTO;

import java.util.List;

public class SystemLogList extends LogBaseExtendedDataModel<SystemLogDTO , Long> {
	
	private SystemLogDataModel dataModel = null;
	private int count = 0;
	private List<SystemLogDTO> dataList = null;
	
	
	public SystemLogDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(SystemLogDataModel dataModel) {
		this.dataModel = dataModel;
	}

	
	
	@Override
	public SystemLogDTO findById(Long id) {
		// No lookup by id is done; the result is always null.
		return null;
	}

	@Override
	public Long getCount() {
		// count is set only by getData, so the page is loaded first to make the count valid.
		if (dataList == null) {
			dataList = getData();
		}
		return new Long(count);	
	}

	@Override
	public List<SystemLogDTO> getList(Integer firstRow, Integer maxResults) {
		// The row range arguments are not used, because the data model already returns one page.
		if (dataList == null) {
			dataList = getData();
		}
		return dataList;
	}
	
	public List<SystemLogDTO> getData() {
		List<SystemLogDTO> tmpList = null;
		tmpList = dataModel.getData();
		// When the total is zero, count and totalPage are left unchanged, which means 0 on a new
		// list.
		if(dataModel.getTotalMessageCount() > 0) {
			this.count = dataModel.getTotalMessageCount();
			setTotalPage(dataModel.getTotalPage());
		}
		
		return tmpList;
	}
	
	private int currPage;

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	private int rowsPerpage;

	
	public void setRowsPerpage(int rowsPerpage) {
		this.rowsPerpage = rowsPerpage;
	}

	public int getRowsPerpage() {
		return rowsPerpage;
	}
	
	private int totalPage;
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
	

}
