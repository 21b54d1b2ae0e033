/*
 * Declares an @Facade contract over a single AlertsDTO: store it, read it back, or pass it to
 * verifySnmpAndPort, which returns an int.
 */
package com.welrizo.esg.common.setting.alerts.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;

@Facade
public interface AlertsFacade {
	/**
	 * The parameter named alertsDTOList is one AlertsDTO, not a list.
	 */
	public String setAlerts( AlertsDTO alertsDTOList, UserContext userContext );
	public AlertsDTO getAlerts( UserContext userContext );
	public int verifySnmpAndPort( AlertsDTO alertsDTOList, UserContext userContext );
}
