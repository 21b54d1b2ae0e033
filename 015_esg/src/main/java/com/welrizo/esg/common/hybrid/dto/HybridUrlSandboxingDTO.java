/*
 * Holds URL sandboxing settings as a global item list, a per-item list and a wrap flag. Whenever
 * the global list is empty, its getter adds one default item carrying the whitelist constant, so
 * every read of that list sees at least one entry. The enabled flag is computed on each read from
 * the items' wrap settings, and clone deep-copies both lists item by item.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class HybridUrlSandboxingDTO extends BaseCloneableDTO {

	private boolean wrapInsigned = false;
	private List<HybridUrlSandboxingItemDTO> globalUrlSandboxingItemList = null;
	private List<HybridUrlSandboxingItemDTO> urlSandboxingItemList = null;
	private boolean urlSandboxingEnabled = false;

	public boolean isUrlSandboxingEnabled() {

		// get(0) cannot fail, because the getter seeds an empty global list. The flag is true if
		// the first global item wraps URLs, otherwise if any per-item entry does. It is
		// overwritten on every call, so a value passed to the setter is lost at the next read.
		urlSandboxingEnabled = getGlobalUrlSandboxingItemList().get(0).isWrapUrls();

		if(!urlSandboxingEnabled){
			int size = getUrlSandboxingItemList().size();
			for(int i=0; i<size; i++){
				HybridUrlSandboxingItemDTO dto = getUrlSandboxingItemList().get(i);
				urlSandboxingEnabled = dto.isWrapUrls();
				if(urlSandboxingEnabled){
					break;
				}
			}
		}
		return urlSandboxingEnabled;
	}
	public void setUrlSandboxingEnabled(boolean urlSandboxingEnabled) {
		this.urlSandboxingEnabled = urlSandboxingEnabled;
	}
	public void setWrapInsigned(boolean wrapInsigned){
		this.wrapInsigned = wrapInsigned;
	}
	public boolean isWrapInsigned(){
		return wrapInsigned;
	}
	public List<HybridUrlSandboxingItemDTO> getGlobalUrlSandboxingItemList() {
		if(globalUrlSandboxingItemList == null){
			globalUrlSandboxingItemList = new ArrayList<HybridUrlSandboxingItemDTO>();
		}

		if(globalUrlSandboxingItemList.size() == 0){
			HybridUrlSandboxingItemDTO dto = new HybridUrlSandboxingItemDTO();
			dto.setWhiteList(Constants.HYBRID_URL_SANDBOXING_WHITE_LIST);
			globalUrlSandboxingItemList.add(dto);
		}
		return globalUrlSandboxingItemList;
	}
	public void setGlobalUrlSandboxingItemList(
			List<HybridUrlSandboxingItemDTO> globalUrlSandboxingItemList) {
		this.globalUrlSandboxingItemList = globalUrlSandboxingItemList;
	}
	public List<HybridUrlSandboxingItemDTO> getUrlSandboxingItemList() {
		if(urlSandboxingItemList == null){
			urlSandboxingItemList = new ArrayList<HybridUrlSandboxingItemDTO>();
		}
		return urlSandboxingItemList;
	}
	public void setUrlSandboxingItemList(
			List<HybridUrlSandboxingItemDTO> urlSandboxingItemList) {
		this.urlSandboxingItemList = urlSandboxingItemList;
	}

	public Object clone()throws CloneNotSupportedException{
		HybridUrlSandboxingDTO that = new HybridUrlSandboxingDTO();
		that.setWrapInsigned(isWrapInsigned());

		// Calling the getter on the new copy seeds its list with a default whitelist item. After
		// this loop the copy therefore holds that seed followed by copies of every source item.
		int size = getGlobalUrlSandboxingItemList().size();
		for(int i=0; i<size; i++){
			that.getGlobalUrlSandboxingItemList().add((HybridUrlSandboxingItemDTO)getGlobalUrlSandboxingItemList().get(i).clone());
		}

		
		//remove WHITELIST if the size > 1.
		size = that.getGlobalUrlSandboxingItemList().size();
		for(int i=0; i<size; i++){
			HybridUrlSandboxingItemDTO tmpDto = that.getGlobalUrlSandboxingItemList().get(i);
			
			// size shrinks with each removal, so matching items are dropped only while more than
			// one remains, and i-- rechecks the slot the next item shifted into. Example: a source
			// of just the seed gives [seed, seedCopy], and the first is removed, leaving
			// [seedCopy].
			if(size>1 && Constants.HYBRID_URL_SANDBOXING_WHITE_LIST.equalsIgnoreCase(tmpDto.getWhiteList())){
				that.getGlobalUrlSandboxingItemList().remove(i);
				size--;
				i--;
			}
		}

		size = getUrlSandboxingItemList().size();
		for(int i=0; i<size; i++){
			that.getUrlSandboxingItemList().add((HybridUrlSandboxingItemDTO)getUrlSandboxingItemList().get(i).clone());
		}

		
		return that;
	}

}
