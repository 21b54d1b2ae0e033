/*
 * Backs the filtering agent update page: it loads the current update settings and per-server
 * statuses through FilteringAgentUpdatePL, lets the user start an update at once or reschedule
 * one, and supplies the hour and minute choices for the schedule. currentItem is loaded lazily by
 * getCurrentItem through getNewItem, which also sets ifStandAlone, and refreshList reloads it.
 * isUpdating derives the updating flag from the virus server statuses, and updateNow uses it to
 * refuse a second run. Every call into the PL passes the user context that the PL itself returns,
 * and its messages are copied to the page when a call fails.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.FilteringAgentUpdatePL;
import com.welrizo.esg.common.setting.system.dto.FilteringAgentUpdateDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

/**
 * This class represents the BB FilteringAgentUpdate
 * 
 */
@ViewMappings( { 
@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp"				, name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp"						, name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/system/filteringAgentUpdate.jsp"	, name = "CLEANABLE_VIEW_SELF")
})
public class BBFilteringAgentUpdate extends BaseItemCrudBB<FilteringAgentUpdateDTO>
{
	private FilteringAgentUpdatePL filteringAgentUpdatePL;
	private String refreshRate = "10";
	private boolean updating;
	private boolean flag;
	private boolean pollEnabled = true;
	private boolean ifStandAlone = true;
	
	/**
	 * @return is flag
	 */
	public boolean isFlag()
	{
		return flag;
	}

	/**
	 * @param flag
	 */
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/**
	 * @return is Poll enabled
	 */
	public boolean isPollEnabled()
	{
		return pollEnabled;
	}

	public void setPollEnabled(boolean pollEnabled)
	{
		this.pollEnabled = pollEnabled;
	}

	/**
	 * @param updating
	 */
	public void setUpdating(boolean updating)
	{
		this.updating = updating;
	}

	public boolean isUpdating()
	{
		// getNewItem never returns null, because it falls back to an empty DTO, so after this call
		// the null check below passes.
		if (currentItem == null) getCurrentItem();
		if (currentItem != null)
		{
			// If any of the server doesn't have a final status, current state is updating
			for (UpdateStatus sta : currentItem.getVirusServerStatus())
			{
				// One status that is not final is enough to report an update in progress. A null
				// lastStatus would throw inside isFinalStatus, because it calls equals on it.
				if (!isFinalStatus(sta.getLastStatus()))
				{
					updating = true;
					return updating;
				}
			}
			// Reached when every status is final or the list is empty, so the page shows no update
			// in progress.
			updating = false;
		}
		return updating;
	}

	/**
	 * Sets the flag to true.
	 */
	public void setFlag()
	{
		this.flag = true;
	}

	/**
	 * @return All Hours
	 */
	public List<SelectItem> getHours()
	{
		List<SelectItem> hours = new ArrayList<SelectItem>();
		for (int i = 0; i < 24; i++)
		{
			String value = String.valueOf(i);
			// Pads single digits, so 5 becomes "05" and the list runs "00" to "23".
			if (i < 10)
				value = '0' + value;
			hours.add(new SelectItem(value, value));
		}
		return hours;
	}
	
	/**
	 * @return All Minutes
	 */
	public List<SelectItem> getMinutes()
	{
		List<SelectItem> minutes = new ArrayList<SelectItem>();
		for (int i = 0; i < 60; i += 10)
		{
			String value = String.valueOf(i);
			// Only i = 0 is below 10, and appending '0' gives "00", so the values are "00", "10",
			// "20", "30", "40", "50".
			if (i < 10)
				value += '0';
			minutes.add(new SelectItem(value, value));
		}
		return minutes;
	}

	/**
	 * @param status
	 * @return whether the status is a final one
	 */
	public boolean isFinalStatus(String status)
	{
		// The match is exact and case-sensitive against four labels, so any other text, such as a
		// progress label, counts as not final.
		if (status.equals("Up to date") || status.equals("Failure") 
				|| status.equals("Disabled") || status.equals("Not Licensed")) 
			return true;
		return false;
	}
	
