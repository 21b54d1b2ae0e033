package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;

import java.util.List;

/**
 * Front end support for third party config.
 */
public class ThirdPartyPL extends
		BaseSystemSettingPL<ThirdPartyDTO> {

	/**
	 * Each method passes straight to the system facade with the caller's context. Move and delete
	 * hand back the resulting DTO, so the page can redisplay the list without a separate read.
	 */
	public ThirdPartyDTO moveThirdPartys(String uid, String movement, String uuid, UserContext userContext) {
		return getSystemFacade().moveThirdPartys(uid, movement, uuid, userContext);
	}
	
	/**
	 * gets the Third Party Rules
	 * @param userContext
	 * @return
	 */
	public ThirdPartyDTO getThirdPartyDTO(UserContext userContext) {
		return getSystemFacade().getThirdPartyDTO(userContext);
	}
	
	public ThirdPartyDTO deleteThirdPartyDTOs(List<String> deletedUids, UserContext userContext) {
		return getSystemFacade().deleteThirdPartyDTOs(deletedUids, userContext);
	}

	
	/**
	 * sets the Third Party Rules
	 * @param dto
	 * @param userContext
	 */
	public void setThirdPartyDTO(ThirdPartyDTO dto, UserContext userContext) {
		// Writes the whole DTO in one call and returns nothing; check the context for the outcome.
		getSystemFacade().setThirdPartyDTO(dto, userContext);
	}
}
