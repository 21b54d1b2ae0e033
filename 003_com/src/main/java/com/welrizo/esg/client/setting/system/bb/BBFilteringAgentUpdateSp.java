/*
 * Backing bean that loads one update-settings DTO through the injected FilteringAgentUpdatePL,
 * offers hour and minute choices for a schedule, reports whether an update is still in progress,
 * starts an immediate update and saves a rescheduled one. The current item is loaded lazily by
 * getCurrentItem through getNewItem, and isUpdatingSp, updateNow and saveItem all work on it.
 * Every call reaches the PL, so filteringAgentUpdatePL must be set before any getter runs;
 * getUserContext dereferences it directly.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.setting.system.presentation.FilteringAgentUpdatePL;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

@ViewMappings({
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
    @com.pa.fw.client.cleanup.annotations.ViewMapping(view = "/pages/setting/system/filteringAgentUpdate.jsp", name="CLEANABLE_VIEW_SELF") 
})
public class BBFilteringAgentUpdateSp extends BaseItemCrudBB<FilteringAgentUpdateDTO> {
    private FilteringAgentUpdatePL filteringAgentUpdatePL;
    // Starts as the string "10" and holds whatever the setter stores.
    private String refreshRate = "10";
    private boolean updatingSp;
    
    private boolean flag;
    public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	// Runs the inherited save first and sets flag to true only if that call returns without
	// throwing.
	public void setFlag(){
		super.save();		
		flag=true;
	}
    
    
    public void setUpdatingSp(boolean updatingSp) {
        this.updatingSp = updatingSp;
    }
    public boolean isUpdatingSp() {
        // getCurrentItem assigns currentItem through getNewItem, which never returns null, so the
        // check below succeeds after this call.
        if(this.currentItem == null)
        {
            this.getCurrentItem();
        }
        if (this.currentItem != null) {
            // Returns true at the first status that is not final. If every status is final, or the
            // list is empty, the result is false.
            for (UpdateStatus sta : this.currentItem.getSpamServerStatus()) {
                if (!isFinalStatus(sta.getLastStatus())) {
                    updatingSp = true;
                    return updatingSp;
                }
            }
            updatingSp = false;
        }
        return updatingSp;
    }
    
    // Builds "00" through "23", using the same string as both value and label.
    public List<SelectItem> getHours() {
        List<SelectItem> hours = new ArrayList<SelectItem>();
        for(int i=0; i<24; i++) {
            String value = String.valueOf(i);
            if (i < 10) {
                value = "0" + value;
            }
            hours.add(new SelectItem(value, value));
        }
        return hours;
    }
    
    public List<SelectItem> getMinutes() {
        List<SelectItem> minutes = new ArrayList<SelectItem>();
        // Steps by 10. For i=0 the code appends "0" to give "00", then yields "10" to "50", six
        // entries in all.
        for(int i=0; i<60; i=i+10) {
            String value = String.valueOf(i);
            if (i < 10) {
                value = value + "0";
            }
            minutes.add(new SelectItem(value, value));
        }
        return minutes;
    }
    
    // Only these four exact, case-sensitive strings count as final, and any other text means still
    // in progress. status must not be null, because equals is called on it.
    public boolean isFinalStatus(String status) {
        if (!status.equals("Up to date") 
                && !status.equals("Failure")
                && !status.equals("Disabled")
                && !status.equals("Not Licensed")) {
            return false;
        } else {
            return true;
        }
    }
    
    public String updateNow() throws Exception {
        // While any status is still in progress, shows the updating warning and returns the "fail"
        // outcome without calling the PL.
        if (isUpdatingSp()) {
            com.pa.fw.client.faces.FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_scheduleupdate_updating", null, null);
            return "fail";
        }
        FilteringAgentUpdateDTO dto = getFilteringAgentUpdatePL().updateFilteringAgentNow(this.getCurrentItem(), getUserContext());
        // Success needs both a non-null DTO and a context that is not failed. The returned DTO
        // then replaces currentItem, so later status checks see the new state.
        if (dto != null && !getUserContext().isFailed()) {
            this.currentItem = dto;
            com.pa.fw.client.faces.FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_scheduleupdate_updating", null, null);
            getUserContext().clearMessages();
        } else {
        	// On failure, copies the context messages to the page and clears them. currentItem is
        	// left unchanged, and the method still returns "success".
        	com.pa.fw.web.utils.UIMessageUtils.readMessagesFromUserContext(getUserContext());
            getUserContext().clearMessages();
            dto = new FilteringAgentUpdateDTO();
        }
        return "success";
    }
    
    public void setRefreshRate(String refreshRate) {
        this.refreshRate = refreshRate;
    }
    public String getRefreshRate() {
        return refreshRate;
    }
    
    @Override
    public FilteringAgentUpdateDTO getCurrentItem() {
        if (currentItem == null) {
            currentItem = getNewItem();
        }
        return this.currentItem;
    }

    @Override
    public void deleteItem(FilteringAgentUpdateDTO item) {
        
    }

    @Override
    public FilteringAgentUpdateDTO findItemById(Long id) {
        return null;
    }

    @Override
    public FilteringAgentUpdateDTO getNewItem() {
        // Falls back to an empty DTO after showing and clearing context messages, so callers never
        // receive null.
        FilteringAgentUpdateDTO dto = getFilteringAgentUpdatePL().getFilteringAgentUpdateDTO(this.getUserContext());
        if (dto == null) {
            com.pa.fw.web.utils.UIMessageUtils.readMessagesFromUserContext(getUserContext());
            getUserContext().clearMessages();
            dto = new FilteringAgentUpdateDTO();
        }
        return dto;
    }

    @Override
    public UserContext getUserContext() {
        return filteringAgentUpdatePL.getUserContext();
    }

    // Reloads from the PL, which discards any edits held in the current item.
    public void refreshList() {
        FilteringAgentUpdateDTO tmpDTO = getNewItem();
        currentItem = tmpDTO;
    }

    @Override
    public FilteringAgentUpdateDTO saveItem(FilteringAgentUpdateDTO item) {
    	FilteringAgentUpdateDTO dto = getFilteringAgentUpdatePL().reScheduleUpdate(item, getUserContext());
        // On success, adds the info message and clears the context.
        if (dto != null && getUserContext().isSuccess()) {
            com.pa.fw.client.faces.FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
            getUserContext().clearMessages();
        } else {
            try {
                // On any other result, pauses the request thread for three seconds, ignores
                // interruption and returns the DTO, which may be null.
                Thread.sleep(3000);
            } catch (Exception e) {
                //ignore
            }
        }
        return dto;
    }

    // Accepts every item.
    @Override
    public boolean validateItem(FilteringAgentUpdateDTO currentItem) {
        
        return true;
    }

    public FilteringAgentUpdatePL getFilteringAgentUpdatePL() {
        return filteringAgentUpdatePL;
    }

    public void setFilteringAgentUpdatePL(
            FilteringAgentUpdatePL filteringAgentUpdatePL) {
        this.filteringAgentUpdatePL = filteringAgentUpdatePL;
    }

}
