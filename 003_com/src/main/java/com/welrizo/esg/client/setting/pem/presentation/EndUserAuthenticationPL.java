/*
 * Presentation layer for recipient validation settings. Each method forwards one call to the
 * inherited facade and adds the current user context from getUserContext. It returns whatever list
 * the facade gives back.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

import java.util.List;

public class EndUserAuthenticationPL extends
		BaseEndUserAuthPL<EndUserAuthenticationDTO> {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the full list for the current user's context.
	 */
	public List<EndUserAuthenticationDTO> getListRcptValidationConfigs() {

		return getEndUserAuthenticationFacade().getListRcptValidationConfigs(
				getUserContext());
	}

	/**
	 * Deletes by the given uid and returns the facade's resulting list.
	 */
	public List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(
			String uid) {
		return getEndUserAuthenticationFacade()
				.deleteListRcptValidationConfigById(uid, getUserContext());
	}

	/**
	 * Both add and update pass the whole DTO through unchanged, so validation is left to the
	 * facade.
	 */
	public List<EndUserAuthenticationDTO> addRcptValidationConfig(
			EndUserAuthenticationDTO rcptValidationConfigDTO) {
		return getEndUserAuthenticationFacade().addRcptValidationConfig(
				rcptValidationConfigDTO, getUserContext());
	}
	
    public List<EndUserAuthenticationDTO> updateRcptValidationConfig(
            EndUserAuthenticationDTO rcptValidationConfigDTO) {
        return getEndUserAuthenticationFacade().updateRcptValidationConfig(
                rcptValidationConfigDTO, getUserContext());
    }
}
