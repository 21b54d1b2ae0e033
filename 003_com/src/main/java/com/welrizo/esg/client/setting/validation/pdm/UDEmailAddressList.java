/*
 * Adapts UDEmailAddressDataModel to the LogBaseExtendedDataModel paging interface. getCount and
 * getList both fetch through getData on first use and keep the result in dataList, which later
 * calls reuse. setDataModel must be called before either, since getData dereferences the model.
 */
package com.welrizo.esg.client.setting.validation.pdm;

import com.welrizo.esg.client.log.message.datamodel.LogBaseExtendedDataModel;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressDTO;

import java.util.List;

public class UDEmailAddressList extends LogBaseExtendedDataModel<UDEmailAddressDTO, Long>{

	private UDEmailAddressDataModel dataModel = null;
	
	private int count = 0;
	private List<UDEmailAddressDTO> dataList = null;
	
	private int currPage;
	private int rowsPerpage;
	private int totalPage;
	
	public UDEmailAddressDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(UDEmailAddressDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getRowsPerpage() {
		return rowsPerpage;
	}

	public void setRowsPerpage(int rowsPerpage) {
		this.rowsPerpage = rowsPerpage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	@Override
	public UDEmailAddressDTO findById(Long id) {
		return null;
	}

	@Override
	public Long getCount() {
		if (dataList == null) {
			dataList = getData();
		}
		// Returns the count recorded by getData, or the earlier value (0 at start) when the
		// model's total was not positive.
		return new Long(count);
	}

	@Override
	public List<UDEmailAddressDTO> getList(Integer firstRow, Integer maxResults) {
		if (dataList == null) {
			dataList = getData();
		}
		return dataList;
	}
	
    public List<UDEmailAddressDTO> getData (){
    	List<UDEmailAddressDTO> tmpList = null;
    	tmpList = this.dataModel.getData();

		// Only a positive total updates count and totalPage, so an empty search leaves the earlier
		// values in place.
		if (this.dataModel.getTotalMessageCount() > 0) {
			count = this.dataModel.getTotalMessageCount();
			this.setTotalPage(this.dataModel.getTotalPage());
		}
		
		return tmpList;
    }
}
