/*
 * Reads code/decode entries through an injected CodeDecodeFacade and turns them into JSF select
 * items, each with the entry as its value and its Localizer text as its label. Family lookups feed
 * the protocol, timezone and select-item helpers. facade starts null, so setFacade must be called
 * before any finder.
 */
package com.pa.fw.client.codedecode.presentation;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.cdc.facade.CodeDecodeFacade;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public class CodeDecodePL extends BasePresentationLogic{
	private CodeDecodeFacade facade = null;

	public CodeDecodeFacade getFacade() {
		return facade;
	}
    
    public void setFacade(CodeDecodeFacade facade) {
		this.facade = facade;
	}
    
    public List<CodeDecode> findByFamily(String family){
    	return facade.findByFamily(family);
    }
    
    public List<CodeDecode> findByParentKey(String parentKey){
    	return facade.findByParentKey(parentKey);
    }
    
    public CodeDecode findByKey(String key){
    	return facade.findByKey(key);
    }
    
    public List<SelectItem> getSelectItems(String family){
    	List<CodeDecode> codeDecodes = findByFamily(family);

		return getSelectItems(codeDecodes);
	}

	/**
	 * Static and needing no facade; a null list throws at size().
	 */
	public static List<SelectItem> getSelectItems(List<CodeDecode> codeDecodes) {
		List<SelectItem> selectItems = new ArrayList<SelectItem>(codeDecodes.size());
		
		for(CodeDecode codeDecode : codeDecodes){
			SelectItem selectItem = new SelectItem(codeDecode, Localizer.getCodeDecodeStr(codeDecode));
			selectItems.add(selectItem);
		}
		
		return selectItems;
	}
	
	public List<CodeDecode> findProtocolList(){
    	// Keeps the family order while skipping the two hidden keys; each getKey() must be
    	// non-null.
    	List<CodeDecode> codeDecodes = findByFamily("PROTOCOLS");
    	List<CodeDecode> codeDecodesNew = new ArrayList<CodeDecode>();
    	//the PROTOCOL_NONE and PROTOCOL_UNKNOWN key are hidden
    	for(CodeDecode codeDecode: codeDecodes) {
    		if(!(codeDecode.getKey().equals("PROTOCOL_NONE")||codeDecode.getKey().equals("PROTOCOL_UNKNOWN"))){
    			codeDecodesNew.add(codeDecode);
    		}
    	}
    	return codeDecodesNew; 
    }

	/**
	 * Build the select items for the timezones
	 */
	public SelectItem[] findTimeZones() {
		// get selection
		List<CodeDecode> codeDecodes = findByFamily("TIMEZONE");
		// A null family list gives an empty array rather than an exception.
		if (codeDecodes == null) {
			return new SelectItem[0];
		}
		// create select item
		SelectItem[] items = new SelectItem[codeDecodes.size()];

		int i=0;
		for (CodeDecode cdc : codeDecodes) {
			items[i++] = new SelectItem(cdc, Localizer.getCodeDecodeStr(cdc));
		}

		return items;
	}
	
	/**
	 * Obtain the timezone whose extra data matches the passed value, falling back to GMT
	 *
	 */
	public CodeDecode findTimezoneByExtraData(String extraData) {
		CodeDecode gmt = null;
		// get selection
		List<CodeDecode> codeDecodes = findByFamily("TIMEZONE");
		// Returns the first exact match at once; otherwise it returns the last entry whose extra
		// data is GMT, or null if there is none. extraData must be non-null, since equals is
		// called on it.
		for (CodeDecode cdc : codeDecodes) {
			// get the extradata
			String currExtraData = cdc.getExtraData();
			
			// see if we have a match
			if (extraData.equals(currExtraData)) {
		    	return cdc;
			}	
			// if we have a GMT, store it
			if("GMT".equals(currExtraData)) {
				gmt = cdc;
			}
		}
		
		return gmt;		
	}	
	

}
