/*
 * Adapts DeferralMessageDataModel to the table's ExtendedDataModel contract, with rows keyed by
 * each row's messageId through the base class. The first getList call pulls the page from the data
 * model and caches it, ignoring the requested range because the data model tracks its own page.
 * Later calls reuse that list. count and totalPage are copied from the data model only when it
 * reports messages, so a zero total leaves the earlier values.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;

import java.util.List;

public class DeferralMessageList extends MessageBaseExtendedDataModel<DeferralMessagesDTO, Long> {
	private DeferralMessageDataModel dataModel = null;
	private int count = 0;
	private List<DeferralMessagesDTO> dataList = null;
	private int currPage;
	private int rowsPerpage;
	private int totalPage;

	public DeferralMessageDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(DeferralMessageDataModel dataModel) {
		this.dataModel = dataModel;
	}

	@Override
	public DeferralMessagesDTO findById(Long id) {
		// Rows outside the cached page cannot be fetched, and the base class then stores null for
		// that key.
		return null;
	}

	@Override
	public Long getCount() {
		return new Long(count);
	}

	@Override
	public List<DeferralMessagesDTO> getList(Integer firstRow, Integer maxResults) {
		if (dataList == null) {
			dataList = this.getData();
		}
		return dataList;
	}

	public List<DeferralMessagesDTO> getData() {
		List<DeferralMessagesDTO> tmpList = null;
		tmpList = dataModel.getData();

		if (dataModel.getTotalMessageCount() > 0) {
			this.count = dataModel.getTotalMessageCount();

			this.setTotalPage(dataModel.getTotalPage());
		}
		dataList = tmpList;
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