	/**
	 * Do the update immediately
	 * 
	 * @return "success", or "fail" if an update is already running
	 * @throws Exception
	 */
	public String updateNow() throws Exception
	{
		// If the update is already updating now, should show the "Updating" message
		if (isUpdating())
		{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_scheduleupdate_updating", null, null);
			return "fail";
		}

		// getCurrentItem makes sure a loaded item is sent rather than null.
		FilteringAgentUpdateDTO dto = getFilteringAgentUpdatePL().updateFilteringAgentNow(getCurrentItem(), getUserContext());
		if (dto == null || getUserContext().isFailed())
		{	// Show the message
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			// Clears the messages after copying them to the page so they are not shown again on a
			// later request.
			getUserContext().clearMessages();
			dto = new FilteringAgentUpdateDTO();
		}
		else
		{	// Update succeeded, show the Updating message
			// Storing the returned DTO lets the next isUpdating call see the new server statuses.
			currentItem = dto;
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "label_scheduleupdate_updating", null, null);
		}
		return "success";
	}
	
	/**
	 * @param refreshRate
	 */
	public void setRefreshRate(String refreshRate)
	{
		this.refreshRate = refreshRate;
	}
	
	/**
	 * @return the refresh rate
	 */
	public String getRefreshRate()
	{
		return this.refreshRate;
	}
	
	@Override
	public FilteringAgentUpdateDTO getCurrentItem()
	{
		// Loads the item only once; refreshList or updateNow replace it later.
		if (currentItem == null) {
			currentItem = getNewItem();
		}
		return currentItem;
	}

	public boolean isIfStandAlone() {
		return ifStandAlone;
	}

	public void setIfStandAlone(boolean ifStandAlone) {
		this.ifStandAlone = ifStandAlone;
	}

	@Override
	public void deleteItem(FilteringAgentUpdateDTO item){
		
	}

	@Override
	public FilteringAgentUpdateDTO findItemById(Long id){
		return null;		
	}

	@Override
	public FilteringAgentUpdateDTO getNewItem(){
		FilteringAgentUpdateDTO dto = getFilteringAgentUpdatePL().getFilteringAgentUpdateDTO(getUserContext());
		if(dto==null){
			UIMessageUtils.readMessagesFromUserContext(getUserContext());
			getUserContext().clearMessages();
			dto = new FilteringAgentUpdateDTO();
			return dto;
		}
		// Requires at least one spam server status. If the first server name contains "Primary" or
		// "Secondary", ifStandAlone becomes false.
		String serverIp = dto.getSpamServerStatus().get(0).getServer();
		if(serverIp.contains("Primary") || serverIp.contains("Secondary")){
			ifStandAlone =false;
		}else{
			ifStandAlone =true;
		}
		return dto;
	}

	@Override
	public UserContext getUserContext(){
		return  filteringAgentUpdatePL.getUserContext();
	}

	/**
	 * Refresh filteringAgentUpdateDTO
	 */
	public void refreshList() 
	{
		FilteringAgentUpdateDTO tmpDTO = getNewItem();
		currentItem = tmpDTO;
	}
	
	@Override
	public FilteringAgentUpdateDTO saveItem(FilteringAgentUpdateDTO item){

		FilteringAgentUpdateDTO  dto = getFilteringAgentUpdatePL().reScheduleUpdate(item, getUserContext());
		// On failure it pauses three seconds and then returns the DTO, which may be null. Context
		// messages are left in place in that case.
		if(dto==null || !getUserContext().isSuccess()){
			try{
				Thread.sleep(3000);
			}catch(Exception e){
				
			}
		}else{
			// Success shows a fixed info message and clears the context messages.
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
			getUserContext().clearMessages();
		}
		return dto;
	}

	@Override
	public boolean validateItem(FilteringAgentUpdateDTO currentItem){
		// Accepts every item, so saveItem gets no checks from this class.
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
