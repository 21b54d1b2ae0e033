/*
 * Backs a list view of end-user authentication entries. The getter pulls DTOs from
 * EndUserAuthenticationPL, wraps each one in an EndUserAuthenticationPDM and keeps the result in
 * rcptValidationConfigs. Deleting, looking up by uid, counting rows and counting checked rows all
 * work on that kept list. Delete and clean() set the list to null, so the counts drop to zero
 * until the getter runs again. The PL must be injected through its setter before the getter or
 * delete is used. The item-based CRUD methods of the base class are stubs.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.pem.pdm.EndUserAuthenticationPDM;
import com.welrizo.esg.client.setting.pem.presentation.EndUserAuthenticationPL;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

import java.util.ArrayList;
import java.util.List;

@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/pem/enduserauthentication.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBEndUserAuthentication extends BaseItemCrudBB<EndUserAuthenticationDTO>
    implements Cleanable
{
	private EndUserAuthenticationPL listRcptValidationConfigPL;
	private List<EndUserAuthenticationPDM> rcptValidationConfigs;
	
	public List<EndUserAuthenticationPDM> getRcptValidationConfigs() {
		// Each call throws away the previous list and builds a new one from the PL, so selection
		// flags held in the older PDM objects are not carried over.
		if(rcptValidationConfigs != null)
			setRcptValidationConfigs(null);
		rcptValidationConfigs = new ArrayList<EndUserAuthenticationPDM>();
		List<EndUserAuthenticationDTO> dtos = getListRcptValidationConfigPL().getListRcptValidationConfigs();
		// Rows are built only when the PL returned a list and the PL's own user context reports
		// success; an empty list with success gives an empty table.
		if(dtos != null && listRcptValidationConfigPL.getUserContext().isSuccess()){
			for(EndUserAuthenticationDTO dto:dtos)
				rcptValidationConfigs.add(new EndUserAuthenticationPDM(dto));
		}else{ //when the returned value is null or the user context is not success, an empty item is created
			// On failure, the messages are read out for display and one blank DTO row is added, so
			// the view gets a single empty row rather than none.
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			EndUserAuthenticationDTO newListRcptValidationConfigDTO = new EndUserAuthenticationDTO();
			rcptValidationConfigs.add(new EndUserAuthenticationPDM(newListRcptValidationConfigDTO));
		}

		return rcptValidationConfigs;
	}
	
	public String addOrEditRcptValidationConfigs(){
		return "success";
	}
	
	public String editEndUserAuthentication(){		
		return "success";
	}
	
	/**
	 * this method is used for deleting the selected entries.
	 * It calls the PL for deleting each selected item and stops at the first failure.
	 */
	public void deleteRcptValidationConfigs() throws Exception{
		// Works on the list built by the last getter call and deletes by uid through the PL one
		// entry at a time, so entries deleted before a failure stay deleted.
		if(rcptValidationConfigs != null){
			for(EndUserAuthenticationPDM rcptValidationConfig: rcptValidationConfigs){
				if(rcptValidationConfig.getIsSelected()){
					listRcptValidationConfigPL.deleteListRcptValidationConfigById(
							rcptValidationConfig.getDm().getUid());
					if(!listRcptValidationConfigPL.getUserContext().isSuccess())
						break;
				}
			}	
		}
		// Cleared after deleting, so getSize and getRowsChecked read 0 and the next getter call
		// reloads the list from the PL.
		rcptValidationConfigs =null;
	}
	
	public EndUserAuthenticationDTO getListRcptValidtionConfigDTO(String uid){		
		// Goes through the getter, so every lookup reloads the list from the PL and replaces the
		// kept one. Entries with a null uid never match, and null is returned when nothing
		// matches.
		List<EndUserAuthenticationPDM> pdms = getRcptValidationConfigs();		
		for(EndUserAuthenticationPDM pdm: pdms){
			if(pdm.getDm().getUid() != null && pdm.getDm().getUid().equals(uid))
				return pdm.getDm();
		}		
		return null;
	}
	

	public void setRcptValidationConfigs(
			List<EndUserAuthenticationPDM> rcptValidationConfigs) {
		this.rcptValidationConfigs = rcptValidationConfigs;
	}


	@Override
	public void clean() {		
		// Drops the kept rows when clean() is called; the getter rebuilds them on its next use.
		rcptValidationConfigs = null;
	}

	//--stub implementations of the base class methods
	@Override
	public EndUserAuthenticationDTO findItemById(Long id) {
		return null;
	}

	@Override
	public EndUserAuthenticationDTO getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	public void refreshList() {		
		//no need to do anything
	}

	@Override
	public EndUserAuthenticationDTO saveItem(EndUserAuthenticationDTO item) {
		return null;
	}

	@Override
	public boolean validateItem(EndUserAuthenticationDTO item) {
		return false;
	}
	
	@Override
	public void deleteItem(EndUserAuthenticationDTO item) {
		// no need to implement		
	}


	public EndUserAuthenticationPL getListRcptValidationConfigPL() {
		return listRcptValidationConfigPL;
	}


	public void setListRcptValidationConfigPL(
			EndUserAuthenticationPL listRcptValidationConfigPL) {
		this.listRcptValidationConfigPL = listRcptValidationConfigPL;
	}
	

	public int getSize() {
		// Both the size and the checked count come from the kept list and read 0 when it is null,
		// for example after a delete or clean().
		if (rcptValidationConfigs != null)
			return rcptValidationConfigs.size();
		else
			return 0;
	}

	// Left empty, because the size is always derived from the list.
	public void setSize(int size) {
		// no need to implement
	}
	
	/**
	 * count the rows that are checked
	 * @return the number of selected rows
	 */
	public int getRowsChecked() {
		int rows = 0;
		if (rcptValidationConfigs != null) {	    	
	    	for (EndUserAuthenticationPDM rcptValidationConfig : rcptValidationConfigs) {
	    		if (rcptValidationConfig.isSelected())
	    			rows++;
	    	} 
	    }	    
	    return rows;
	}


	public void setRowsChecked(int rowsChecked) {
		//no need to implement
	}


}
