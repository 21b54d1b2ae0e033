/*
 * Backing bean for the file sandbox settings page. It lazily loads a FileSandboxSettingDTO through
 * FileSandboxSettingPL and aligns its mode with the subscription held by the BBSubscription
 * managed bean. After a load, a save or a status check, it turns the DTO's numeric error code into
 * JSF messages. The shared state is currentItem: getCurrentItem fills it on first access, and
 * every action works on that cached copy until cancel or a clean callback discards it. The
 * platform option list is built once from the same subscription check, and those callbacks do not
 * reset it.
 */
package com.welrizo.esg.client.setting.fileSandbox.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.fileSandbox.presentation.FileSandboxSettingPL;
import com.welrizo.esg.client.setting.system.bb.BBSubscription;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionStatue;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

@ViewMappings({
	@ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/fileSandbox/fileSandbox.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBFileSandboxSetting extends BaseCleanBB {
	

	// Injected through setFileSandboxSettingPL; every load, save and status check goes through it.
	private FileSandboxSettingPL fileSandboxSettingPL;
	
	// The settings being edited; null means the next getCurrentItem call reloads them from the
	// server.
	private FileSandboxSettingDTO currentItem;
	
	//The cached options for file sandbox platforms
	private List<SelectItem> fileSandboxPlatforms;
	
	
	// Loads only when nothing is cached, so repeated page bindings reuse one DTO and keep the
	// user's unsaved edits.
	public FileSandboxSettingDTO getCurrentItem() {
		if (currentItem == null) {
			currentItem = getFileSandboxSettingPL().getFileSandboxSettingDTO();
				if(currentItem == null){
					// A null DTO means the load failed. The messages left in the user context are
					// shown, and an empty DTO keeps the page bindable.
					UIMessageUtils.readMessagesFromUserContext(getFileSandboxSettingPL().getUserContext());				
					currentItem = new FileSandboxSettingDTO();
				}else{
					// Reports the load result, then forces the mode to something the subscription
					// allows.
					processErrorCode(currentItem);	
					
					checkFileSandboxLicense(currentItem);
					
				}
			}
		return currentItem;
	}
	
	// Without a valid ANTI_THREAT_SCOPE subscription, threat scope is switched off and the mode
	// becomes svtp, whatever the server returned.
	private void checkFileSandboxLicense(FileSandboxSettingDTO item){
		BBSubscription bbSubscription = (BBSubscription) FacesUtils.getManagedBean("BBSubscription");
		
		if(!checkFileSandboxStatusValid(bbSubscription.getCurrentItem())){
			item.setThreatScope(false);
			item.setMode("svtp");
		}else{
			// With a valid licence the mode is rewritten only when threat scope is on; otherwise
			// the loaded mode is kept.
			if(item.isThreatScope()){
				item.setThreatScope(true);
				item.setMode("threatScope");
			}
		}
		
	}

	// Load-time codes: 0 and -100 both count as success and only log, and -200 shows the
	// unreachable message. Any other value shows the generic failure message carrying that code,
	// e.g. 7.
	public void processErrorCode(FileSandboxSettingDTO dto) {
		int errorCode = dto.getErrorCode();
		if(-200 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_unaccess_error", null, null);
		} else if(0 == errorCode || -100 == errorCode){
			logger.info("config response successfully!");
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_failed_error", 
					new Object[]{dto.getErrorCode()}, null);
		}
	}
	// Runs the check on the cached DTO, then reads the error code the check left on that same DTO.
	// The empty outcome keeps JSF on the current view.
	public String checkStatus() {
		FileSandboxSettingDTO fileSandboxSettingDTO = getCurrentItem();
		getFileSandboxSettingPL().checkStatus(fileSandboxSettingDTO);
		processErrorMessageForCheckStatus(fileSandboxSettingDTO);
		return "";
	}
	
	private boolean checkFileSandboxStatusValid(SubscriptionDTO subscriptionDTO) {

		boolean statusValid = true;
		boolean hasFileSandboxModel = false;
		List<SubscriptionStatue> list = subscriptionDTO.getModelStatues();
		if (list != null) {
			// check ANTI_THREAT_SCOPE status
			int size = list.size();
			for (int i = 0; i < size; i++) {
				SubscriptionStatue tmp = list.get(i);
				if ("ANTI_THREAT_SCOPE".equals(tmp.getType())) {
					hasFileSandboxModel = true;
					// Only the first ANTI_THREAT_SCOPE entry decides; any status other than these
					// two counts as valid.
					if("not purchased".equals(tmp.getStatue()) || "Expired".equals(tmp.getStatue())){
						statusValid = false;
						break;
					}
					statusValid = true;
					break;
				}
			}
		}
		
		// Example: a null list, or one with no ANTI_THREAT_SCOPE entry, gives false. An
		// ANTI_THREAT_SCOPE entry marked Expired gives false, and one with another status gives
		// true.
		return hasFileSandboxModel && statusValid;
	}
	
	// Builds the mode options once and caches them; a list supplied through the setter is used as
	// is unless it is empty. The threatScope option is offered only with a valid subscription, and
	// svtp is always added last.
	public List<SelectItem> getFileSandboxPlatforms()
	   {
	     

	      if (this.fileSandboxPlatforms == null)
	    	  fileSandboxPlatforms = new ArrayList<SelectItem>();
	      if(fileSandboxPlatforms.isEmpty()&&fileSandboxPlatforms!= null){
          		BBSubscription bbSubscription = (BBSubscription) FacesUtils.getManagedBean("BBSubscription");
        	    
        		 if(checkFileSandboxStatusValid(bbSubscription.getCurrentItem())){
        			 fileSandboxPlatforms.add(new SelectItem("threatScope", Localizer.getMessage("label_fileSandbox_threatscope_mode")));
        		 }
        		 fileSandboxPlatforms.add(new SelectItem("svtp", Localizer.getMessage("label_fileSandbox_svtp_mode"))); 
        		
	    	  
	      }
	      
	     return fileSandboxPlatforms;
	   	  
	}
	
	// Sends the cached DTO to the server, then reports the error code found on it afterwards.
	public String save() {
		FileSandboxSettingDTO fileSandboxSettingDTO = getCurrentItem();
		getFileSandboxSettingPL().setFileSandboxSettingDTO(fileSandboxSettingDTO);
		processErrorMessage(fileSandboxSettingDTO);
		return "";
	}
	
	// Save codes: 0 is success. 1, 4, 5 and 6 each have their own message carrying the SVTP IP,
	// while 2 and 3 share one message carrying the code. -200 means unreachable, and anything else
	// gets the generic failure message with the code.
	public void processErrorMessage(FileSandboxSettingDTO dto) {
		int errorCode = dto.getErrorCode();
		if(0 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
		} else if(1 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_invalid_ip", 
					new Object[]{dto.getSVTPIp()}, null);
		} else if(2 == errorCode || 3 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_2_3",
					new Object[]{dto.getErrorCode()}, null);
		} else if(5 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_5", 
					new Object[]{dto.getSVTPIp()}, null);
		} else if(6 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_6",
					new Object[]{dto.getSVTPIp()}, null);
		} else if(4 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_4", 
					new Object[]{dto.getSVTPIp()}, null);
		}  else if(-200 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_unaccess_error", null, null);
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_failed_error", 
					new Object[]{dto.getErrorCode()}, null);
		}
	}
	
	// Same mapping as processErrorMessage, except that the success message for code 0 names the
	// status check.
	public void processErrorMessageForCheckStatus(FileSandboxSettingDTO dto) {
		int errorCode = dto.getErrorCode();
		if(0 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_fileSandbox_checkStatus_success", null, null);
		} else if(1 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_invalid_ip", 
					new Object[]{dto.getSVTPIp()}, null);
		} else if(2 == errorCode || 3 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_2_3",
					new Object[]{dto.getErrorCode()}, null);
		} else if(5 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_5", 
					new Object[]{dto.getSVTPIp()}, null);
		} else if(6 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_6",
					new Object[]{dto.getSVTPIp()}, null);
		} else if(4 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_errorCode_4", 
					new Object[]{dto.getSVTPIp()}, null);
		} else if(-200 == errorCode) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_unaccess_error", null, null);
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_message_fileSandbox_configd_failed_error", 
					new Object[]{dto.getErrorCode()}, null);
		}
	}

	// Drops the edited copy so unsaved changes are discarded and the next access reloads from the
	// server.
	public void cancel() {
		currentItem = null;
		
	}
	
	// The framework cleanup hooks reset only currentItem; fileSandboxPlatforms stays cached.
	@Override
	public void clean() {
		currentItem = null;
		
	}

	@Override
	public void cleanDataModel() {
		currentItem = null;
		
	}

	public FileSandboxSettingPL getFileSandboxSettingPL() {
		return fileSandboxSettingPL;
	}

	public void setFileSandboxSettingPL(FileSandboxSettingPL fileSandboxSettingPL) {
		this.fileSandboxSettingPL = fileSandboxSettingPL;
	}

	public void setFileSandboxPlatforms(List<SelectItem> fileSandboxPlatforms) {
		this.fileSandboxPlatforms = fileSandboxPlatforms;
	}
		// False when there is no subscription, when it is flagged invalid, when it has no model
		// status list, or when its key expiry is null or "Expired". This looks at the whole key,
		// not the ANTI_THREAT_SCOPE entry.
		public boolean isLicenseValid(){
		BBSubscription bbSubscription = (BBSubscription) FacesUtils.getManagedBean("BBSubscription");
		    if(bbSubscription.getCurrentItem()== null){
		    	return false;
		    }
			if(bbSubscription.getCurrentItem().isInValid()){
				return false;
			}else{
				List<SubscriptionStatue> status = bbSubscription.getCurrentItem().getModelStatues();
				if (status == null) {
					return false;
				}
				
				String expire = bbSubscription.getCurrentItem().getKeyExpire();
				 if (expire == null || expire.equals("Expired")){
					return false; 
				 }
				 return true;
			}
	}
		// Ignores its argument, so the property's value always comes from isLicenseValid.
		public void setLicenseValid(boolean valid){
			
		}
	
}
