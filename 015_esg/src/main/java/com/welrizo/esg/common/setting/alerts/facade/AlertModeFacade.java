/*
 * Declares an @Facade contract that writes a list of AlertModeDTO under a UserContext, returning a
 * String, and reads that list back for the same context.
 */
package com.welrizo.esg.common.setting.alerts.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;

import java.util.List;

@Facade
public interface AlertModeFacade {
	 public String setAlertModes( List<AlertModeDTO> alertModeDTOList, UserContext userContext );
	 public List<AlertModeDTO> getAlertModes( UserContext userContext );
}
