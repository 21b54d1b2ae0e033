/*
 * Exposes MessageDataModel to the table as an ExtendedDataModel whose rows are keyed by messageId.
 * getList fetches the page from the data model once, whatever range is asked for, and keeps it.
 * getCount reports the total copied by getData, which is refreshed only when the data model has
 * messages. currPage, rowsPerpage and totalPage are held here and are not passed on to the data
 * model.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.welrizo.esg.common.log.message.dto.MessageDTO;

import java.util.List;

public class MessageList extends
		MessageBaseExtendedDataModel<MessageDTO, Long> {
	private MessageDataModel dataModel = null;
	private int count = 0;
	private List<MessageDTO> dataList = null;
	private int currPage;
	private int rowsPerpage;
	private int totalPage;

	public MessageDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(MessageDataModel dataModel) {
		this.dataModel = dataModel;
	}

	@Override
	public MessageDTO findById(Long id) {
		// Returns null, so a key outside the cached page has no row.
		return null;
	}

	@Override
	public Long getCount() {
		return new Long(count);
	}

	@Override
    public List<MessageDTO> getList(Integer firstRow, Integer maxResults)
    {   
        if(dataList == null)
        {
            dataList = getData();
        }   
        return dataList;
    }
	
	public List<MessageDTO> getData() {
		List<MessageDTO> tmpList = null;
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
