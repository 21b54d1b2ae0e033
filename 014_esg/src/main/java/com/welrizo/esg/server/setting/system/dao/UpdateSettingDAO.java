/*
 * Declares access to update settings, subscription data, the license string and license mode, and
 * HES change notifications. Each setting has a plain setter returning void and a FCWizard variant
 * returning a String.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface UpdateSettingDAO extends BaseDAO {

	public UpdateSettingDTO getUpdateSettingDTO();

	public void setUpdateSettingDTO(UpdateSettingDTO updateSettingDTO);
	
	public String setUpdateSettingDTOFromFCWizard(UpdateSettingDTO updateSettingDTO);

	public SubscriptionDTO getSubscriptionDTO(UserContext uc);
	
	public SubscriptionDTO getSubscriptionDTOForRiskVision(UserContext uc);

	public void setSubscriptionDTO(SubscriptionDTO subscriptionDTO, UserContext uc);
	
	public String setSubscriptionDTOFromFCWizard(SubscriptionDTO subscriptionDTO, UserContext uc);

	public String getLicense();

	public LicenseMode getLicenseMode(UserContext uc);
	
	/**
	 * One notification variant returns a boolean and the other an int code; both take the caller's
	 * UserContext.
	 */
	public boolean notifForHesChange(String data, String hesEnabledHypadJson, UserContext uc);

	public int notifForHesChangeReturnCode(String hesEnabledHypadList,
			String deleteOption, UserContext uc);
	
}
