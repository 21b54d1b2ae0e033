/*
 * Loads, saves and test-sends SIEM support settings through the injected SiemSupportFacade, always
 * passing the user context that BasePL supplies. After each facade call it runs
 * UIMessageUtils.readMessagesFromUserContext on that same context and only then returns the
 * facade's result. The facade must be injected before any of these calls.
 */
package com.welrizo.esg.client.setting.report.presentation;

import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;
import com.welrizo.esg.common.setting.report.facade.SiemSupportFacade;

public class SiemSupportPL extends BasePL<SiemSupportDTO> {
	private static final long serialVersionUID = 5721815291593214376L;

	public SiemSupportFacade getSiemSupportFacade() {
		return siemSupportFacade;
	}
	
	public void setSiemSupportFacade(SiemSupportFacade siemSupportFacade) {
		this.siemSupportFacade = siemSupportFacade;
	}

	/** Reference to the facade  */
	private SiemSupportFacade siemSupportFacade;

	public SiemSupportDTO getSiemSupportDTO() {
		SiemSupportDTO siemSupportDTO = getSiemSupportFacade().getSiemSupportDTO(getUserContext());
		UIMessageUtils.readMessagesFromUserContext(getUserContext());
		return siemSupportDTO;
	}
	
	public SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO siemSupportDTO) {
	    // The parameter is reassigned to the facade's return value, so callers should keep the
	    // returned DTO rather than the one they passed in.
	    siemSupportDTO = getSiemSupportFacade().saveSiemSupportDTO(siemSupportDTO, getUserContext());
	    UIMessageUtils.readMessagesFromUserContext(getUserContext());
	    return siemSupportDTO;
	}
	
	public boolean sendTestMessage(SiemSupportDTO siemSupportDTO) {
		// The flag comes straight from the facade, and the message read that follows runs whether
		// it is true or false.
		boolean returnFlag = getSiemSupportFacade().sendTestMessage(siemSupportDTO,getUserContext());
		UIMessageUtils.readMessagesFromUserContext(getUserContext());
		return returnFlag;
	}
	
}
