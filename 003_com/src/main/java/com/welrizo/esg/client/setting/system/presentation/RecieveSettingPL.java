/*
 * Presentation-layer front for receive settings, reading and saving connection control and relay
 * control DTOs through the inherited SystemSettingFacade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.ConnectionControlDTO;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;

/**
 * The UpdateSettingDTO type argument goes to BasePL; the methods here work with
 * ConnectionControlDTO and RelayControlDTO.
 */
public class RecieveSettingPL extends BaseSystemSettingPL<UpdateSettingDTO> {

	public ConnectionControlDTO getConnectionControlDTO(UserContext uc) {
		return getSystemFacade().getConnectionControlDTO(uc);
	}

	/**
	 * Both setters return void, so nothing about the saved state comes back from these calls.
	 */
	public void setConnectionControlDTO(ConnectionControlDTO dto,
			UserContext uc) {
		getSystemFacade().setConnectionControlDTO(dto, uc);
	}

	public RelayControlDTO getRelayControlDTO(UserContext uc) {
		return getSystemFacade().getRelayControlDTO(uc);
	}

	public void setRelayControlDTO(RelayControlDTO dto, UserContext uc) {
		getSystemFacade().setRelayControlDTO(dto, uc);
	}

}
