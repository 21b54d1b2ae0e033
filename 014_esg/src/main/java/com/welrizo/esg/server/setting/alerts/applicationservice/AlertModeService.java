/*
 * Declares the alert-mode operations: reading the per-event alert settings as a list and saving an
 * edited list back, each with a user context.
 */
package com.welrizo.esg.server.setting.alerts.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.alerts.dto.AlertModeDTO;

import java.util.List;

public interface AlertModeService {

	public List<AlertModeDTO> getAlertModes(UserContext context);

	public String setAlertModes(List<AlertModeDTO> alertModes,
			UserContext context);

}
