/*
 * Holds a list of phishing rule items and one current item, each created lazily by its getter so
 * that neither getter returns null. clone deep-copies the list by cloning each item. The current
 * item is not carried over, so the copy creates a fresh one on first access.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.List;

public class HybridUrlSandboxingPhishingDTO extends BaseCloneableDTO {

	private List<HybridUrlSandboxingPhishingItemDTO> pItemList = null; //phishing item list
	private HybridUrlSandboxingPhishingItemDTO currItemDto = null;

	public Object clone()throws CloneNotSupportedException{
		HybridUrlSandboxingPhishingDTO that = new HybridUrlSandboxingPhishingDTO();

		// The new object's list getter creates its empty list before the first add.
		int size = getpItemList().size();
		for(int i=0; i<size; i++){
			
			HybridUrlSandboxingPhishingItemDTO dto = getpItemList().get(i);
			that.getpItemList().add((HybridUrlSandboxingPhishingItemDTO)dto.clone());
		}

		return that;
	}	
	public HybridUrlSandboxingPhishingItemDTO getCurrItemDto() {
		if(currItemDto == null){
			currItemDto = new HybridUrlSandboxingPhishingItemDTO();
		}
		return currItemDto;
	}
	public void setCurrItemDto(HybridUrlSandboxingPhishingItemDTO currItemDto) {
		this.currItemDto = currItemDto;
	}
	public List<HybridUrlSandboxingPhishingItemDTO> getpItemList() {
		if(pItemList == null){
			pItemList = new ArrayList<HybridUrlSandboxingPhishingItemDTO>();
		}
		return pItemList;
	}
	public void setpItemList(List<HybridUrlSandboxingPhishingItemDTO> pItemList) {
		this.pItemList = pItemList;
	}
}
