/*
 * Backs the settings page for the URL database filtering and linking services. It holds one
 * WSEUrlDBDTO as the inherited currentItem, loaded lazily through FilterPL and replaced by
 * whatever FilterPL returns on save. Each read of the item recomputes the localChecked and
 * remoteChecked strings that drive the page's radio buttons. Save checks the host or IP fields,
 * then turns the DTO's returned error key into a faces message or a confirmation modal. The check
 * and refresh actions read currentItem directly, so they rely on getCurrentItem having loaded it
 * earlier in the page's life.
 */
package com.welrizo.esg.client.policy.filter.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.policy.filter.presentation.FilterPL;
import com.welrizo.esg.common.policy.filter.dto.WSEUrlDBDTO;
import com.welrizo.esg.utils.WebMailUtil;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

/**
 * Ties this bean to the page at /pages/wseUrl/wseUrl.jsp.
 */
@ViewMappings({
		@ViewMapping(view = "/pages/wseUrl/wseUrl.jsp", name = "CLEANABLE_VIEW_SELF"),
})

public class BBWseUrlDB extends BaseItemCrudBB<WSEUrlDBDTO> {
	
	private FilterPL filterPL;
	// Starts true but is recomputed from the appliance mode each time getCurrentItem reloads the
	// item.
	private boolean showLocalOption = true;
	// Holds either "checked" or "" for the local radio button, rewritten by getCurrentItem on
	// every call.
	private String localChecked = "";
	private String remoteChecked = "";
	//  The panel that displays the confirmation modal
    private boolean showModalPanel = false;

    public boolean isShowModalPanel() {
        return showModalPanel;
    }

    public void setShowModalPanel(boolean showModalPanel) {
        this.showModalPanel = showModalPanel;
    }
	
	public String getLocalChecked() {
		return localChecked;
	}

	public void setLocalChecked(String localChecked) {
		this.localChecked = localChecked;
	}

	public String getRemoteChecked() {
		return remoteChecked;
	}

	public void setRemoteChecked(String remoteChecked) {
		this.remoteChecked = remoteChecked;
	}

	public boolean isShowLocalOption() {
		return showLocalOption;
	}

	public void setShowLocalOption(boolean showLocalOption) {
		this.showLocalOption = showLocalOption;
	}

	public FilterPL getFilterPL() {
		return filterPL;
	}

	public void setFilterPL(FilterPL filterPL) {
		this.filterPL = filterPL;
	}

	@Override
	public void deleteItem(WSEUrlDBDTO item) {
	}

	@Override
	public WSEUrlDBDTO findItemById(Long id) {
		return null;
	}

