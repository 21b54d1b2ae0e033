/*
 * Adapts the PEM audit log data model to the list interface of its base class. The first getCount
 * or getList call pulls the current page from the data model, caches it, and copies the model's
 * total row count and page total. Every later request gets the cached page, whatever row range it
 * asks for.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;

import java.util.List;

public class PEMAuditLogList extends LogBaseExtendedDataModel<PEMAuditLogDTO , Long> {
	
	private PEMAuditLogDataModel dataModel = null;
	private int count = 0;
	private List<PEMAuditLogDTO> dataList = null;

	public PEMAuditLogDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(PEMAuditLogDataModel dataModel) {
		this.dataModel = dataModel;
	}

	@Override
	public PEMAuditLogDTO findById(Long id) {
		// No lookup by id is done; the result is always null.
		return null;
	}

	@Override
	public Long getCount() {
		// count is filled only as a side effect of getData, so the page has to be loaded before
		// count is read.
		if (dataList == null) {
			dataList = getData();
		}
		return new Long(count);	
	}

	@Override
	public List<PEMAuditLogDTO> getList(Integer firstRow, Integer maxResults) {
		// firstRow and maxResults are not used, because the data model already returns a single
		// page.
		if (dataList == null) {
			dataList = getData();
		}
		return dataList;
	}
	
	public List<PEMAuditLogDTO> getData() {
		List<PEMAuditLogDTO> tmpList = null;
		tmpList = dataModel.getData();
		// When the total is zero, count and totalPage keep their earlier values, which are 0 on a
		// new list.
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
