/*
 * Connects a DkimRuleDataModel to the keyed table model, supplying its rows and row count. The
 * first walk calls getList, which loads the page once via getData and keeps it in dataList.
 * getData copies the data model's total count and total pages, and clears listRow so the following
 * walk fetches again.
 */
package com.welrizo.esg.client.setting.dkim.datamodel;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;

import java.util.List;

public class DkimRuleList extends DkimRuleBaseExtendedDataModel<DkimRuleDTO, String> {

	private int currPage;
	private int rowsPerpage;
	private int totalPage;
	
	private int count = 0;

	public void updatePageNumToFirst() {
		if(dataModel!=null)
			dataModel.setCurrPage(1);
	}
	
	public DkimRuleDataModel getDataModel() {
		return dataModel;
	}
	public void setDataModel(DkimRuleDataModel dataModel) {
		this.dataModel = dataModel;
	}

	private DkimRuleDataModel dataModel = null;
	private List<DkimRuleDTO> dataList = null;

	@Override
	public DkimRuleDTO findById(String id) {
		return null;
	}

	@Override
	public Long getCount() {
		return new Long(count);
	}

	@Override
	public List<DkimRuleDTO> getList(Integer firstRow, Integer maxResults) {
		if(dataList == null)
			dataList = getData();
		return dataList;
	}
	
	public List<DkimRuleDTO> getData() {
		List<DkimRuleDTO> tmpList = null;
		
		this.listRow = null;
		
		// dataModel must be set before this call.
		tmpList = dataModel.getData();
		if (dataModel.getTotalMessageCount() > 0) {
			count = dataModel.getTotalMessageCount();
			this.setTotalPage(dataModel.getTotalPage());
		} else {
			// With no rows the count is zero, so getRowCount reports an empty table.
			count = 0;
			this.setTotalPage(0);
		}

		dataList = tmpList;
		
		return tmpList;
	}
	
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setRowsPerpage(int rowsPerpage) {
		this.rowsPerpage = rowsPerpage;
	}

	public int getRowsPerpage() {
		return rowsPerpage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
