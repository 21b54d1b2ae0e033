/*
 * Presentation-layer front for the permit and block lists, forwarding reads, saves and dynamic
 * list clearing to the inherited SystemSettingFacade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;

public class PermitAndBlockListPL extends BaseSystemSettingPL<PermitAndBlockListDTO> {


	private static final long serialVersionUID = 1L;

	public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext uc) {
		return getSystemFacade().getPermitAndBlockListDTO(uc);
	}
	/**
	 * blockIsSelected travels to the facade alongside the DTO unchanged; how it affects the save
	 * is decided there.
	 */
	public void setPermitAndBlockListDTO(PermitAndBlockListDTO dto, boolean blockIsSelected, UserContext uc) {
		getSystemFacade().setPermitAndBlockListDTO(dto, blockIsSelected, uc);
	}
	/**
	 * set dynamic list empty
	 * @param uc
	 */
	public void clearDynamicList(UserContext uc){
		getSystemFacade().clearDynamicList(uc);
	}
}
