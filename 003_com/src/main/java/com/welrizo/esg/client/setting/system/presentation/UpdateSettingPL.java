package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;

/**
 * Front end support for update and subscription settings.
 */
public class UpdateSettingPL extends
		BaseSystemSettingPL<UpdateSettingDTO> {

	/**
	 * Every call here delegates to the system facade; the ones without a context parameter use
	 * this PL's own context.
	 */
	public LicenseMode getLicenseMode() {
		return getSystemFacade().getLicenseMode(getUserContext());
	}
	/**
	 * gets the Update Settings
	 * 
	 * @param userContext
	 * @return
	 */
	public UpdateSettingDTO getUpdateSettingDTO(UserContext userContext) {
		return getSystemFacade().getUpdateSettingDTO(userContext);
	}

	/**
	 * sets the Update Settings
	 * 
	 * @param dto
	 * @param userContext
	 */
	public void setUpdateSettingDTO(UpdateSettingDTO dto, UserContext userContext) {
		getSystemFacade().setUpdateSettingDTO(dto, userContext);
	}

	/**
	 * gets the Subscription Settings
	 * 
	 * @param userContext
	 * @return
	 */
	public SubscriptionDTO getSubscriptionDTO(UserContext userContext) {
		return getSystemFacade().getSubscriptionDTO(userContext);
	}

	/**
	 * sets the Subscription Settings
	 * 
	 * @param dto
	 * @param userContext
	 */
	public void setSubscriptionDTO(SubscriptionDTO dto, UserContext userContext) {
		getSystemFacade().setSubscriptionDTO(dto, userContext);
	}

	/**
	 * This is a separate read path from getSubscriptionDTO, and the facade may shape its result
	 * differently.
	 */
	public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext userContext) {
		return getSystemFacade().getSubscriptionDTOForRiskVision(userContext);
	}

	/**
	 * The boolean comes from the facade as is; this class adds no check of its own.
	 */
	public boolean notifForHesChange(String notifyType, String mode, UserContext userContext) {
		return getSystemFacade().notifForHesChange(notifyType, mode, userContext);
	}
	
}
