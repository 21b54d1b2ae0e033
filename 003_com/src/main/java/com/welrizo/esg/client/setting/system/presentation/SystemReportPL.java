/*
 * Presentation-layer front for the system report, fetching a SystemReportDTO and resetting the
 * report through an injected SystemReportFacade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;
import com.welrizo.esg.common.setting.system.facade.SystemReportFacade;

public class SystemReportPL  extends BasePL<SystemReportDTO> {
	/**
	 * Reached only through getSystemReportFacade and null until setSystemReportFacade runs, so
	 * both report calls need it set first.
	 */
	private SystemReportFacade systemReportFacade;

	public SystemReportFacade getSystemReportFacade() {
		return systemReportFacade;
	}

	public void setSystemReportFacade(SystemReportFacade systemReportFacade) {
		this.systemReportFacade = systemReportFacade;
	}
	/**
	 * ¡¨Ω”facade£¨ªÒ»°systemReport
	 * @param uc
	 * @return
	 */
	public SystemReportDTO getSystemReportDTO(UserContext uc) {
		return getSystemReportFacade().getSystemReportDTO(uc);
	}
	public void resetSystemReport(UserContext uc) {
		getSystemReportFacade().resetSystemReport(uc);
	}
}
