/*
 * Passes the general reporting settings DTO between the page bean and GeneralBasicFacade, adding
 * the user context to each call.
 */
package com.welrizo.esg.reporting.general.presentation;

import com.welrizo.esg.client.admin.presentation.BaseAdminPL;
import com.welrizo.reporting.general.dto.GeneralDTO;
import com.welrizo.reporting.general.facade.GeneralBasicFacade;

public class GeneralPL extends BaseAdminPL {
	
	/**
	 * Must be set before either DTO method runs, since both call it directly.
	 */
	GeneralBasicFacade generalBasicFacade = null;

	public GeneralDTO getGeneralDTO() {
		return generalBasicFacade.getGeneralDTO(getUserContext());
	}

	public void setGeneralDTO(GeneralDTO dto) {
		generalBasicFacade.setGeneralDTO(dto, getUserContext());
	}

	public GeneralBasicFacade getGeneralBasicFacade() {
		return generalBasicFacade;
	}

	public void setGeneralBasicFacade(GeneralBasicFacade generalBasicFacade) {
		this.generalBasicFacade = generalBasicFacade;
	}
	
}