	@Override
	public WSEUrlDBDTO getNewItem() {
		return new WSEUrlDBDTO();
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	public void refreshList() {
	}
	
	@Override
	public WSEUrlDBDTO saveItem(WSEUrlDBDTO item) {
		return null;
	}

    //    The action to save the WSE URL database settings
    public String saveWSEUrlDBDTO() {
        // Every path returns this outcome, so the same page is shown again with its messages.
        String ret = "webSecurityUrlPage";
        
        // Since && binds tighter than ||, a filtering service with the remote option fails when
        // urlDbIp is empty, or when it is neither a valid host name nor a valid IP. With the local
        // option this check is skipped.
        if ( currentItem.getServiceType().equals("filtering") &&
        		"remote".equals(currentItem.getUrlDbOptions()) &&
        		("".equals(currentItem.getUrlDbIp()) 
        		|| !WebMailUtil.isValidHostName( currentItem.getUrlDbIp() )
        		&& !WebMailUtil.isValidIp(currentItem.getUrlDbIp()) )
        		)
        {
        	String[] msg = new String[1];
			msg[0] = Localizer.getMessage("label_url_scan_location");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_host_ip_field", msg, null);
			// Clears the modal so a confirm dialog from an earlier save does not stay open beside
			// the validation error.
			setShowModalPanel(false);
        	return ret;
        }else if (currentItem.getServiceType().equals("linking") &&
        		("".equals(currentItem.getUrlDbIp2()) 
        		|| !WebMailUtil.isValidHostName( currentItem.getUrlDbIp2() )
        		&& !WebMailUtil.isValidIp(currentItem.getUrlDbIp2()) )
        		)
        {
        	String[] msg = new String[1];
			msg[0] = Localizer.getMessage("label_url_scan_location");
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_host_ip_field", msg, null);
			setShowModalPanel(false);
        	return ret;
        }
        
        
        // FilterPL returns the DTO that replaces currentItem, and its errMsgKey drives the
        // branches below. An empty key means the save worked.
        currentItem = getFilterPL().setWseUrlDbDTO( getCurrentItem() , getUserContext());
        
        // These codes ask the user to confirm a forced save
        if ("47".equals(currentItem.getErrMsgKey()) || "67".equals(currentItem.getErrMsgKey()) || "66".equals(currentItem.getErrMsgKey()))
        {
        	setShowModalPanel(true);
        }else if ("2310".equals(currentItem.getErrMsgKey()) || "2311".equals(currentItem.getErrMsgKey()) || "2312".equals(currentItem.getErrMsgKey())){
        	setShowModalPanel(false);
        	
        	String messageKey = "";
        	if ("2310".equals(currentItem.getErrMsgKey()))
        	{
        		messageKey = "error_threatseeker_service_response_empty";
        	}else if ("2311".equals(currentItem.getErrMsgKey())){
        		messageKey = "error_threatseeker_service_response_fail";
        	}else if ("2312".equals(currentItem.getErrMsgKey())){
        		messageKey = "error_threatseeker_service_fail_to_connect_server";
        	}
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
        }else if (!"".equals(currentItem.getErrMsgKey())){
        	setShowModalPanel(false);
        	String[] msg = new String[1];
			msg[0] = currentItem.getErrMsgKey();
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
        } else {
        	String messageKey = "wse_url_db_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
			setShowModalPanel(false);
        }
        return ret;
    }
	
 // The action to save the WSE URL settings again with the force flag set
    public String forceSetURLDBOptions() {
        String ret = "";
        // The force flag is set on the DTO being saved. After the save, currentItem is the DTO
        // FilterPL returned, so the reset to "no" lands on that new object. This keeps the next
        // ordinary save from being forced.
        currentItem.setSetURLDataBaseForce("yes");
        ret = saveWSEUrlDBDTO();
        currentItem.setSetURLDataBaseForce("no");
        return ret;
    }

    //    Action to discard the pending settings and hide the confirmation panel
    public String cancelSetURLDBOptions() {
        String ret = "webSecurityUrlPage";
        setShowModalPanel(false);
        // Nulling the item makes the next getCurrentItem reload it from FilterPL, which discards
        // the user's unsaved edits.
        currentItem = null;
        return ret;
    }

	@Override
	public boolean validateItem(WSEUrlDBDTO item) {
		return false;
	}

	@Override
	public WSEUrlDBDTO getCurrentItem() {
		
		// The load happens only while currentItem is null, so one instance keeps the same item
		// until cancel clears it or save replaces it.
		if (null == currentItem)
		{
			currentItem = getFilterPL().getWseUrlDbDTO(getUserContext());
			// The keys excluded here are the ones the save action handles on its own. A load that
			// returns any of them, or an empty key, shows no message.
			if (!"".equals(currentItem.getErrMsgKey()) && !"47".equals(currentItem.getErrMsgKey()) && !"67".equals(currentItem.getErrMsgKey()) && !"66".equals(currentItem.getErrMsgKey()) && !"2310".equals(currentItem.getErrMsgKey()) && !"2311".equals(currentItem.getErrMsgKey()) && !"2312".equals(currentItem.getErrMsgKey())){
				String[] msg = new String[1];
				msg[0] = currentItem.getErrMsgKey();
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
			}
			String applianceValue = currentItem.getApplianceMode();
			// Only these three mode strings enable the local option. Any other value, null
			// included, hides it.
			if ("DUAL".equals(applianceValue) || "WWS+ESG".equals(applianceValue) || "WWS plus ESG".equals(applianceValue))
			{
				setShowLocalOption(true); 
			}else{
				setShowLocalOption(false);
			}
		}
		
		
		// A stored "local" setting that this appliance does not allow is shown as remote. If
		// urlDbOptions is neither "local" nor "remote", both strings keep their previous values.
		if ("local".equals(currentItem.getUrlDbOptions()))
		{
			if (isShowLocalOption())
			{
				localChecked = "checked";
				remoteChecked = "";
			}else{
				localChecked = "";
				remoteChecked = "checked";
			}
		}
		
		if ("remote".equals(currentItem.getUrlDbOptions()))
		{
			localChecked = "";
			remoteChecked = "checked";
		}
		
		return currentItem;
	}
	
	public void checkLinkingServiceStaus(ActionEvent event)
	{
		String messageKey;
		// A blank address, after trimming, is rejected with a message before the linking service
		// is contacted.
		String db_server = currentItem.getUrlDbIp2().trim();
		if (null == db_server || "".equals(db_server)){
			messageKey = "error_log_database_ip_address";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
			return;
		}
		// Return code 0 means success, 2309 and 2308 each get their own message, and every other
		// code gets the generic connection error.
		int retCode = getFilterPL().verifyLinkingService( getCurrentItem() , null );
		
		if ( 0==retCode )
		{
			messageKey = "label_linking_service_settings_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		} else if (2309 == retCode) {
			messageKey = "error_linking_service_settings_fail_to_connect";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} else if (2308 == retCode){
			messageKey = "error_linking_service_settings_fail_to_query";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} else {
			messageKey = "error_linking_service_connection";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
		
		return;
	}
	
	public void checkFilteringServiceStaus(ActionEvent event)
	{
		String messageKey;
		
		String db_server = currentItem.getUrlDbIp().trim();
		if (null == db_server || "".equals(db_server)){
			messageKey = "error_log_database_ip_address";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
			return;
		}
		// Only zero and non-zero are told apart here. Any non-zero code gives the same connection
		// error.
		int retCode = getFilterPL().verifyFilteringService( getCurrentItem() , null );
		
		if ( 0==retCode )
		{
			messageKey = "label_filtering_service_settings_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		} else {
			messageKey = "error_filtering_service_connection";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
		
		return;
	}
	
	public void checkThreatseekerServiceStaus(ActionEvent event)
	{
		String messageKey;
		
		// No address pre-check is done before this call, unlike the linking and filtering checks.
		int retCode = getFilterPL().verifyThreatseekerService( getCurrentItem() , null );
		
		if ( 0==retCode )
		{
			messageKey = "label_threatseeker_service_settings_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		} else if (retCode == 2310) {
			messageKey = "error_threatseeker_service_response_empty";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}else if (retCode == 2311) {
			messageKey = "error_threatseeker_service_response_fail";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}else if (retCode == 2312) {
			messageKey = "error_threatseeker_service_fail_to_connect_server";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} else {
			messageKey = "error_threatseeker_service_connection";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
		
		return;
	}
	
	public void refreshLinkingService(ActionEvent event)
	{
		String messageKey;
		String db_server = currentItem.getUrlDbIp2().trim();
		if (null == db_server || "".equals(db_server)){
			messageKey = "error_log_database_ip_address";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
			return;
		}
		// A refresh also refuses loopback and wildcard addresses, using the same message key as
		// for an empty address.
		if ("127.0.0.1".equals(db_server) || "localhost".equals(db_server)|| "0.0.0.0".equals(db_server)){
			messageKey = "error_log_database_ip_address";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
			return;
		}
		
		int retCode = getFilterPL().refreshLinkingService( getCurrentItem() , null );
		
		if ( 0==retCode )
		{
			messageKey = "label_linking_service_refresh_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		} else if (2309 == retCode) {
			messageKey = "error_linking_service_settings_fail_to_connect";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} else if (2308 == retCode){
			messageKey = "error_linking_service_settings_fail_to_query";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} else {
			messageKey = "error_linking_service_refresh";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
		
		return;
	}
	
	public void refreshThreatseekerService(ActionEvent event)
	{
		String messageKey;
		
		// Any non-zero return code from the refresh gets one generic refresh error message.
		int retCode = getFilterPL().refreshThreatseekerService( getCurrentItem() , null );
		
		if ( 0==retCode )
		{
			messageKey = "label_threatseeker_service_refresh_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		} else {
			messageKey = "error_Threatseeker_service_refresh";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		} 
		
		return;
	}

}
