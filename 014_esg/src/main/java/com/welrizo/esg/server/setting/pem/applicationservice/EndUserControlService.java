/*
 * Declares reading and updating the end-user control settings as a single EndUserControlDTO. It
 * also declares setting and reading the multiple account feature state.
 */
package com.welrizo.esg.server.setting.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;

public interface EndUserControlService
{
	
	public EndUserControlDTO getEndUserControl(UserContext userContext);
	
	public EndUserControlDTO updateEndUserControl(
			EndUserControlDTO endUserControlDTO, UserContext userContext);
	
	/**
	 * Takes an int count rather than a flag and reports the outcome as a boolean.
	 */
	public boolean updateMultipleAccountFeature(int multiAccFeatCount);
	
	public boolean getMultAccFeatureState();
}
