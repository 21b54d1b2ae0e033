/*
 * Pages through user-directory email addresses by running a search through UserDirectoryPL with
 * the parameters held in sp. Each search writes the total count, the page count and a clamped
 * current page into the pagination state inherited from BaseDataModel. setUserDirectoryPL must be
 * called before a search runs. Until setSp or getSp has stored parameters, searches return an
 * empty list.
 */
package com.welrizo.esg.client.setting.validation.pdm;

import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchParamDTO;
import com.welrizo.esg.common.setting.validation.dto.UDEmailAddressSearchResultDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;

public class UDEmailAddressDataModel extends BaseDataModel<UDEmailAddressDTO>{

	private UserDirectoryPL userDirectoryPL = null;
	private UDEmailAddressSearchParamDTO sp = null;
	
	/**
	 * Creates an empty parameter object on first use, so calling this getter also makes later
	 * searches run.
	 */
	public UDEmailAddressSearchParamDTO getSp() {
		if (sp == null) {
			sp = new UDEmailAddressSearchParamDTO();
		}
		return sp;
	}

	public void setSp(UDEmailAddressSearchParamDTO sp) {
		this.sp = sp;
	}

	public UserDirectoryPL getUserDirectoryPL() {
		return userDirectoryPL;
	}

	public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
		this.userDirectoryPL = userDirectoryPL;
	}

	/**
	 * Holds the last search result and is public, so callers can read or replace it directly.
	 */
	public List<UDEmailAddressDTO> data = null;
	
	@Override
	public List<UDEmailAddressDTO> getData() {
		if (data == null) {
			data = calculateData();
		} else {
			// recalculate is fixed to true, so every call after the first searches again; a null
			// result from the search keeps the previous list.
			boolean recalculate = true;
			if (recalculate) {
				List<UDEmailAddressDTO> tmpData = calculateData();
				if (tmpData != null) {
					data = tmpData;
				}
			}
		}
		return data;
	}
	
	private List<UDEmailAddressDTO> calculateData() {
		List<UDEmailAddressDTO> ret = new ArrayList<UDEmailAddressDTO>();
		if (sp != null) {
			// Passes null as the user context, leaving the presentation layer to supply or ignore
			// it.
			UDEmailAddressSearchResultDTO udEmailListDto = getUserDirectoryPL().getUDEmailAddressList(sp, null);
			// The total arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException.
			int dataCount = Integer.parseInt(udEmailListDto.getTotalCount());
			this.setTotalMessageCount(dataCount);
			ret = new ArrayList<UDEmailAddressDTO>(dataCount);
			if (dataCount > 0) {
				this.setTotalPage(WebMailUtil.getTotalPage(dataCount, this.getRowsPerpage()));
			    // Keeps the current page in range after results shrink: current page 7 with only 5
			    // pages becomes 5.
			    if (this.getCurrPage() > this.getTotalPage()){
			    	this.setCurrPage(this.getTotalPage());
			    }  			
			    ret = udEmailListDto.getEmailAddressList();
			} else {
				// An empty result resets paging to page 1 of 0 pages.
				this.setCurrPage(1);
				this.setTotalPage(0);
			}
		}
		return ret;
	}

}
