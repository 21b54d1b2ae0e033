/*
 * Reads and saves the HesLogSettingDTO through the inherited SystemSettingFacade, using the
 * context from the inherited getUserContext rather than a parameter.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;

public class HesLogSettingPL extends BaseSystemSettingPL<HesLogSettingDTO> {
	public HesLogSettingDTO getHesLogSettingDTO(){
		return getSystemFacade().getHesLogSettingDTO(getUserContext());
	}
	
	public void setHesLogSettingDTO(HesLogSettingDTO dto){
		getSystemFacade().setHesLogSettingDTO(dto, getUserContext());
	}
}
